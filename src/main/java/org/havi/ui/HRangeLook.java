/*
 * Lays out a range along one axis with unit vectors chosen by orientation: an axis unit for the
 * value direction and a cross unit for thickness. Drawing starts from the middle of the leading
 * edge. computeThumbSpan maps the value to pixel offsets on a track, and renderVisible, hitTest
 * and getValue all use the same layout. In scrollbar mode the track leaves room for a square
 * button at each end, crossSpan pixels long. In slider mode the whole axis is the track and there
 * are no buttons.
 */
package org.havi.ui;

import com.cl.bdj.ui.helper.HDefaultLookHelper;
import com.cl.bdj.util.BDJAssert;

import java.awt.Graphics;
import java.awt.Point;

/**
 * The HRangeLook class renders an HStaticRange either as a slider or as a
 * scrollbar with two arrow buttons, and maps points on it to values and hit
 * regions.
 */
public class HRangeLook extends HDefaultLookHelper implements HAdjustableLook, HExtendedLook {
  /**
   * Returns pixel offsets from the track start: second is the thumb's start, first is its end. For
   * example, with range 0..100, value 50, thumb offsets 10 and 10, and axisSpan 200, start is
   * 40*200/100 = 80 and end is 60*200/100 = 120.
   */
  private static IntPair computeThumbSpan(int axisSpan, HStaticRange range) {
    IntPair ret = new IntPair();
    int s;
    int e;

    if (range.getBehavior() == HStaticRange.SLIDER_BEHAVIOR) {
      s = range.getValue() - range.getMinValue();
      // A slider has a point-sized thumb at the value; it is widened to one pixel below.
      e = range.getValue() - range.getMinValue();
    } else if (range.getBehavior() == HStaticRange.SCROLLBAR_BEHAVIOR) {
      s = range.getValue() - range.getThumbMinOffset() - range.getMinValue();
      e = range.getValue() + range.getThumbMaxOffset() - range.getMinValue();
    } else {
      // An unknown behavior asserts and returns the pair as it was created.
      BDJAssert.doAssert(false, "invalid HStaticRange behavior");
      return ret;
    }

    // An empty range makes the thumb cover the whole track and avoids dividing by zero.
    if (range.getMaxValue() - range.getMinValue() == 0) {
      ret.second = 0;
      ret.first = axisSpan;
      return ret;
    }
    s = (s * axisSpan) / (range.getMaxValue() - range.getMinValue());
    e = (e * axisSpan) / (range.getMaxValue() - range.getMinValue());

    // Keeps the thumb at least one pixel wide, growing toward the end unless it already sits at
    // the track's end.
    if (s == e) {
      if (e < axisSpan) {
        e++;
      } else {
        s--;
      }
    }

    ret.second = s;
    ret.first = e;
    return ret;
  }

  /**
   * Maps a point to a range value, or to null when it falls on a scrollbar button.
   */
  public Integer getValue(HOrientable orientable, Point pt) {
    if (!(orientable instanceof HStaticRange)) {
      throw new IllegalArgumentException("use HRangeLook on an object that's not a HStaticRange");
    }

    HStaticRange widget = (HStaticRange) orientable;
    Point startPt = getStartPoint(widget);
    Point axisUnit = getAxisUnit(widget);
    Point crossUnit = getCrossUnit(widget);
    // The widget's length along the axis; abs is needed because the axis unit can point in a
    // negative direction.
    int axisSpan = Math.abs(widget.getWidth() * axisUnit.x + widget.getHeight() * axisUnit.y);
    int crossSpan = Math.abs(widget.getWidth() * crossUnit.x + widget.getHeight() * crossUnit.y);

    if (widget.getBehavior() == HStaticRange.SLIDER_BEHAVIOR) {
      // Projects the point onto the axis and scales it linearly. For example, with axisSpan 200
      // and range 0..100, a point 50 px along gives 25.
      int value = (subtract(pt, startPt).x * axisUnit.x) + (subtract(pt, startPt).y * axisUnit.y);
      value = value * (widget.getMaxValue() - widget.getMinValue()) / axisSpan + widget.getMinValue();
      return new Integer(value);
    }
    // The track is the axis minus the two end buttons.
    int trackAxisSpan = axisSpan - (2 * crossSpan);
    IntPair thumbSpan = computeThumbSpan(trackAxisSpan, widget);
    int val = (subtract(pt, startPt).x * axisUnit.x) + (subtract(pt, startPt).y * axisUnit.y);
    // Measured from the track start, past the first button.
    int value = val - crossSpan;
    value = value * (widget.getMaxValue() - widget.getMinValue()) / (trackAxisSpan) + widget.getMinValue();

    // Click on the left forward button
    if (val < crossSpan) {
      return null;
    }
    // Click on the region before the thumb
    else if (val < thumbSpan.second) {
      return new Integer(value);
    }
    // Click on the thumb
    else if (val < thumbSpan.first) {
      return new Integer(value);
    }
    // Click on the region after the thumb
    else if (val < trackAxisSpan + crossSpan) {
      return new Integer(value);
    }

    // Click on the right backward button
    return null;
  }

  /**
   * Classifies a point as a button, page area or thumb; a slider always gives ADJUST_NONE.
   */
  public int hitTest(HOrientable orientable, Point pt) {
    if (!(orientable instanceof HStaticRange)) {
      throw new IllegalArgumentException("use HRangeLook on an object that's not a HStaticRange");
    }

    HStaticRange widget = (HStaticRange) orientable;
    Point startPt = getStartPoint(widget);
    Point axisUnit = getAxisUnit(widget);
    Point crossUnit = getCrossUnit(widget);
    int axisSpan = Math.abs(widget.getWidth() * axisUnit.x + widget.getHeight() * axisUnit.y);
    int crossSpan = Math.abs(widget.getWidth() * crossUnit.x + widget.getHeight() * crossUnit.y);

    if (widget.getBehavior() == HStaticRange.SLIDER_BEHAVIOR) {
      return ADJUST_NONE;
    }

    int trackAxisSpan = axisSpan - (2 * crossSpan);
    IntPair thumbSpan = computeThumbSpan(trackAxisSpan, widget);
    int val = (subtract(pt, startPt).x * axisUnit.x) + (subtract(pt, startPt).y * axisUnit.y);

    // Click on the left forward button
    if (val < crossSpan) {
      return ADJUST_BUTTON_LESS;
    }
    // Click on the region before the thumb
    else if (val < crossSpan + thumbSpan.second) {
      return ADJUST_PAGE_LESS;
    }
    // Click on the thumb
    else if (val < crossSpan + thumbSpan.first) {
      return ADJUST_THUMB;
    }
    // Click on the region after the thumb
    else if (val < trackAxisSpan + crossSpan) {
      return ADJUST_PAGE_MORE;
    }

    // Click on the right backward button
    return ADJUST_BUTTON_MORE;
  }

  /**
   * Fills every bar in the foreground color and draws the arrow heads in the background color over
   * the buttons.
   */
  public void renderVisible(Graphics g, HVisible visible, int state) {
    if (!(visible instanceof HStaticRange)) {
      throw new IllegalArgumentException("use HRangeLook on an object that's not a HStaticRange");
    }

    HStaticRange widget = (HStaticRange) visible;
    Point startPt = getStartPoint(widget);
    Point axisUnit = getAxisUnit(widget);
    Point crossUnit = getCrossUnit(widget);
    int axisSpan = Math.abs(widget.getWidth() * axisUnit.x + widget.getHeight() * axisUnit.y);
    int crossSpan = Math.abs(widget.getWidth() * crossUnit.x + widget.getHeight() * crossUnit.y);
    Point endPt = add(startPt, scale(axisUnit, axisSpan));

    g.setColor(visible.getForeground());
    if (widget.getBehavior() == HStaticRange.SLIDER_BEHAVIOR) {
      IntPair thumbSpan = computeThumbSpan(axisSpan, widget);
      // A slider is a thin bar, a fifth of the thickness, along the whole axis, with a
      // full-thickness thumb axisSpan/(max-min+1) long at the value.
      fillThickBar(g, startPt, axisUnit, axisSpan, crossSpan / 5);
      fillThickBar(g, add(startPt, scale(axisUnit, thumbSpan.second)), axisUnit, axisSpan
          / (widget.getMaxValue() - widget.getMinValue() + 1), crossSpan);
      return;
    }

    // background is the part not including the two direction icons
    int spanOfBackground = axisSpan - (2 * crossSpan);
    IntPair thumbSpan = computeThumbSpan(spanOfBackground, widget);

    // draw the thumb
    fillThickBar(g, add(startPt, scale(axisUnit, thumbSpan.second + crossSpan)), axisUnit, (thumbSpan.first - thumbSpan.second),
        crossSpan);

    // draw the two arrow buttons
    fillThickBar(g, startPt, axisUnit, crossSpan, crossSpan);
    fillThickBar(g, subtract(endPt, scale(axisUnit, crossSpan)), axisUnit, crossSpan, crossSpan);

    // draw the arrow heads in the background color
    g.setColor(visible.getBackground());

    // Each arrow head is two lines from a tip a quarter of crossSpan inside the end, angled back
    // along axis ± cross, so the two heads point outward at opposite ends.
    Point p1 = add(startPt, scale(axisUnit, crossSpan / 4));
    Point p2up = add(p1, scale(add(axisUnit, crossUnit), crossSpan / 4));
    Point p2down = add(p1, scale(subtract(axisUnit, crossUnit), crossSpan / 4));

    g.drawLine(p1.x, p1.y, p2up.x, p2up.y);
    g.drawLine(p1.x, p1.y, p2down.x, p2down.y);

    // Mirrors the tip at the far end by stepping back from endPt.
    endPt = subtract(endPt, scale(axisUnit, crossSpan / 4));
    Point endPtUp = subtract(endPt, scale(add(axisUnit, crossUnit), crossSpan / 4));
    Point endPtDown = subtract(endPt, scale(subtract(axisUnit, crossUnit), crossSpan / 4));

    g.drawLine(endPt.x, endPt.y, endPtUp.x, endPtUp.y);
    g.drawLine(endPt.x, endPt.y, endPtDown.x, endPtDown.y);
  }

  private static Point add(Point p1, Point p2) {
    return new Point(p1.x + p2.x, p1.y + p2.y);
  }

  /**
   * Fills a raised rectangle of the given length from orig along the axis, centred on that line
   * with thickness/2 on each side. The side direction is the axis rotated by a quarter turn, not
   * getCrossUnit.
   */
  private void fillThickBar(Graphics g, Point orig, Point axisUnit, int len, int thickness) {
    Point crossUnit = new Point(axisUnit.y, -axisUnit.x);
    Point start = orig;
    Point end = add(orig, scale(axisUnit, len));
    Point rectStart = subtract(start, scale(crossUnit, thickness / 2));
    Point rectEnd = add(end, scale(crossUnit, thickness / 2));

    // Uses min and max to normalise the corners, since a negative axis or side direction can put
    // rectEnd before rectStart.
    int x = Math.min(rectStart.x, rectEnd.x);
    int y = Math.min(rectStart.y, rectEnd.y);
    int width = Math.max(rectStart.x, rectEnd.x) - x;
    int height = Math.max(rectStart.y, rectEnd.y) - y;

    g.fill3DRect(x, y, width, height, true);
  }

  /**
   * Middle of the cross dimension on the leading edge; right and bottom edges use the last pixel,
   * size minus 1.
   */
  private static Point getStartPoint(HStaticRange range) {
    switch (range.getOrientation()) {
    case HOrientable.ORIENT_LEFT_TO_RIGHT:
      return new Point(0, range.getHeight() / 2);
    case HOrientable.ORIENT_RIGHT_TO_LEFT:
      return new Point(range.getWidth() - 1, range.getHeight() / 2);
    case HOrientable.ORIENT_TOP_TO_BOTTOM:
      return new Point(range.getWidth() / 2, 0);
    case HOrientable.ORIENT_BOTTOM_TO_TOP:
      return new Point(range.getWidth() / 2, range.getHeight() - 1);
    }
    // An unknown orientation asserts and returns null, as do the two methods below.
    BDJAssert.doAssert(false);
    return null;
  }

  private static Point getAxisUnit(HStaticRange range) {
    switch (range.getOrientation()) {
    case HOrientable.ORIENT_LEFT_TO_RIGHT:
      return new Point(1, 0);
    case HOrientable.ORIENT_RIGHT_TO_LEFT:
      return new Point(-1, 0);
    case HOrientable.ORIENT_TOP_TO_BOTTOM:
      return new Point(0, 1);
    case HOrientable.ORIENT_BOTTOM_TO_TOP:
      return new Point(0, -1);
    }
    BDJAssert.doAssert(false);
    return null;
  }

  /**
   * Gives the thickness direction used for crossSpan and for the arrow-head arms.
   */
  private static Point getCrossUnit(HStaticRange range) {
    switch (range.getOrientation()) {
    case HOrientable.ORIENT_LEFT_TO_RIGHT:
      return new Point(0, 1);
    case HOrientable.ORIENT_RIGHT_TO_LEFT:
      return new Point(0, -1);
    case HOrientable.ORIENT_TOP_TO_BOTTOM:
      return new Point(1, 0);
    case HOrientable.ORIENT_BOTTOM_TO_TOP:
      return new Point(1, 0);
    }
    BDJAssert.doAssert(false);
    return null;
  }

  private static Point scale(Point p, int scale) {
    return new Point(p.x * scale, p.y * scale);
  }

  private static Point subtract(Point p1, Point p2) {
    return new Point(p1.x - p2.x, p1.y - p2.y);
  }
}
