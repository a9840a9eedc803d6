package org.havi.ui;

import java.awt.Image;

/**
 * This class represents an element in a list or combo box. Each list element has label and may be represented by an
 * optional icon. This class stores the element data but it is up to the HListGroupLook implementation to determine how
 * the data should be displayed.
 * 
 * @see HListGroup
 */
public class HListElement {
	/**
	 * The optional icon.
	 */
	private Image icon = null;
	/**
	 * The label text.
	 */
	private String label = null;

	/**
	 * Constructor for the HListElement object
	 * 
	 * @param icon The icon image
	 * @param label The label
	 */
	public HListElement(Image icon, String label) {
		// Either argument may be null; neither is checked.
		this.icon = icon;
		this.label = label;
	}

	/**
	 * Constructor for the HListElement object
	 * 
	 * @param label The label
	 */
	public HListElement(String label) {
		this.label = label;
	}

	/**
	 * Returns the optional icon.
	 * 
	 * @return The icon value
	 * @see #setIcon
	 */
	public Image getIcon() {
		return icon;
	}

	/**
	 * Returns the label of this element.
	 * 
	 * @return The label value
	 * @see #setLabel
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets an optional icon as a graphical representation of this list item. If null is passed nothing happens.
	 * 
	 * @param icon The new icon image
	 * @see #getIcon
	 */
	public void setIcon(Image icon) {
		// Null is ignored, so once an icon is set it cannot be cleared through this method.
		// HListGroup counts icons only when elements are added or removed, so a later icon change
		// is not reflected in its count.
		if (icon == null) {
			return;
		}
		this.icon = icon;
	}

	/**
	 * Sets the label that identifies this element.
	 * 
	 * @param label The label value
	 * @see #getLabel
	 */
	public void setLabel(String label) {
		// Null is accepted.
		this.label = label;
	}

}
