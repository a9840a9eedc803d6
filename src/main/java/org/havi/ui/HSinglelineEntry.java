/*
 * A one-line text entry that keeps its text in the inherited text content, bounded by maxChars,
 * with a caret index that is always clamped to the text length. Key events are passed to key
 * listeners first. Enter then toggles edit mode; outside edit mode keys go to the superclass, and
 * inside it they insert characters, delete or move the caret. All text changes go through
 * setTextInternal, which truncates the text, stores it for every state, fires TEXT_CHANGE and then
 * re-clamps the caret. Focus handling and sounds are delegated to an HNavigableHelper. Caret, echo
 * and edit-mode changes are reported through callWidgetChanged so the look can redraw.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.ui.helper.HNavigableHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;

import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;
import org.havi.ui.event.HKeyEvent;
import org.havi.ui.event.HKeyListener;
import org.havi.ui.event.HTextEvent;
import org.havi.ui.event.HTextListener;

public class HSinglelineEntry extends HVisible implements HTextValue {

    /**
     * The default look is stored per xlet context, so it is read from, or set in, the store of
     * whichever context the calling thread belongs to.
     */
    public static HSinglelineEntryLook getDefaultLook() {
        MainXletContext context = MainXletContext.getCurrentContext();
        return context.m_defaultLookStore.getHSinglelineEntryDefaultLook();
    }

    public static void setDefaultLook(HSinglelineEntryLook look) {
        MainXletContext context = MainXletContext.getCurrentContext();
        context.m_defaultLookStore.setHSinglelineEntryDefaultLook(look);
    }

    // Listeners
    private transient HKeyListener keyListener;
    private transient HTextListener textListener;

    // Private fields
    private boolean editMode;
    /**
     * A NUL character means no echo character is set. Any other value makes the look draw that
     * character in place of each real one.
     */
    private char echoChar = '\0';
    private int type = INPUT_ANY;
    private int maxChars = 16;
    private int caretPosition;
    /**
     * Only consulted through getValidInput, and only while the INPUT_CUSTOMIZED bit of type is
     * set.
     */
    private char[] validInput;
    private HNavigableHelper navigableHelper;

    public HSinglelineEntry() {
        this(null, 0, 0, 0, 0, 16, null, null);
    }

    public HSinglelineEntry(int maxChars) {
        this(null, 0, 0, 0, 0, maxChars, null, null);
    }

    public HSinglelineEntry(int x, int y, int width, int height, int maxChars) {
        this(null, x, y, width, height, maxChars, null, null);
    }

    public HSinglelineEntry(String content, int maxChars, Font font, Color color) {
        this(content, 0, 0, 0, 0, maxChars, font, color);
    }

    public HSinglelineEntry(String content, int x, int y, int width,
            int height, int maxChars, Font font, Color color) {
        super(getDefaultLook(), x, y, width, height);

        // maxChars is set before the content so that the initial text is already cut to the limit;
        // a null content becomes the empty string. The navigable helper is created last.
        setMaxChars(maxChars);
        setTextContent(content == null ? "" : content, ALL_STATES);
        setFont(font);
        setForeground(color);

        this.navigableHelper = new HNavigableHelper(this);
    }

    public void addHFocusListener(HFocusListener listener) {
        navigableHelper.addHFocusListener(listener);
    }

    public void addHKeyListener(HKeyListener keyListener) {
        if (keyListener == null)
            return;

        this.keyListener = HEventMulticaster.add(this.keyListener, keyListener);
    }

    public void addHTextListener(HTextListener textListener) {
        if (textListener == null)
            return;

        this.textListener = HEventMulticaster.add(this.textListener,
                textListener);
    }

    public void caretNextCharacter() {
        setCaretCharPosition(caretPosition + 1);
    }

    public void caretPreviousCharacter() {
        setCaretCharPosition(caretPosition - 1);
    }

    public boolean deleteNextChar() {
        return deleteCharAt(caretPosition);
    }

    /**
     * The caret is moved back before the character is removed. The deletion then re-clamps the
     * caret at its current index, so with "abc" and the caret at 3, the result is "ab" with the
     * caret at 2. The assertion expects the delete to succeed, because index caret-1 is always in
     * range here.
     */
    public boolean deletePreviousChar() {
        if (caretPosition > 0) {
            int oldCaretPosition = getCaretCharPosition();
            setCaretCharPosition(oldCaretPosition - 1);
            BDJAssert.doAssert(deleteCharAt(oldCaretPosition - 1));
            return true;
        } else
            return false;
    }

    public boolean echoCharIsSet() {
        if (echoChar != '\0')
            return true;
        else
            return false;
    }

    public int getCaretCharPosition() {
        return caretPosition;
    }

    public char getEchoChar() {
        return echoChar;
    }

    public boolean getEditMode() {
        return editMode;
    }

    public HSound getGainFocusSound() {
        return navigableHelper.getGainFocusSound();
    }

    public HSound getLoseFocusSound() {
        return navigableHelper.getLoseFocusSound();
    }

    public int getMaxChars() {
        return maxChars;
    }

    public HNavigable getMove(int direction) {
        return navigableHelper.getMove(direction);
    }

    public int[] getNavigationKeys() {
        return navigableHelper.getNavigationKeys();
    }

    /**
     * The state argument is ignored; content is always read at state 128.
     */
    public String getTextContent(int state) {
        return super.getTextContent(NORMAL_STATE);
    }

    public int getType() {
        return type;
    }

    public char[] getValidInput() {
        // Returns null when the customized-input bit is off. When the bit is on but no set was
        // given, it returns an empty array rather than null.
        if ((type & INPUT_CUSTOMIZED) == 0)
            return null;
        else if (validInput == null)
            return new char[0];
        else
            return validInput;
    }

    /**
     * The new array takes the characters before the caret, then the inserted one, then the rest.
     * For example, "abc" with the caret at 1 and 'x' gives "axbc" and moves the caret to 2. When
     * the text already has maxChars characters, nothing changes and false is returned.
     */
    public boolean insertChar(char source) {
        char[] c = getTextContent(NORMAL_STATE).toCharArray();
        if (c.length < maxChars) {
            char[] newc = new char[c.length + 1];
            if (caretPosition > 0)
                System.arraycopy(c, 0, newc, 0, caretPosition);
            newc[caretPosition] = source;
            if (caretPosition < c.length)
                System.arraycopy(c, caretPosition, newc, caretPosition + 1, c.length - caretPosition);
            String newStr = new String(newc);

            setTextInternal(newStr, false);

            caretNextCharacter();

            return true;
        } else
            return false;
    }

    public boolean isSelected() {
        return navigableHelper.isSelected();
    }

    public void processHFocusEvent(HFocusEvent event) {
        // The helper works out the new interaction state from the focus event. Going through
        // processHTextEvent means that gaining or losing focus also switches edit mode and
        // notifies text listeners.
        int newState = navigableHelper.processHFocusEventHelper(event);
        setInteractionState(newState);

        // Bit 1 of the new state starts editing through event 2019; otherwise 2022 ends it.
        if ((newState & FOCUSED_STATE_BIT) != 0) {
            processHTextEvent(new HTextEvent(this, HTextEvent.TEXT_START_CHANGE));
        } else {
            processHTextEvent(new HTextEvent(this, HTextEvent.TEXT_END_CHANGE));
        }
    }

    public void processHKeyEvent(HKeyEvent event) {
        // A disabled entry ignores every key, so neither the listeners nor the superclass see it.
        if (!this.isEnabled())
            return;
        if (keyListener != null) {
            if (event.getID() == KeyEvent.KEY_PRESSED)
                keyListener.keyPressed(event);
            else if (event.getID() == KeyEvent.KEY_RELEASED)
                keyListener.keyReleased(event);
            else if (event.getID() == KeyEvent.KEY_TYPED)
                keyListener.keyTyped(event);
        }
        // Enter is handled whether or not the entry is editing. Shift+Enter on a multiline entry
        // only inserts a newline while editing and never toggles the mode.
        if (event.getID() == KeyEvent.KEY_PRESSED && event.getKeyCode() == KeyEvent.VK_ENTER) {
            // Process <shift> enter key
            if (event.isShiftDown() && this instanceof HMultilineEntry) {
                // If we're already editing, insert a newline
                if (this.getEditMode()) {
                    insertChar('\n');
                }
                return;
            }

            // Otherwise we toggle the edit mode
            setEditMode(!getEditMode());
        } else if (!editMode)
            super.processHKeyEvent(event);
        else if (event.getID() == KeyEvent.KEY_TYPED) {
            char keyChar = event.getKeyChar();
            // Only typed characters in the range 1 to 0xFF are inserted. Backspace, newline and
            // escape are skipped here because they are handled as key presses or by Enter.
            if (keyChar > 0 && keyChar <= 0xFF) {
                if (keyChar != '\b' && keyChar != '\n' && keyChar != '\033')
                    insertChar(keyChar);
            }
        } else if (event.getID() == KeyEvent.KEY_PRESSED) {
            switch (event.getKeyCode()) {
                case KeyEvent.VK_BACK_SPACE:
                    deletePreviousChar();
                    break;
                case KeyEvent.VK_LEFT:
                    setCaretCharPosition(getCaretCharPosition() - 1);
                    break;
                case KeyEvent.VK_RIGHT:
                    setCaretCharPosition(getCaretCharPosition() + 1);
                    break;
                case KeyEvent.VK_UP:
                    if (this instanceof HMultilineEntry)
                        ((HMultilineEntry) this).caretPreviousLine();
                    break;
                case KeyEvent.VK_DOWN:
                    if (this instanceof HMultilineEntry)
                        ((HMultilineEntry) this).caretNextLine();
                    break;
                case KeyEvent.VK_HOME:
                    // Move the caret to the start of the text
                    setCaretCharPosition(0);
                    break;
                // Requesting maxChars goes past the text in most cases and is clamped by
                // setCaretCharPosition. For example, with a limit of 16 and text "abc" the caret
                // lands at 3.
                case KeyEvent.VK_END:
                    // Move the caret to the end of the text
                    setCaretCharPosition(maxChars);
                    break;
                case KeyEvent.VK_DELETE:
                    deleteNextChar();
                    break;
            }
        }
    }

    public void processHTextEvent(HTextEvent event) {
        checkComponentContext();

        if (!this.isEnabled())
            return;

        // Start and end events switch edit mode, and the caret events move the caret. TEXT_CHANGE
        // and TEXT_CARET_CHANGE are dropped because the entry raises those itself. Any other ID is
        // passed on to the text listeners as textChanged.
        switch (event.getID()) {
            case HTextEvent.TEXT_START_CHANGE:
                setEditMode(true);
                break;
            case HTextEvent.TEXT_END_CHANGE:
                setEditMode(false);
                break;
            case HTextEvent.TEXT_CHANGE:
                break;
            case HTextEvent.TEXT_CARET_CHANGE:
                break;
            case HTextEvent.CARET_NEXT_CHAR:
                caretNextCharacter();
                break;
            case HTextEvent.CARET_PREV_CHAR:
                caretPreviousCharacter();
                break;
            case HTextEvent.CARET_NEXT_LINE:
                if (this instanceof HMultilineEntry)
                    ((HMultilineEntry) this).caretNextLine();
                break;
            case HTextEvent.CARET_PREV_LINE:
                if (this instanceof HMultilineEntry)
                    ((HMultilineEntry) this).caretPreviousLine();
                break;
            case HTextEvent.CARET_NEXT_PAGE:
                if (this instanceof HMultilineEntry) {
                    // A page move is ten single-line moves, and only applies to a multiline entry.
                    for (int i = 0; i < 10; i++)
                        ((HMultilineEntry) this).caretNextLine();
                }
                break;
            case HTextEvent.CARET_PREV_PAGE:
                if (this instanceof HMultilineEntry) {
                    for (int i = 0; i < 10; i++)
                        ((HMultilineEntry) this).caretPreviousLine();
                }
                break;
            default:
                if (textListener != null) {
                    textListener.textChanged(new HTextEvent(this, event.getID()));
                }
        }
    }

    public void removeHFocusListener(HFocusListener listener) {
        navigableHelper.removeHFocusListener(listener);
    }

    public void removeHKeyListener(HKeyListener keyListener) {
        if (keyListener == null)
            return;

        this.keyListener = HEventMulticaster.remove(this.keyListener,
                keyListener);
    }

    public void removeHTextListener(HTextListener textListener) {
        if (textListener == null)
            return;

        this.textListener = HEventMulticaster.remove(this.textListener,
                textListener);
    }

    /**
     * The requested index is clamped to the range 0 to text length. With "abc", asking for 5 gives
     * 3 and asking for -1 gives 0. Listeners and the look are notified only if the clamped value
     * differs from the old one.
     */
    public int setCaretCharPosition(int newPosition) {
        checkComponentContext();

        int oldPosition = caretPosition;
        String oldStr = getTextContent(NORMAL_STATE);
        int newLength = (oldStr == null) ? 0 : oldStr.length();

        if (newPosition > newLength)
            caretPosition = newLength;
        else if (newPosition < 0)
            caretPosition = 0;
        else
            caretPosition = newPosition;

        if (oldPosition != caretPosition) {
            callWidgetChanged(CARET_POSITION_CHANGE, new Integer(oldPosition));
            if (textListener != null)
                textListener.caretMoved(new HTextEvent(this, HTextEvent.TEXT_CARET_CHANGE));
        }
        return caretPosition;
    }

    public void setEchoChar(char ch) {
        char oldChar = echoChar;
        echoChar = ch;

        callWidgetChanged(ECHO_CHAR_CHANGE, new Character(oldChar));
    }

    /**
     * Setting the mode it already has does nothing and sends no event. The value passed to
     * callWidgetChanged, the negation of the new mode, equals the previous mode.
     */
    public void setEditMode(boolean mode) {
        checkComponentContext();

        if (mode == editMode)
            return;

        editMode = mode;
        callWidgetChanged(EDIT_MODE_CHANGE, new Boolean(!editMode));

        if (textListener != null) {
            if (mode)
                textListener.textChanged(new HTextEvent(this, HTextEvent.TEXT_START_CHANGE));
            else
                textListener.textChanged(new HTextEvent(this, HTextEvent.TEXT_END_CHANGE));
        }
    }

    public void setFocusTraversal(HNavigable up, HNavigable down,
            HNavigable left, HNavigable right) {
        navigableHelper.setFocusTraversal(up, down, left, right);
    }

    public void setGainFocusSound(HSound gainFocusSound) {
        navigableHelper.setGainFocusSound(gainFocusSound);
    }

    public void setLook(HLook look) throws HInvalidLookException {
        if (look != null && !(look instanceof HSinglelineEntryLook)) {
            throw new HInvalidLookException(
                    "invalid look for HSinglelineEntry.setLook()");
        }
        super.setLook(look);
    }

    public void setLoseFocusSound(HSound loseFocusSound) {
        navigableHelper.setLoseFocusSound(loseFocusSound);
    }

    /**
     * Re-storing the current text applies the new limit at once. For example, "abcdef" with a
     * limit of 4 becomes "abcd", and the caret is clamped to at most 4.
     */
    public void setMaxChars(int maxChars) {
        if (maxChars < 0)
            throw new IllegalArgumentException("maxChars < 0");

        this.maxChars = maxChars;
        setTextInternal(getTextContent(NORMAL_STATE), false);
    }

    public void setMove(int direction, HNavigable nextComponent) {
        navigableHelper.setMove(direction, nextComponent);
    }

    /**
     * The state argument is ignored; the caret always goes to the end of the new text.
     */
    public void setTextContent(String text, int state) {
        setTextInternal(text, true);
    }

    public void setType(int type) {
        // Only values 0 to 15 are accepted, meaning any combination of the four lowest bits.
        if (type <= 15 && type >= 0) {
            this.type = type;
        } else {
            throw new IllegalArgumentException("invalid type");
        }
    }

    public void setValidInput(char[] validInput) {
        // Note that we don't need a component context check here
        this.validInput = validInput;
    }

    // PRIVATE METHODS

    private void checkComponentContext() {
        // checks if thread accessing the method belongs to the same context as the component; if it does not, an error is logged.
        MainXletContext currentContext = MainXletContext.getCurrentContext();
        MainXletContext componentContext = HPrivateInterface.getComponentXletContext(this);

        // A mismatch between the two contexts is only logged, and the calling method still goes
        // on.
        if (componentContext == null || componentContext != currentContext) {
            BDJTrace.error("wrong component context: " + componentContext);
        }
    }

    private boolean deleteCharAt(int index) {
        char[] c = getTextContent(NORMAL_STATE).toCharArray();
        boolean result = true;

        // An empty text or an index outside 0 to length-1 leaves the text unchanged and returns
        // false. Otherwise the new array is built by copying every character except the one at
        // index.
        if (c.length > 0 && index > -1 && index < c.length) {
            char[] newc = new char[c.length - 1];
            int m = 0;
            for (int i = 0; i < c.length; i++)
                if (index != i)
                    newc[m++] = c[i];
            String newStr = new String(newc);
            setTextInternal(newStr, false);
        } else
            result = false;
        return result;
    }

    private void setTextInternal(String newStr, boolean start) {
        checkComponentContext();

        String oldStr = getTextContent(NORMAL_STATE);
        // Text longer than maxChars is cut to its first maxChars characters before it is stored.
        if (newStr != null && newStr.length() > maxChars)
            newStr = newStr.substring(0, maxChars);
        if (oldStr != newStr) {
            super.setTextContent(newStr, ALL_STATES);

            if (textListener != null)
                textListener.textChanged(new HTextEvent(this, HTextEvent.TEXT_CHANGE));
        }
        // The caret is re-clamped after every store. A null text puts it at 0. With start set, as
        // from setTextContent, it goes to the end. Otherwise it keeps its index, limited to the
        // new length.
        if (newStr == null)
            setCaretCharPosition(0);
        else if (start)
            setCaretCharPosition(newStr.length());
        else
            setCaretCharPosition(caretPosition);
    }
}
