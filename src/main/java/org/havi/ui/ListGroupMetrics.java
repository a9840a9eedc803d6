package org.havi.ui;

/**
 * Layout figures of one HListGroup computed by HListGroupLook (pixels and item indexes).
 */
final class ListGroupMetrics {
    /**
     * Plain package-private fields with no checks; each reads 0 until assigned.
     */
    int width;
    int height;
    int arrowSize;
    int fontHeight;
    int iconWidth;
    int iconHeight;
    int labelWidth;
    int labelHeight;
    int contentWidth;
    int contentHeight;
    int cellWidth;
    int cellHeight;
    int firstIndex;
    int lastIndex;
    int visibleCount;
    int scrollStart;
    int scrollEnd;

    ListGroupMetrics(HListGroupLook look) {
    }
}
