package com.cl.bdj.titleinfo;

import java.util.Comparator;

/**
 * Orders titles by their name ("Title" + number) as the number reads: Title2 before Title10.
 */
public class TitleNameComparator implements Comparator {
	public int compare(Object a, Object b) {
		String x = ((TitleImp) a).getName(), y = ((TitleImp) b).getName();
		// Shorter names sort first, so "Title9" comes before "Title10". Names of equal length
		// compare as text.
		return x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
	}
}
