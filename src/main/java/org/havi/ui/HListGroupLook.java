/*
 * Lays out, hit-tests and paints an HListGroup as a strip of equal cells with a scroll bar beside
 * it, plus an arrow button at each end of the bar. Every public query first calls computeLayout.
 * That method derives cell, icon and label sizes, the visible index window and the thumb extent
 * from the component's current size, orientation, scroll position and insets. Nothing is cached
 * between calls, so each result reflects the component's state at the time of the call. Horizontal
 * orientations put the bar along the bottom edge and vertical ones along the right edge.
 * getStepVector gives the screen direction in which item indices advance, which hit testing and
 * painting use to mirror the reversed orientations.
 */
package org.havi.ui;

import com.cl.bdj.ui.helper.HDefaultLookHelper;
import com.cl.bdj.util.BDJAssert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

public class HListGroupLook extends HDefaultLookHelper implements HAdjustableLook, HExtendedLook {
	/**
	 * Padding added around each item's content to form its cell, one pixel on every side from the
	 * constructor; painting also offsets the first cell by it.
	 */
	private Insets elementInsets = null;

	public HListGroupLook() {
		this.elementInsets = new Insets(1, 1, 1, 1);
	}

	/**
	 * Returned without copying, so a caller that changes the returned Insets alters every later
	 * layout and paint.
	 */
	public Insets getElementInsets() {
		return this.elementInsets;
	}

	/**
	 * An empty list reports 32767 in both axes. Otherwise every item gets a full cell along the
	 * orientation axis, while the cross axis holds one cell plus the scroll bar's thickness
	 * (arrowSize). Example: 4 items, cellWidth 66, horizontal, zero insets gives a width of 264.
	 */
	public Dimension getMaximumSize(HVisible visible) {
		HListGroup listGroup;
		int num;
		if ((num = (listGroup = (HListGroup) visible).getNumItems()) == 0)
			return new Dimension(32767, 32767);
		ListGroupMetrics metrics = computeLayout(null, listGroup);
		Insets insets = getInsets(visible);
		int orientation;
		if ((orientation = listGroup.getOrientation()) != HOrientable.ORIENT_TOP_TO_BOTTOM &&
				orientation != HOrientable.ORIENT_BOTTOM_TO_TOP)
			return new Dimension(metrics.cellWidth * num + insets.left +
					insets.right, metrics.cellHeight +
					metrics.arrowSize +
					insets.top + insets.bottom);
		return new Dimension(metrics.cellWidth +
				metrics.arrowSize +
				insets.left + insets.right, metrics.cellHeight *
				num + insets.top + insets.bottom);
	}

	/**
	 * Room for exactly one cell plus the scroll bar across it, whatever the item count.
	 */
	public Dimension getMinimumSize(HVisible visible) {
		HListGroup listGroup = (HListGroup) visible;
		ListGroupMetrics metrics = computeLayout(null, listGroup);
		Insets insets = getInsets(visible);
		int orientation;
		if ((orientation = listGroup.getOrientation()) != HOrientable.ORIENT_TOP_TO_BOTTOM &&
				orientation != HOrientable.ORIENT_BOTTOM_TO_TOP)
			return new Dimension(metrics.cellWidth + insets.left + insets.right, metrics.cellHeight +
					metrics.arrowSize + insets.top +
					insets.bottom);
		return new Dimension(metrics.cellWidth + metrics.arrowSize +
				insets.left + insets.right, metrics.cellHeight + insets.top +
				insets.bottom);
	}

	/**
	 * Counts the window from firstIndex up to but not including lastIndex, which computeLayout
	 * caps at the item count; 0 when the argument is null, not an HListGroup or has no size.
	 */
	public int getNumVisible(HVisible visible) {
		if (visible == null || !(visible instanceof HListGroup) || visible.getSize() == null)
			return 0;
		ListGroupMetrics metrics;
		return (metrics = computeLayout(null, (HListGroup) visible)).lastIndex - metrics.firstIndex;
	}

	/**
	 * Starts from the component's default size, writing missing cross-axis values into that
	 * Dimension in place. Along the orientation axis the length is rounded down to whole cells: 5
	 * cells with no default, otherwise as many as fit inside the insets but at least 1. Example:
	 * default width 250, insets 5 per side, cellWidth 66 gives 240/66 = 3 cells, width 3*66+10 =
	 * 208. A missing cross-axis default becomes one cell plus the bar thickness.
	 */
	public Dimension getPreferredSize(HVisible visible) {
		HListGroup listGroup = (HListGroup) visible;
		ListGroupMetrics metrics = computeLayout(null, listGroup);
		Insets insets = getInsets(visible);
		int orientation = listGroup.getOrientation();
		Dimension dimension = listGroup.getDefaultSize();
		if (orientation != HOrientable.ORIENT_TOP_TO_BOTTOM &&
				orientation != HOrientable.ORIENT_BOTTOM_TO_TOP) {
			int num;
			if (dimension.width == HVisible.NO_DEFAULT_WIDTH) {
				num = 5;
			} else {
				if ((num = (dimension.width - insets.left - insets.right) / metrics.cellWidth) == 0)
					num = 1;
			}
			if (dimension.height == HVisible.NO_DEFAULT_HEIGHT)
				dimension.height = metrics.cellHeight +
						metrics.arrowSize +
						insets.top + insets.bottom;
			return new Dimension(metrics.cellWidth * num + insets.left + insets.right, dimension.height);
		}
		int num;
		if (dimension.height == HVisible.NO_DEFAULT_HEIGHT) {
			num = 5;
		} else {
			if ((num = (dimension.height - insets.top - insets.bottom) / metrics.cellHeight) == 0)
				num = 1;
		}
		if (dimension.width == HVisible.NO_DEFAULT_WIDTH)
			dimension.width = metrics.cellWidth +
					metrics.arrowSize +
					insets.left +
					insets.right;
		return new Dimension(dimension.width, metrics.cellHeight * num + insets.top + insets.bottom);
	}

	/**
	 * Maps a point to the index of the item whose cell contains it, or null for a non-list, an
	 * empty list, a point outside the item strip, or a cell past the last item.
	 */
	public Integer getValue(HOrientable component, Point point) {
		if (!(component instanceof HListGroup))
			return null;
		HListGroup listGroup;
		if ((listGroup = (HListGroup) component).getNumItems() == 0)
			return null;
		ListGroupMetrics metrics = computeLayout(null, listGroup);
		int orientation = listGroup.getOrientation();
		Insets insets = getInsets(listGroup);
		int top = 0;
		int bottom = 0;
		int right = 0;
		int left = 0;
		if (insets != null) {
			top = insets.top;
			bottom = insets.bottom;
			right = insets.right;
			left = insets.left;
		}
		Rectangle rectangle;
		// The item strip spans the inner length of the component but only one cell across, so
		// points over the scroll bar are rejected here.
		if (orientation != HOrientable.ORIENT_TOP_TO_BOTTOM && orientation != HOrientable.ORIENT_BOTTOM_TO_TOP) {
			rectangle = new Rectangle(left, top, metrics.width - left - right, metrics.cellHeight);
		} else {
			rectangle = new Rectangle(left, top, metrics.cellWidth, metrics.height - top - bottom);
		}
		if (!rectangle.contains(point))
			return null;
		int num = 0;
		// Reversed orientations measure from the far inner edge because the first visible item is
		// drawn there. Example: top-to-bottom, top inset 2, cellHeight 22, point.y 50 gives
		// firstIndex + 48/22 = firstIndex + 2.
		switch (listGroup.getOrientation()) {
		case HOrientable.ORIENT_LEFT_TO_RIGHT:
			num = metrics.firstIndex + (point.x - left) / metrics.cellWidth;
			break;
		case HOrientable.ORIENT_RIGHT_TO_LEFT:
			num = metrics.firstIndex + (metrics.width - right - point.x) / metrics.cellWidth;
			break;
		case HOrientable.ORIENT_TOP_TO_BOTTOM:
			num = metrics.firstIndex + (point.y - top) / metrics.cellHeight;
			break;
		case HOrientable.ORIENT_BOTTOM_TO_TOP:
			num = metrics.firstIndex + (metrics.height - bottom - point.y) / metrics.cellHeight;
			break;
		default:
			BDJAssert.doAssert(false);
			return null;
		}
		if (num < listGroup.getNumItems())
			return new Integer(num);
		return null;
	}

	/**
	 * Classifies a point against the scroll bar parts: the arrow buttons, the thumb, or the track
	 * on either side of the thumb. Anything else, including the item area, gives ADJUST_NONE.
	 */
	public int hitTest(HOrientable component, Point point) {
		if (!(component instanceof HListGroup))
			return ADJUST_NONE;
		HListGroup listGroup;
		ListGroupMetrics metrics = computeLayout(null, listGroup = (HListGroup) component);
		Insets insets = getInsets(listGroup);
		int orientation = listGroup.getOrientation();
		Point stepVector = getStepVector(component);
		int top = 0;
		int bottom = 0;
		int right = 0;
		int left = 0;
		if (insets != null) {
			top = insets.top;
			bottom = insets.bottom;
			right = insets.right;
			left = insets.left;
		}
		if (orientation != HOrientable.ORIENT_TOP_TO_BOTTOM && orientation != HOrientable.ORIENT_BOTTOM_TO_TOP) {
			int arrowSize;
			// The bar occupies the bottom arrowSize pixels inside the insets, with a square button
			// of side arrowSize at each end.
			int y = metrics.height - bottom - (arrowSize = metrics.arrowSize);
			// The buttons are tested before the track because the track rectangle covers them too.
			// For left-to-right the left button returns BUTTON_LESS; other horizontal orientations
			// swap the two buttons.
			if (new Rectangle(left, y, arrowSize, arrowSize).contains(point))
				if (orientation == HOrientable.ORIENT_LEFT_TO_RIGHT)
					return ADJUST_BUTTON_LESS;
				else
					return ADJUST_BUTTON_MORE;
			if (new Rectangle(metrics.width - arrowSize, y, arrowSize, arrowSize).contains(point))
				if (orientation == HOrientable.ORIENT_LEFT_TO_RIGHT)
					return ADJUST_BUTTON_MORE;
				else
					return ADJUST_BUTTON_LESS;
			// Track and thumb only count when there are items, since scrollStart and scrollEnd are
			// set only then. The thumb band is inset 2 pixels from the top and is arrowSize-3
			// pixels high, so a point between scrollStart and scrollEnd but outside that band
			// gives ADJUST_NONE.
			Rectangle rectangle3 = new Rectangle(left, y, metrics.width - left - right, arrowSize);
			if (listGroup.getNumItems() != 0 && rectangle3.contains(point)) {
				if (new Rectangle(metrics.scrollStart, y + 2, metrics.scrollEnd - metrics.scrollStart,
						arrowSize -
								3).contains(point))
					return ADJUST_THUMB;
				// The page direction comes from the step vector, so for right-to-left a point left
				// of the thumb pages toward higher indices.
				if (point.x < metrics.scrollStart)
					if (stepVector.x > 0)
						return ADJUST_PAGE_LESS;
					else
						return ADJUST_PAGE_MORE;
				if (point.x > metrics.scrollEnd)
					if (stepVector.x > 0)
						return ADJUST_PAGE_MORE;
					else
						return ADJUST_PAGE_LESS;
			}
		} else {
			int arrowSize;
			// Vertical orientations place the bar along the right edge inside the insets, with one
			// button at its top and one at its bottom.
			int x = metrics.width - right - (arrowSize = metrics.arrowSize);
			// The top button is LESS when indices run downward (stepVector.y > 0) and MORE when
			// they run upward; the bottom button is the reverse.
			if (new Rectangle(x, top, arrowSize, arrowSize).contains(point))
				if (stepVector.y > 0)
					return ADJUST_BUTTON_LESS;
				else
					return ADJUST_BUTTON_MORE;
			if (new Rectangle(x, metrics.height -
					arrowSize, arrowSize, arrowSize).contains(point))
				if (stepVector.y > 0)
					return ADJUST_BUTTON_MORE;
				else
					return ADJUST_BUTTON_LESS;
			Rectangle rectangle3 = new Rectangle(x, top, arrowSize, metrics.height - top - bottom);
			// Same rules as the horizontal bar with the axes swapped: the thumb band is inset
			// horizontally, and the page direction depends on which side of the thumb the point
			// falls and on the step direction.
			if (listGroup.getNumItems() != 0 && rectangle3.contains(point)) {
				if (new Rectangle(x + 2, metrics.scrollStart, arrowSize -
						3, metrics.scrollEnd -
						metrics.scrollStart).contains(point))
					return ADJUST_THUMB;
				if (point.y < metrics.scrollStart)
					if (stepVector.y > 0)
						return ADJUST_PAGE_LESS;
					else
						return ADJUST_PAGE_MORE;
				if (point.y > metrics.scrollEnd)
					if (stepVector.y > 0)
						return ADJUST_PAGE_MORE;
					else
						return ADJUST_PAGE_LESS;
			}
		}
		return ADJUST_NONE;
	}

	/**
	 * The num argument is not read; the variable is reused below. Before painting, the scroll
	 * position is moved so the current item lies inside the window. If it is before firstIndex it
	 * becomes the last visible item; if it is at or after lastIndex it becomes the first. Layout
	 * is then recomputed.
	 */
	public void renderVisible(Graphics graphics, HVisible visible, int num) {
		if (visible == null || !(visible instanceof HListGroup) || visible.getSize() == null)
			return;
		int left;
		int top;
		int elementTop;
		int bottom;
		int right;
		HListGroup listGroup;
		ListGroupMetrics metrics = computeLayout(graphics, listGroup = (HListGroup) visible);
		if (listGroup.getNumItems() != 0) {
			if (metrics.firstIndex > listGroup.getCurrentIndex()) {
				// Example: current index 7 with 5 visible cells gives scroll position 3, window 3
				// to 7; a negative result is clamped to 0.
				if ((num = listGroup.getCurrentIndex() - metrics.visibleCount + 1) < 0)
					num = 0;
				listGroup.setScrollPosition(num);
				metrics = computeLayout(graphics, listGroup);
			} else if (metrics.lastIndex <= listGroup.getCurrentIndex()) {
				listGroup.setScrollPosition(listGroup.getCurrentIndex());
				metrics = computeLayout(graphics, listGroup);
			}
		}
		top = 0;
		bottom = 0;
		right = 0;
		left = 0;
		Insets insets;
		if ((insets = getInsets(visible)) != null) {
			top = insets.top;
			bottom = insets.bottom;
			right = insets.right;
			left = insets.left;
		}
		// From here num holds the element bottom inset, used when placing cells from the bottom
		// edge.
		elementTop = 0;
		num = 0;
		int elementRight = 0;
		int elementLeft = 0;
		Insets elementInsets;
		if ((elementInsets = getElementInsets()) != null) {
			elementTop = elementInsets.top;
			num = elementInsets.bottom;
			elementRight = elementInsets.right;
			elementLeft = elementInsets.left;
		}
		int orientation = listGroup.getOrientation();
		Point stepVector = getStepVector(listGroup);
		listGroup = (HListGroup) visible;
		// Perpendicular to the step vector; only its absolute value is used, to put the label past
		// the icon: below it in horizontal lists, to its right in vertical ones.
		Point crossVector;
		switch (listGroup.getOrientation()) {
		case HOrientable.ORIENT_LEFT_TO_RIGHT:
			crossVector = new Point(0, 1);
			break;
		case HOrientable.ORIENT_RIGHT_TO_LEFT:
			crossVector = new Point(0, -1);
			break;
		case HOrientable.ORIENT_TOP_TO_BOTTOM:
			crossVector = new Point(1, 0);
			break;
		case HOrientable.ORIENT_BOTTOM_TO_TOP:
			crossVector = new Point(1, 0);
			break;
		default:
			BDJAssert.doAssert(false);
			crossVector = null;
		}
		// Stops early when getItem yields null.
		for (int i = metrics.firstIndex; i <= metrics.lastIndex; i++) {
			HListElement listElement;
			if ((listElement = listGroup.getItem(i)) == null)
				break;
			int slot = i - metrics.firstIndex;
			// Forward directions start at the near inner edge plus the element inset. Reversed
			// ones start at the far edge, so the first visible item is drawn there and later items
			// step back. Example: right-to-left, width 300, right inset 2, element right inset 1,
			// cellWidth 66 gives origin 231, and slot 1 lands at 165.
			int originX;
			if (stepVector.x >= 0) {
				originX = left + elementLeft;
			} else {
				originX = metrics.width - (right + elementRight + metrics.cellWidth);
			}
			int cellX = originX + slot * metrics.cellWidth * stepVector.x;
			int originY;
			if (stepVector.y >= 0) {
				originY = top + elementTop;
			} else {
				originY = metrics.height - (bottom + num + metrics.cellHeight);
			}
			int cellY = originY + slot * metrics.cellHeight * stepVector.y;
			// The current item is highlighted by XOR-ing the background RGB with a fixed mask, and
			// a selected item by XOR-ing that tint with a second mask, so an item that is both
			// gets a combined colour. Other items are not filled.
			Color color = null;
			int tint = visible.getBackground().getRGB();
			if (listGroup.getCurrentIndex() == i) {
				tint ^= 0x563412;
				color = new Color(tint);
			}
			if (listGroup.isItemSelected(i)) {
				color = new Color(tint ^ 0x567890);
			}
			if (color != null) {
				graphics.setColor(color);
				graphics.fillRect(cellX, cellY, metrics.contentWidth,
						metrics.contentHeight);
			}
			Image icon;
			if ((icon = listElement.getIcon()) != null) {
				// The Insets are built so the area left inside the component is exactly the icon
				// box, iconWidth by iconHeight, at the cell origin.
				HGraphicLook.drawImage(graphics, icon, visible, new Insets(cellY, cellX, metrics.height -
						cellY - metrics.iconHeight, metrics.width - cellX - metrics.iconWidth));
			}
			int labelX = cellX + (metrics.iconWidth + 2) * Math.abs(crossVector.x);
			int labelY = cellY + (metrics.iconHeight + 2) * Math.abs(crossVector.y);
			HTextLayoutManager textLayoutManager;
			// The label box, labelWidth by labelHeight, is passed the same way; a missing layout
			// manager or label skips the text.
			if ((textLayoutManager = listGroup.getTextLayoutManager()) != null && listElement.getLabel() != null) {
				Insets labelInsets = new Insets(labelY, labelX, metrics.height - labelY - metrics.labelHeight,
						metrics.width - labelX -
								metrics.labelWidth);
				textLayoutManager.render(listElement.getLabel(), graphics, listGroup, labelInsets);
			}
		}
		// The bar is painted after the items, in this order: background fill, foreground outline,
		// filled end buttons, chevrons in the background colour, then the thumb in the foreground
		// colour when there are items.
		if (orientation != HOrientable.ORIENT_TOP_TO_BOTTOM &&
				orientation != HOrientable.ORIENT_BOTTOM_TO_TOP) {
			int arrowSize = metrics.arrowSize;
			int barY = metrics.height - bottom - arrowSize;
			graphics.setColor(visible.getBackground());
			graphics.fillRect(left, barY, metrics.width - left - right, arrowSize);
			graphics.setColor(visible.getForeground());
			graphics.drawRect(left, barY, metrics.width - left - right,
					arrowSize);
			graphics.fillRect(left, barY, arrowSize, arrowSize);
			graphics.fillRect(metrics.width - arrowSize,
					metrics.height - bottom - arrowSize, arrowSize, arrowSize);
			graphics.setColor(visible.getBackground());
			// Chevrons are built from quarters of arrowSize. With arrowSize 20 the left one runs
			// from (left+5, barY+10) to (left+15, barY+5) and to (left+15, barY+15), pointing
			// left.
			int leftArrowX = left + arrowSize / 4;
			graphics.drawLine(leftArrowX, barY + arrowSize / 2, leftArrowX + arrowSize / 4 * 2,
					barY + arrowSize / 4);
			graphics.drawLine(leftArrowX, barY + arrowSize / 2, leftArrowX + arrowSize / 4 * 2,
					barY + arrowSize / 4 * 3);
			int rightArrowX = metrics.width - right - arrowSize + arrowSize / 4;
			graphics.drawLine(rightArrowX + arrowSize / 4 * 2, barY + arrowSize / 2, rightArrowX,
					barY + arrowSize / 4);
			graphics.drawLine(rightArrowX + arrowSize / 4 * 2, barY + arrowSize / 2, rightArrowX,
					barY + arrowSize / 4 * 3);
			if (listGroup.getNumItems() != 0)
				graphics.fillRect(metrics.scrollStart, barY + 2,
						metrics.scrollEnd - metrics.scrollStart,
						arrowSize - 3);
		} else {
			// Vertical bar, painted in the same order, with chevrons pointing up at the top and
			// down at the bottom.
			int arrowSize = metrics.arrowSize;
			int x = metrics.width - right - arrowSize;
			graphics.setColor(visible.getBackground());
			graphics.fillRect(x, top, arrowSize, metrics.height - top - bottom);
			graphics.setColor(visible.getForeground());
			graphics.drawRect(x, top, arrowSize, metrics.height - top - bottom);
			graphics.fillRect(x, top, arrowSize, arrowSize);
			graphics.fillRect(x, metrics.height - arrowSize, arrowSize, arrowSize);
			graphics.setColor(visible.getBackground());
			int topArrowY = top + arrowSize / 4;
			graphics.drawLine(x + arrowSize / 2, topArrowY, x + arrowSize / 4, topArrowY +
					arrowSize / 4 * 2);
			graphics.drawLine(x + arrowSize / 2, topArrowY, x + arrowSize / 4 * 3, topArrowY +
					arrowSize / 4 * 2);
			int bottomArrowY = metrics.height - bottom - arrowSize + arrowSize / 4;
			graphics.drawLine(x + arrowSize / 2, bottomArrowY + arrowSize / 4 * 2, x +
					arrowSize / 4, bottomArrowY);
			graphics.drawLine(x + arrowSize / 2, bottomArrowY + arrowSize / 4 * 2, x +
					arrowSize / 4 * 3, bottomArrowY);
			if (listGroup.getNumItems() != 0)
				graphics.fillRect(x + 2, metrics.scrollStart, arrowSize - 3, metrics.scrollEnd - metrics.scrollStart);
		}
	}

	/**
	 * Builds a fresh metrics object from the component's current state. With no Graphics given it
	 * borrows the component's own and disposes it after reading the font height; with none
	 * available the font height falls back to 20. Icon sizes set on the list (differing from the
	 * DEFAULT_* markers) win; otherwise icons are 64 when any item has an icon, else 0.
	 */
	private ListGroupMetrics computeLayout(Graphics graphics, HListGroup listGroup) {
		boolean disposeGraphics = false;
		ListGroupMetrics metrics = new ListGroupMetrics(this);
		int orientation = listGroup.getOrientation();
		metrics.height = listGroup.getHeight();
		metrics.width = listGroup.getWidth();
		metrics.arrowSize = 20;
		if (graphics == null) {
			graphics = listGroup.getGraphics();
			disposeGraphics = true;
		}
		if (graphics != null) {
			FontMetrics fontMetrics = graphics.getFontMetrics();
			metrics.fontHeight = fontMetrics.getAscent() +
					Math.abs(fontMetrics.getDescent()) +
					fontMetrics.getLeading();
		} else {
			metrics.fontHeight = 20;
		}
		if (disposeGraphics && graphics != null)
			graphics.dispose();
		if (listGroup.getIconSize() != null && listGroup.getIconSize().height != HListGroup.DEFAULT_ICON_HEIGHT) {
			metrics.iconHeight = listGroup.getIconSize().height;
		} else if (listGroup.getIconItemCount() > 0) {
			metrics.iconHeight = 64;
		} else {
			metrics.iconHeight = 0;
		}
		if (listGroup.getIconSize() != null && listGroup.getIconSize().width != HListGroup.DEFAULT_ICON_WIDTH) {
			metrics.iconWidth = listGroup.getIconSize().width;
		} else if (listGroup.getIconItemCount() > 0) {
			metrics.iconWidth = 64;
		} else {
			metrics.iconWidth = 0;
		}
		if (listGroup.getLabelSize() != null && listGroup.getLabelSize().height != HListGroup.DEFAULT_LABEL_HEIGHT) {
			metrics.labelHeight = listGroup.getLabelSize().height;
		} else {
			metrics.labelHeight = metrics.fontHeight;
		}
		// Without an explicit label width, vertical lists give the label what is left after the
		// bar, both insets, the icon and a 2 pixel gap. Horizontal lists use the icon width, or
		// 100 when there are no icons.
		if (listGroup.getLabelSize() != null && listGroup.getLabelSize().width != HListGroup.DEFAULT_LABEL_WIDTH) {
			metrics.labelWidth = listGroup.getLabelSize().width;
		} else if (orientation == HOrientable.ORIENT_TOP_TO_BOTTOM || orientation == HOrientable.ORIENT_BOTTOM_TO_TOP) {
			int availableWidth = (metrics.width - metrics.arrowSize) - (getInsets(listGroup) != null ? getInsets(listGroup).left + getInsets(listGroup).right : 0) -
					(getElementInsets() != null ? getElementInsets().left + getElementInsets().right : 0);
			metrics.labelWidth = availableWidth - metrics.iconWidth - 2;
		} else if (metrics.iconWidth != 0) {
			metrics.labelWidth = metrics.iconWidth;
		} else {
			metrics.labelWidth = 100;
		}
		// Horizontal cells stack the label under the icon with a 2 pixel gap, and both share one
		// width, the wider of the two. Vertical cells put them side by side, sharing one height,
		// the taller of the two.
		if (orientation != HOrientable.ORIENT_TOP_TO_BOTTOM &&
				orientation != HOrientable.ORIENT_BOTTOM_TO_TOP) {
			metrics.contentWidth = (metrics.contentHeight = metrics.labelHeight + 2 + metrics.iconHeight);
			metrics.iconWidth = Math.max(metrics.iconWidth, metrics.labelWidth);
			metrics.contentWidth = (metrics.labelWidth = metrics.iconWidth);
		} else {
			metrics.contentHeight = (metrics.iconHeight = Math.max(metrics.labelHeight, metrics.iconHeight));
			metrics.contentWidth = metrics.iconWidth + 2 + metrics.labelWidth;
			metrics.labelHeight = metrics.iconHeight;
		}
		Insets elementInsets;
		if ((elementInsets = getElementInsets()) != null) {
			metrics.cellWidth = metrics.contentWidth + elementInsets.left +
					elementInsets.right;
			metrics.cellHeight = metrics.contentHeight + elementInsets.top +
					elementInsets.bottom;
		} else {
			metrics.cellWidth = metrics.contentWidth;
			metrics.cellHeight = metrics.contentHeight;
		}
		// A scroll position of -1 is treated as 0.
		if ((metrics.firstIndex = listGroup.getScrollPosition()) == -1)
			metrics.firstIndex = 0;
		// The visible count is how many whole cells fit in the inner length; a zero cell length
		// yields 0 instead of dividing by zero.
		if (orientation != HOrientable.ORIENT_TOP_TO_BOTTOM &&
				orientation != HOrientable.ORIENT_BOTTOM_TO_TOP) {
			int innerWidth = metrics.width;
			if (getInsets(listGroup) != null)
				innerWidth -= getInsets(listGroup).left + getInsets(listGroup).right;
			if (metrics.cellWidth != 0) {
				metrics.visibleCount = innerWidth / metrics.cellWidth;
			} else {
				metrics.visibleCount = 0;
			}
		} else {
			int innerHeight = metrics.height;
			if (getInsets(listGroup) != null)
				innerHeight -= getInsets(listGroup).top + getInsets(listGroup).bottom;
			if (metrics.cellHeight != 0) {
				metrics.visibleCount = innerHeight / metrics.cellHeight;
			} else {
				metrics.visibleCount = 0;
			}
		}
		// lastIndex is exclusive and never exceeds the item count.
		if (metrics.firstIndex + metrics.visibleCount > listGroup.getNumItems()) {
			metrics.lastIndex = listGroup.getNumItems();
		} else {
			metrics.lastIndex = metrics.firstIndex + metrics.visibleCount;
		}
		// Thumb geometry is set only when there are items. Track = length minus element insets,
		// both buttons and 1 pixel. Thumb length and start are proportional to the window.
		// Example: width 200, element insets 1, arrowSize 20 gives track 157. With 10 items and
		// window 2 to 5 the thumb is 3*157/10 = 47 and, left to right, starts at 1+20+1+314/10 =
		// 53. Reversed orientations place it from the far end using lastIndex.
		if (orientation != HOrientable.ORIENT_TOP_TO_BOTTOM &&
				orientation != HOrientable.ORIENT_BOTTOM_TO_TOP) {
			int arrowSize = metrics.arrowSize;
			if (listGroup.getNumItems() != 0) {
				int trackLength = metrics.width -
						elementInsets.left -
						elementInsets.right -
						(metrics.arrowSize << 1) - 1;
				int thumbLength = (metrics.lastIndex - metrics.firstIndex) * trackLength / listGroup.getNumItems();
				if (orientation == HOrientable.ORIENT_LEFT_TO_RIGHT) {
					metrics.scrollStart = elementInsets.left + arrowSize + 1 + metrics.firstIndex * trackLength /
							listGroup.getNumItems();
				} else {
					metrics.scrollStart = metrics.width - elementInsets.right - arrowSize - metrics.lastIndex * trackLength /
							listGroup.getNumItems();
				}
				metrics.scrollEnd = metrics.scrollStart + thumbLength;
			}
		} else {
			int arrowSize = metrics.arrowSize;
			if (listGroup.getNumItems() != 0) {
				int trackLength = metrics.height -
						elementInsets.top -
						elementInsets.bottom -
						(metrics.arrowSize << 1) - 1;
				int thumbLength = (metrics.lastIndex - metrics.firstIndex) * trackLength / listGroup.getNumItems();
				if (orientation == HOrientable.ORIENT_TOP_TO_BOTTOM) {
					metrics.scrollStart = elementInsets.top + arrowSize + 1 + metrics.firstIndex * trackLength /
							listGroup.getNumItems();
				} else {
					metrics.scrollStart = metrics.height - elementInsets.bottom - arrowSize - metrics.lastIndex * trackLength /
							listGroup.getNumItems();
				}
				metrics.scrollEnd = metrics.scrollStart + thumbLength;
			}
		}
		return metrics;
	}

	/**
	 * Unit vector in the screen direction in which item indices increase; an unknown orientation
	 * triggers an assertion and returns null.
	 */
	private static Point getStepVector(HOrientable orientable) {
		switch (orientable.getOrientation()) {
		case HOrientable.ORIENT_LEFT_TO_RIGHT:
			return new Point(1, 0);
		case HOrientable.ORIENT_RIGHT_TO_LEFT:
			return new Point(-1, 0);
		case HOrientable.ORIENT_TOP_TO_BOTTOM:
			return new Point(0, 1);
		case HOrientable.ORIENT_BOTTOM_TO_TOP:
			return new Point(0, -1);
		default:
			BDJAssert.doAssert(false);
			return null;
		}
	}
}
