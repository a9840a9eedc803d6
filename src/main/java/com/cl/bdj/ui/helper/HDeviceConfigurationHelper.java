package com.cl.bdj.ui.helper;

import java.awt.Dimension;

import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HScreen;
import org.havi.ui.HVideoConfigTemplate;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

/**
 *
 * Helper for setting the resolution and pixel aspect ratio of the
 * graphics, video and background devices of a screen.
 *
 */
public class HDeviceConfigurationHelper {

    /**
     * Get the pixel aspect ratio for a resolution and display aspect ratio.
     * @param altWidth
     *            the width.
     * @param altHeight
     *            the height.
     * @param aspectWidth
     *            the width of the display aspect ratio.
     * @param aspectHeight
     *            the height of the display aspect ratio.
     */
    public static Dimension getPixelAspectRatio(int altWidth, int altHeight, int aspectWidth, int aspectHeight) {
        // pixel aspect ratios per resolution for a 4:3 display
        int[][] ratiosFor4x3 = {{720, 480, 10 , 11},{720, 576, 1150 , 1053},{960, 540, 1, 1},{1280, 720, 1, 1},{1920, 1080, 1, 1}};
        // pixel aspect ratios per resolution for any other display
        int[][] ratiosForOther = {{720, 480, 120 , 99},{720, 576, 4600 , 3159},{960, 540, 1, 1},{1280, 720, 1, 1},{1920, 1080, 1, 1}};
        int[][] ratios = ratiosForOther;
        // Only an exact 4:3 display uses the first table; every other ratio, including invalid
        // ones, uses the second.
        if(aspectWidth == 4 && aspectHeight == 3){
            ratios = ratiosFor4x3;
        }
        // A resolution not in the table gives square pixels, 1:1.
        Dimension returnDim = new Dimension(1, 1);
        for(int i = 0; i < ratios.length; i++) {
            // The loop has no break, so if rows were duplicated the last match would win.
            if(altWidth == ratios[i][0] && altHeight == ratios[i][1]) {
                returnDim = new Dimension(ratios[i][2], ratios[i][3]);
            }
        }
        return returnDim;
    }

    /**
     * Set the configuration of all devices of a screen.
     * @param screen
     *            the screen for the Bluray device.
     * @param width
     *            the width for resolution.
     * @param height
     *            the height for resolution.
     * @param dpAWidth
     *            the width for the display aspect ratio.
     * @param dpAHeight
     *            the height for the display aspect ratio.
     * @param bNativeMode
     *            whether the configuration also becomes the default configuration.
     */
    public static void setAllHDeviceConfiguration(HScreen screen,
                                              int width,int height,int dpAWidth,int dpAHeight,boolean bNativeMode) {
        // Each device is set up on its own, so a failure on one does not stop the others; all
        // failures are silent.
        try {
            setHGraphicsDeviceConfiguration(screen,width,height,dpAWidth,dpAHeight,bNativeMode);
        } catch (Exception ee) {
            // ignored, the other devices are still configured
        }
        try {
            setHVideoDeviceConfiguration(screen,width,height,dpAWidth,dpAHeight,bNativeMode);
        } catch (Exception ee) {
            // ignored, the other devices are still configured
        }
        try {
            setHBackgroundDeviceConfiguration(screen,width,height,dpAWidth,dpAHeight,bNativeMode);
        } catch (Exception ee) {
            // ignored
        }
    }

    /**
     * Set the background device configuration.
     * @param screen
     *            the screen for the Bluray device.
     * @param altWidth
     *            the width for resolution.
     * @param altHeight
     *            the height for resolution.
     * @param aspectWidth
     *            the width for the display aspect ratio.
     * @param aspectHeight
     *            the height for the display aspect ratio.
     * @param isBestMode
     *            whether the configuration also becomes the default configuration.
     * @exception HConfigurationException if failed
     * @exception HPermissionDeniedException if permission denied
     */
    public static void setHBackgroundDeviceConfiguration(HScreen screen,
                                             int altWidth,int altHeight,int aspectWidth,int aspectHeight,boolean isBestMode)
        throws HConfigurationException, HPermissionDeniedException {
        HBackgroundDevice dev = screen.getDefaultHBackgroundDevice ();

        // Starting from the current template keeps its other preferences, and only resolution and
        // aspect ratio become required.
        HBackgroundConfigTemplate t = dev.getCurrentConfiguration().getConfigTemplate();
        t.setPreference(HBackgroundConfigTemplate.PIXEL_RESOLUTION,new Dimension(altWidth, altHeight),HBackgroundConfigTemplate.REQUIRED);
        t.setPreference(HBackgroundConfigTemplate.PIXEL_ASPECT_RATIO,getPixelAspectRatio(altWidth, altHeight, aspectWidth, aspectHeight),HBackgroundConfigTemplate.REQUIRED);
        // When no configuration meets the required preferences, this is null and the device is
        // left unchanged without an error.
        HBackgroundConfiguration configuration = dev.getBestConfiguration(t);

        try {
            if(null != configuration){
                // The default configuration is set before the active one.
                if(isBestMode){
                    dev.setDefaultConfiguration(configuration);
                }
                dev.setBackgroundConfiguration(configuration,true);
            }
        } catch (SecurityException se) {
            // The caught exception is thrown again as a new one of the same type with the method
            // name in its message; the original stack trace is not kept.
            throw new SecurityException("[setHBackgroundDeviceConfiguration()] " + se.getMessage());
        } catch (HPermissionDeniedException pe) {
            throw new HPermissionDeniedException ("[setHBackgroundDeviceConfiguration()] " + pe.getMessage());
        } catch (HConfigurationException ce) {
            throw new HConfigurationException("[setHBackgroundDeviceConfiguration()] " + ce.getMessage());
        }
    }

    /**
     * Set the graphics device configuration.
     * @param screen
     *            the screen for the Bluray device.
     * @param altWidth
     *            the width for resolution.
     * @param altHeight
     *            the height for resolution.
     * @param aspectWidth
     *            the width for the display aspect ratio.
     * @param aspectHeight
     *            the height for the display aspect ratio.
     * @param isBestMode
     *            whether the configuration also becomes the default configuration.
     * @exception HConfigurationException if failed
     * @exception HPermissionDeniedException if permission denied
     */
    public static void setHGraphicsDeviceConfiguration(HScreen screen,
                                             int altWidth,int altHeight,int aspectWidth,int aspectHeight,boolean isBestMode)
        throws HConfigurationException, HPermissionDeniedException {
        // Same steps as the background device, applied to the graphics device.
        HGraphicsDevice dev = screen.getDefaultHGraphicsDevice ();

        HGraphicsConfigTemplate t = dev.getCurrentConfiguration().getConfigTemplate();
        t.setPreference(HGraphicsConfigTemplate.PIXEL_RESOLUTION,new Dimension(altWidth, altHeight),HGraphicsConfigTemplate.REQUIRED);
        t.setPreference(HGraphicsConfigTemplate.PIXEL_ASPECT_RATIO,getPixelAspectRatio(altWidth, altHeight, aspectWidth, aspectHeight),HGraphicsConfigTemplate.REQUIRED);
        HGraphicsConfiguration configuration = dev.getBestConfiguration(t);
        try {
            if(null != configuration){
                if(isBestMode){
                    dev.setDefaultConfiguration(configuration);
                }
                dev.setGraphicsConfiguration(configuration,true);
            }
        } catch (SecurityException se) {
            throw new SecurityException("[setHGraphicsDeviceConfiguration()] " + se.getMessage());
        } catch (HPermissionDeniedException pe) {
            throw new HPermissionDeniedException ("[setHGraphicsDeviceConfiguration()] " + pe.getMessage());
        } catch (HConfigurationException ce) {
            throw new HConfigurationException("[setHGraphicsDeviceConfiguration()] " + ce.getMessage());
        }
    }

    /**
     * Set the video device configuration.
     * @param screen
     *            the screen for the Bluray device.
     * @param altWidth
     *            the width for resolution.
     * @param altHeight
     *            the height for resolution.
     * @param aspectWidth
     *            the width for the display aspect ratio.
     * @param aspectHeight
     *            the height for the display aspect ratio.
     * @param isBestMode
     *            whether the configuration also becomes the default configuration.
     * @exception HConfigurationException if failed
     * @exception HPermissionDeniedException if permission denied
     */
    public static void setHVideoDeviceConfiguration(HScreen screen,
                                              int altWidth,int altHeight,int aspectWidth,int aspectHeight,boolean isBestMode)
        throws HConfigurationException, HPermissionDeniedException {
        // Get the video device
        HVideoDevice vd = screen.getDefaultHVideoDevice ();

        // Start from the template of the current configuration
        HVideoConfigTemplate temp = vd.getCurrentConfiguration().getConfigTemplate();

        temp.setPreference(HVideoConfigTemplate.PIXEL_RESOLUTION,new Dimension(altWidth, altHeight),HVideoConfigTemplate.REQUIRED);
        temp.setPreference(HVideoConfigTemplate.PIXEL_ASPECT_RATIO,getPixelAspectRatio(altWidth, altHeight, aspectWidth, aspectHeight),HVideoConfigTemplate.REQUIRED);

        // Same steps as the background device, applied to the video device.
        HVideoConfiguration configuration = vd.getBestConfiguration(temp);

        try {
            if(null != configuration){
                if(isBestMode){
                    vd.setDefaultConfiguration(configuration);
                }
                vd.setVideoConfiguration(configuration,true);
            }
        } catch (SecurityException se) {
            throw new SecurityException("[setHVideoDeviceConfiguration()] " + se.getMessage());
        } catch (HPermissionDeniedException pe) {
            throw new HPermissionDeniedException ("[setHVideoDeviceConfiguration()] " + pe.getMessage());
        } catch (HConfigurationException ce) {
            throw new HConfigurationException("[setHVideoDeviceConfiguration()] " + ce.getMessage());
        }
    }

}
