/*
 * Models the graphics plane as a screen device with a fixed list of configurations, one per
 * supported resolution and pixel aspect ratio. getBestConfiguration scores those configurations
 * against templates. getCurrentConfiguration re-syncs the current configuration with the graphics
 * plane's real size, and setGraphicsConfiguration pushes a chosen configuration to the plane and
 * reports a change event. The default configuration is static and shared by every instance; it is
 * created on first request and guarded by its own lock.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dvb.media.VideoTransformation;
import org.havi.ui.event.HScreenConfigurationEvent;

public class HGraphicsDevice extends HScreenDevice {
    /**
     * Built once in the constructor; getBestConfiguration applies templates to these entries and
     * changes them in place.
     */
    private HGraphicsConfiguration[] configurations;
    private static HGraphicsConfiguration defaultConfiguration = null;
    private static Object defaultConfigurationLock = new Object();
    /**
     * Starts as a separate object built from the first template, not as an element of
     * configurations.
     */
    private HGraphicsConfiguration currentConfiguration;

    protected HGraphicsDevice() {

        List templates = new LinkedList();
        HGraphicsConfigTemplate template = new HGraphicsConfigTemplate();
        // The base template is 1920x1080 with square pixels and covers the full screen, with every
        // preference required.
        template.setPreference(HGraphicsConfigTemplate.PIXEL_ASPECT_RATIO, (Object)(new Dimension(1, 1)),
                HGraphicsConfigTemplate.REQUIRED);
        template.setPreference(HGraphicsConfigTemplate.PIXEL_RESOLUTION, (Object)(new Dimension(1920, 1080)),
                HGraphicsConfigTemplate.REQUIRED);
        template.setPreference(HGraphicsConfigTemplate.SCREEN_RECTANGLE,
                (Object)(new HScreenRectangle(0.0F, 0.0F, 1.0F, 1.0F)), HGraphicsConfigTemplate.REQUIRED);
        templates.add(template);
        // width, height, pixel aspect ratio width, pixel aspect ratio height
        int[][] samples = new int[][]{
                {1280, 720, 1, 1},
                {960,  540, 1, 1},
                {720,  480, 10, 11},
                {720,  480, 120, 99},
                {720,  576, 1150, 1053},
                {720,  576, 4600, 3159}
        };

        // The count is read before the loop, so only the base template is expanded even though
        // variants are appended to the same list. The result is seven templates, base first.
        int templateCount = templates.size();
        for (int i = 0; i < templateCount; i++) {
            template = (HGraphicsConfigTemplate)templates.get(i);
            for (int j = 0; j < samples.length; j++) {
                // Each variant is cloned from the previous step's template and then has its
                // resolution and aspect ratio overwritten, so every variant differs from the base
                // only in these two.
                template = (HGraphicsConfigTemplate)template.clone();
                template.setPreference(HGraphicsConfigTemplate.PIXEL_RESOLUTION,
                        (new Dimension(samples[j][0], samples[j][1])), HGraphicsConfigTemplate.REQUIRED);
                template.setPreference(HGraphicsConfigTemplate.PIXEL_ASPECT_RATIO,
                        (new Dimension(samples[j][2], samples[j][3])), HGraphicsConfigTemplate.REQUIRED);
                templates.add(template);
            }
        }

        this.configurations = new HGraphicsConfiguration[templates.size()];
        Iterator it = templates.iterator();
        int k = 0;

        while (it.hasNext()) {
            this.configurations[k] = new HGraphicsConfiguration(this, (HGraphicsConfigTemplate)it.next());
            k++;
        }

        this.currentConfiguration = new HGraphicsConfiguration(this, (HGraphicsConfigTemplate)templates.get(0));
    }

    public HGraphicsConfiguration getBestConfiguration(HGraphicsConfigTemplate template) {
        // A null template falls back to the default configuration instead of being scored.
        return template != null ? this.getBestConfiguration(new HGraphicsConfigTemplate[]{template}) : this.getDefaultConfiguration();
    }

    public HGraphicsConfiguration getBestConfiguration(HGraphicsConfigTemplate[] templates) {
        HGraphicsConfiguration[] candidates = this.getConfigurations();
        int i = 0;
        int bestScore = -1;
        HGraphicsConfiguration best = null;

        int j = -1;
        // Templates are tried in order, inconsistent ones are skipped, and the first consistent
        // one that yields a candidate wins. Starting bestScore at -1 lets any candidate scoring 0
        // or more qualify. Ties keep the earlier candidate, because only a strictly higher score
        // replaces it.
        while (i < templates.length) {
            if (templates[i].isConsistent()) {
                bestScore = -1;
                best = null;
                j = 0;

                while (j < candidates.length) {
                    int score = templates[i].getConfigScore(candidates[j]);
                    if (score > bestScore) {
                        bestScore = score;
                        best = candidates[j];
                    }

                    ++j;
                }

                if (best != null) {
                    // The template is applied to the shared configuration object before it is
                    // returned, so the entry in configurations changes.
                    best.applyTemplate(templates[i]);
                    return best;
                }
            }

            ++i;
        }

        return null;
    }

    public HGraphicsConfiguration[] getConfigurations() {
        // Returns the internal array itself.
        return this.configurations;
    }

    public HGraphicsConfiguration getCurrentConfiguration() {
        int[] planeSize = BDJPlaneControlHelper.getOriginalPlaneSize(BDJPlaneControlHelper.BDJ_PLANE_GRAPH);
        Dimension dim = new Dimension(planeSize[0], planeSize[1]);
        // A zero plane size is logged and the current configuration is kept.
        if (dim.equals(new Dimension(0, 0))) {
            BDJTrace.error("why Graphics plane's size = (0,0)");
            return this.currentConfiguration;
        }

        if (!this.currentConfiguration.getPixelResolution().equals(dim)) {
            HVideoConfiguration hvideoConfig = HScreen.getDefaultHScreen().getDefaultHVideoDevice().getCurrentConfiguration();
            // When the video configuration's priority-one flag is set, a size mismatch is left
            // alone.
            if (hvideoConfig.isPriorityOneSet()) {
                return this.currentConfiguration;
            } else {
                // Otherwise it searches from the current template for the plane's resolution with
                // any aspect ratio; a 1280x720 plane while the current configuration is 1920x1080
                // asks for a 1280x720 entry. The old configuration stays if nothing is found.
                HGraphicsConfigTemplate config = this.currentConfiguration.getConfigTemplate();
                config.setPreference(HGraphicsConfigTemplate.PIXEL_RESOLUTION, dim, HGraphicsConfigTemplate.REQUIRED);
                config.setPreference(HGraphicsConfigTemplate.PIXEL_ASPECT_RATIO, (Dimension)null,
                        HGraphicsConfigTemplate.DONT_CARE);
                HGraphicsConfiguration gconfig = this.getBestConfiguration(config);
                if (null != gconfig) {
                    this.currentConfiguration = gconfig;
                }

                return this.currentConfiguration;
            }
        } else {
            return this.currentConfiguration;
        }
    }

    public HGraphicsConfiguration getDefaultConfiguration() {
        synchronized(defaultConfigurationLock) {
            if (defaultConfiguration != null) {
                return defaultConfiguration;
            } else {
                // Built lazily from the first configuration's template, as a new object distinct
                // from the array entries.
                defaultConfiguration = new HGraphicsConfiguration(this, this.configurations[0].getConfigTemplate());
                return defaultConfiguration;
            }
        }
    }

    public void setDefaultConfiguration(HGraphicsConfiguration configuration) {
        synchronized(defaultConfigurationLock) {
            // Replaces the default for every HGraphicsDevice instance, since the field is static.
            HGraphicsDevice.defaultConfiguration = configuration;
        }
    }

    public boolean setGraphicsConfiguration(HGraphicsConfiguration configuration) throws HConfigurationException, HPermissionDeniedException {
        return setGraphicsConfiguration(configuration, false);
    }

    public boolean setGraphicsConfiguration(HGraphicsConfiguration configuration, boolean resPrio) throws HConfigurationException, HPermissionDeniedException {
        MainXletContext context = MainXletContext.getCurrentContext();
        // Passing resPrio true skips the reservation check; otherwise only the xlet context
        // holding the reservation may change the configuration.
        if (!resPrio && this.getReserver() != context ) {
            throw new HPermissionDeniedException("Video Configuration can't be set");
        } else if (configuration == null) {
            throw new NullPointerException("null configuration");
        } else {
            // checkConfigurationChange runs before the screen size or the plane transformation is
            // touched.
            checkConfigurationChange(configuration);

            Dimension resolution = configuration.getPixelResolution();
            Dimension aspectRatio = configuration.getPixelAspectRatio();

            HVideoConfiguration hvideoconfig = HScreen.getDefaultHScreen().getDefaultHVideoDevice().getCurrentConfiguration();
            if (null != hvideoconfig) {
                hvideoconfig.isPriorityOneSet();
            }

            // Screen size and pixel ratio are set first, then the plane's position and scale,
            // which come from the configuration's normalized screen area.
            this.setScreenSizeAndRatio(resolution.width, resolution.height, aspectRatio.width, aspectRatio.height);

            HScreenRectangle rect = configuration.getScreenArea();
            float x = rect.x;
            float y = rect.y;
            float w = rect.width;
            float h = rect.height;
            VideoTransformation vt = new VideoTransformation(null, w, h, new HScreenPoint(x, y));
            BDJPlaneControlHelper.setVideoTransformation(vt, BDJPlaneControlHelper.BDJ_PLANE_GRAPH);
            // An event is reported only when a different configuration object is set. Setting the
            // current one again still re-applies size and transformation but reports nothing.
            if (this.currentConfiguration != configuration) {
                this.currentConfiguration = configuration;
                this.reportConfigurationEvent(new HScreenConfigurationEvent(this));
            }

            return true;
        }
    }
}
