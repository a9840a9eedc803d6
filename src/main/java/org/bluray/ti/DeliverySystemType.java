/*
 * Extends the JavaTV delivery system type with one shared BD_ROM instance; the protected
 * constructor forwards the name to the superclass.
 */
package org.bluray.ti;

public class DeliverySystemType extends javax.tv.service.navigation.DeliverySystemType {
    public static final DeliverySystemType BD_ROM = new DeliverySystemType("BD_ROM");

    protected DeliverySystemType(String name) {
        super(name);
    }
}
