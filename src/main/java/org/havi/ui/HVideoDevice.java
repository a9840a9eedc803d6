/*
 * Describes the primary video plane as a HAVi screen device. The constructor builds a fixed table
 * of candidate configurations once, templates are matched against that table, and a chosen
 * configuration is applied through the platform's plane-control helper. The current configuration
 * is re-derived on demand from the actual plane size, while the default configuration lives in
 * static fields shared by every instance under one lock. Setting a configuration requires the
 * caller's xlet context to hold the device reservation unless forced, and fires a configuration
 * event when a different configuration object is installed.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.bluray.ui.BDVideoConfigTemplate;
import org.dvb.media.VideoTransformation;
import org.havi.ui.event.HScreenConfigurationEvent;

public class HVideoDevice extends HScreenDevice {
	/**
	 * Builds seven templates in list order. First comes the 1920x1080, 1:1, full-screen base with
	 * KEEP_RESOLUTION REQUIRED_NOT, then five resolution and pixel-aspect variants, then a
	 * KEEP_RESOLUTION REQUIRED copy of the one 1920x1080 entry.
	 */
	protected HVideoDevice() {
		List configurationList = new LinkedList();
		BDVideoConfigTemplate elem;
		{
			elem = new BDVideoConfigTemplate();
			elem.setPreference(
					HVideoConfigTemplate.PIXEL_ASPECT_RATIO,
					new Dimension(1, 1),
					HVideoConfigTemplate.REQUIRED);

			elem.setPreference(
					HVideoConfigTemplate.PIXEL_RESOLUTION,
					new Dimension(1920, 1080),
					HVideoConfigTemplate.REQUIRED);
			 
			elem.setPreference(
					HVideoConfigTemplate.SCREEN_RECTANGLE,
					new HScreenRectangle(0, 0, 1, 1),
					HVideoConfigTemplate.REQUIRED);
			elem.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION,
					null, HVideoConfigTemplate.REQUIRED_NOT);
			
			configurationList.add(elem);
		}
		// The count is captured before the loop, so variants appended inside it are not themselves
		// iterated.
		int count = configurationList.size();
		for (int i = 0; i < count; i++) {
			elem = (BDVideoConfigTemplate) configurationList.get(i);
			int[][] resolution = { { 1280, 720, 1, 1 }, { 720, 480, 10, 11 },
					{ 720, 480, 120, 99 }, { 720, 576, 1150, 1053 },
					{ 720, 576, 4600, 3159 } };
			for (int j = 0; j < resolution.length; j++) {
				// Each variant is cloned from the previous clone, but resolution and aspect are
				// both overwritten, so every variant keeps the base's screen rectangle and
				// KEEP_RESOLUTION setting.
				elem = (BDVideoConfigTemplate) elem.clone();
				elem.setPreference(
						HVideoConfigTemplate.PIXEL_RESOLUTION,
						new Dimension(resolution[j][0], resolution[j][1]),
						HVideoConfigTemplate.REQUIRED);
				elem.setPreference(
						HVideoConfigTemplate.PIXEL_ASPECT_RATIO,
						new Dimension(resolution[j][2], resolution[j][3]),
						HVideoConfigTemplate.REQUIRED);
				configurationList.add(elem);
			}
		}
		// Re-reading the size lets this scan cover the base and all five variants, but not the
		// copies it appends.
		count = configurationList.size();
		for (int i = 0; i < count; i++) {
			elem = (BDVideoConfigTemplate) configurationList.get(i);
			if (elem.getPreferenceObject(HVideoConfigTemplate.PIXEL_RESOLUTION)
					.equals(new Dimension(1920, 1080))) {
				BDVideoConfigTemplate candidate = (BDVideoConfigTemplate) elem
						.clone();
				candidate.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, null,
						HVideoConfigTemplate.REQUIRED);
				configurationList.add(candidate);
			}
		}

		configurations = new HVideoConfiguration[configurationList.size()];
		int n = 0;
		for (Iterator iter = configurationList.iterator(); iter.hasNext();) {
			configurations[n++] = new HVideoConfiguration(this,
					(BDVideoConfigTemplate) iter.next());
		}

		// This is a separate object built from the first template, not the array element itself.
		currentConfiguration = new HVideoConfiguration(this, 
				(BDVideoConfigTemplate)configurationList.get(0));
	}

	public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate template) {
		if (template!=null)
			return getBestConfiguration(new HVideoConfigTemplate[] { template });
		else
			return getDefaultConfiguration();
	}

	/**
	 * Templates are tried in order, and the first consistent one with any configuration scoring
	 * above -1 wins. Ties keep the earlier table entry, and applyTemplate is called on that shared
	 * array element before it is returned. Returns null when no template yields a match; a null
	 * array throws NullPointerException on its length.
	 */
	public HVideoConfiguration getBestConfiguration(
			HVideoConfigTemplate[] templates) {
		HVideoConfiguration[] configs = getConfigurations();
		for (int i = 0; i < templates.length; i++) {
			if (templates[i].isConsistent()) {
				HVideoConfiguration bestMatch = null;
				int highestScore = -1;
				for (int j = 0; j < configs.length; j++) {
					int score = templates[i].computePriority(configs[j]);
					if (score > highestScore) {
						highestScore = score;
						bestMatch = configs[j];
					}
				}
				if (bestMatch != null) {
					bestMatch.applyTemplate(templates[i]);
					return bestMatch;
				}
			}
		}
		return null;
	}

	public HVideoConfiguration[] getConfigurations() {
		return configurations;
	}

	public HVideoConfiguration getCurrentConfiguration() {
		// Returns null when the helper reports no plane size.
		int[] videoPlaneSize = BDJPlaneControlHelper
				.getOriginalPlaneSize(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);
		if (null == videoPlaneSize)
			return null;

		// A 0x0 plane falls back to the default configuration's resolution, with 960x540 promoted
		// to 1920x1080. If the size is still 0x0 below, an error is logged and the cached
		// configuration is returned.
		if (videoPlaneSize[0] == 0 && videoPlaneSize[1] == 0) {
			videoPlaneSize[0] = getDefaultConfiguration().getPixelResolution().width;
			videoPlaneSize[1] = getDefaultConfiguration().getPixelResolution().height;
			if (videoPlaneSize[0] == 960 && videoPlaneSize[1] == 540)
				videoPlaneSize = new int[] { 1920, 1080, 0, 0 };
		}

		Dimension videoSize = new Dimension(videoPlaneSize[0], videoPlaneSize[1]);
		// A re-match happens only when the size differs from the cached configuration. Resolution
		// becomes required and aspect ratio don't-care; KEEP_RESOLUTION follows the helper's flag
		// at 1920x1080 and is don't-care at any other size. A failed match keeps the cached
		// configuration.
		if (!videoSize.equals(currentConfiguration.getPixelResolution())) {
			HVideoConfigTemplate templ = currentConfiguration.getConfigTemplate();
			if (videoSize.equals(new Dimension(0, 0))) {
				BDJTrace.error("why Video plane's size = (0,0)");
				return currentConfiguration;
			}
			
			templ.setPreference(HVideoConfigTemplate.PIXEL_RESOLUTION, videoSize,
					HVideoConfigTemplate.REQUIRED);
			if (videoSize.equals(new Dimension(1920, 1080))) {
				// for KeepResolution.
				boolean keepres = BDJPlaneControlHelper
						.getScreenKeepResolution();
				templ.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION,
						videoSize, keepres ? HVideoConfigTemplate.REQUIRED
								: HVideoConfigTemplate.REQUIRED_NOT);
			} else {
				templ.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION,
						videoSize, HVideoConfigTemplate.DONT_CARE);
			}
			templ.setPreference(HVideoConfigTemplate.PIXEL_ASPECT_RATIO, null,
					HVideoConfigTemplate.DONT_CARE);
			HVideoConfiguration config = getBestConfiguration(templ);
			if (null != config)
				currentConfiguration = config;
		}
		return currentConfiguration;
	}

	public HVideoConfiguration getDefaultConfiguration() {
		// Lazily builds the default from the first table entry's template. The field and lock are
		// static, so the first instance to call fixes the default for every instance until
		// setDefaultConfiguration replaces it.
		synchronized (defaultConfigurationLock) {
			if (defaultConfiguration != null)
				return defaultConfiguration;

			defaultConfiguration = 
					new HVideoConfiguration(
						this,
						configurations[0].getConfigTemplate());
			
			return defaultConfiguration;
		}
	}

	public Object getVideoController() {
		// not supported
		return null;
	}

	public Object getVideoSource() {
		// not supported
		return null;
	}

	public void setDefaultConfiguration(HVideoConfiguration configuration) {
		synchronized (defaultConfigurationLock) {
			defaultConfiguration = configuration;
		}
	}

	public boolean setVideoConfiguration(HVideoConfiguration configuration)
			throws HConfigurationException, HPermissionDeniedException {
		return setVideoConfiguration(configuration, false);
	}

	public boolean setVideoConfiguration(HVideoConfiguration configuration, boolean isForced)
			throws HConfigurationException, HPermissionDeniedException {
		MainXletContext xletContext = MainXletContext.getCurrentContext();
		// The reservation check runs before the null check, so an unreserved, unforced caller
		// passing null gets HPermissionDeniedException.
		if ((false==isForced) && (getReserver() != xletContext)) {
			throw new HPermissionDeniedException("Video Configuration can't be set");
		}

		if (configuration == null) {
			throw new NullPointerException("null configuration");
		}

		checkConfigurationChange(configuration);

		// The priority-one flag sets the keep-resolution state, and screen size and ratio are
		// pushed only when that flag is not set.
		BDJPlaneControlHelper.setScreenKeepResolution(configuration.isPriorityOneSet());

		Dimension outSize = configuration.getPixelResolution();
		Dimension outRatio = configuration.getDisplayAspectRatio();
		if (!configuration.isPriorityOneSet())
			setScreenSizeAndRatio(outSize.width, outSize.height,
					outRatio.width, outRatio.height);

		// The screen area's width and height become the horizontal and vertical scale factors, and
		// its x,y becomes the location, with no clip rectangle.
		HScreenRectangle videoAreaRatio = configuration.getScreenArea();
		BDJPlaneControlHelper.setVideoTransformation(
				new VideoTransformation(
						null,
						videoAreaRatio.width,
						videoAreaRatio.height,
						new HScreenPoint(videoAreaRatio.x, videoAreaRatio.y)),
				BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);

		// The event fires only when a different object is installed, so setting the current
		// configuration again reports nothing.
		if (currentConfiguration != configuration) {
			currentConfiguration = configuration;
			reportConfigurationEvent(new HScreenConfigurationEvent(this));
		}

		return true;
	}

	final public static HVideoConfiguration NOT_CONTRIBUTING = null;

	private HVideoConfiguration currentConfiguration;
	private HVideoConfiguration[] configurations;

	private static HVideoConfiguration defaultConfiguration = null;
	private static Object defaultConfigurationLock = new Object();
}
