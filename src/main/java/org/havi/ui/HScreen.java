/*
 * Gives access to a single screen and to its one background, graphics and video device, each
 * created lazily on first request. Best-configuration lookups are forwarded to the matching
 * device. getCoherentScreenConfigurations turns a set of templates into one configuration per
 * template. setCoherentScreenConfigurations applies a set of configurations to their devices once
 * the calling context has been found to hold the reservation on each of them.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;

public class HScreen {

    /**
     * Shared by the static singleton and every device getter, so creation of the screen and of its
     * devices is serialized on one monitor.
     */
    private static final Object sharedLock = new Object();
    private static HScreen defaultInstance = null;
    private HBackgroundDevice backgroundDevice = null;
    private HGraphicsDevice graphicsDevice = null;
    private HVideoDevice videoDevice = null;

    private HScreen() {

    }

    public static HScreen getDefaultHScreen() {
        synchronized (sharedLock) {
            // Created at most once, so every caller gets the same instance.
            if (HScreen.defaultInstance == null) {
                HScreen.defaultInstance = new HScreen();
            }
        }

        return HScreen.defaultInstance;
    }

    public static HScreen[] getHScreens() {
        // The single element is the same instance that getDefaultHScreen returns.
        HScreen[] hScreens = new HScreen[1];

        hScreens[0] = getDefaultHScreen();

        return hScreens;
    }

    public HBackgroundConfiguration getBestConfiguration(HBackgroundConfigTemplate[] hBackgroundConfigTemplate) {
        // Creates the background device on first use, then lets it choose from the templates; the
        // three overloads differ only in which device they use.
        return this.getDefaultHBackgroundDevice().getBestConfiguration(hBackgroundConfigTemplate);
    }

    public HGraphicsConfiguration getBestConfiguration(HGraphicsConfigTemplate[] hGraphicsConfigTemplate) {
        return this.getDefaultHGraphicsDevice().getBestConfiguration(hGraphicsConfigTemplate);
    }

    public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate[] hVideoConfigTemplate) {
        return this.getDefaultHVideoDevice().getBestConfiguration(hVideoConfigTemplate);
    }

    public HScreenConfiguration[] getCoherentScreenConfigurations(HScreenConfigTemplate[] hScreenConfigTemplate) {
        // Rejects both null and an empty array with IllegalArgumentException; every other failure
        // below is reported by returning null.
        if (hScreenConfigTemplate == null || hScreenConfigTemplate.length == 0) {
            throw new IllegalArgumentException("HScreenConfigTemplate[]==null");
        }

        int backgroundDeviceTemplateCount = 0;
        int graphicsDeviceTemplateCount = 0;
        int videoDeviceTemplateCount = 0;

        // The result is parallel to the input: entry i holds the configuration chosen for template
        // i, so callers can match them by position.
        HScreenConfiguration[] hScreenConfiguration = new HScreenConfiguration[hScreenConfigTemplate.length];

        for (int i = 0; i < hScreenConfigTemplate.length; i++) {
            // An inconsistent template, for example one that requires flicker filtering while
            // requiring no interlacing, aborts the whole request with null.
            if (!hScreenConfigTemplate[i].isConsistent()) {
                return null;
            }

            if (hScreenConfigTemplate[i] instanceof HBackgroundConfigTemplate) {
                // At most one template per device kind: a second background template, as in
                // {background, graphics, background}, returns null at index 2.
                if (backgroundDeviceTemplateCount > 0) {
                    return null;
                }

                hScreenConfiguration[i] = this.getDefaultHBackgroundDevice().getBestConfiguration((HBackgroundConfigTemplate) hScreenConfigTemplate[i]);

                // A device that finds no match makes the whole set fail rather than leaving a hole
                // in the result.
                if (hScreenConfiguration[i] == null) {
                    return null;
                }

                backgroundDeviceTemplateCount++;
            }

            else if (hScreenConfigTemplate[i] instanceof HGraphicsConfigTemplate) {
                if (graphicsDeviceTemplateCount > 0) {
                    return null;
                }

                hScreenConfiguration[i] = this.getDefaultHGraphicsDevice().getBestConfiguration((HGraphicsConfigTemplate) hScreenConfigTemplate[i]);

                if (hScreenConfiguration[i] == null) {
                    return null;
                }

                graphicsDeviceTemplateCount++;
            }

            else if (hScreenConfigTemplate[i] instanceof HVideoConfigTemplate) {
                if (videoDeviceTemplateCount > 0) {
                    return null;
                }

                hScreenConfiguration[i] = this.getDefaultHVideoDevice().getBestConfiguration((HVideoConfigTemplate) hScreenConfigTemplate[i]);

                if (hScreenConfiguration[i] == null) {
                    return null;
                }

                videoDeviceTemplateCount++;
            }

            else {
                // A template of none of the three device kinds also yields null.
                return null;
            }
        }
        // Reached only when every template matched, so no entry is null here.
        return hScreenConfiguration;
    }

    public HBackgroundDevice getDefaultHBackgroundDevice() {
        synchronized (sharedLock) {
            // The device belongs to this screen instance but is created under the static lock, so
            // concurrent first calls build only one device.
            if (this.backgroundDevice == null) {
                this.backgroundDevice = new HBackgroundDevice();
            }
        }

        return this.backgroundDevice;
    }

    public HGraphicsDevice getDefaultHGraphicsDevice() {
        synchronized (sharedLock) {
            if (this.graphicsDevice == null) {
                this.graphicsDevice = new HGraphicsDevice();
            }
        }

        return this.graphicsDevice;
    }

    public HVideoDevice getDefaultHVideoDevice() {
        synchronized (sharedLock) {
            if (this.videoDevice == null) {
                this.videoDevice = new HVideoDevice();
            }
        }

        return this.videoDevice;
    }

    public HBackgroundDevice[] getHBackgroundDevices() {
        synchronized (sharedLock) {
            if (this.backgroundDevice == null) {
                this.backgroundDevice = new HBackgroundDevice();
            }
        }

        // Returns a one-element array holding the same device as getDefaultHBackgroundDevice; the
        // graphics and video variants below follow the same pattern.
        HBackgroundDevice[] hBackgroundDevice = new HBackgroundDevice[1];
        hBackgroundDevice[0] = this.backgroundDevice;

        return hBackgroundDevice;
    }

    public HGraphicsDevice[] getHGraphicsDevices() {
        synchronized (sharedLock) {
            if (this.graphicsDevice == null) {
                this.graphicsDevice = new HGraphicsDevice();
            }
        }

        HGraphicsDevice[] hGraphicsDevices = new HGraphicsDevice[1];

        hGraphicsDevices[0] = this.graphicsDevice;

        return hGraphicsDevices;
    }

    public HVideoDevice[] getHVideoDevices() {
        synchronized (sharedLock) {
            if (this.videoDevice == null) {
                this.videoDevice = new HVideoDevice();
            }
        }

        HVideoDevice[] hVideoDevices = new HVideoDevice[1];

        hVideoDevices[0] = this.videoDevice;

        return hVideoDevices;
    }

    public boolean setCoherentScreenConfigurations(HScreenConfiguration[] hScreenConfiguration) throws HConfigurationException, HPermissionDeniedException {
        if (hScreenConfiguration == null || hScreenConfiguration.length == 0) {
            throw new IllegalArgumentException();
        }

        // Each device's reserver is compared by identity with the calling code's context, so a
        // device reserved by another context fails the check.
        MainXletContext currentContext = MainXletContext.getCurrentContext();

        // check for reservations
        for (int i = 0; i < hScreenConfiguration.length; i++) {
            // Nothing changes in this loop: it throws on the first configuration whose device is
            // null or not reserved by the current context, before the second loop applies
            // anything, so an invalid set leaves every device as it was.
            if (hScreenConfiguration[i] instanceof HBackgroundConfiguration) {
                HBackgroundDevice hBackgroundDevice = ((HBackgroundConfiguration) hScreenConfiguration[i]).getDevice();
                if (hBackgroundDevice == null || hBackgroundDevice.getReserver() != currentContext) {
                    throw new HPermissionDeniedException("HBackgroundDevice has not been reserved");
                }
            }

            if (hScreenConfiguration[i] instanceof HGraphicsConfiguration) {
                HGraphicsDevice hGraphicsDevice = ((HGraphicsConfiguration) hScreenConfiguration[i]).getDevice();
                if (hGraphicsDevice == null || hGraphicsDevice.getReserver() != currentContext) {
                    throw new HPermissionDeniedException("HGraphicsDevice has not been reserved");
                }
            }

            if (hScreenConfiguration[i] instanceof HVideoConfiguration) {
                HVideoDevice hVideoDevice = ((HVideoConfiguration) hScreenConfiguration[i]).getDevice();
                if (hVideoDevice == null || hVideoDevice.getReserver() != currentContext) {
                    throw new HPermissionDeniedException("HVideoDevice has not been reserved");
                }
            }
        }

        // Applies each configuration to its own device; getDevice is non-null here because the
        // first loop checked it. Entries of none of the three kinds are skipped in both loops.
        for (int i = 0; i < hScreenConfiguration.length; i++) {
            if (hScreenConfiguration[i] instanceof HBackgroundConfiguration) {
                HBackgroundDevice hBackgroundDevice = ((HBackgroundConfiguration) hScreenConfiguration[i]).getDevice();
                hBackgroundDevice.setBackgroundConfiguration((HBackgroundConfiguration) hScreenConfiguration[i]);
            }

            if (hScreenConfiguration[i] instanceof HGraphicsConfiguration) {
                HGraphicsDevice hGraphicsDevice = ((HGraphicsConfiguration) hScreenConfiguration[i]).getDevice();
                hGraphicsDevice.setGraphicsConfiguration((HGraphicsConfiguration) hScreenConfiguration[i]);
            }

            if (hScreenConfiguration[i] instanceof HVideoConfiguration) {
                HVideoDevice hVideoDevice = ((HVideoConfiguration) hScreenConfiguration[i]).getDevice();
                hVideoDevice.setVideoConfiguration((HVideoConfiguration) hScreenConfiguration[i]);
            }
        }

        // True whenever no exception was thrown, since failures are reported only through
        // exceptions.
        return true;
    }
}
