/*
 * Adds value adjustment to a navigable range, with all adjustment state held in an
 * HAdjustmentValueHelper. Mouse presses go through HRangeLook.hitTest. Arrow keys go through
 * HOrientableHelper.normalizekeyDirection. Both become HAdjustmentEvents that pass through
 * processHAdjustmentEvent, which drops them while the widget is disabled. Losing focus turns
 * adjust mode off. Each change of adjust mode is reported to the look as an EDIT_MODE_CHANGE.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.ui.helper.HAdjustmentValueHelper;
import com.cl.bdj.ui.helper.HOrientableHelper;
import com.cl.bdj.util.BDJAssert;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.havi.ui.event.HAdjustmentEvent;
import org.havi.ui.event.HAdjustmentListener;
import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HKeyEvent;

/**
 * The HRangeValue is a navigable range whose value can be changed in
 * adjusting mode
 */
public class HRangeValue extends HRange implements HAdjustmentValue {
  public static HRangeLook getDefaultLook() {
    MainXletContext context = MainXletContext.getCurrentContext();
    return context.m_defaultLookStore.getHRangeValueDefaultLook();
  }

  public static void setDefaultLook(HRangeLook look) {
    MainXletContext context = MainXletContext.getCurrentContext();
    context.m_defaultLookStore.setHRangeValueDefaultLook(look);
  }

  private HAdjustmentValueHelper adjustmentValueHelper;

  public HRangeValue() {
    this(0, 0, 0, 0, 0, 0, 0, 0);
  }

  public HRangeValue(int x, int y, int w, int h) {
    this(x, y, w, h, 0, 0, 0, 0);
  }

  /**
   * The superclass constructor applies HRange's default look first; this one then replaces it with
   * the HRangeValue default from the current context.
   */
  public HRangeValue(int x, int y, int w, int h, int min, int max, int orientation, int behavior) {
    super(x, y, w, h, min, max, orientation, behavior);

    try {
      setLook(HRangeValue.getDefaultLook());
    } catch (HInvalidLookException e) {
      BDJAssert.doAssert(false, "default look can't be set");
    }

    // The adjustment helper exists only after this line, so the adjustment methods cannot be used
    // before it.
    adjustmentValueHelper = new HAdjustmentValueHelper(this);
    return;
  }

  public void addAdjustmentListener(HAdjustmentListener listener) {
    adjustmentValueHelper.addAdjustmentListener(listener);
    return;
  }

  public HSound getAdjustmentSound() {
    return adjustmentValueHelper.getAdjustmentSound();
  }

  public boolean getAdjustMode() {
    return adjustmentValueHelper.getAdjustMode();
  }

  public int getBlockIncrement() {
    return adjustmentValueHelper.getBlockIncrement();
  }

  public int getUnitIncrement() {
    return adjustmentValueHelper.getUnitIncrement();
  }

  @Override
  public void mousePressed(MouseEvent e) {
    super.mousePressed(e);
    HLook look = getLook();

    // Regions are resolved only with an HRangeLook; with any other look the press gets only the
    // superclass handling.
    if (look instanceof HRangeLook) {
      int targetID = ((HRangeLook) look).hitTest(this, e.getPoint());

      // hit regions as returned by HRangeLook.hitTest
      switch (targetID) {
      case HAdjustableLook.ADJUST_PAGE_MORE:
        processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_START_CHANGE));
        processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_PAGE_MORE));
        break;

      case HAdjustableLook.ADJUST_PAGE_LESS:
        processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_START_CHANGE));
        processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_PAGE_LESS));
        break;

      case HAdjustableLook.ADJUST_BUTTON_MORE:
        processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_START_CHANGE));
        processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_MORE));
        break;

      case HAdjustableLook.ADJUST_BUTTON_LESS:
        processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_START_CHANGE));
        processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_LESS));
        break;

      default:
        break;
      }
    }
  }

  public void processHAdjustmentEvent(HAdjustmentEvent e) {
    // While disabled, all adjustment events are dropped, including those made here from mouse
    // presses and keys.
    if (!isEnabled()) {
      return;
    }
    adjustmentValueHelper.processHAdjustmentEvent(e);
    return;
  }

  public void processHFocusEvent(HFocusEvent event) {
    // The superclass updates the interaction state first, so the focus bit checked below reflects
    // this event.
    super.processHFocusEvent(event);

    if ((getInteractionState() & HState.FOCUSED_STATE_BIT) == 0) {
      setAdjustMode(false);
    }

    return;
  }

  @Override
  public void processHKeyEvent(HKeyEvent event) {
    if (event.getID() == KeyEvent.KEY_PRESSED) {
      // A normalized direction of 0 steps the value up and 1 steps it down; any other result
      // adjusts nothing.
      switch (HOrientableHelper.normalizekeyDirection(this, event)) {
      case 0:
        processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_MORE));
        break;
      case 1:
        processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_LESS));
        break;
      default:
        break;
      }
    }
    // The superclass receives every key event, after any adjustment has been applied.
    super.processHKeyEvent(event);
    return;
  }

  public void removeAdjustmentListener(HAdjustmentListener listener) {
    adjustmentValueHelper.removeAdjustmentListener(listener);
    return;
  }

  public void setAdjustmentSound(HSound adjustingAudioClip) {
    adjustmentValueHelper.setAdjustmentSound(adjustingAudioClip);
    return;
  }

  public void setAdjustMode(boolean adjust) {
    // Repeating the current mode does nothing, so no change notification is sent.
    if(adjust == adjustmentValueHelper.getAdjustMode()) {      
      return ;
    }
    adjustmentValueHelper.setAdjustMode(adjust);    
    // Because the mode really changed, !adjust equals the previous mode, which is the value passed
    // with the notification.
    callWidgetChanged(HVisible.EDIT_MODE_CHANGE, new Boolean(!adjust));
    return;
  }

  public void setBlockIncrement(int value) {
    adjustmentValueHelper.setBlockIncrement(value);
    return;
  }

  public void setUnitIncrement(int value) {
    adjustmentValueHelper.setUnitIncrement(value);
    return;
  }
}
