/*
 * Supplies a fixed two-entry resource bundle: a properties file name and a default font name.
 */
package com.cl.bdj.tv.media.util.locale;

import java.util.ListResourceBundle;

public class JMFProps extends ListResourceBundle {
	private static final Object[][] CONTENTS = { { "jmf.properties", "jmf.properties" },
			{ "jmf.default.font", "Helvetica" } };

	public Object[][] getContents() {
		return CONTENTS;
	}

}
