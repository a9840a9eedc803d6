/*
 * Holds a video device and the template a video configuration was built from, and records whether
 * that template made KEEP_RESOLUTION required.
 */
package org.havi.ui;

import org.bluray.ui.BDVideoConfigTemplate;

public class HVideoConfiguration extends HScreenConfiguration {
	
	private HVideoDevice device;
    private boolean priorityOneSet = false;
    private HVideoConfigTemplate configTemplate = null;

    
    protected HVideoConfiguration() {
        // Starts from a BDVideoConfigTemplate, so a configuration has a template even when none is
        // passed.
        configTemplate = new BDVideoConfigTemplate();
        applyVideoTemplate(configTemplate);
    }

    protected HVideoConfiguration(
        HVideoDevice device,
        HVideoConfigTemplate template) {
        this();
        this.device = device;
        // A given template replaces the default: its clone is stored, and the template itself is
        // applied, which also sets priorityOneSet again.
        if (template != null) {
            configTemplate = (HVideoConfigTemplate) template.clone();
            applyVideoTemplate(template);
        }
    }

    public HVideoConfigTemplate getConfigTemplate() {
        // Returns a clone of the stored template, not the stored field.
        return (HVideoConfigTemplate) configTemplate.clone();
    }

    public HVideoDevice getDevice() {
        return device;
    }

    final boolean isPriorityOneSet() {
        return priorityOneSet;
    }

    /**
     * priorityOneSet is true only when KEEP_RESOLUTION has priority REQUIRED in the template
     * applied last.
     */
    private void applyVideoTemplate(HVideoConfigTemplate template) {
        applyTemplate((HScreenConfigTemplate) template);
        if (template.getPreferencePriority(BDVideoConfigTemplate.KEEP_RESOLUTION)
                == HScreenConfigTemplate.REQUIRED) {
            priorityOneSet = true;
        } else {
            priorityOneSet = false;
        }
    }
}
