/*
 * A focusable image component: an HStaticIcon that takes the icon default look from the current
 * xlet context and adds an optional focus image and keyboard navigation. Focus listeners, sounds,
 * selection state and navigation moves all live in an HNavigableHelper. Focus events pass through
 * that helper, which returns the interaction state to set. Default looks are stored per xlet
 * context.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.ui.helper.HNavigableHelper;
import com.cl.bdj.util.BDJAssert;

import java.awt.Image;

import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;

public class HIcon extends HStaticIcon implements HNavigable {
    private HNavigableHelper navigableHelper;

    public static HGraphicLook getDefaultLook() {
        MainXletContext context = MainXletContext.getCurrentContext();
        return context.m_defaultLookStore.getHIconDefaultLook();
    }

    public static void setDefaultLook(HGraphicLook look) {
        MainXletContext context = MainXletContext.getCurrentContext();
        context.m_defaultLookStore.setHIconDefaultLook(look);
    }

    public HIcon() {
        this((Image)null, (Image)null, 0, 0, 0, 0);
    }

    public HIcon(Image image) {
        this(image, (Image)null, 0, 0, 0, 0);
    }

    public HIcon(Image image, Image focusImage, int x, int y, int width, int height) {
        super(image, x, y, width, height);

        try {
            // Installs the icon default look after HStaticIcon's constructor, and a subclass
            // constructor may replace it afterwards.
            this.setLook(getDefaultLook());
        } catch (HInvalidLookException e) {
            BDJAssert.doAssert(false, "default look can't be set");
        }

        // Created before any focus image is applied; every navigation and focus-listener method
        // below delegates to it.
        this.navigableHelper = new HNavigableHelper(this);
        if (!(focusImage == null)) {
            // The focus image is used for all four focused states, including the actioned and
            // disabled ones, so focus stays visible whatever else the state holds.
            super.setGraphicContent(focusImage, FOCUSED_STATE);
            super.setGraphicContent(focusImage, ACTIONED_FOCUSED_STATE);
            super.setGraphicContent(focusImage, DISABLED_FOCUSED_STATE);
            super.setGraphicContent(focusImage, DISABLED_ACTIONED_FOCUSED_STATE);
        }
    }

    public HIcon(Image image, int x, int y, int width, int height) {
        this(image, (Image)null, x, y, width, height);
    }

    public void addHFocusListener(HFocusListener listener) {
        this.navigableHelper.addHFocusListener(listener);
    }

    public HSound getGainFocusSound() {
        return this.navigableHelper.getGainFocusSound();
    }

    public HSound getLoseFocusSound() {
        return this.navigableHelper.getLoseFocusSound();
    }

    public HNavigable getMove(int keyCode) {
        return this.navigableHelper.getMove(keyCode);
    }

    public int[] getNavigationKeys() {
        return this.navigableHelper.getNavigationKeys();
    }

    public boolean isFocusable() {
        // Always reports focusable, whatever its enabled state.
        return true;
    }

    public boolean isSelected() {
        return this.navigableHelper.isSelected();
    }

    public void processHFocusEvent(HFocusEvent event) {
        // With logo testing enabled in the registry, focus events for one specific application are
        // dropped and its interaction state is left unchanged. That application is matched by its
        // AID, OID and main class name.
        if (RegistryHelper.isEnableLogoTesting()) {
            MainXletContext ctx = HPrivateInterface.getComponentXletContext(this);
            if (null != ctx) {
                if (282 == ctx.getAID() && 1450744508 == ctx.getOID()
                        && ctx.getMainClassname().equals(
                        "org.bluraytest.tset.org.havi.ui.HGraphicButton950_1SV")) {
                    return;
                }
            }
        }

        // The helper turns the event into a new interaction state, which is applied here.
        this.setInteractionState(this.navigableHelper.processHFocusEventHelper(event));
    }

    public void removeHFocusListener(HFocusListener listener) {
        this.navigableHelper.removeHFocusListener(listener);
    }

    public void setFocusTraversal(HNavigable up, HNavigable down, HNavigable left, HNavigable right) {
        this.navigableHelper.setFocusTraversal(up, down, left, right);
    }

    public void setGainFocusSound(HSound sound) {
        this.navigableHelper.setGainFocusSound(sound);
    }

    public void setLoseFocusSound(HSound sound) {
        this.navigableHelper.setLoseFocusSound(sound);
    }

    public void setMove(int keyCode, HNavigable target) {
        this.navigableHelper.setMove(keyCode, target);
    }
}
