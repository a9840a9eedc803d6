/*
 * Draws the text of an entry and a caret line. The text is indented by the left inset plus 2
 * pixels and centred vertically. A multiline entry's text is split on newlines, and an echo
 * character replaces every character when one is set. The caret colour is taken from the
 * background colour with one of two values XORed in, chosen by whether the entry has focus and is
 * in edit mode.
 */
package org.havi.ui;

import com.cl.bdj.ui.helper.HDefaultLookHelper;
import com.cl.bdj.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class HSinglelineEntryLook extends HDefaultLookHelper implements
		HExtendedLook {

	public HSinglelineEntryLook() {
	}

	public void renderVisible(Graphics g, HVisible c, int state) {
		int locx = 0;
		int locy = 0;
		int start_caret_loc = 0;

		if (c == null) {
			return;
		}
		if ((c instanceof HSinglelineEntry) || (c instanceof HMultilineEntry)) {
		} else {
			return;
		}

		int leftInset = (getInsets(c)).left;
		locx += leftInset + 2;

		String text = c.getTextContent(state);
		g.setColor(c.getForeground());

		if (text == null || text.length() <= 0) {
			return;
		}
		String[] lines;
		if (c instanceof HMultilineEntry) {
			lines = StringUtil.split(text, '\n');
		} else {
			lines = new String[1];
			lines[0] = text;
		}

		if (lines == null || lines.length == 0) {
			return;
		}
		FontMetrics metric = g.getFontMetrics(c.getFont());
		int height = metric.getHeight();

		Dimension d = c.getSize();
		// Half the height left over after all lines is the top margin, and each line then adds one
		// font height before it is drawn on its baseline.
		locy += ((d.height - height * lines.length) / 2);

		if (getInsets(c) != null) {
			locy -= getInsets(c).top;
		}

		locx += start_caret_loc;
		for (int i = 0; i < lines.length; i++) {
			locy += height;
			if (((HSinglelineEntry) c).echoCharIsSet()) {
				char echo = ((HSinglelineEntry) c).getEchoChar();
				char[] cis = new char[lines[i].length()];
				for (int k = 0; k < cis.length; k++) {
					cis[k] = echo;
				}
				lines[i] = new String(cis);
			}

			g.drawString(lines[i], locx, locy);
		}
		if (c.hasFocus()
				&& (((HSinglelineEntry) c).getEditMode() == true)) {
			g.setColor(new Color(c.getBackground().getRGB() ^ 0x123456));
		} else {
			g.setColor(new Color(c.getBackground().getRGB() ^ 0x654321));
		}

		if (c instanceof HMultilineEntry) {
			int oldposition = ((HSinglelineEntry) c).getCaretCharPosition();
			int caretlen;
			locy = (d.height - height * lines.length) / 2 + height;
			int i = 0;
			// Each line plus its newline uses length+1 caret positions. With lines "ab" and "cde"
			// and the caret at 4, the loop skips "ab", leaving 1, so the caret is drawn after "c"
			// on the second line.
			for (i = 0; i < lines.length; i++) {
				if (oldposition < lines[i].length() + 1)
					break;
				oldposition -= (lines[i].length() + 1);
				locy += height;
			}
			if (i == lines.length) {
				caretlen = locx;
			} else {
				caretlen = locx + metric.stringWidth(lines[i].substring(0, oldposition));
			}
			g.drawLine(caretlen, locy, caretlen, locy - height);
		} else {
			int oldposition = ((HSinglelineEntry) c).getCaretCharPosition();
			int caretlen = locx + metric.stringWidth(lines[0].substring(0, oldposition));
			g.drawLine(caretlen, locy, caretlen, locy - height);
		}
	}
}
