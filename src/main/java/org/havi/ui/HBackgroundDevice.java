/*
 * Models the background plane with a fixed table of configurations built once in the constructor.
 * Each of the seven resolution and pixel-aspect rows yields a single-colour configuration at an
 * even index, followed by a still-image one at the next odd index. getBestConfiguration scores
 * templates against this table with getConfigScore and picks the highest score.
 * setBackgroundConfiguration checks the reservation and the change, then replaces the current
 * configuration, reporting an HScreenConfigurationEvent only when it actually changed. Both
 * current and default start at index 0, the 1920x1080 single-colour entry.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;

import java.awt.Dimension;

import org.havi.ui.event.HScreenConfigurationEvent;

/**
 * The background plane. For each resolution of the graphics device it offers a single colour
 * configuration and a still image configuration; the initial and default one is the 1920x1080
 * single colour configuration.
 */
public class HBackgroundDevice extends HScreenDevice {
    private HBackgroundConfiguration[] configurations;
    private HBackgroundConfiguration currentConfiguration;
    private HBackgroundConfiguration defaultConfiguration;

    protected HBackgroundDevice() {
        // width, height, pixel aspect ratio width, pixel aspect ratio height (as HGraphicsDevice)
        int[][] samples = new int[][]{
                {1920, 1080, 1, 1},
                {1280, 720, 1, 1},
                {960,  540, 1, 1},
                {720,  480, 10, 11},
                {720,  480, 120, 99},
                {720,  576, 1150, 1053},
                {720,  576, 4600, 3159}
        };
        // Two entries per sample row, so seven rows give fourteen configurations; entry 2*i is the
        // colour one and 2*i+1 the still-image one for row i.
        configurations = new HBackgroundConfiguration[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            HBackgroundConfigTemplate template = new HBackgroundConfigTemplate();
            // Every preference is REQUIRED, so a template that asks for a different resolution,
            // aspect or rectangle makes the configuration score negative.
            template.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(samples[i][0], samples[i][1]), HScreenConfigTemplate.REQUIRED);
            template.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(samples[i][2], samples[i][3]), HScreenConfigTemplate.REQUIRED);
            template.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0.0F, 0.0F, 1.0F, 1.0F), HScreenConfigTemplate.REQUIRED);
            template.setPreference(HBackgroundConfigTemplate.CHANGEABLE_SINGLE_COLOR, HScreenConfigTemplate.REQUIRED);
            configurations[2 * i] = new HBackgroundConfiguration(this, template);
            // The same template object gains STILL_IMAGE only after the colour configuration has
            // been built from it, so the even entry lacks that preference and the odd entry has
            // it.
            template.setPreference(HBackgroundConfigTemplate.STILL_IMAGE, HScreenConfigTemplate.REQUIRED);
            configurations[2 * i + 1] = new HStillImageBackgroundConfiguration(this, template);
        }
        currentConfiguration = configurations[0];
        defaultConfiguration = configurations[0];
    }

    public HBackgroundConfiguration[] getConfigurations() {
        return configurations;
    }

    public HBackgroundConfiguration getCurrentConfiguration() {
        return currentConfiguration;
    }

    public HBackgroundConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public void setDefaultConfiguration(HBackgroundConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public HBackgroundConfiguration getBestConfiguration(HBackgroundConfigTemplate template) {
        // A null template skips scoring and returns the default configuration.
        return template != null ? getBestConfiguration(new HBackgroundConfigTemplate[]{template}) : getDefaultConfiguration();
    }

    /**
     * The first consistent template with a matching configuration wins; ties go to the earlier
     * configuration. Null when none matches.
     */
    public HBackgroundConfiguration getBestConfiguration(HBackgroundConfigTemplate[] templates) {
        // Templates are tried in array order. An inconsistent one is skipped rather than rejected,
        // and a null array or null element throws NullPointerException.
        for (int i = 0; i < templates.length; i++) {
            if (!templates[i].isConsistent()) {
                continue;
            }
            // Starting at -1 with a strict greater-than means a score of 0 or more can win and a
            // negative score (a failed REQUIRED preference) never does. On equal scores the
            // earlier entry stays; for example, scores of 3 at entries 0 and 2 keep entry 0.
            int bestScore = -1;
            HBackgroundConfiguration best = null;
            for (int j = 0; j < configurations.length; j++) {
                int score = templates[i].getConfigScore(configurations[j]);
                if (score > bestScore) {
                    bestScore = score;
                    best = configurations[j];
                }
            }
            // The next template is only tried when no configuration scored 0 or more for this one.
            if (best != null) {
                return best;
            }
        }
        return null;
    }

    public boolean setBackgroundConfiguration(HBackgroundConfiguration configuration) throws SecurityException, HPermissionDeniedException, HConfigurationException {
        return setBackgroundConfiguration(configuration, false);
    }

    /**
     * resPrio true skips the reservation check (the player's own resolution changes).
     */
    public boolean setBackgroundConfiguration(HBackgroundConfiguration configuration, boolean resPrio) throws SecurityException, HPermissionDeniedException, HConfigurationException {
        // The reservation is tested before the null check, so an unreserved caller passing null
        // gets HPermissionDeniedException.
        if (!resPrio && getReserver() != MainXletContext.getCurrentContext()) {
            throw new HPermissionDeniedException("Background Configuration can't be set");
        }
        if (configuration == null) {
            throw new NullPointerException("null configuration");
        }
        // Runs before any assignment, so if it throws, the current configuration stays as it was
        // and no event is sent.
        checkConfigurationChange(configuration);
        // Setting the configuration that is already current still returns true, but reports no
        // event.
        if (currentConfiguration != configuration) {
            currentConfiguration = configuration;
            reportConfigurationEvent(new HScreenConfigurationEvent(this));
        }
        return true;
    }
}
