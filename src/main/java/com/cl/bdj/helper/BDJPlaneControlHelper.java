/*
 * Reads and changes how video planes are placed on screen by passing plane settings between Java
 * and native code. Each native call is wrapped in a method that holds the class monitor and then
 * the shared native lock while passing the current native context ID. Settings travel as float
 * arrays in which 65535 marks an entry as not set. Slots 1–4 hold a source or clip rectangle, 5–6
 * scale factors, 7–8 a video position, and the setters put the plane in slot 0 and the destination
 * in 9–12. The getters decode these arrays into javax.tv and DVB types, and the setters build one
 * for setPlaneControl.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJTrace;

import java.awt.Rectangle;

import javax.tv.media.AWTVideoSize;

import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreenPoint;

public final class BDJPlaneControlHelper {
	
	/**
	 * Video plane processing
	 */
	public static final int BDJ_PLANE_BACKGROUND = 4;
    public static final int BDJ_PLANE_GRAPH = 1;
    public static final int BDJ_PLANE_PRIMARYVIDEO = 2;
    public static final int BDJ_PLANE_SECONDARYVIDEO = 3; 
    /**
     * Sentinel for a settings entry that is not set, both in arrays built by createUnsetSettings
     * and in those read back from getPlaneControl.
     */
    public static final int BDROM_PLANE_INVALID_VALID = 65535;
	
	/**
	 * Returns null if native code gives no settings; otherwise the destination is the current
	 * display position and the source is chosen from the settings below.
	 */
	public static AWTVideoSize getAWTVideoSize(int videoPlane) {
        Rectangle displayPos = getCurrentDisplayPosition(videoPlane);
        // get source setting
        Rectangle source = new Rectangle(0, 0, 0, 0); 
        float[] planeSettings = null;
        planeSettings = getPlaneControl(videoPlane);
        if (planeSettings == null) {
        	BDJTrace.error("getPlaneControl return null");
        	new Exception().printStackTrace();
        	return null;
        }
        
        // the source rectangle is used only if all four values are set
        boolean flag = false;
        // flag ends true only if none of slots 1–4 is 65535; the first unset slot clears it and
        // stops the loop. Example: slots {0, 0, 960, 540} give a 960x540 source at 0,0, while
        // 65535 in slot 3 falls back to the display position.
        for(int i = 0; i < 4; i++) {
            if(planeSettings[i + 1] != BDROM_PLANE_INVALID_VALID)
            	flag = true;
            else {
                flag = false;
                break;
            }
        }
     
        if(flag){
            source = new Rectangle();
            source.x = (int)planeSettings[1];
            source.y = (int)planeSettings[2];
            source.width = (int)planeSettings[3];
            source.height= (int)planeSettings[4];
        } else {
            // Cloned so source and destination are separate Rectangle objects; an unclipped plane
            // reports a source equal to its destination.
            source = (Rectangle) displayPos.clone();
        }
        
        return new AWTVideoSize(source, displayPos);
    }
	
	/**
	 * If native code returns null, the result is an empty rectangle at 0,0 rather than null;
	 * otherwise indices 0–3 are read as x, y, width, height.
	 */
	public static Rectangle getCurrentDisplayPosition(int videoPlane) {
		
		int[] screenPos = getCurDisplayPos(videoPlane);
		Rectangle pos = new Rectangle();
		
		if(screenPos != null) {
			pos.x = screenPos[0];
			pos.y = screenPos[1];
			pos.width = screenPos[2];
			pos.height = screenPos[3];
		}
		
		return pos;
	}
	
	public static synchronized int[] getOriginalPlaneSize(int videoPlane) {
		long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
        	return pGetOriginalPlaneSize(contextID, videoPlane);
        } 
    }
	
	public static synchronized boolean getScreenKeepResolution() {
		long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
        	return pGetScreenKeepResolution(contextID);
        } 
    }
	
	public static synchronized int[] getScreenSize() {
		long contextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock())
        {
			return pGetScreenSize(contextID);
        } 
	}
	
	
	/**
	 * A videoScaleMode of 255 is sent to native code as 1; every other value passes through
	 * unchanged.
	 */
	public static synchronized int[] getSourceVideoSize(int x,int y, int format16p9,int videoScaleMode, long pts) {
		long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
        	return pGetSourceVideoSize(contextID, x, y, format16p9, 
        			videoScaleMode == 255 ? 1 : videoScaleMode, pts);
        }
	}
	
	/**
	 * Unlike getAWTVideoSize, a partly unset clip gives a null clip region rather than a fallback
	 * rectangle.
	 */
	public static VideoTransformation getVideoTransformation(int videoPlane) {
		float[] planeSettings = null;
		planeSettings = getPlaneControl(videoPlane);
		if (planeSettings == null) {
        	BDJTrace.error("getPlaneControl return null");
        	new Exception().printStackTrace();
        	return null;
        }
		
	    Rectangle clipRegion = null;   
	    boolean flag = false;
        for(int i = 0; i < 4; i++) {
            if(planeSettings[i + 1] != BDROM_PLANE_INVALID_VALID)
                flag = true;
            else {
                flag = false;
                break;
            }
        }
         if(flag){
        	 clipRegion = new Rectangle();
        	 clipRegion.x = (int)planeSettings[1];
        	 clipRegion.y = (int)planeSettings[2];
        	 clipRegion.width = (int)planeSettings[3];
        	 clipRegion.height= (int)planeSettings[4];	            
        } 
         
         // Scale defaults to 1,1 and position to 0,0; each pair is replaced only when both of its
         // slots are set, so 65535 in either slot keeps the default.
         float scaleX = 1; 
         float scaleY = 1; 
	     if(planeSettings[5] != BDROM_PLANE_INVALID_VALID && planeSettings[6] != BDROM_PLANE_INVALID_VALID) {
	        scaleX = planeSettings[5];
	        scaleY= planeSettings[6];	            
	     }
	     
	     HScreenPoint point = new HScreenPoint(0,0);
	     if(planeSettings[7] != BDROM_PLANE_INVALID_VALID && planeSettings[8] != BDROM_PLANE_INVALID_VALID){
         	point.x =planeSettings[7];
	        point.y= planeSettings[8];	            
	     }
	     return new VideoTransformation(clipRegion, scaleX, scaleY, point);
	}
	
	/**
	 * Full screen means origin 0,0 with width and height equal to the screen size; e.g.
	 * {0,0,1920,1080} on a 1920x1080 screen is true, {0,0,960,540} is false.
	 */
	public static boolean isPlaneFullScreen(int videoPlane) {
		int[] screenPos = getCurDisplayPos(videoPlane);
		int[] ScreenSize = getScreenSize();
		if(0 == screenPos[0] && 
		   0 == screenPos[1] &&
		   screenPos[2] == ScreenSize[0] &&
		   screenPos[3] == ScreenSize[1]){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * A scale slot counts only when set and different from 1, so 65535 or 1 on both axes means no
	 * scaling, while 0.5 on either axis returns true.
	 */
	public static boolean isPlaneScaling(int videoPlane) {
		float[] planeSettings = getPlaneControl(videoPlane);
        // check settings
		if(BDROM_PLANE_INVALID_VALID != planeSettings[5] &&
				1 != planeSettings[5]) {
		   return true;
		}
		
		if(BDROM_PLANE_INVALID_VALID != planeSettings[6] &&
				1 != planeSettings[6]) {
		    return true;
		}
		return false;
	}
	
	public static synchronized void resetAllPlaneSetting() {
		long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            pResetAllPlaneSetting(contextID);
        }
    }
	
	public static synchronized void resetPlaneSetting(int videoPlane) {
		long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            pResetPlaneSetting(contextID, videoPlane);
        }
    }
	
	
	
	/**
	 * Returns false for a null size, for a scale below 1 on either axis while the current playlist
	 * has PiP, or when native code rejects the settings. Only source and destination are filled;
	 * scale and position stay 65535.
	 */
	public static boolean setAWTVideoSize(AWTVideoSize size, int videoPlane) {
		boolean validPiP = true;
		if(size == null)
			return false;
		
		if(BDJMediaControlHelper.getInstance().isCurrentPlayListWithPiP()) {
			if(size.getXScale() < 1 || size.getYScale() < 1) {
				BDJTrace.info("Fail due to scaling the primary video when a PlayList with PiP is being played. " +
						"Spec part3-2, 13.2.3.1");
				validPiP = false;
			}
		}
		
		if(validPiP) {
			Rectangle source = size.getSource();
	        Rectangle dest = size.getDestination();        
	        float[] settings = createUnsetSettings();
	        settings[0] = videoPlane;
	        if(source != null) {
	            settings[1] = source.x;
	            settings[2] = source.y;
	            settings[3] = source.width;
	            settings[4] = source.height;            
	        }
	        // Destination is stored as width, height, x, y, unlike the x, y, width, height order
	        // of the source slots.
	        settings[9] = dest.width;
	        settings[10] = dest.height;
	        settings[11] = dest.x;
	        settings[12] = dest.y;  
	        if(setPlaneControl(settings))
	        	return true;
	        else 
	        	return false;
		} else {
			return false;
		}		
    }

	public static synchronized void setScreenKeepResolution(boolean keepResolution) {
		long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            pSetScreenKeepResolution(contextID, keepResolution);
            // Logged while the native lock is still held.
            BDJTrace.info("KeepResolution(" + keepResolution + ")");
        }
    }
	
	public static synchronized void setScreenSize(int x,int y, int width,int height) {
		long contextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock())
        {
			pSetScreenSize(contextID, x, y, width, height);
        }
			
	}
	
	/**
	 * The PiP check reads the scaling factors first, so transform must be non-null. Clip, scale
	 * and position are each written only when non-null; destination slots 9–12 stay 65535.
	 */
	public static boolean setVideoTransformation(VideoTransformation transform, int videoPlane) {
		boolean validPiP = true;
		float[] scale = transform.getScalingFactors();
		if(BDJMediaControlHelper.getInstance().isCurrentPlayListWithPiP()) {
			if(scale[0] < 1 || scale[1] < 1) {
				BDJTrace.info("Fail due to scaling the primary video when a PlayList with PiP is being played. " +
						"Spec part3-2, 13.2.3.1");
				validPiP = false;
			}
		}
		if(validPiP) {
			 Rectangle clip = transform.getClipRegion();
		     HScreenPoint point = transform.getVideoPosition();
		     float[] settings = createUnsetSettings();
		     settings[0] = videoPlane;
			 if(clip != null) {
			    settings[1] = clip.x;
			    settings[2] = clip.y;
			    settings[3] = clip.width;
			    settings[4] = clip.height;            
			 }
			 if(scale != null) {
				 settings[5] = scale[0];
			     settings[6] = scale[1];
			 }
			 	
			 if(point != null) {
			     settings[7] = point.x;
			     settings[8] = point.y;            
			 }
			 if(setPlaneControl(settings)) {
				 return true;
			 } else {
				 return false;
			 }				
		} else {
			return false;
		}   
    }
	
	/**
	 * Sixteen entries, all 65535, so native code sees every slot a caller does not fill as not
	 * set.
	 */
	private static float[] createUnsetSettings() {
        // every entry starts as "not set"
		float[] settings = new float[16];
        for(int i = 0; i < 16; i++) 
            settings[i] = BDROM_PLANE_INVALID_VALID;
		return settings;
    }
	
	/**
	 * Returns the raw native array; callers read x, y, width, height from indices 0 to 3 and
	 * screen width and height from getScreenSize indices 0 and 1.
	 */
	private static synchronized int[] getCurDisplayPos(int videoPlane) {
		long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
        	return pGetCurDisplayPos(contextID, videoPlane);
        } 
    }
	
	/**
	 * May return null when native code gives no settings; getAWTVideoSize and
	 * getVideoTransformation return null in that case.
	 */
	private static synchronized float[] getPlaneControl(int videoPlane) {
		long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
        	return pGetPlaneControl(contextID, videoPlane);
        } 
	}
	
	/**
	 * The first argument carries the native context ID.
	 */
	private static native int[] pGetCurDisplayPos(long contextID, int videoPlane);

	private static native int[] pGetOriginalPlaneSize(long contextID, int videoPlane);

	private static native float[] pGetPlaneControl(long contextID, int videoPlane);
	
	private static native boolean pGetScreenKeepResolution(long contextID);

	private static native int[] pGetScreenSize(long contextID);
	
	private static native int[] pGetSourceVideoSize(long contextID,int x,int y, int format16p9,int videoScaleMode, long pts);

    private static native void pResetAllPlaneSetting(long contextID);

    private static native void pResetPlaneSetting(long contextID, int videoPlane);

    private static native boolean pSetPlaneControl(long contextID, float[] settings);

    private static native void pSetScreenKeepResolution(long contextID, boolean keepResolution);

	private static native void pSetScreenSize(long contextID, int x, int y, int width, int height);
	
	/**
	 * The native success flag returned here is what both public setters pass back to their
	 * callers.
	 */
	private static synchronized boolean setPlaneControl(float[] settings) {
		long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pSetPlaneControl(contextID, settings);
        }
    }
	
	/**
	 * Private, so the class is used only through its static methods.
	 */
	private BDJPlaneControlHelper() {
		
	}
}
