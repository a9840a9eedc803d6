/*
 * ServiceInformationType subtype with one shared BD_ROM instance; the protected constructor passes
 * the name to the superclass.
 */
package org.bluray.ti;

import javax.tv.service.ServiceInformationType;

public class TitleInformationType extends ServiceInformationType {
    public static final TitleInformationType BD_ROM = new TitleInformationType("BD_ROM");

    protected TitleInformationType(String name) {
        super(name);
    }
}
