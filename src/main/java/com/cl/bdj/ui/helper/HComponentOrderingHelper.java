/*
 * Reorders the children of a wrapped AWT Container, treating index 0 as the front and the last
 * index as the back. Each operation finds positions by an identity scan, removes the component,
 * recomputes the reference index, and re-adds at the new position. Failed lookups return null or
 * false instead of throwing.
 */
package com.cl.bdj.ui.helper;

import com.cl.bdj.util.BDJAssert;

import java.awt.Component;
import java.awt.Container;

public class HComponentOrderingHelper {

	private Container container;

	public HComponentOrderingHelper(Container container) {
		this.container = container;
	}

	/**
	 * Example: children [A,B,C], addAfter(A,C) removes A giving [B,C], C is now at 1, so A is
	 * added at 2: [B,C,A].
	 */
	public Component addAfter(Component comp1, Component comp2) {
		int index1;
		int index2;
		Component newcomp;
		index2 = indexOf(comp2);

		if (index2 == -1) {
			return null;
		}

		if (comp1 == comp2) {
			return comp1;
		}
		index1 = indexOf(comp1);
		if (index1 != -1) {
			this.container.remove(comp1);
		}
		// Recomputed because removing comp1 from before comp2 shifts comp2 down by one.
		index2 = indexOf(comp2);
		newcomp = this.container.add(comp1, index2 + 1);
		// Checks that the add landed at the expected index; otherwise the assertion is raised and
		// null is returned.
		if ((newcomp == comp1) && (this.container.getComponent(index2 + 1) == comp1)) {
			return comp1;
		}
		BDJAssert.doAssert(false, "HContainer.addBefore() failed");
		return null;
	}

	public Component addBefore(Component comp1, Component comp2) {
		int index1;
		int index2;
		Component newcomp;

		index2 = indexOf(comp2);
		if (index2 == -1) {
			return null;
		}
		if (comp1 == comp2) {
			return comp1;
		}
		index1 = indexOf(comp1);
		if (index1 != -1) {
			this.container.remove(comp1);
		}
		index2 = indexOf(comp2);
		newcomp = this.container.add(comp1, index2);
		if ((newcomp == comp1) && (this.container.getComponent(index2) == comp1)) {
			return comp1;
		}
		BDJAssert.doAssert(false, "HContainer.addBefore() failed");
		return null;
	}

	/**
	 * Moves comp one step toward the front; at index 0 it returns true unchanged, and an absent
	 * component returns false.
	 */
	public boolean pop(Component comp) {
		int index1 = indexOf(comp);
		if ((index1 == -1) || (index1 == 0)) {
			return (index1 != -1);
		}
		this.container.remove(comp);
		this.container.add(comp, index1 - 1);
		return true;
	}

	public boolean popInFrontOf(Component comp1, Component comp2) {
		int index1;
		int index2;

		index1 = indexOf(comp1);
		if (index1 == -1) {
			return false;
		}
		index2 = indexOf(comp2);
		if (index2 == -1) {
			return false;
		}
		if (comp1 == comp2) {
			return true;
		}
		this.container.remove(comp1);
		index2 = indexOf(comp2);
		this.container.add(comp1, index2);
		return true;
	}

	public boolean popToFront(Component comp) {
		int index1 = indexOf(comp);
		if ((index1 == -1) || (index1 == 0)) {
			return (index1 != -1);
		}
		this.container.remove(comp);
		this.container.add(comp, 0);
		return true;
	}

	/**
	 * Moves comp one step back; at the last index it stays in place and true is returned.
	 */
	public boolean push(Component comp) {
		int index1 = indexOf(comp);
		if ((index1 == -1) || (index1 == this.container.getComponentCount() - 1)) {
			return (index1 != -1);
		}
		this.container.remove(comp);
		this.container.add(comp, index1 + 1);
		return true;
	}

	public boolean pushBehind(Component comp1, Component comp2) {
		int index1;
		int index2;
		index1 = indexOf(comp1);
		if (index1 == -1) {
			return false;
		}
		index2 = indexOf(comp2);
		if (index2 == -1) {
			return false;
		}
		if (comp1 == comp2) {
			return true;
		}
		this.container.remove(comp1);
		index2 = indexOf(comp2);
		this.container.add(comp1, index2 + 1);
		return true;
	}

	/**
	 * count is taken after removal, so adding at it appends comp as the last child.
	 */
	public boolean pushToBack(Component comp) {
		int index1 = indexOf(comp);
		if ((index1 == -1) || (index1 == this.container.getComponentCount() - 1)) {
			return (index1 != -1);
		}
		this.container.remove(comp);
		int count = this.container.getComponentCount();
		this.container.add(comp, count);
		return true;
	}

	/**
	 * Compares by reference, not equals, and returns -1 when absent.
	 */
	private int indexOf(Component comp) {
		Component[] components = this.container.getComponents();
		for (int i = 0; i < components.length; ++i) {
			if (components[i] == comp) {
				return i;
			}
		}
		return -1;
	}

}
