package com.cl.bdj.titleinfo;

import java.util.Comparator;

/**
 * Orders titles by their name ("Title" + number), as text.
 */
public class TitleNameComparator implements Comparator {
	public int compare(Object a, Object b) {
		return ((TitleImp) a).getName().compareTo(((TitleImp) b).getName());
	}
}
