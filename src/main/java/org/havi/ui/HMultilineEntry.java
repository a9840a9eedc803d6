/*
 * Multi-line text entry built on the single-line entry, adding caret movement between lines
 * separated by newline characters (code 10). The default look comes from a per-application store
 * reached through the current xlet context and is applied in the main constructor.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJAssert;

import java.awt.Color;
import java.awt.Font;

public class HMultilineEntry extends HSinglelineEntry {
	public static HSinglelineEntryLook getDefaultLook() {
		MainXletContext clAppContext = MainXletContext.getCurrentContext();
		return clAppContext.m_defaultLookStore.getHMultilineEntryDefaultLook();
	}

	public static void setDefaultLook(HMultilineEntryLook newLook) {
		MainXletContext clAppContext = MainXletContext.getCurrentContext();
		clAppContext.m_defaultLookStore.setHMultilineEntryDefaultLook(newLook);
	}

	/**
	 * Default capacity is 16 characters.
	 */
	public HMultilineEntry() {
		this((String) null, 0, 0, 0, 0, 16, (Font) null, (Color) null);
	}

	public HMultilineEntry(int nMaxCharacters) {
		this((String) null, 0, 0, 0, 0, nMaxCharacters, (Font) null, (Color) null);
	}

	public HMultilineEntry(int x, int y, int width, int height, int maxCharacters) {
		this((String) null, x, y, width, height, maxCharacters, (Font) null, (Color) null);
	}

	/**
	 * Applies the context's default look after construction; a rejected look is reported through
	 * an assertion rather than thrown.
	 */
	public HMultilineEntry(String text, int x, int y, int width, int height,
			int maxCharacters, Font font,
			Color foreground) {
		super(text, x, y, width, height, maxCharacters, font, foreground);
		try {
			setLook(getDefaultLook());
		} catch (HInvalidLookException e) {
			BDJAssert.doAssert(false, "default look can't be set");
		}
	}

	public HMultilineEntry(String text, int maxCharacters, Font font, Color foreground) {
		this(text, 0, 0, 0, 0, maxCharacters, font, foreground);
	}

	/**
	 * Keeps the caret's column. It counts characters back to the line start, restores the caret,
	 * then moves past the next newline. If the text ends without another newline the caret stays
	 * put. On the next line it advances up to the column, stopping at a newline, so a shorter line
	 * leaves the caret at its end. Example: in "ab\ncdef" caret 1 moves to 4.
	 */
	public void caretNextLine() {
		int lit = 0; // lineRelativeCharIndex
		int idx = getCaretCharPosition(); // caretCharPosition
		String string;
		if ((string = getTextContent(NORMAL_STATE)) == null || string.length() == 0) {
			return;
		}
		while (idx > 0 && string.charAt(idx - 1) != 10) {
			idx--;
			lit++;
		}
		idx += lit;
		while (idx < string.length()) {
			idx++;
			if (string.charAt(idx - 1) == 10) {
				break;
			}
		}
		if (idx == string.length() && string.charAt(idx - 1) != 10) {
			return;
		}
		while (idx < string.length() && lit > 0) {
			if (string.charAt(idx) == 10) {
				break;
			}
			idx++;
			lit--;
		}
		setCaretCharPosition(idx);
	}

	/**
	 * Steps back over the newline before the current line, walks to the previous line's start,
	 * then advances up to the saved column, stopping at that line's end. On the first line the
	 * caret returns to where it was. Example: in "ab\ncdef" caret 6 moves to 2.
	 */
	public void caretPreviousLine() {
		int lit = 0; // lineRelativeCharIndex
		int idx = getCaretCharPosition(); // caretCharPosition
		String string;
		if ((string = getTextContent(NORMAL_STATE)) == null || string.length() == 0) {
			return;
		}
		while (idx > 0 && string.charAt(idx - 1) != 10) {
			idx--;
			lit++;
		}
		if (idx > 0) {
			idx--;
		}
		while (idx > 0 && string.charAt(idx - 1) != 10) {
			idx--;
		}
		while (idx < string.length() && lit > 0) {
			if (string.charAt(idx) == 10) {
				break;
			}
			idx++;
			lit--;
		}
		setCaretCharPosition(idx);
	}

	/**
	 * Null passes through; any look that is not an HSinglelineEntryLook is rejected.
	 */
	public void setLook(HLook l) throws HInvalidLookException {
		if (l != null && !(l instanceof HSinglelineEntryLook)) {
			throw new HInvalidLookException("invalid look for HSinglelineEntry.setLook()");
		}
		super.setLook(l);
	}
}
