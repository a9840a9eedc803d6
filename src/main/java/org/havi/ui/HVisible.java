/*
 * Base HAVi visible component that keeps per-state content, layout settings and look data, and
 * hands painting, sizing and change notification to an optional HLook. Content is held in an
 * eight-slot array indexed by state minus FIRST_STATE. Changes to content, alignment, resize mode,
 * borders and interaction state reach the look's widgetChanged through callWidgetChanged, each
 * with a change hint. Interaction state is checked against the interfaces the component
 * implements, and focus and enable changes feed into it. With no look installed, painting draws
 * nothing, size queries return the current size and no change is reported.
 */
package org.havi.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Map;

public class HVisible extends HComponent implements HState {
    public static final int ADJUSTMENT_VALUE_CHANGE = 13;
    public static final int ANIMATE_CONTENT_CHANGE = 2;
    public static final int ANIMATION_POSITION_CHANGE = 22;
    public static final int BACKGROUND_FILL = 1;
    public static final int BORDER_CHANGE = 20;
    public static final int CARET_POSITION_CHANGE = 5;
    public static final int CONTENT_CHANGE = 3;
    public static final int ECHO_CHAR_CHANGE = 6;
    public static final int EDIT_MODE_CHANGE = 7;
    public static final int FIRST_CHANGE = 0;
    public static final int GRAPHIC_CONTENT_CHANGE = 1;
    public static final int HALIGN_CENTER = 1;
    public static final int HALIGN_JUSTIFY = 3;
    public static final int HALIGN_LEFT = 0;
    public static final int HALIGN_RIGHT = 2;
    public static final int ITEM_VALUE_CHANGE = 12;
    /**
     * LAST_CHANGE and UNKNOWN_CHANGE share the value 24, and TEXT_CONTENT_CHANGE shares 0 with
     * FIRST_CHANGE.
     */
    public static final int LAST_CHANGE = 24;
    public static final int LIST_CONTENT_CHANGE = 14;
    public static final int LIST_ICONSIZE_CHANGE = 15;
    public static final int LIST_LABELSIZE_CHANGE = 16;
    public static final int LIST_MULTISELECTION_CHANGE = 17;
    public static final int LIST_SCROLLPOSITION_CHANGE = 18;
    public static final int LIST_SELECTION_CHANGE = 23;
    public static final int MIN_MAX_CHANGE = 8;
    public static final int NO_BACKGROUND_FILL = 0;
    public static final int NO_DEFAULT_HEIGHT = -1;
    public static final Dimension NO_DEFAULT_SIZE;
    public static final int NO_DEFAULT_WIDTH = -1;
    public static final int ORIENTATION_CHANGE = 10;
    public static final int REPEAT_COUNT_CHANGE = 21;
    public static final int RESIZE_ARBITRARY = 2;
    public static final int RESIZE_NONE = 0;
    public static final int RESIZE_PRESERVE_ASPECT = 1;
    public static final int SIZE_CHANGE = 19;
    public static final int STATE_CHANGE = 4;
    public static final int TEXT_CONTENT_CHANGE = 0;
    public static final int TEXT_VALUE_CHANGE = 11;
    public static final int THUMB_OFFSETS_CHANGE = 9;
    public static final int UNKNOWN_CHANGE = 24;
    public static final int VALIGN_BOTTOM = 8;
    public static final int VALIGN_CENTER = 4;
    public static final int VALIGN_JUSTIFY = 12;
    public static final int VALIGN_TOP = 0;
    private int backgroundMode;
    private boolean bordersEnabled;
    /**
     * Holds one slot per interaction state at index state - FIRST_STATE, and every slot starts
     * null.
     */
    private Object[] contents;
    private Dimension defaultSize;
    private int horizontalAlignment;
    private HLook look;
    /**
     * Created on the first setLookData call, so it stays null until then.
     */
    private Map lookData;
    private int resizeMode;
    private int interactionState;
    private HTextLayoutManager textLayoutManager;
    private int verticalAlignment;

    static {
        NO_DEFAULT_SIZE = new Dimension(-1, -1);
    }

    public HVisible() {
        this(null);
    }

    public HVisible(final HLook look) {
        this(look, 0, 0, 0, 0);
    }

    public HVisible(final HLook look, final int x, final int y, final int width, final int height) {
        super(x, y, width, height);
        this.backgroundMode = HVisible.NO_BACKGROUND_FILL;
        this.bordersEnabled = true;
        this.defaultSize = HVisible.NO_DEFAULT_SIZE;
        this.horizontalAlignment = HVisible.HALIGN_CENTER;
        this.resizeMode = HVisible.RESIZE_NONE;
        this.interactionState = HState.NORMAL_STATE;
        this.textLayoutManager = null;
        this.verticalAlignment = HVisible.VALIGN_CENTER;
        this.look = look;
        // Replaces the null assigned above with a fresh default layout manager.
        this.textLayoutManager = new HDefaultTextLayoutManager();
        this.contents = new Object[8];
    }

    /**
     * Casts whatever object is stored, so a slot filled through setContent with another type makes
     * this throw ClassCastException.
     */
    public Image[] getAnimateContent(final int state) {
        return (Image[])this.getContent(state);
    }

    public int getBackgroundMode() {
        return this.backgroundMode;
    }

    public boolean getBordersEnabled() {
        return this.bordersEnabled;
    }

    public Object getContent(final int state) {
        // Reading rejects ALL_STATES, which only storeContent accepts. Any other value must lie in
        // FIRST_STATE..LAST_STATE or IllegalArgumentException is thrown.
        if (state == HState.ALL_STATES) {
            throw new IllegalArgumentException("ALL_STATES not supported when getting contents");
        }
        checkStateId(state);
        return this.contents[state - HState.FIRST_STATE];
    }

    public Dimension getDefaultSize() {
        return this.defaultSize;
    }

    public Image getGraphicContent(final int state) {
        return (Image)this.getContent(state);
    }

    public int getHorizontalAlignment() {
        return this.horizontalAlignment;
    }

    public int getInteractionState() {
        return this.interactionState;
    }

    public HLook getLook() {
        return this.look;
    }

    public Object getLookData(final Object key) {
        // Returns null both for a missing key and before any look data has been set.
        if (this.lookData != null && this.lookData.containsKey(key)) {
            return this.lookData.get(key);
        }
        return null;
    }

    public Dimension getMaximumSize() {
        if (this.look == null) {
            return this.getSize();
        }
        return this.look.getMaximumSize(this);
    }

    public Dimension getMinimumSize() {
        if (this.look == null) {
            return this.getSize();
        }
        return this.look.getMinimumSize(this);
    }

    public Dimension getPreferredSize() {
        if (this.look == null) {
            return this.getSize();
        }
        return this.look.getPreferredSize(this);
    }

    public int getResizeMode() {
        return this.resizeMode;
    }

    public String getTextContent(final int state) {
        return (String)this.getContent(state);
    }

    public HTextLayoutManager getTextLayoutManager() {
        return this.textLayoutManager;
    }

    public int getVerticalAlignment() {
        return this.verticalAlignment;
    }

    public boolean imageUpdate(final Image image, final int infoflags, final int x, final int y,
            final int width, final int height) {
        return super.imageUpdate(image, infoflags, x, y, width, height);
    }

    public boolean isFocusable() {
        // Focus eligibility comes only from the implemented interfaces: HNavigable for
        // isFocusable, and HNavigable or HSelectionInputPreferred for traversal.
        return this instanceof HNavigable;
    }

    public boolean isFocusTraversable() {
        return this instanceof HNavigable || this instanceof HSelectionInputPreferred;
    }

    public boolean isOpaque() {
        // Without a look, the component reports itself as not opaque.
        return this.look != null && this.look.isOpaque(this);
    }

    @Override
    public void paint(final Graphics graphics) {
        if (this.look != null) {
            // Passes the current interaction state so the look can draw that state's content.
            this.look.showLook(graphics, this, this.interactionState);
        }
    }

    public void requestFocus() {
        super.requestFocus();
        // The focus bit is added only to traversable components, and through setInteractionState,
        // so the resulting state must still pass that method's validation.
        if (this.isFocusTraversable()) {
            this.setInteractionState(this.interactionState | HState.FOCUSED_STATE_BIT);
        }
    }

    public void setAnimateContent(final Image[] images, final int state) {
        this.storeContent(images, state, HVisible.ANIMATE_CONTENT_CHANGE);
    }

    public void setBackgroundMode(final int backgroundMode) {
        switch (backgroundMode) {
            case HVisible.NO_BACKGROUND_FILL:
            case HVisible.BACKGROUND_FILL: {
                this.backgroundMode = backgroundMode;
                break;
            }
            default: {
                throw new IllegalArgumentException("Wrong Background Fill Mode.");
            }
        }
    }

    public void setBordersEnabled(final boolean bordersEnabled) {
        // A repeated value is ignored. Otherwise the flag changes only when the look is an
        // animate, graphic or text look, and the look then receives the previous value as a
        // Boolean under BORDER_CHANGE.
        if (bordersEnabled == this.bordersEnabled) {
            return;
        }
        if (this.look instanceof HAnimateLook || this.look instanceof HGraphicLook || this.look instanceof HTextLook) {
            final Boolean b = new Boolean(this.bordersEnabled);
            this.bordersEnabled = bordersEnabled;
            this.callWidgetChanged(HVisible.BORDER_CHANGE, b);
        }
    }

    public void setContent(final Object content, final int state) {
        // Uses the generic CONTENT_CHANGE hint; the typed setters differ only in the hint they
        // send to the look.
        this.storeContent(content, state, HVisible.CONTENT_CHANGE);
    }

    public void setDefaultSize(final Dimension defaultSize) {
        this.defaultSize = defaultSize;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // The mask 0xFFFFFFFB clears only the bit with value 4, while the disabled branch ORs
            // in DISABLED_STATE_BIT. In both cases the resulting state goes through
            // setInteractionState's validation.
            this.setInteractionState(this.interactionState & 0xFFFFFFFB);
            return;
        }
        this.setInteractionState(this.interactionState | HState.DISABLED_STATE_BIT);
    }

    public void setGraphicContent(final Image image, final int state) {
        this.storeContent(image, state, HVisible.GRAPHIC_CONTENT_CHANGE);
    }

    public void setHorizontalAlignment(final int horizontalAlignment) {
        // A valid value is stored and reported as UNKNOWN_CHANGE even when it is unchanged; any
        // other value throws IllegalArgumentException.
        switch (horizontalAlignment) {
            case HVisible.HALIGN_LEFT:
            case HVisible.HALIGN_CENTER:
            case HVisible.HALIGN_RIGHT:
            case HVisible.HALIGN_JUSTIFY: {
                this.horizontalAlignment = horizontalAlignment;
                this.callWidgetChanged(HVisible.UNKNOWN_CHANGE, new Integer(HVisible.UNKNOWN_CHANGE));
                break;
            }
            default: {
                throw new IllegalArgumentException("Wrong Background Fill Mode.");
            }
        }
    }

    public void setLook(final HLook look) throws HInvalidLookException {
        // Assigns the look directly without notifying either look; later paints and size queries
        // use the new one.
        this.look = look;
    }

    public void setLookData(final Object key, final Object data) {
        // A null value only removes the key; otherwise any old entry is removed and the new one is
        // put. Hashtable rejects a null key with NullPointerException.
        if (this.lookData == null) {
            this.lookData = new Hashtable();
        }
        if (this.lookData.containsKey(key) || data == null) {
            this.lookData.remove(key);
        }
        if (data == null) {
            return;
        }
        this.lookData.put(key, data);
    }

    public void setResizeMode(final int resizeMode) {
        // Unlike the alignment setters, an unchanged mode returns early and does not notify the
        // look.
        if (resizeMode == this.resizeMode) {
            return;
        }
        switch (resizeMode) {
            case HVisible.RESIZE_NONE:
            case HVisible.RESIZE_PRESERVE_ASPECT:
            case HVisible.RESIZE_ARBITRARY: {
                this.resizeMode = resizeMode;
                this.callWidgetChanged(HVisible.UNKNOWN_CHANGE, new Integer(HVisible.UNKNOWN_CHANGE));
                break;
            }
            default: {
                throw new IllegalArgumentException("Wrong Background Fill Mode.");
            }
        }
    }

    public void setTextContent(final String text, final int state) {
        this.storeContent(text, state, HVisible.TEXT_CONTENT_CHANGE);
    }

    public void setTextLayoutManager(final HTextLayoutManager textLayoutManager) {
        this.textLayoutManager = textLayoutManager;
    }

    public void setVerticalAlignment(final int verticalAlignment) {
        // Follows the same pattern as horizontal alignment: any valid value is stored and reported
        // as UNKNOWN_CHANGE.
        switch (verticalAlignment) {
            case HVisible.VALIGN_TOP:
            case HVisible.VALIGN_CENTER:
            case HVisible.VALIGN_BOTTOM:
            case HVisible.VALIGN_JUSTIFY: {
                this.verticalAlignment = verticalAlignment;
                this.callWidgetChanged(HVisible.UNKNOWN_CHANGE, new Integer(HVisible.UNKNOWN_CHANGE));
                break;
            }
            default: {
                throw new IllegalArgumentException("Wrong Background Fill Mode.");
            }
        }
    }

    @Override
    public void update(final Graphics graphics) {
        // Sets the background colour on the graphics but does no fill itself, so drawing is left
        // to paint and the look.
        graphics.setColor(this.getBackground());
        this.paint(graphics);
    }

    private static void checkStateId(final int state) {
        // The bounds are inclusive, so FIRST_STATE and LAST_STATE themselves are accepted.
        if (HState.FIRST_STATE <= state && HState.LAST_STATE >= state) {
            return;
        }
        throw new IllegalArgumentException("State ID out of range");
    }

    private void storeContent(final Object target, final int state, final int hint) {
        // changeData[0] holds the target state as an Integer, and changeData[1..8] holds a
        // snapshot of all eight slots taken before the write, so the look sees the old content.
        // ALL_STATES writes the same object into every slot; for example, setTextContent("A",
        // ALL_STATES) puts "A" in all eight.
        final Object[] changeData = new Object[9];
        changeData[0] = new Integer(state);
        for (int i = 0; i < 8; ++i) {
            changeData[i + 1] = this.contents[i];
        }
        if (state == HState.ALL_STATES) {
            for (int j = 0; j < 8; ++j) {
                this.contents[j] = target;
            }
        }
        else {
            checkStateId(state);
            this.contents[state - HState.FIRST_STATE] = target;
        }
        this.callWidgetChanged(hint, changeData);
    }

    protected void callWidgetChanged(final int hint, final Object data) {
        // Nothing is reported when no look is set, and null data yields a null change array rather
        // than an empty one.
        if (this.look == null) {
            return;
        }
        HChangeData[] changes = null;
        if (data != null) {
            changes = new HChangeData[] { new HChangeData(hint, data) };
        }
        this.look.widgetChanged(this, changes);
    }

    protected void setInteractionState(final int state) {
        // An unchanged state returns before any validation. HSwitchable components accept any
        // in-range state. Otherwise HActionable allows six states, HNavigable four, and anything
        // else only NORMAL_STATE or DISABLED_STATE. The look then receives the old state as an
        // Integer under STATE_CHANGE.
        if (this.interactionState == state) {
            return;
        }
        if (HState.FIRST_STATE > state || HState.LAST_STATE < state) {
            throw new IllegalArgumentException("State ID out of range");
        }
        if (!(this instanceof HSwitchable)) {
            if (this instanceof HActionable) {
                switch (state) {
                    default: {
                        throw new IllegalArgumentException("the state is not acceptable for an HActionable object");
                    }
                    case HState.NORMAL_STATE:
                    case HState.FOCUSED_STATE:
                    case HState.ACTIONED_STATE:
                    case HState.ACTIONED_FOCUSED_STATE:
                    case HState.DISABLED_STATE:
                    case HState.DISABLED_FOCUSED_STATE:
                        break;
                }
            }
            else if (this instanceof HNavigable) {
                switch (state) {
                    default: {
                        throw new IllegalArgumentException("the state is not acceptable for an HNavigable object");
                    }
                    case HState.NORMAL_STATE:
                    case HState.FOCUSED_STATE:
                    case HState.DISABLED_STATE:
                    case HState.DISABLED_FOCUSED_STATE:
                        break;
                }
            }
            else if (state != HState.NORMAL_STATE && state != HState.DISABLED_STATE) {
                throw new IllegalArgumentException("the state is not acceptable for a non-HNavigable object");
            }
        }
        final Integer oldState = new Integer(this.interactionState);
        this.interactionState = state;
        this.callWidgetChanged(HVisible.STATE_CHANGE, oldState);
    }
}
