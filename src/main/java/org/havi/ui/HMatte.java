/*
 * Marker interface with no members.
 */
package org.havi.ui;

public interface HMatte {
}
