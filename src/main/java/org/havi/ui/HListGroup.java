package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.ui.helper.HNavigableHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;
import org.havi.ui.event.HItemEvent;
import org.havi.ui.event.HItemListener;

/**
 * An HListGroup represents a list box or combo box. This component is constructed from a list of HListElements. The way
 * in which the content of the list is displayed is governed by a look.
 * <p>
 * A valid look for a HListGroup must implement the interface HListGroupLook.
 * 
 * @see HListGroupLook
 * @see HListElement
 * @see org.havi.ui.event.HItemEvent
 * @see org.havi.ui.event.HItemListener
 */
public class HListGroup extends HVisible implements HItemValue {
	/**
	 * Constant used to indicate the item was not found.
	 */
	public final static int ITEM_NOT_FOUND = -1;
	/**
	 * Constant used to add items at the end of the list.
	 */
	public final static int ADD_INDEX_END = -1;
	/**
	 * Constant to indicate that a default label height is required.
	 */
	public final static int DEFAULT_LABEL_HEIGHT = -2;
	/**
	 * Constant to indicate that a default label width is required.
	 */
	public final static int DEFAULT_LABEL_WIDTH = -1;
	/**
	 * Constant to indicate that a default icon height is required.
	 */
	public final static int DEFAULT_ICON_HEIGHT = -4;
	/**
	 * Constant to indicate that a default icon width is required.
	 */
	public final static int DEFAULT_ICON_WIDTH = -3;
	/**
	 * Number of elements with a non-null icon. Updated only in the five-argument constructor,
	 * addItems and removeItem.
	 */
	private int iconItemCount = 0;
	private Dimension iconSize;
	/**
	 * -1 means there is no current item. Otherwise it indexes listContent.
	 */
	private int currentIndex = -1;
	private HItemListener itemListener;
	/**
	 * Null when there are no items, for example after removeAllItems. setListContent can also
	 * leave a zero-length array here.
	 */
	private HListElement[] listContent;
	private Dimension labelSize;
	private boolean multiSelection;
	private int orientation;
	/**
	 * -1 means never set. getScrollPosition reports both -1 and out-of-range values as 0.
	 */
	private int scrollPosition = -1;
	/**
	 * Never null once initialize has run. An empty array means nothing is selected. Indices are
	 * kept in the order they were selected.
	 */
	private int[] selectionIndices;
	private boolean selectionMode = false;
	private HSound selectionSound = null;

	private HNavigableHelper navigableHelper = new HNavigableHelper(this);

	/**
	 * This method returns the default look associated with HListGroup to paint the component(s).
	 * 
	 * @return An instance of a default look
	 * @see #setDefaultLook
	 */
	public static HListGroupLook getDefaultLook() {
		// Looked up in the current xlet context on every call, so the result depends on which
		// context is calling.
		MainXletContext context = MainXletContext.getCurrentContext();
		return context.m_defaultLookStore.getHListGroupDefaultLook();
	}

	/**
	 * This method sets the default look associated with HListGroup to paint the component(s).
	 * 
	 * @param look the new default look provided by a UI factory
	 * @see #getDefaultLook
	 */
	public static void setDefaultLook(HListGroupLook look) {
		MainXletContext context = MainXletContext.getCurrentContext();
		context.m_defaultLookStore.setHListGroupDefaultLook(look);
	}

	/**
	 * This constructor creates an empty HListGroup with default size and default look.
	 */
	public HListGroup() {
		initialize();
	}

	/**
	 * This constructor creates an HListGroup with the given list elements on the default look at a default location and
	 * size. All items are unselected by default.
	 *
	 * @param elements the list items to be included in this list group
	 */
	public HListGroup(HListElement[] elements) {
		// The caller's array is used directly, not copied.
		listContent = elements;
		initialize();
	}

	/**
	 * Constructs an HListGroup with the given list elements with the specified elements, location, and size. This list
	 * group will be associated with the default look.
	 * 
	 * @param listContent The list elements for this list group
	 * @param upperLeftX The upper left x co-ordinate
	 * @param upperLeftY The upper left y co-ordinate
	 * @param width The width
	 * @param height The height
	 */
	public HListGroup(HListElement[] listContent, int upperLeftX, int upperLeftY, int width, int height) {
		// The default look is passed up here, and initialize sets it again afterwards.
		super(getDefaultLook(), upperLeftX, upperLeftY, width, height);
		this.listContent = listContent;
		if (listContent != null) {
			for (int i = 0; i < listContent.length; i++) {
				if (listContent[i].getIcon() != null) {
					iconItemCount++;
				}
			}
		}
		initialize();
	}

	/**
	 * A method to register a listener on the HFocusEvent event type. The user only needs to register an event listener
	 * on those components that accept focus.
	 * 
	 * @param listener The HFocusListener that is to receive events of the specified type
	 * @see org.havi.ui.event.HFocusListener
	 * @see org.havi.ui.event.HFocusEvent
	 * @see #removeHFocusListener
	 */
	public void addHFocusListener(HFocusListener listener) {
		navigableHelper.addHFocusListener(listener);
	}

	/**
	 * Adds a new list item to this HListGroup at the given index.
	 * 
	 * @param element The list elements to be added
	 * @param index The index at which the item is to be inserted; the index of the first item in the list is 0
	 * @exception IndexOutOfBoundsException Thrown if the index is less than 0 or not less than the current number of
	 *                elements, unless it is ADD_INDEX_END
	 * @see #removeItem
	 */
	public void addItem(HListElement element, int index) {
		// Single inserts go through addItems so the index rules and events stay the same.
		HListElement[] tmpArr = new HListElement[1];
		tmpArr[0] = element;
		addItems(tmpArr, index);
	}

	/**
	 * A method to register a listener on HItemEvents produced by this HListGroup. An HListGroup component may have any
	 * number of listeners.
	 * 
	 * @param listener The listener receiving the HItemEvent
	 * @see org.havi.ui.event.HItemEvent
	 * @see org.havi.ui.event.HItemListener
	 * @see #removeItemListener
	 */
	public void addItemListener(HItemListener listener) {
		if (listener == null) {
			return;
		}
		// Null listeners are ignored, so the multicaster chain is only changed for real listeners.
		this.itemListener = HEventMulticaster.add(itemListener, listener);
	}

	/**
	 * Adds the items in the array at the given index.
	 * 
	 * @param hListElements The list elements to be added
	 * @param index The index at which the items are to be inserted; the index of the first item in the list is 0
	 * @exception IndexOutOfBoundsException Thrown if the index is less than 0 or not less than the current number of
	 *                elements, unless it is ADD_INDEX_END
	 * @see #removeItem
	 */
	public void addItems(HListElement[] hListElements, int index) {
		checkComponentContext();

		// Null or empty input changes nothing and fires no events.
		if (hListElements == null || hListElements.length == 0) {
			return;
		}

		// On an empty list every index, including out-of-range ones, inserts at the start.
		if (listContent == null) {
			index = 0;
		}

		int currentSize = 0;
		if (listContent != null)
			currentSize = listContent.length;

		// ADD_INDEX_END appends. Otherwise the index must be 0 to size - 1 and the items go before
		// that element, so index == size throws. For example, with 3 items, index 3 throws and
		// ADD_INDEX_END inserts at 3.
		if (index == ADD_INDEX_END) {
			index = currentSize;
		} else if ((currentSize > 0 && index >= currentSize) || (index < 0)) {
			throw new IndexOutOfBoundsException();
		}

		HListElement[] tempList = new HListElement[currentSize + hListElements.length];
		int elemsPosition = 0;

		// Slots index to index + n - 1 take the new elements and the rest take the old ones in
		// order. For example, old [A,B,C] with new [X,Y] at index 1 gives [A,X,Y,B,C].
		for (int i = 0; i < tempList.length; i++) {
			if (index <= i && i < index + hListElements.length) {
				tempList[i] = hListElements[i - index];
			} else {
				tempList[i] = listContent[elemsPosition];
				elemsPosition++;
			}
		}

		for (int i = 0; i < selectionIndices.length; i++) {
			if (selectionIndices[i] >= index) {
				selectionIndices[i] += hListElements.length;
			}
		}

		// The current item shifts right by the number inserted so it still refers to the same
		// element. For example, current 1 with 2 items inserted at 1 becomes 3.
		if (index <= currentIndex) {
			currentIndex += hListElements.length;
			if (itemListener != null) {
				if (hListElements.length == 1) {
					// listContent is still the old array here, so currentIndex - 1 is the previous
					// index of the current element.
					itemListener.currentItemChanged(new HItemEvent(this, HItemEvent.ITEM_SET_NEXT,
							listContent[currentIndex - 1]));
				} else {
					itemListener.currentItemChanged(new HItemEvent(this, HItemEvent.ITEM_SET_CURRENT, null));
				}
			}
		}

		for (int i = 0; i < hListElements.length; i++) {
			// Elements must not be null, because getIcon is called on each one.
			if (hListElements[i].getIcon() != null) {
				iconItemCount++;
			}
		}

		// The new content is in place before the notification, with the old array passed as the
		// previous value.
		HListElement[] oldListContent = listContent;
		listContent = tempList;
		callWidgetChanged(LIST_CONTENT_CHANGE, oldListContent);

	}

	/**
	 * Deselects all selected items.
	 */
	public void clearSelection() {
		checkComponentContext();

		// The selected elements are taken before the indices are cleared, so listContent must
		// still hold them. removeAllItems calls this before nulling the content for that reason.
		HListElement[] oldSelectedItems = new HListElement[selectionIndices.length];
		for (int i = 0; i < selectionIndices.length; i++) {
			oldSelectedItems[i] = listContent[selectionIndices[i]];
		}

		if (itemListener != null) {
			// The listener event fires even when nothing was selected. The widget change below
			// fires only if something was.
			itemListener.selectionChanged(new HItemEvent(this, HItemEvent.ITEM_SELECTION_CLEARED, null));
		}
		selectionIndices = new int[0];

		if (oldSelectedItems.length > 0) {
			callWidgetChanged(LIST_SELECTION_CHANGE, oldSelectedItems);
		}
	}

	/**
	 * Returns the current list index. Returns is -1 if there are no items or if the current index has never been set.
	 * 
	 * @return the current index
	 * @see #setCurrentItem
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Returns the current list item. Returns null if there is no current item.
	 * 
	 * @return The currentItem value
	 */
	public HListElement getCurrentItem() {
		if (currentIndex == -1) {
			return null;
		}
		// The 2-arg null and -1 checks above are the only guard; callers must keep currentIndex
		// within the list.
		return listContent[currentIndex];
	}

	/**
	 * A method to get the sound that is played when the component gains focus. This can be defined on any of the
	 * HNavigable elements.
	 * 
	 * @return The gainFocusSound value
	 * @see #setGainFocusSound
	 */
	public HSound getGainFocusSound() {
		return navigableHelper.getGainFocusSound();
	}

	/**
	 * Returns the icon size of HListGroup. Default value is DEFAULT_ICON_WIDTH, DEFAULT_ICON_HEIGHT if
	 * no size is set.
	 * 
	 * @return The iconSize value
	 * @see #getLabelSize
	 * @see #setIconSize
	 * @see #setLabelSize
	 */
	public Dimension getIconSize() {
		Dimension dim = iconSize;
		if (dim == null) {
			// A new Dimension with the default constants is returned each time no size is stored.
			return new Dimension(DEFAULT_ICON_WIDTH, DEFAULT_ICON_HEIGHT);
		}
		return iconSize;
	}

	/**
	 * Returns the index of the given item. If the item does not exist in the list or references null, ITEM_NOT_FOUND is
	 * returned.
	 * 
	 * @param element The HElementList whose index is returned
	 * @return an index of the given item or HListGroup.ITEM_NOT_FOUND
	 * @see #getItem
	 */
	public int getIndex(HListElement element) {
		if (listContent != null) {
			if (listContent.length > 0) {
				for (int n = 0; n < listContent.length; n++) {
					// Compares references, not equals, so an equal but distinct element is not
					// found. With duplicates, the first match wins.
					if (listContent[n] == element) {
						return n;
					}
				}
			}
		}
		return ITEM_NOT_FOUND;
	}

	/**
	 * Returns the list item at given index. Returns null if there is no list item at given index.
	 * 
	 * @param index The index of list item
	 * 
	 * @return The item list element found at the given index or null
	 * @exception IllegalArgumentException Thrown if the index is less than zero
	 * @see #getIndex
	 */
	public HListElement getItem(int index) {
		if (index < 0) {
			throw new IllegalArgumentException();
		}
		// An index past the end returns null instead of throwing. Only negative indices throw.
		if (listContent != null && index < listContent.length) {
			return listContent[index];
		}
		return null;
	}

	/**
	 * Returns the label size of HListGroup. Returns DEFAULT_LABEL_WIDTH, DEFAULT_LABEL_HEIGHT if no
	 * size is set.
	 * 
	 * @return The labelSize value
	 * @see #setLabelSize
	 * @see #setIconSize
	 */
	public Dimension getLabelSize() {
		if (labelSize == null) {
			return new Dimension(DEFAULT_LABEL_WIDTH, DEFAULT_LABEL_HEIGHT);
		}
		return labelSize;
	}

	/**
	 * Returns the list elements found in this HListGroup or null if no content is set.
	 * 
	 * @return the listContent
	 * @see #setListContent
	 */
	public HListElement[] getListContent() {
		return listContent;
	}

	/**
	 * A method to get the sound that is played when the component loses focus. This can be defined on any of the
	 * HNavigable elements.
	 * 
	 * @see #setLoseFocusSound
	 * @return The loseFocusSound value
	 */
	public HSound getLoseFocusSound() {
		return navigableHelper.getLoseFocusSound();
	}

	/**
	 * A method to get the component that a HAVi navigation key is mapped to.
	 * 
	 * @param key The navigation key for which the component is requested. Must be one of
	 *            <ul>
	 *          <li>HKeyEvent.VK_UP
	 *          <li>HKeyEvent.VK_DOWN
	 *          <li>HKeyEvent.VK_LEFT
	 *          <li>HKeyEvent.VK_RIGHT
	 *          </ul>
	 * @return The HNavigable object mapped to the key.
	 * @see HNavigable
	 */
	public HNavigable getMove(int key) {
		return navigableHelper.getMove(key);
	}

	/**
	 * Returns whether multiple selection is allowed. This value is false by default.
	 * 
	 * @return The multiSelection value
	 * @see #setMultiSelection
	 */
	public boolean getMultiSelection() {
		return multiSelection;
	}

	/**
	 * A method to get the list of key codes that should be handled by the component.
	 * 
	 * @return The navigationKeys value
	 * @see HNavigable
	 */
	public int[] getNavigationKeys() {
		return navigableHelper.getNavigationKeys();
	}

	/**
	 * Returns the number of items in this HListGroup.
	 * 
	 * @return The numItems value
	 * @see #getNumSelected
	 */
	public int getNumItems() {
		if (listContent == null) {
			return 0;
		}
		return listContent.length;
	}

	/**
	 * Returns the number of selected items. Returns 0 if there is no selected items. If the selection is reset or
	 * changed the value is updated accordingly.
	 * 
	 * @return The numSelected value
	 * @see #getNumItems
	 */
	public int getNumSelected() {
		// selectionIndices is never null after initialize, so this is 0 when nothing is selected.
		return selectionIndices.length;
	}

	/**
	 * Returns the direction of the list, a value from 0 to 3.
	 * 
	 * @return The orientation value
	 * @see #setOrientation
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * Returns the item index of the list element that is at the top or on the left hand side depending on the
	 * orientation. If there are no items returns -1.
	 * 
	 * @return The scrollPosition value
	 * @see #setScrollPosition
	 */
	public int getScrollPosition() {
		int numItems = getNumItems();
		if (numItems == 0) {
			return -1;
		}
		// Stale positions also report 0. For example, with 3 items and a stored position of 5, the
		// result is 0.
		if (numItems > 0 && (scrollPosition == -1 || scrollPosition >= numItems)) {
			return 0;
		}
		return scrollPosition;
	}

	/**
	 * Returns list elements of currently selected items.
	 * 
	 * @return HElementList array of the currently selected items, or null if no selection exists.
	 * @see #getSelectionIndices
	 */
	public HListElement[] getSelection() {
		HListElement[] tempList = null;
		// Returns null, not an empty array, when nothing is selected.
		if (selectionIndices.length > 0) {
			tempList = new HListElement[selectionIndices.length];
			for (int n = 0; n < selectionIndices.length; n++) {
				tempList[n] = listContent[selectionIndices[n]];
			}
		}
		return tempList;
	}

	/**
	 * Returns indices of currently selected items.
	 * 
	 * @return the indices of selected items or null if no list items are selected
	 * @see #getSelection
	 * @see #isItemSelected
	 * @see #isSelected
	 * @see #setItemSelected
	 */
	public int[] getSelectionIndices() {
		if (selectionIndices.length == 0) {
			return null;
		}
		// The internal array itself is returned, so changes by the caller change the selection.
		return selectionIndices;
	}

	/**
	 * Returns the selection mode value.
	 * 
	 * @return <code>true</code> if the component is in selection mode
	 * @see #setSelectionMode
	 */
	public boolean getSelectionMode() {
		return selectionMode;
	}

	/**
	 * Returns the currently set sound. If there is no sound set null is returned.
	 * 
	 * @return The selectionSound value
	 * @see #setSelectionSound
	 */
	public HSound getSelectionSound() {
		return selectionSound;
	}

	/**
	 * Returns whether or not an item is selected.
	 * 
	 * @param index the item index
	 * @return <code>true</code> if the specified item is currently selected
	 * @exception IllegalArgumentException Thrown if the index is outside the list
	 * @see #getSelection
	 * @see #getSelectionIndices
	 * @see #isSelected
	 * @see #setItemSelected
	 */
	public boolean isItemSelected(int index) {
		// Also throws on an empty list, so every caller that passes an index inherits this bounds
		// check.
		if ((index < 0) || (listContent == null) || (index >= listContent.length)) {
			throw new IllegalArgumentException();
		}

		for (int n = 0; n < selectionIndices.length; n++) {
			if (selectionIndices[n] == index) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns whether this component is selected.
	 * 
	 * @return <code>true</code> if selected, <code>false</code> otherwise
	 * @see #getSelection
	 * @see #getSelectionIndices
	 * @see #isItemSelected
	 * @see #setItemSelected
	 */
	public boolean isSelected() {
		return navigableHelper.isSelected();
	}

	/**
	 * Processes mouse pressed event by a help of look.
	 *
	 * @param ev the MouseEvent object
	 * @see MouseEvent
	 */
	public void mousePressed(MouseEvent ev) {
		HLook look = getLook();
		if (look instanceof HListGroupLook) {
			getCurrentIndex();
			int scrollPosition = getScrollPosition();
			// With no items there is nothing to hit or scroll.
			if (scrollPosition == -1) {
				return;
			}
			switch (((HListGroupLook) look).hitTest(this, ev.getPoint())) {
			case HAdjustableLook.ADJUST_NONE:
				// hit on an item: make it current and toggle its selection
				Integer index = ((HListGroupLook) look).getValue(this, ev.getPoint());
				if (index != null) {
					setCurrentItem(index.intValue());
					// The item becomes current first, then its selection is flipped from its
					// present state.
					setItemSelected(index.intValue(), !isItemSelected(index.intValue()));
				}
				break;
			case HAdjustableLook.ADJUST_BUTTON_LESS:
				// Scrolls back one step, never below 0.
				if (scrollPosition > 0) {
					setScrollPosition(scrollPosition - 1);
				}
				break;
			case HAdjustableLook.ADJUST_BUTTON_MORE:
				// Advances only while items remain past the visible window. For example, with 10
				// items and 4 visible, position 5 moves to 6 (5+1+4 = 10), but position 6 stops
				// (11 > 10).
				if ((scrollPosition + 1 + ((HListGroupLook) getLook()).getNumVisible(this)) > getNumItems()) {
					return;
				}
				setScrollPosition(scrollPosition + 1);
				break;
			case HAdjustableLook.ADJUST_THUMB:
				return;
			}
		}
	}

	/**
	 * A method by which the component receives focus events. Implements HNavigable
	 * 
	 * @param e the HFocusEvent
	 * @see HNavigable
	 */
	public void processHFocusEvent(HFocusEvent e) {
		// The interaction state is updated before the item events below, which a disabled
		// component ignores.
		setInteractionState(navigableHelper.processHFocusEventHelper(e));

		// focus gained
		if (e.getID() == HFocusEvent.FOCUS_GAINED) {
			processHItemEvent(new HItemEvent(this, HItemEvent.ITEM_START_CHANGE, null));
		}

		// focus lost
		if (e.getID() == HFocusEvent.FOCUS_LOST) {
			processHItemEvent(new HItemEvent(this, HItemEvent.ITEM_END_CHANGE, null));
		}

	}

	/**
	 * A method by which the HListGroup receives item events from an HNavigable set to move the selection of a list item.
	 * 
	 * @param e the HItemEvent
	 * @see HNavigable
	 */
	public void processHItemEvent(HItemEvent e) {

		// When disabled, every item event is dropped, including the focus-driven selection mode
		// changes.
		if (!isEnabled()) {
			return;
		}
		int id = e.getID();

		switch (id) {
		case HItemEvent.ITEM_END_CHANGE:
			setSelectionMode(false);
			break;

		case HItemEvent.ITEM_START_CHANGE:
			setSelectionMode(true);
			break;

		case HItemEvent.ITEM_TOGGLE_SELECTED:
			// toggle the current item
			if (currentIndex != ITEM_NOT_FOUND) {
				setItemSelected(currentIndex, !isItemSelected(currentIndex));
			}
			break;

		case HItemEvent.ITEM_SELECTION_CLEARED:
			clearSelection();
			break;

		case HItemEvent.ITEM_SELECTED:
			// receipt of this is ignored
			break;

		case HItemEvent.ITEM_CLEARED:
			break;

		case HItemEvent.ITEM_SET_CURRENT:
			break;

		case HItemEvent.ITEM_SET_NEXT:
			// move to the next item

			if (getCurrentIndex() != HListGroup.ITEM_NOT_FOUND) {
				// At the last item setCurrentItem rejects the index and returns false, so nothing
				// moves.
				setCurrentItem(getCurrentIndex() + 1);
			}

			break;

		case HItemEvent.ITEM_SET_PREVIOUS:
			// move to the previous item
			if ((getCurrentIndex() != HListGroup.ITEM_NOT_FOUND) && (getCurrentIndex() > 0)) {
				setCurrentItem(getCurrentIndex() - 1);
			}

			break;

		case HItemEvent.SCROLL_MORE:
			if (listContent != null) {
				// These bounds checks keep setScrollPosition from throwing. A step that would pass
				// either end is skipped, not clamped. For example, with 12 items at position 8, a
				// step of 5 does nothing.
				if ((getScrollPosition() + 1) < listContent.length) {
					setScrollPosition(getScrollPosition() + 1);
				}
			}

			break;

		case HItemEvent.SCROLL_LESS:
			if (listContent != null) {
				if ((listContent.length > 0) && ((getScrollPosition() - 1) >= 0)) {
					setScrollPosition(getScrollPosition() - 1);
				}
			}

			break;

		case HItemEvent.SCROLL_PAGE_MORE:
			if (listContent != null) {
				if ((getScrollPosition() + 5) < listContent.length) {
					setScrollPosition(getScrollPosition() + 5);
				}
			}

			break;

		case HItemEvent.SCROLL_PAGE_LESS:
			if (listContent != null) {
				if ((listContent.length > 0) && ((getScrollPosition() - 5) >= 0)) {
					setScrollPosition(getScrollPosition() - 5);
				}
			}

			break;

		}

	}

	/**
	 * Removes all list items. This method will reset the HListGroup into an empty state. The look for this HListGroup
	 * will not be reset.
	 * 
	 * @see #addItem
	 * @see #addItems
	 * @see #removeItem
	 */
	public void removeAllItems() {
		// Must run while listContent still holds the selected elements, because clearSelection
		// reads them.
		clearSelection();
		HListElement[] oldContent = listContent;
		listContent = null;
		// -1 is accepted even with null content, so this clears the current item.
		setCurrentItem(-1);
		callWidgetChanged(LIST_CONTENT_CHANGE, oldContent);
	}

	/**
	 * Removes the listener on the given HFocusEvent event type.
	 * 
	 * @param listener The HFocusListener that is to receive events of the specified type
	 * @see org.havi.ui.event.HFocusListener
	 * @see org.havi.ui.event.HFocusEvent
	 * @see #addHFocusListener
	 */
	public void removeHFocusListener(HFocusListener listener) {
		navigableHelper.removeHFocusListener(listener);
	}

	/**
	 * Removes the list item at the given index.
	 * 
	 * @param index The index of item to be removed
	 * @return the removed item, or null if the index is outside the list
	 * @see #addItem
	 * @see #addItems
	 * @see #removeAllItems
	 */
	public HListElement removeItem(int index) {

		checkComponentContext();
		HListElement item = null;

		// An out-of-range index returns null instead of throwing.
		if (index < 0 || listContent == null || index >= listContent.length) {
			return null;
		}

		// Deselecting first removes index from selectionIndices, so the shift loop below only has
		// to adjust larger indices.
		setItemSelected(index, false);

		HListElement tempList[] = null;
		HListElement element;

		tempList = new HListElement[listContent.length - 1];
		int pos = 0;

		for (int n = 0; n < listContent.length; n++) {
			if (index == n) {
				element = listContent[n];
				item = element;
			} else {
				element = listContent[n];
				tempList[pos++] = element;
			}
		}

		if (itemListener != null) {
			itemListener.selectionChanged(new HItemEvent(this, HItemEvent.ITEM_CLEARED, item));
		}

		if (tempList.length == 0) {
			currentIndex = -1;
		} else {
			// Removing an item before the current one shifts current left to keep the same
			// element. For example, removing 1 with current 3 gives current 2.
			if (index < currentIndex) {
				currentIndex--;
				if (itemListener != null) {
					itemListener.currentItemChanged(new HItemEvent(this, HItemEvent.ITEM_SET_NEXT,
							tempList[currentIndex]));
				}
			}

			else if (index == currentIndex && currentIndex == tempList.length) {
				currentIndex--;
			}

		}

		// Indices above the removed one drop by one. For example, selection [0,4] with item 2
		// removed becomes [0,3].
		for (int n = 0; n < selectionIndices.length; n++) {
			if (selectionIndices[n] > index) {
				selectionIndices[n]--;
			}
		}

		HListElement[] oldContent = listContent;
		listContent = tempList;
		callWidgetChanged(LIST_CONTENT_CHANGE, oldContent);

		// Keeps iconItemCount in step with the content.
		if (item.getIcon() != null) {
			iconItemCount--;
		}

		return item;
	}

	/**
	 * Removes the given HItemEvent listener.
	 * 
	 * @param listener The listener that should be removed
	 * @see org.havi.ui.event.HItemEvent
	 * @see org.havi.ui.event.HItemListener
	 */
	public void removeItemListener(HItemListener listener) {
		if (listener == null) {
			return;
		}
		this.itemListener = HEventMulticaster.remove(itemListener, listener);
	}

	/**
	 * Sets the currently selected list item.
	 * 
	 * @param index The index of the item to be set as the current one
	 * @return <code>true</code> if current item is set and otherwise returns <code>false</code>
	 * @see #getCurrentIndex
	 */
	public boolean setCurrentItem(int index) {
		checkComponentContext();
		// -1 is always accepted. Any other index must lie inside the list, otherwise the method
		// returns false and changes nothing.
		if (index == -1 || (listContent != null && index < listContent.length && index >= 0)) {

			// Setting the same index fires no event and returns false.
			if (currentIndex == index) {
				return false;
			}
			int oldIndex = currentIndex;

			if (itemListener != null) {
				if (index != -1) {
					// Listeners run before currentIndex is updated, so getCurrentIndex inside a
					// listener still returns the old value.
					itemListener.currentItemChanged(new HItemEvent(this, HItemEvent.ITEM_SET_CURRENT,
							listContent[index]));
				} else {
					itemListener.currentItemChanged(new HItemEvent(this, HItemEvent.ITEM_SET_CURRENT, null));
				}
			}

			currentIndex = index;

			callWidgetChanged(ITEM_VALUE_CHANGE, new Integer(oldIndex));

			return true;
		}
		return false;

	}

	/**
	 * Sets the destination of traversal from this component for four directions up, down, left and right. The semantics
	 * of this method are identical to <code>setMove(int key, HNavigable comp)</code>.
	 * 
	 * @param up The new up value
	 * @param down The new down value
	 * @param left The new left value
	 * @param right The new right value
	 * @see HNavigable
	 * @see #getMove
	 * @see #setMove
	 */
	public void setFocusTraversal(HNavigable up, HNavigable down, HNavigable left, HNavigable right) {
		navigableHelper.setFocusTraversal(up, down, left, right);
	}

	/**
	 * A method to define the sound that is played when the component gains focus. This can be defined on any of the
	 * HNavigable elements.
	 * 
	 * @param sound The new gainFocusSound value
	 * @see #getGainFocusSound
	 */
	public void setGainFocusSound(HSound sound) {
		navigableHelper.setGainFocusSound(sound);
	}

	/**
	 * Sets the icon size of HListGroup. DEFAULT_ICON_WIDTH, DEFAULT_ICON_HEIGHT or null indicates default
	 * settings.
	 * 
	 * @param size The size of the icon
	 * @see #getLabelSize
	 * @see #setLabelSize
	 * @see #getIconSize
	 * @see #DEFAULT_ICON_HEIGHT
	 * @see #DEFAULT_ICON_WIDTH
	 */
	public void setIconSize(Dimension size) {

		// The default pair and null are both stored as null, so getIconSize reports the defaults.
		// The widget change fires even when nothing changed.
		if (size == null || size.equals(new Dimension(DEFAULT_ICON_WIDTH, DEFAULT_ICON_HEIGHT))) {
			size = null;
		}
		Dimension oldSize = this.iconSize;
		this.iconSize = size;

		callWidgetChanged(LIST_ICONSIZE_CHANGE, oldSize);

	}

	/**
	 * Selects or deselects an item. If single selection this operation will in effect clear the
	 * previous selection.
	 * 
	 * @param index The index of the list item that should be selected or deselected
	 * @param select Determines whether the item is to be selected or deselected
	 * @see #isItemSelected
	 */
	public void setItemSelected(int index, boolean select) {
		checkComponentContext();
		// isItemSelected throws for an out-of-range index, so this is also the bounds check.
		// Setting the state an item already has does nothing.
		boolean alreadySelected = isItemSelected(index);
		if (alreadySelected == select) {
			return;
		}

		// The old selection is captured before any change, for the widget change at the end.
		HListElement[] oldSelectionItems = new HListElement[selectionIndices.length];
		for (int j = 0; j < selectionIndices.length; j++) {
			oldSelectionItems[j] = listContent[selectionIndices[j]];
		}

		if (select && !alreadySelected) {
			// In single-selection mode the old selection is cleared first. clearSelection fires
			// its own event and widget change.
			if (!multiSelection) {
				clearSelection();
			}

			if (itemListener != null) {
				itemListener.selectionChanged(new HItemEvent(this, HItemEvent.ITEM_SELECTED, listContent[index]));
			}

			int[] tempArr = new int[selectionIndices.length + 1];
			for (int n = 0; n < selectionIndices.length; n++) {
				tempArr[n] = selectionIndices[n];
			}
			tempArr[selectionIndices.length] = index;
			selectionIndices = tempArr;
		} else if (!select && alreadySelected) {
			// Deselecting in single mode, or deselecting the only selected item, clears
			// everything.
			if (multiSelection == false || selectionIndices.length == 1) {
				clearSelection();
			} else {

				int[] tempArr = null;
				tempArr = new int[selectionIndices.length - 1];
				int pos = 0;

				for (int n = 0; n < selectionIndices.length; n++) {

					if (selectionIndices[n] != index) {
						tempArr[pos] = selectionIndices[n];
						pos++;
					}
				}

				selectionIndices = tempArr;

				if (itemListener != null) {
					itemListener.selectionChanged(new HItemEvent(this, HItemEvent.ITEM_CLEARED, listContent[index]));
				}
			}
		}

		// Null is passed when nothing was selected before.
		if (oldSelectionItems.length == 0) {
			callWidgetChanged(LIST_SELECTION_CHANGE, null);
		} else {
			callWidgetChanged(LIST_SELECTION_CHANGE, oldSelectionItems);
		}
	}

	/**
	 * Sets the label size of HListGroup. DEFAULT_LABEL_WIDTH, DEFAULT_LABEL_HEIGHT or null indicates default
	 * settings.
	 * 
	 * @param size The size of the label
	 * @see #getIconSize
	 * @see #setIconSize
	 * @see #getLabelSize
	 * @see #DEFAULT_LABEL_HEIGHT
	 * @see #DEFAULT_LABEL_WIDTH
	 */
	public void setLabelSize(Dimension size) {
		// The default pair and null are both stored as null, so getLabelSize reports the defaults.
		if (size == null || size.equals(new Dimension(DEFAULT_LABEL_WIDTH, DEFAULT_LABEL_HEIGHT))) {
			size = null;
		}
		Dimension oldSize = this.labelSize;
		this.labelSize = size;

		callWidgetChanged(LIST_LABELSIZE_CHANGE, oldSize);
	}

	/**
	 * Sets the list elements of this HListGroup from the given array. The selection is cleared and the first element,
	 * if any, becomes the current item.
	 * 
	 * @param elements The new listContent value
	 * @see #getListContent
	 */
	public void setListContent(HListElement[] elements) {
		HListElement[] oldContent = listContent;
		// Cleared only when something is selected, which avoids a needless selection event. This
		// runs while the old content is still in place.
		if (selectionIndices.length > 0) {
			clearSelection();
		}
		listContent = elements;
		// Null and empty content both leave no current item.
		if (elements == null || elements.length == 0) {
			setCurrentItem(-1);
		} else {
			// If the current item is already 0, setCurrentItem returns false and fires no event.
			setCurrentItem(0);
		}
		callWidgetChanged(LIST_CONTENT_CHANGE, oldContent);
	}

	/**
	 * Sets the look of this component.
	 * <p>
	 * A valid look must implement HListGroupLook.
	 * 
	 * @param look the new look.
	 * @exception HInvalidLookException If this is not an instance of HListGroupLook
	 * @see HLook
	 * @see HListGroupLook
	 */
	public void setLook(HLook look) throws HInvalidLookException {
		// Null passes this check.
		if (look != null && !(look instanceof HListGroupLook)) {
			throw new HInvalidLookException("Not an instance of HListGroupLook");
		}
		super.setLook(look);
	}

	/**
	 * A method to define the sound that is played when the component loses focus. This can be defined on any of the
	 * HNavigable elements.
	 * 
	 * @param sound The new loseFocusSound value
	 * @see #getLoseFocusSound
	 */
	public void setLoseFocusSound(HSound sound) {
		navigableHelper.setLoseFocusSound(sound);
	}

	/**
	 * A method to connect a HAVi navigation key with the component to move focus to.
	 * 
	 * @param key The navigation key for which the component is requested. Must be one of
	 *            <ul>
	 *          <li>HKeyEvent.VK_UP
	 *          <li>HKeyEvent.VK_DOWN
	 *          <li>HKeyEvent.VK_LEFT
	 *          <li>HKeyEvent.VK_RIGHT
	 *          </ul>
	 * @param comp The component that the focus manager should move to
	 * @see HNavigable
	 */
	public void setMove(int key, HNavigable comp) {
		navigableHelper.setMove(key, comp);
	}

	/**
	 * Sets selection to be either multiple or single.
	 * 
	 * @param multiSelect <code>true</code> to permit multiple selection, <code>false</code> allows only single
	 *            selection
	 * @see #getMultiSelection
	 */
	public void setMultiSelection(boolean multiSelect) {
		checkComponentContext();

		// Switching from multiple to single selection keeps the earliest-selected index and
		// reports each dropped one. No widget change fires for the dropped selection.
		if (multiSelection && !multiSelect && selectionIndices.length > 1) {
			int saveSelection = selectionIndices[0];
			if (itemListener != null) {
				for (int i = 1; i < selectionIndices.length; i++) {
					itemListener.selectionChanged(new HItemEvent(this, HItemEvent.ITEM_CLEARED,
							listContent[selectionIndices[i]]));
				}
			}
			selectionIndices = new int[1];
			selectionIndices[0] = saveSelection;
		}

		boolean oldValue = this.multiSelection;
		this.multiSelection = multiSelect;

		// Fires even when the value did not change.
		callWidgetChanged(LIST_MULTISELECTION_CHANGE, new Boolean(oldValue));

	}

	/**
	 * Sets the direction of the list. Values other than 0 to 3 are ignored.
	 * 
	 * @param orientation The new orientation value
	 * @see #getOrientation
	 */
	public void setOrientation(int orientation) {
		// An unchanged value, or any value outside 0 to 3, does nothing and fires no change.
		if (orientation == this.orientation) {
			return;
		}
		switch (orientation) {
		case ORIENT_LEFT_TO_RIGHT:
		case ORIENT_RIGHT_TO_LEFT:
		case ORIENT_TOP_TO_BOTTOM:
		case ORIENT_BOTTOM_TO_TOP:
			break;
		default:
			return;
		}
		int oldOrientation = this.orientation;
		this.orientation = orientation;
		callWidgetChanged(ORIENTATION_CHANGE, new Integer(oldOrientation));
	}

	/**
	 * Sets the starting position of the list. IllegalArgumentException is thrown if there are no items in the list.
	 * 
	 * @param position The position in items (0 based)
	 * @exception IllegalArgumentException Thrown if position is out of bounds
	 * @see #getScrollPosition
	 */
	public void setScrollPosition(int position) {
		// No clamping is done. An empty list or any out-of-range position throws.
		if (listContent == null || listContent.length == 0 || position < 0 || position >= listContent.length) {
			throw new IllegalArgumentException();
		}

		int oldValue = scrollPosition;
		scrollPosition = position;
		callWidgetChanged(LIST_SCROLLPOSITION_CHANGE, new Integer(oldValue));

	}

	/**
	 * Sets the selection mode to have the given value. Any changes to the selectionMode raise a widget attribute change
	 * notification. If the component is not enabled, calling this method has no effect.
	 * 
	 * @param enable set selection mode to on or off
	 * @see #getSelectionMode
	 */
	public void setSelectionMode(boolean enable) {
		// A disabled component ignores this, in the same way processHItemEvent ignores events.
		if (!isEnabled()) {
			return;
		}
		if (enable == selectionMode) {
			return;
		}

		boolean oldValue = selectionMode;
		selectionMode = enable;

		callWidgetChanged(EDIT_MODE_CHANGE, new Boolean(oldValue));
	}

	/**
	 * Defines the sound played when the user selects the item currently having input focus.
	 * 
	 * @param sound The new selectionSound value
	 * @see #getSelectionSound
	 */
	public void setSelectionSound(HSound sound) {
		this.selectionSound = sound;
	}

	/**
	 * Checks widget context correctness; a mismatch is only traced.
	 */
	private void checkComponentContext() {
		MainXletContext currentContext = MainXletContext.getCurrentContext();
		MainXletContext componentContext = HPrivateInterface.getComponentXletContext(this);
		// A mismatch is only traced. The calling method still goes ahead.
		if ((componentContext == null) || (componentContext != currentContext)) {
			BDJTrace.error("wrong component context: " + componentContext);
		}
	}

	private void initialize() {
		// The default look may be null. The interaction state set below depends on whether it is.
		HListGroupLook lastLook = getDefaultLook();
		try {
			setLook(lastLook);
		} catch (HInvalidLookException e) {
			// setLook here only rejects looks that are not HListGroupLook, so the default look
			// passes.
			BDJAssert.doAssert(false, "default look can't be set");
		}

		// The field starts at 0, so setting 2 here fires a change.
		HListGroup.this.setOrientation(ORIENT_TOP_TO_BOTTOM);
		if (lastLook == null) {
			setInteractionState(DISABLED_STATE);
		} else {
			setInteractionState(NORMAL_STATE);
		}
		// Set last in every constructor. All other methods read its length without a null check.
		selectionIndices = new int[0];
	}

	/**
	 * Package-private. It exposes the icon count maintained above.
	 */
	final int getIconItemCount() {
		return iconItemCount;
	}
}
