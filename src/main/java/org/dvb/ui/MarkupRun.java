/*
 * Records one formatting tag within a line of text: an open tag keeps its start offset and a close
 * tag its end offset, with -1 on the side not yet known. The copy constructor rebases a run onto a
 * substring, and overlaps tests a run against a character range.
 */
package org.dvb.ui;

/**
 *@brief 对文本的处理
 *@details 对文本进行分段处理
 */
final class MarkupRun {
    char tag;
    byte[] data;
    private int start;
    private int end;

    public static boolean isOpenTag(char tag) {
        if ('@' <= tag && tag <= '^') {//'@'到'^'之间的格式标签为开始标签
            return true;
        }
        return false;
    }

    public MarkupRun(int lineOffset, char tag, byte[] data) {
        this.tag = tag;//格式标签便签，'@'、'A'等
        this.data = data;//数据段
        if (isOpenTag(tag)) {//开始标签记录起始位置，否则记录结束位置
            start = lineOffset;//行偏移
            end = -1;
        } else {
            start = -1;
            end = lineOffset;
        }
    }

    /**
     * Rebases org onto a substring that begins at actOffset, e.g. start 5 with actOffset 3 becomes
     * 2, start 1 clamps to 0, and end is capped at strEnd - actOffset.
     */
    public MarkupRun(MarkupRun org, int actOffset, int strEnd) {
        this.tag = org.tag;
        this.data = org.data;
        if (org.start == -1) {
            this.start = -1;
        } else {
            this.start = Math.max(org.start - actOffset, 0);
        }
        if (org.end == -1) {
            this.end = -1;
        } else {
            this.end = Math.min(org.end - actOffset, strEnd - actOffset);
        }
    }

    /**
     * Open runs are keyed by their start and close runs by their end; TextLine.finish indexes
     * runOffsets with this value.
     */
    public final int getOffset() {
        if (isOpenTag(tag)) {
            return start;
        } else {
            return end;
        }
    }

    /**
     * Half-open test against [min, max); an end of -1 counts as still open, so such a run overlaps
     * every range that ends after its start.
     */
    public final boolean overlaps(int min, int max) {
        if ((start < max) && ((end == -1) || (min < end))) {
            return true;
        }
        return false;
    }

    public final void setEnd(int end) {
        this.end = end;
    }

    public final void setStart(int start) {
        this.start = start;
    }

    static int getStart(MarkupRun run) {
        return run.start;
    }
}
