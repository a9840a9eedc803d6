package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJAssert;

/**
 * HStaticRange displays a range of values between a maximum and minimum value. It does not provide any 
 * interactivity.
 * 
 * In slider behavior the value is bounded by the minimum and maximum value. In scroll bar behavior 
 * the value is bounded by the minimum value plus the minimum thumb offset and the maximum value minus 
 * the maximum thumb offset.
 */
public class HStaticRange extends HVisible implements HNoInputPreferred, HOrientable {

    /**
     * A behavior mode in which the thumb is treated as a piece of scroll bar. 
     *Constant value of 1
     */
    public static final int SCROLLBAR_BEHAVIOR = 1;

    /**
     * A behavior mode in which the thumb is treated as a slider.
     * Constant value of 0
     */
    public static final int SLIDER_BEHAVIOR = 0;

    /**
     * behavior of this range.
     */
    private int behavior = SLIDER_BEHAVIOR;

    /**
     * Value of the maximum value.
     */
    private int maxValue = 100;

    /**
     * Value of the minimum value.
     */
    private int minValue = 0;

    /**
     * Orientation of this value.
     */
    private int orientation = ORIENT_LEFT_TO_RIGHT;

    /**
     * The maximum thumb offset, used in scrollbar mode.
     */
    private int thumbMaxOffset = 0;

    /**
     * The minimum thumb offset, used in scrollbar mode.
     */
    private int thumbMinOffset = 0;

    /**
     * The current value of the range.
     */
    private int value = 0;

    /**
     * get the default Look.
     * @return HRangeLook look.
     */
    public static HRangeLook getDefaultLook() {
        // Default looks are stored for each xlet context, so each application has its own default.
        MainXletContext context = MainXletContext.getCurrentContext();
        return context.m_defaultLookStore.getHStaticRangeDefaultLook();
    }

    /**
     * set the default Look.
     * @param look HRangeLook.
     */
    public static void setDefaultLook(final HRangeLook look) {
        MainXletContext context = MainXletContext.getCurrentContext();
        context.m_defaultLookStore.setHStaticRangeDefaultLook(look);
    }
    /**
     * Constructs an HStaticRange Object with orientation 0, a start value of 0, 
     * an end value of 100 and a value of 0.
     */
    public HStaticRange() {
        this(0, 0, 100, 0, 0, 0, 0, 0);
        
    }

    /**
     * Constructs an HStaticRange Object with the given orientation, range and value.
     * 
     * @param orientation Defines the orientation the value takes
     * @param minValue first value of the range
     * @param maxValue last value of the range
     * @param value initial value of the range
     */
    public HStaticRange(final int orientation, final int minValue, final int maxValue, final int value) {
        this(orientation, minValue, maxValue, value, 0, 0, 0, 0);
    }

    /**
     * Constructs an HStaticRange Object
     * @param orientation Defines the orientation the value takes
     * @param minValue first value of the range
     * @param maxValue last value of the range
     * @param value initial value of the range
     * @param x the left edge X coordinate of the HComponent
     * @param y the top edge Y coordinate of the HComponent
     * @param width the width of the HComponent
     * @param height the height of the HComponent
     */
    public HStaticRange(final int orientation, final int minValue, final int maxValue, 
            final int value,final int x, final int y, final int width, final int height) {
        // The orientation is set before the range and the range before the value, so the value is
        // clamped to the new bounds.
        super(getDefaultLook(), x, y, width, height);
        setOrientation(orientation);
        // A range that fails validation returns false and is ignored, so the default 0..100 stays;
        // with the default 0,100 the check passes.
        setRange(minValue, maxValue);
        setValue(value);
    }

    /**
     * Returns the behavior as one of described Bahavior Constants.
     * @return behavior
     */
    public int getBehavior() {
        return behavior;
    }

    /**
     * Returns a numeric value of the maximum value.
     * @return maxValue
     */
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Returns a numeric value of the minimum value.
     * @return minValue
     */
    public int getMinValue() {
        return minValue;
    }

    /**
     * Returns the orientation currently set.
     * @return orientations
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Returns the Max offset for the thumb as a numeric value.
     * @return thumnMaxOffset
     */
    public int getThumbMaxOffset() {
        return thumbMaxOffset;
    }

    /**
     * Returns the Min offset for the thumb as a numeric value.
     * @return thumbMinOffset
     */
    public int getThumbMinOffset() {
        return thumbMinOffset;
    }

    /**
     * Returns the value represented by the range.
     * 
     * @return value
     */
    public int getValue() {
        return value;
    }

    /**
     * Sets the behavior value which can be one of the constants.
     * @param behavior behaviour of this Range
     */
    public void setBehavior(final int behavior) {
        int oldBehavior = this.behavior;
        
        // Values other than the two constants are rejected before any state changes.
        if ((behavior != SLIDER_BEHAVIOR) && (behavior != SCROLLBAR_BEHAVIOR)) {
            throw new IllegalArgumentException("invalid behavior");
        }
        this.behavior = behavior;
        // Scroll bar mode also needs the thumb offsets to fit inside the range, so a switch can
        // fail; the old behavior is then put back before throwing.
        if (!isValidState()) {
            this.behavior = oldBehavior;
            throw new IllegalArgumentException("new behavior make the control's settings for range and thumb offsets illegal");
        }
        // The value is clamped again because scroll bar mode narrows the allowed bounds.
        clampAndSetValue(value);
    }
    /**
     * Sets the 'look' of this component. If the provided 'look' is not a 
     * valid Look for this component, an HInvalidLookException is thrown. 
     * The look must be an HRangeLook object or null.
     * @param look HLook
     */
    public void setLook(final HLook look) throws HInvalidLookException {
        if ((look != null) && !(look instanceof HRangeLook)) {
            throw new HInvalidLookException("invalid look for HStaticRange.setLook()");
        }
        super.setLook(look);
    }

    /**
     * Sets the orientation of this range
     * @param orientation orientation of this HStaticRange, 0 to 3.
     */
    public void setOrientation(final int orientation) {
        // An unchanged orientation sends no event, even if the value given would not be valid.
        if (orientation == this.orientation) {
            return;
        }
        if ((orientation != ORIENT_LEFT_TO_RIGHT) && (orientation != ORIENT_RIGHT_TO_LEFT)
                && (orientation != ORIENT_TOP_TO_BOTTOM) 
                && (orientation != ORIENT_BOTTOM_TO_TOP)) {
            throw new IllegalArgumentException("invalid orientation");
        }
        int oldOrientation = this.orientation;
        this.orientation = orientation;
        callWidgetChanged(ORIENTATION_CHANGE, new Integer(oldOrientation));
    }


    /**
     * Sets the range as defined by the start and end values.
     * The new range is returned as true, or false if this is 
     * impossible, for example there is an illegal state.
     * @param start The lower value of the range
     * @param end the end value of the range
     * @return boolean the result of the operation
     */
    public boolean setRange(final int start, final int end) {
        // The old bounds are kept so a rejected range can be rolled back and the object is never
        // left invalid.
        int oldMinValue = this.minValue;
        int oldMaxValue = this.maxValue;
        
        this.minValue = start;
        this.maxValue = end;
        if (!isValidState()) {
            this.minValue = oldMinValue; // restore old state
            this.maxValue = oldMaxValue;
            return false;
        }
        // Range-change events are sent only for adjustable subclasses; static ranges are only
        // repainted by other paths.
        if (this instanceof HAdjustmentValue) {
            Integer[] oldValues = {new Integer(oldMinValue), new Integer(oldMaxValue)};
            callWidgetChanged(MIN_MAX_CHANGE, oldValues);
        }
        
        clampAndSetValue(value); // just in case state was adjusted to fit new 
                                //range
        return true;
    }

    /**
     * Sets the minimum and maximum value for the thumb.
     * If the argument does not define a valid state, an 
     * IllegalArgumentException will be thrown.
     * 
     * @param minOffset the newMinOffset
     * @param maxOffset the newMaxOffset
     * @exception IllegalArgumentException if illegal state is set.
     */
    public void setThumbOffsets(final int minOffset, final int maxOffset) {
        int oldThumbMinOffset = this.thumbMinOffset;
        int oldThumbMaxOffset = this.thumbMaxOffset;
        
        // The offsets are written first and validated afterwards; the rollback below keeps the
        // fields consistent when they fail.
        this.thumbMinOffset = minOffset;
        this.thumbMaxOffset = maxOffset;
        if (!isValidState()) {
            this.thumbMinOffset = oldThumbMinOffset; // restore old state.
            this.thumbMaxOffset = oldThumbMaxOffset;
            throw new IllegalArgumentException("illegal state");
        }
        
        // In slider mode the offsets are stored, but they do not change clamping until scroll bar
        // mode is chosen.
        Integer[] oldThumbOffsets = {new Integer(oldThumbMinOffset), new Integer(oldThumbMaxOffset)};
        if (this instanceof HAdjustmentValue) {
            callWidgetChanged(THUMB_OFFSETS_CHANGE, 
                    oldThumbOffsets);
        }
        clampAndSetValue(value); // just in case state was adjusted to fit 
                                //change
    }

    /**
     * Sets the value of the range. A value outside the allowed bounds
     * is clamped to the nearest bound.
     * 
     * @param value new value for the range
     */
    public void setValue(final int value) {
        clampAndSetValue(value);
    }
    /**
     * This private method returns whether the conditions for this range 
     * have been met.
     * @return boolean whether the this range is valid.
     */
    private boolean isValidState() {
        // Slider mode needs a non-empty span: min 5 with max 5 is rejected.
        if (getBehavior() == SLIDER_BEHAVIOR) {
            if (minValue >= maxValue) {
                return false;
            }

        } else if (getBehavior() == SCROLLBAR_BEHAVIOR) {
            // The thumb must still have room: min 0, max 10, offsets 3 and 7 give 3 >= 3, which is
            // rejected.
            if (minValue + thumbMinOffset >= maxValue - thumbMaxOffset) {
                return false;
            }

            if ((thumbMinOffset < 0) || (thumbMaxOffset < 0)) {
                return false;
            }

        } else { // neither scrollbar or slider
            BDJAssert.doAssert(false, "invalid orientation");
            return false;
        }
        
        return true;
    }
    /**
     * Set the value for this range, clamped to the bounds of the current behavior.
     * @param value new value of range.
     */
    private void clampAndSetValue(final int value) {
        // The old value is kept so an event is sent only on a real change.
        int oldValue = this.value;
        
        if (getBehavior() == SLIDER_BEHAVIOR) {
            if (value > maxValue) {
                this.value = maxValue;
            } else if (value < minValue) {
                this.value = minValue;
            } else {
                this.value = value;
            }
        } else if (getBehavior() == SCROLLBAR_BEHAVIOR) {
            // In scroll bar mode the bounds are narrowed by the offsets: with range 0..100 and
            // offsets 10/20, a value of 95 becomes 80.
            if (value > maxValue - thumbMaxOffset) {
                this.value = maxValue - thumbMaxOffset;
            } else if (value < minValue + thumbMinOffset) {
                this.value = minValue + thumbMinOffset;
            } else {
                this.value = value;
            }
        } else {
            BDJAssert.doAssert(false, "invalid orientation");
        }
        
        if (oldValue != this.value) { // value changed
            // Value-change events are sent only for adjustable subclasses.
            if (this instanceof HAdjustmentValue) {
                callWidgetChanged(ADJUSTMENT_VALUE_CHANGE,  new Integer(oldValue));
            } 
        }
    }
}
