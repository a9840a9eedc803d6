/*
 * Mutable record of one component: its visibility flag and its left, top, right and bottom edges.
 */
package com.cl.bdj.main;

import java.awt.Component;

final class ComponentRecord
{
	public boolean visible;
	public Component component;
	public int left;
	public int top;
	public int right;
	public int bottom;
} //end - final class ComponentRecord
