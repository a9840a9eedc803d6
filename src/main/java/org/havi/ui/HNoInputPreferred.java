/*
 * Marker interface with no methods; implementing it only adds the type.
 */
package org.havi.ui;

public interface HNoInputPreferred {
}
