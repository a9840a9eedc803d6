/*
 * A button drawn as images, built on HIcon for focus handling and adding action support. The
 * constructor first lets HIcon set the normal and focus images, then installs the button's default
 * look and the action image, and only then creates the HActionableHelper. All listener, command,
 * sound and action-event methods delegate to that helper. Default looks are kept per xlet context,
 * in the store of whichever context is current at call time.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.ui.helper.HActionableHelper;
import com.cl.bdj.ui.helper.HActionablePrivateInterface;
import com.cl.bdj.util.BDJAssert;

import java.awt.Image;

import org.havi.ui.event.HActionEvent;
import org.havi.ui.event.HActionListener;

public class HGraphicButton extends HIcon implements HActionablePrivateInterface, HActionable {
   HActionableHelper actionableHelper;

   /**
    * Reads from the current xlet context's look store, so each application sees its own default.
    */
   public static HGraphicLook getDefaultLook() {
       MainXletContext context = MainXletContext.getCurrentContext();
   	return context.m_defaultLookStore.getHGraphicButtonDefaultLook();
   }

   public static void setDefaultLook(HGraphicLook look) {
       MainXletContext context = MainXletContext.getCurrentContext();
   	context.m_defaultLookStore.setHGraphicButtonDefaultLook(look);
   }

   public HGraphicButton() {
      this((Image)null, (Image)null, (Image)null, 0, 0, 0, 0);
   }

   public HGraphicButton(Image image) {
      this(image, (Image)null, (Image)null, 0, 0, 0, 0);
   }

   public HGraphicButton(Image image, Image focusImage, Image actionImage) {
      this(image, focusImage, actionImage, 0, 0, 0, 0);
   }

   public HGraphicButton(Image image, Image focusImage, Image actionImage, int x, int y, int width, int height) {
      super(image, focusImage, x, y, width, height);
      try {
         // Replaces the look that the HIcon constructor installed with the button's default look.
         this.setLook(getDefaultLook());
      } catch (HInvalidLookException e) {
         BDJAssert.doAssert(false, "default look can't be set");
      }

      if(actionImage != null) {
         // The action image covers both the actioned and the actioned-and-focused states, so it
         // still shows while the button has focus.
         super.setGraphicContent(actionImage, ACTIONED_STATE);
         super.setGraphicContent(actionImage, ACTIONED_FOCUSED_STATE);
      }

      this.actionableHelper = new HActionableHelper(this);
   }

   public HGraphicButton(Image image, int x, int y, int width, int height) {
      this(image, (Image)null, (Image)null, x, y, width, height);
   }

   public void addHActionListener(HActionListener listener) {
      this.actionableHelper.addHActionListener(listener);
   }

   public String getActionCommand() {
      return this.actionableHelper.getActionCommand();
   }

   public HSound getActionSound() {
      return this.actionableHelper.getActionSound();
   }

   /**
    * Exposes the protected setInteractionState so the helper can move the button between states.
    */
   public void privateSetInteractionState(int state) {
      setInteractionState(state);
   }

   public void processHActionEvent(HActionEvent event) {
      // Events that arrive while the button is disabled are dropped before they reach the helper
      // and its listeners.
      if (!isEnabled()) {
         return;
      }

      this.actionableHelper.processHActionEvent(event, this);
   }

   public void removeHActionListener(HActionListener listener) {
      this.actionableHelper.removeHActionListener(listener);
   }

   public void setActionCommand(String command) {
      this.actionableHelper.setActionCommand(command);
   }

   public void setActionSound(HSound sound) {
      this.actionableHelper.setActionSound(sound);
   }
}
