/*
 * Keeps one HAVi look object for each of fifteen widget kinds, so a shared look can be handed out
 * and swapped at run time. The constructor fills every slot with a fresh look. Synchronized
 * getters and setters read and replace single slots, and releaseDefaultLooks clears all of them at
 * once.
 */
package com.cl.bdj.appmanager;

import org.havi.ui.HAnimateLook;
import org.havi.ui.HGraphicLook;
import org.havi.ui.HListGroupLook;
import org.havi.ui.HMultilineEntryLook;
import org.havi.ui.HRangeLook;
import org.havi.ui.HSinglelineEntryLook;
import org.havi.ui.HTextLook;

public class BDJDefaultLookStore {
  /**
   * Every slot starts as null and is filled by the constructor. After releaseDefaultLooks it is
   * null again until its setter is called.
   */
  private HAnimateLook hAnimationDefaultLook = null;

  private HGraphicLook hGraphicButtonDefaultLook = null;

  private HGraphicLook hIconDefaultLook = null;

  private HListGroupLook hListGroupDefaultLook = null;

  private HMultilineEntryLook hMultilineEntryDefaultLook = null;

  private HRangeLook hRangeDefaultLook = null;

  private HRangeLook hRangeValueDefaultLook = null;

  private HSinglelineEntryLook hSinglelineEntryDefaultLook = null;

  private HAnimateLook hStaticAnimationDefaultLook = null;

  private HGraphicLook hStaticIconDefaultLook = null;

  private HRangeLook hStaticRangeDefaultLook = null;

  private HTextLook hStaticTextDefaultLook = null;

  private HTextLook hTextButtonDefaultLook = null;

  private HTextLook hTextDefaultLook = null;

  private HGraphicLook hToggleButtonDefaultLook = null;

  /**
   * Each slot gets its own instance, even where two slots share a type. For example, the icon and
   * static icon looks are separate HGraphicLook objects, so changing one leaves the other alone.
   */
  public BDJDefaultLookStore() {
    hAnimationDefaultLook = new HAnimateLook();
    hGraphicButtonDefaultLook = new HGraphicLook();
    hIconDefaultLook = new HGraphicLook();
    hListGroupDefaultLook = new HListGroupLook();
    hMultilineEntryDefaultLook = new HMultilineEntryLook();
    hRangeDefaultLook = new HRangeLook();
    hRangeValueDefaultLook = new HRangeLook();
    hSinglelineEntryDefaultLook = new HSinglelineEntryLook();
    hStaticAnimationDefaultLook = new HAnimateLook();
    hStaticIconDefaultLook = new HGraphicLook();
    hStaticRangeDefaultLook = new HRangeLook();
    hStaticTextDefaultLook = new HTextLook();
    hTextButtonDefaultLook = new HTextLook();
    hTextDefaultLook = new HTextLook();
    hToggleButtonDefaultLook = new HGraphicLook();
  }

  /**
   * Getters return the stored object itself, so a caller that changes it changes the look every
   * other caller receives. Getters and setters lock on the store, so a read sees a write made from
   * another thread.
   */
  public synchronized HAnimateLook getHAnimationDefaultLook() {
    return hAnimationDefaultLook;
  }

  public synchronized HGraphicLook getHGraphicButtonDefaultLook() {
    return hGraphicButtonDefaultLook;
  }

  public synchronized HGraphicLook getHIconDefaultLook() {
    return hIconDefaultLook;
  }

  public synchronized HListGroupLook getHListGroupDefaultLook() {
    return hListGroupDefaultLook;
  }

  public synchronized HMultilineEntryLook getHMultilineEntryDefaultLook() {
    return hMultilineEntryDefaultLook;
  }

  public synchronized HRangeLook getHRangeDefaultLook() {
    return hRangeDefaultLook;
  }

  public synchronized HRangeLook getHRangeValueDefaultLook() {
    return hRangeValueDefaultLook;
  }

  public synchronized HSinglelineEntryLook getHSinglelineEntryDefaultLook() {
    return hSinglelineEntryDefaultLook;
  }

  public synchronized HAnimateLook getHStaticAnimationDefaultLook() {
    return hStaticAnimationDefaultLook;
  }

  public synchronized HGraphicLook getHStaticIconDefaultLook() {
    return hStaticIconDefaultLook;
  }

  public synchronized HRangeLook getHStaticRangeDefaultLook() {
    return hStaticRangeDefaultLook;
  }

  public synchronized HTextLook getHStaticTextDefaultLook() {
    return hStaticTextDefaultLook;
  }

  public synchronized HTextLook getHTextButtonDefaultLook() {
    return hTextButtonDefaultLook;
  }

  public synchronized HTextLook getHTextDefaultLook() {
    return hTextDefaultLook;
  }

  public synchronized HGraphicLook getHToggleButtonDefaultLook() {
    return hToggleButtonDefaultLook;
  }

  /**
   * Sets all fifteen slots to null, so every getter returns null until the matching setter refills
   * that slot. Unlike the getters and setters, this method takes no lock on the store.
   */
  public void releaseDefaultLooks() {
    hAnimationDefaultLook = null;
    hGraphicButtonDefaultLook = null;
    hIconDefaultLook = null;
    hListGroupDefaultLook = null;
    hMultilineEntryDefaultLook = null;
    hRangeDefaultLook = null;
    hRangeValueDefaultLook = null;
    hSinglelineEntryDefaultLook = null;
    hStaticAnimationDefaultLook = null;
    hStaticIconDefaultLook = null;
    hStaticRangeDefaultLook = null;
    hStaticTextDefaultLook = null;
    hTextButtonDefaultLook = null;
    hTextDefaultLook = null;
    hToggleButtonDefaultLook = null;
  }

  /**
   * Setters store the argument as given, null included, and it replaces the earlier look for all
   * later getter calls.
   */
  public synchronized void setHAnimationDefaultLook(HAnimateLook animationDefaultLook) {
    hAnimationDefaultLook = animationDefaultLook;
  }

  public synchronized void setHGraphicButtonDefaultLook(
      HGraphicLook graphicButtonDefaultLook) {
    hGraphicButtonDefaultLook = graphicButtonDefaultLook;
  }

  public synchronized void setHIconDefaultLook(HGraphicLook iconDefaultLook) {
    hIconDefaultLook = iconDefaultLook;
  }

  public synchronized void setHListGroupDefaultLook(HListGroupLook listGroupDefaultLook) {
    hListGroupDefaultLook = listGroupDefaultLook;
  }

  public synchronized void setHMultilineEntryDefaultLook(
      HMultilineEntryLook multilineEntryDefaultLook) {
    hMultilineEntryDefaultLook = multilineEntryDefaultLook;
  }

  public synchronized void setHRangeDefaultLook(HRangeLook rangeDefaultLook) {
    hRangeDefaultLook = rangeDefaultLook;
  }

  public synchronized void setHRangeValueDefaultLook(HRangeLook rangeValueDefaultLook) {
    hRangeValueDefaultLook = rangeValueDefaultLook;
  }

  public synchronized void setHSinglelineEntryDefaultLook(
      HSinglelineEntryLook singlelineEntryDefaultLook) {
    hSinglelineEntryDefaultLook = singlelineEntryDefaultLook;
  }

  public synchronized void setHStaticAnimationDefaultLook(
      HAnimateLook staticAnimationDefaultLook) {
    hStaticAnimationDefaultLook = staticAnimationDefaultLook;
  }

  public synchronized void setHStaticIconDefaultLook(HGraphicLook staticIconDefaultLook) {
    hStaticIconDefaultLook = staticIconDefaultLook;
  }

  public synchronized void setHStaticRangeDefaultLook(HRangeLook staticRangeDefaultLook) {
    hStaticRangeDefaultLook = staticRangeDefaultLook;
  }

  public synchronized void setHStaticTextDefaultLook(HTextLook staticTextDefaultLook) {
    hStaticTextDefaultLook = staticTextDefaultLook;
  }

  public synchronized void setHTextButtonDefaultLook(HTextLook textButtonDefaultLook) {
    hTextButtonDefaultLook = textButtonDefaultLook;
  }

  public synchronized void setHTextDefaultLook(HTextLook textDefaultLook) {
    hTextDefaultLook = textDefaultLook;
  }

  public synchronized void setHToggleButtonDefaultLook(
      HGraphicLook toggleButtonDefaultLook) {
    hToggleButtonDefaultLook = toggleButtonDefaultLook;
  }

}
