/*
 * Splits a markup string into lines of plain text plus formatting runs. parse walks the string
 * once: ordinary characters go into the current line's buffer, escape sequences become open or
 * close MarkupRuns, and each CR, LF or CRLF ends the line and starts a new one that reopens every
 * tag still open. finish then freezes a line and packs its runs into encodedRuns, indexed per
 * character offset through runOffsets; getText triggers finish, and subLine copies a character
 * range with its overlapping runs rebased.
 */
package org.dvb.ui;

import com.cl.bdj.util.BDJTrace;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * @brief 一行文字
 * @details 文本逐行处理
 */
final class TextLine {

    /**
     * Packed runs: for each offset that has runs, a count byte, then per run the tag byte, a data
     * length byte and the data bytes.
     */
    byte[] encodedRuns;
    /**
     * Indexed by character offset 0..charCount; holds the position of that offset's count byte in
     * encodedRuns, or -1 where no run sits.
     */
    int[] runOffsets;
    private String text;
    private int charCount = 0;
    private ArrayList runs;
    /**
     * Stack of this line's open runs still waiting for their close tag.
     */
    private LinkedList openTags;
    private StringBuffer buffer;
    /**
     * Set by finish; afterwards the line rejects new characters and markup with
     * IllegalStateException.
     */
    private boolean finished = false;

    /**
     * @param textLayoutManager 文本排版
     * @param text              文本
     * @return 返回解析后的行
     * @brief 文本解析处理
     */
    private static TextLine[] parseLines(DVBTextLayoutManager textLayoutManager, final String text) {

        final int textLen = text.length();
        TextLine current = null;
        final LinkedList lines = new LinkedList();        // of TextLine
        boolean shouldInsertAppend = false;

        // Tags open across the whole text, innermost last, with depth counting them; nesting past
        // 256 raises an index exception that is caught below like truncated input.
        final MarkupRun[] openMarkups = new MarkupRun[256];
        int depth = 0;
        current = new TextLine();

        try {
            char ch;
            int pos = 0;
            while (pos < textLen) {
                ch = text.charAt(pos++);

                if (ch == '\r') { //\r\n 视为一次换行
                    if (pos < textLen && text.charAt(pos) == '\n') {
                        pos++;
                    }
                    shouldInsertAppend = true;
                } else if (ch == '\n') { //增加换行追加
                    shouldInsertAppend = true;
                } else if (ch == '\033') { //判断是否是文字属性
                    // This is a markup sequence. 文本属性
                    final char markup = text.charAt(pos++);
                    if ('`' <= markup && markup <= '~') {//如果文本属性小于'`'或大于'~'则跳过语句块
                        // This is a close-tag.     文本属性
                        if (depth != 0 && (openMarkups[depth - 1].tag + 32) == markup) {
                            depth--;
                            // Null data tells addMarkup this is a close tag, so it pairs with the
                            // line's most recent open run.
                            current.addMarkup(markup, null);
                            openMarkups[depth] = null;
                        }
                    } else if (MarkupRun.isOpenTag(markup)) {//如果格式标签小于'@'或大于'^'则跳过语句块
                        // This is an open-tag.     文本属性
                        // Get the data size.       数据长度
                        int i;
                        // The character after the tag gives the data length and each following
                        // character is narrowed to one byte, so a length of 2 followed by 'x' 'y'
                        // yields data {'x', 'y'}; input ending mid-sequence throws
                        // StringIndexOutOfBoundsException, caught below.
                        final int dataLength = text.charAt(pos++);
                        // Extract the data.        数据提取
                        byte[] aData;
                        aData = new byte[dataLength];
                        for (i = 0; i < aData.length; i++) {
                            aData[i] = (byte) text.charAt(pos++);
                        }
                        // This copy stays at offset 0; only its tag and data are reused when later
                        // lines reopen it.
                        openMarkups[depth] = new MarkupRun(0, markup, aData);
                        current.addMarkup(markup, aData);
                        depth++;
                    }
                } else if ('\034' <= ch && ch <= '\037') {//跳过语句块
                    // This is a "combining character."     字符组合
                } else {
                    // This is a normal character.
                    // 其他字符直接附加到当前行
                    if (ch == '\t' && textLayoutManager.getHorizontalAlign() != 1) {
                        ch = ' ';
                    }
                    // text is built once in finish, so a character appended afterwards would never
                    // reach it; a finished line therefore refuses it.
                    if (current.finished) {
                        throw new IllegalStateException();
                    }
                    current.buffer.append(ch);         //文本附加
                    current.charCount++;
                }

                if (shouldInsertAppend) {   //切分的文本
                    // Finish this line and start a new one.
                    shouldInsertAppend = false;
                    lines.add(current);
                    current = new TextLine();
                    // Reopens every still-open tag at offset 0 of the new line so formatting
                    // carries across the break; their closes later pair with these copies.
                    for (int i = 0; i < depth; i++) {
                        current.addMarkup(openMarkups[i].tag, openMarkups[i].data);
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            BDJTrace.error("malform makrup string: " + text);
            e.printStackTrace();
        }
        lines.add(current);

        final TextLine[] returnValue = new TextLine[lines.size()];
        for (int n = 0; n < returnValue.length; n++) {
            returnValue[n] = (TextLine) lines.get(n);
        }

        return returnValue;
    }

    public TextLine() {
        runs = new ArrayList();
        buffer = new StringBuffer();
        openTags = new LinkedList();
    }

    /**
     * Open runs (non-null data) are pushed; a close run pops the latest open run, gives it this
     * end and takes its start, so both carry the full span.
     */
    private void addMarkup(char tag, byte[] data) {
        if (finished) {
            throw new IllegalStateException();
        }

        MarkupRun run = new MarkupRun(charCount, tag, data);
        if (data != null) {
            openTags.addLast(run);
        } else {
            MarkupRun open = (MarkupRun) openTags.removeLast();
            open.setEnd(charCount);
            run.setStart(MarkupRun.getStart(open));
        }
        runs.add(run);
    }

    public final void finish() {
        if (finished) return;
        finished = true;
        text = buffer.toString();
        // A line without markup leaves both arrays null.
        if (runs.size() == 0) {
            runOffsets = null;
            encodedRuns = null;
            return;
        }

        // Build index for offsets.
        runOffsets = new int[charCount + 1];
        for (int i = 0; i <= charCount; i++) {
            runOffsets[i] = -1;
        }
        // Each run reserves three bytes plus its data, which covers its tag byte, length byte and
        // at most one new count byte.
        int dataI = 0;
        int size = 0;
        for (int r = 0; r < runs.size(); r++) {
            MarkupRun run = (MarkupRun) runs.get(r);
            size += 3 + (run.data == null ? 0 : run.data.length);
        }
        encodedRuns = new byte[size];
        // Example: open 'A' with data {7} at offset 0 and its close 'a' at offset 3 give
        // runOffsets[0]=0, runOffsets[3]=4 and encodedRuns {1,'A',1,7, 1,'a',0}.
        for (int r = 0; r < runs.size(); r++) {
            MarkupRun run = (MarkupRun) runs.get(r);
            if (runOffsets[run.getOffset()] == -1) {
                runOffsets[run.getOffset()] = dataI;
                encodedRuns[dataI++] = 0;
            }
            // Bumps the count of runs recorded at this offset.
            encodedRuns[runOffsets[run.getOffset()]]++;
            encodedRuns[dataI++] = (byte) run.tag;
            if (run.data == null) {
                encodedRuns[dataI++] = 0;
            } else {
                encodedRuns[dataI++] = (byte) run.data.length;
                for (int j = 0; j < run.data.length; j++) {
                    encodedRuns[dataI++] = run.data[j];
                }
            }
        }
    }

    /**
     * Calls finish first, so after the first getText the line is frozen and further markup throws
     * IllegalStateException.
     */
    public final String getText() {
        finish();
        return text;
    }

    public final TextLine subLineFrom(int offset) {
        return subLine(offset, buffer.length());
    }

    /**
     * Builds an unfinished line holding characters offset..end-1 and a rebased copy of each run
     * that overlaps that range; it reads buffer, so it works before or after finish.
     */
    public final TextLine subLine(int offset, int end) {
        // Copy the markup runs.
        int r;
        TextLine line = new TextLine();
        for (r = 0; r < runs.size(); r++) {
            MarkupRun run = (MarkupRun) runs.get(r);
            if (run.overlaps(offset, end)) {
                MarkupRun newRun = new MarkupRun(run, offset, end);
                line.runs.add(newRun);
            }
        }

        line.buffer = new StringBuffer(buffer.substring(offset, end));
        line.charCount = line.buffer.length();

        return (line);
    }

    /**
     * @param textLayoutManager 文本线路管理
     * @param markup            待解析的标记文本
     * @see org.dvb.ui.TextLine#parseLines(org.dvb.ui.DVBTextLayoutManager, java.lang.String)
     */
    static TextLine[] parse(DVBTextLayoutManager textLayoutManager, String markup) {
        return parseLines(textLayoutManager, markup);
    }
}
