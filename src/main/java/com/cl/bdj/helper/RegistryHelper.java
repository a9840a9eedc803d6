/*
 * Holds configuration values as static fields with plain getters. initRegistry overwrites some of
 * them through CUtil.getRegistryInt, passing a fallback for each key. Until it runs, every getter
 * returns the field initializer, so callers should call initRegistry before reading settings that
 * depend on it.
 */
package com.cl.bdj.helper;

/**
 * RegistryHelper
 * <p>
 * reads the configuration values from the registry
 */
public final class RegistryHelper {

	public static boolean isDebugLogEnabled() {
		return debugLogEnabled;
	}

	public static boolean isDisableBDJGraphic() {
		return disableBDJGraphic;
	}

	/**
	 * Returns dumpAACSLevel, an int level rather than a flag; initRegistry leaves it at its
	 * initializer 0.
	 */
	public static int isDumpJALBEVIO() {
		return dumpAACSLevel;
	}

	/**
	 * Also returns an int level; initRegistry leaves dumpBDJMediaCommand at 0.
	 */
	public static int isDumpBDJMediaCommand() {
		return dumpBDJMediaCommand;
	}

	public static boolean isDumpBDJMediaEvent() {
		return dumpBDJMediaEvent;
	}

	public static boolean isDumpFAACommand() {
		return dumpFAACommand;
	}

	public static boolean isDumpGraphicCommand() {
		return dumpGraphicCommand;
	}

	public static boolean isEnableEventQueueWatch() {
		return enableEventQueueWatch;
	}

	public static boolean isEnableLogoTesting() {
		return enableLogoTesting;
	}

	public static boolean isIgnoreSecurity() {
		return ignoreSecurity;
	}

	public static int getLogThreshold() {
		return logThreshold;
	}

	public static boolean isLogFullClassname() {
		return logFullClassname;
	}

	public static boolean isLogShowTime() {
		return logShowTime;
	}

	public static boolean isMonitorFreeMemory() {
		return monitorFreeMemory;
	}

	public static int getPaintingLatency() {
		return paintingLatency;
	}

	public static int getPaintingMaxFPS() {
		return paintingMaxFPS;
	}

	public static boolean isTraceAppManager() {
		return traceAppManager;
	}

	public static boolean isTraceKeyEvent() {
		return traceKeyEvent;
	}

	public static boolean isTraceSecurityManager() {
		return traceSecurityManager;
	}

	public static boolean isTraceServiceEvent() {
		return traceServiceEvent;
	}

	public static boolean isTraceVFSManager() {
		return traceVFSManager;
	}

	/**
	 * Only these eight settings are read from the registry; every other flag keeps its field
	 * initializer. Boolean settings are on only when the stored value is exactly 1.
	 */
	public static void initRegistry() {
		// For example, a stored 2 leaves enableLogoTesting false, just as a missing key does.
		enableLogoTesting = 1 == CUtil.getRegistryInt(
				"ENABLE_LOGOTESTING", 0);
		// The fallback 80 differs from the field initializer 60, so when the registry returns the
		// fallback the value is 60 before initRegistry and 80 after.
		paintingMaxFPS = CUtil.getRegistryInt("PaintingMaxFPS", 80);
		disableBDJGraphic = 1 == CUtil.getRegistryInt(
				"DisableBDJGraphic", 0);
		paintingLatency = CUtil.getRegistryInt("PaintingLatency", 100);
		// Likewise, logThreshold moves from its initializer 0 to 100 when the fallback is
		// returned; paintingLatency uses 100 in both places.
		logThreshold = CUtil.getRegistryInt("LogThreshold", 100);
		logShowTime = 1 == CUtil.getRegistryInt("LogShowTime", 0);
		logFullClassname = 1 == CUtil.getRegistryInt(
				"LogFullClassname", 0);
		debugLogEnabled = 1 == CUtil.getRegistryInt(
				"DebugLogEnabled", 0);
	}

	private static boolean debugLogEnabled = false;

	private static boolean disableBDJGraphic = false;

	private static int dumpAACSLevel = 0;

	private static int dumpBDJMediaCommand = 0;

	private static boolean dumpBDJMediaEvent = false;

	private static boolean dumpFAACommand = false;

	private static boolean dumpGraphicCommand = false;

	private static boolean enableEventQueueWatch = false;

	private static boolean enableLogoTesting = false;

	private static boolean ignoreSecurity = false;

	private static boolean logFullClassname = false;

	private static boolean logShowTime = false;

	private static int logThreshold = 0;

	private static boolean monitorFreeMemory = false;

	private static int paintingLatency = 100;

	private static int paintingMaxFPS = 60;

	private static boolean traceAppManager = false;

	private static boolean traceFlag = false;

	private static boolean traceKeyEvent = false;

	private static boolean traceSecurityManager = false;

	private static boolean traceServiceEvent = false;

	private static boolean traceVFSManager = false;
}
