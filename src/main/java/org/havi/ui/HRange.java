/*
 * Provides focus and navigation for a static range by forwarding every HNavigable call to an
 * HNavigableHelper built for this component. The default look is read from and stored in the
 * current xlet context's look store, so each context can keep its own default. Focus events go
 * through the helper, which returns the interaction state this widget then adopts; keyboard
 * traversal targets and focus sounds are kept only in the helper.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.ui.helper.HNavigableHelper;
import com.cl.bdj.util.BDJAssert;

import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;

/**
 * The HRange class is a navigable HStaticRange.
 */
public class HRange extends HStaticRange implements HNavigable {
  /**
   * Reads the default from the current xlet context, so results depend on the calling context.
   */
  public static HRangeLook getDefaultLook() {
    MainXletContext context = MainXletContext.getCurrentContext();
    return context.m_defaultLookStore.getHRangeDefaultLook();
  }

  public static void setDefaultLook(HRangeLook look) {
    MainXletContext context = MainXletContext.getCurrentContext();
    context.m_defaultLookStore.setHRangeDefaultLook(look);
  }

  private HNavigableHelper navigableHelper;

  public HRange() {
    this(0, 0, 0, 0, 0, 0, 0, 0);
  }

  public HRange(int x, int y, int w, int h) {
    this(x, y, w, h, 0, 0, 0, 0);
  }

  /**
   * All shorter constructors end here, with zero bounds, range, orientation and behavior filled
   * in.
   */
  public HRange(int x, int y, int w, int h, int min, int max, int orientation, int behavior) {
    super(x, y, w, h, min, max, orientation, behavior);

    try {
      // A failure to apply the default look is only reported through the assertion helper;
      // construction goes on without it.
      setLook(HRange.getDefaultLook());
    } catch (HInvalidLookException e) {
      BDJAssert.doAssert(false, "default look can't be set");
    }

    // The helper is created after the superclass constructor and setLook, so none of the
    // delegating methods below can be used before this line.
    navigableHelper = new HNavigableHelper(this);
    return;
  }

  public void addHFocusListener(HFocusListener listener) {
    navigableHelper.addHFocusListener(listener);
    return;
  }

  public HSound getGainFocusSound() {
    return navigableHelper.getGainFocusSound();
  }

  public HSound getLoseFocusSound() {
    return navigableHelper.getLoseFocusSound();
  }

  public HNavigable getMove(int direction) {
    return navigableHelper.getMove(direction);
  }

  @Override
  public int[] getNavigationKeys() {
    return navigableHelper.getNavigationKeys();
  }

  public boolean isSelected() {
    return navigableHelper.isSelected();
  }

  public void processHFocusEvent(HFocusEvent event) {
    // The helper turns the focus event into a new interaction state, and applying it lets the look
    // redraw for focused or unfocused.
    setInteractionState(navigableHelper.processHFocusEventHelper(event));
    return;
  }

  public void removeHFocusListener(HFocusListener listener) {
    navigableHelper.removeHFocusListener(listener);
    return;
  }

  public void setFocusTraversal(HNavigable up, HNavigable down, HNavigable left, HNavigable right) {
    navigableHelper.setFocusTraversal(up, down, left, right);
    return;
  }

  public void setGainFocusSound(HSound sound) {
    navigableHelper.setGainFocusSound(sound);
    return;
  }

  public void setLoseFocusSound(HSound sound) {
    navigableHelper.setLoseFocusSound(sound);
    return;
  }

  public void setMove(int direction, HNavigable target) {
    navigableHelper.setMove(direction, target);
    return;
  }
}
