package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.GraphicsPlaneImp;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.PortingHelper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * HStillImageBackgroundConfiguration extends class
 * HBackgroundConfiguration. It takes an HBackgroundImage and displays it
 * on the background plane.
 */
public class HStillImageBackgroundConfiguration extends HBackgroundConfiguration {
    /**
     * Constructor.
     */
    protected HStillImageBackgroundConfiguration() {
    }

    /**
     * Constructor.
     *
     * @param device HBackgroundDevice.
     */
    protected HStillImageBackgroundConfiguration(final HBackgroundDevice device) {
        super(device, null);
    }

    /**
     * Constructor.
     *
     * @param device
     *            HBackgroundDevice.
     * @param hbct
     *            HBackgroundConfigTemplate.
     */
    protected HStillImageBackgroundConfiguration(final HBackgroundDevice device,
            final HBackgroundConfigTemplate template) {
        super(device, template);
    }


    /**
     * Changes the current still image of the corresponding background device.
     * This method is allowed only for applications with an outstanding
     * reservation for the device. The image is shown on the entire
     * screen area.
     *
     * @param image
     *            The HBackgroundImage to be used as the still image.
     * @exception HConfigurationException
     *                is thrown if this HStillImageBackgroundConfiguration is
     *                not the current configuration.
     * @exception HPermissionDeniedException
     *                is thrown if the calling application does not have an
     *                outstanding reservation for the device.
     */
    public synchronized void displayImage(final HBackgroundImage image) throws IOException,
            HConfigurationException, HPermissionDeniedException {
        if (image == null) {
            throw new NullPointerException();
        }

        // Only the device's current configuration may draw; another configuration object is
        // rejected even when it belongs to the same device.
        if (HScreen.getDefaultHScreen().getDefaultHBackgroundDevice()
                .getCurrentConfiguration() != this) {
            throw new HConfigurationException("not current configuration");
        }

        MainXletContext context = MainXletContext.getCurrentContext();
        // Only the context that reserved the device may change the image.
        if (getDevice().getReserver() != context) {
            throw new HPermissionDeniedException();
        }

        // The full-screen rectangle in normalized coordinates covers the whole plane; the same
        // checks run again in the two-argument method.
        displayImage(image, new HScreenRectangle(0.0f, 0.0f, 1.0f, 1.0f));
    }

    /**
     * Changes the current still image of the corresponding background device.
     * This method is allowed only for applications with an outstanding
     * reservation for the device. The image is scaled to the given screen
     * rectangle.
     *
     * @param image
     *            HBackgroundImage the image to display
     * @param screenRectangle
     *            HScreenRectangle specifies the location and screen portion of
     *            the image to occupy.
     * @exception HConfigurationException
     *                is thrown if this HStillImageBackgroundConfiguration is
     *                not the current configuration.
     * @exception HPermissionDeniedException
     *                is thrown if the calling application does not have an
     *                outstanding reservation for the device.
     */
    public synchronized void displayImage(final HBackgroundImage image,
            final HScreenRectangle screenRectangle) throws IOException,
            HConfigurationException, HPermissionDeniedException {
        // Both arguments are checked before any device state is read.
        if ((image == null) || (screenRectangle == null)) {
            throw new NullPointerException();
        }

        MainXletContext context = MainXletContext.getCurrentContext();

        if (HScreen.getDefaultHScreen().getDefaultHBackgroundDevice()
                .getCurrentConfiguration() != this) {
            throw new HConfigurationException("not current configuration");
        }

        if (getDevice().getReserver() != context) {
            throw new HPermissionDeniedException();
        }

        // This call on the image comes before drawing, and drawImageToPlane relies on the image
        // data that getLoadedImage() returns.
        image.loadAndWait();
        drawImageToPlane(image, screenRectangle);
    }

    /**
     * Sets the solid color of this HStillImageBackgroundConfiguration.
     *
     * @param color
     *            the solid color to be set.
     * @exception HConfigurationException
     *                is thrown if this HStillImageBackgroundConfiguration is
     *                not the current configuration.
     * @exception HPermissionDeniedException
     *                is thrown if the calling application does not have an
     *                outstanding reservation for this HBackgroundDevice.
     */
    @Override
    public synchronized void setColor(final Color color) throws HConfigurationException,
            HPermissionDeniedException {
        super.setColor(color);
    }

    /**
     * this method is called by displayImage() to do the actual plane drawing.
     *
     * @param image the image to draw.
     * @param screenRectangle the cord to draw image.
     */
    private synchronized void drawImageToPlane(final HBackgroundImage image,
            final HScreenRectangle screenRectangle) {
        int[] screenSize = BDJPlaneControlHelper.getScreenSize();
        // Normalized screen coordinates are scaled to pixels and truncated: for example, x 0.5 on
        // a 1920-wide screen gives 960.
        Rectangle rect = new Rectangle((int) (screenRectangle.x * screenSize[0]),
                (int) (screenRectangle.y * screenSize[1]),
                (int) (screenRectangle.width * screenSize[0]),
                (int) (screenRectangle.height * screenSize[1]));

        // The image is first scaled into an off-screen buffer the size of the target rectangle.
        BufferedImage scaledImage = PortingHelper.getInstance().createBufferedImage(rect.width, rect.height);
        Graphics graphics = scaledImage.getGraphics();
        graphics.drawImage(image.getLoadedImage(), 0, 0, rect.width, rect.height, 0, 0,
                image.getWidth(), image.getHeight(), null);
        // The graphics are disposed of before the buffer is passed on, so all drawing is done
        // first.
        graphics.dispose();
        int[] imageDescribe = GraphicsPlaneImp.getImageDesc(scaledImage);
        BDJTrace.info("Display StillBackgroundImage");
        // The first element of the image description is passed to the background plane with the
        // pixel rectangle.
        BDJMediaControlHelper.getInstance().drawBackgroundImagePointer(imageDescribe[0],
                rect.x, rect.y, rect.width, rect.height);
    }
}
