/*
 * Routes frame-accurate animation commands from Java to the native layer through one shared
 * instance. getInstance creates that instance lazily and refuses to hand it out once the current
 * xlet context is disposed. Every command method follows the same steps: read the native context
 * ID, take MainXletContext's shared native lock, call the matching private native method,
 * optionally write a trace line, and return the native result. The trace flag is read once from
 * RegistryHelper when the instance is built, so dumping cannot be switched on or off for an
 * existing instance. Two positioning methods also synchronize on the instance itself.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJTrace;

public final class FAAManager {

	private final boolean dumpFAACommands;
	/**
	 * Shared by every caller regardless of context. Nothing shown here resets it, so once it is
	 * created, the same object, with the same trace flag, is returned for the rest of the run.
	 */
	private static FAAManager instance;
	private static Object instanceLock = new Object();
	
	/**
	 * A null current context is treated as usable and still gets the instance; only a disposed
	 * context gets null, so callers must check the result before calling through it. Creation
	 * happens under instanceLock, so concurrent first calls build a single instance.
	 */
	public static FAAManager getInstance()
	{
		MainXletContext context = MainXletContext.getCurrentContext();
		
		if (context != null && context.isDisposed())
			return null;
		
		synchronized(instanceLock) {
			if (instance == null) {
				instance = new FAAManager();				
			}
		}
		
		return instance;
	}
	
	private FAAManager()
	{
		dumpFAACommands = RegistryHelper.isDumpFAACommand();
	}


	/**
	 * The trace line labels numFrames as bufferSize, frameLength as bufferCount and
	 * lockedVideoParam as lockedToVideo, so read dumped logs by position rather than by label.
	 */
	public final int createImageFAAObject(int numFrames, int frameLength,
			int frameWidth, int frameHeight, int playMode,
			boolean lockedVideoParam) {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		// Tracing happens while the native lock is still held, so across threads the trace lines
		// appear in the same order as the native calls they describe.
		synchronized (lock) {
			int result = pCreateImageFAAObject(contextID, numFrames, frameLength, frameWidth, frameHeight, playMode, lockedVideoParam);			
			if(dumpFAACommands) {
				BDJTrace.info("bufferSize:" + numFrames + ", bufferCount:" + frameLength + ", width:" + frameWidth 
						+ ", height:" + frameHeight + ", playmode:" + playMode + ", lockedToVideo:" + lockedVideoParam + ", result = " + result);
			}
			return result;
		}
	}

	public final int createSyncFAAObject(int bufferSize, int bufferCount,
			int width, int height) {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			int result = pCreateSyncFAAObject(contextID, bufferSize, bufferCount, width, height);
			if(dumpFAACommands) {
				BDJTrace.info("bufferSize:" + bufferSize + ", bufferCount:" + bufferCount + ", width:" + width 
						+ ", height:" + height + ", result = " + result);
			}
			return result;
		}
	}

	/**
	 * The boolean returned by the native layer is passed back untouched. Java keeps no record of
	 * live ids here, so how a repeated destroy of one id is answered is left to the native layer.
	 */
	public final boolean destroyFAAObject(int id) {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			boolean result = pDestroyFAAObject(contextID, id);
			if(dumpFAACommands) {
				BDJTrace.info("id:" + id + ", result = " + result);	
			}
			return result;
		}
	}

	public final int getBufferCount(int id) {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			int result = pGetBufferCount(contextID, id);
			if(dumpFAACommands) {
				BDJTrace.info("id:" + id + ", result = " + result);
			}
			return result;
		}
		
	}

	/**
	 * Unlike the other per-id getters, this returns a long, which the trace prints in full.
	 */
	public final long getCompletedFrameCount(int id) {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			long result = pGetCompletedFrameCount(contextID, id);
			if(dumpFAACommands) {
				BDJTrace.info("id:" + id + ", result = " + result);
			}			
			return result;
		}				
	}

	/**
	 * Both frame-rate getters take no id, so they describe the native context rather than one
	 * animation object.
	 */
	public final float getDefaultFrameRate() {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			float result = pGetDefaultFrameRate(contextID);
			if(dumpFAACommands) {
				BDJTrace.info("result = " + result);
			}			
			return result;
		}		
	}

	public final float getVideoFrameRate() {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			float result = pGetVideoFrameRate(contextID);
			if(dumpFAACommands) {
				BDJTrace.info("result = " + result);
			}			
			return result;
		}		
	}

	public final int imageGetPlayMode(int id) {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			int result = pImageGetPlayMode(contextID, id);
			if(dumpFAACommands) {
				BDJTrace.info("id:" + id + ", result = " + result);
			}
			return result;
		}		
	}

	public final int imageGetPosition(int id) {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			int result = pImageGetPosition(contextID, id);
			if(dumpFAACommands) {
				BDJTrace.info("id:" + id + ", result = " + result);
			}
			return result;
		}		
	}

	/**
	 * bufferPointer is an int handed straight to native code, not a Java array. The trace labels
	 * position as offset, bufferPointer as imageData and stride as pitch.
	 */
	public final boolean imageSetFrameData(int id, int position,
			int bufferPointer, int width, int height, int stride) {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			boolean result = pImageSetFrameData(contextID, id, position, bufferPointer, width, height, stride);
			if(dumpFAACommands) {
				BDJTrace.info("id:" + id + ", offset:" + position 
						+ ", imageData:" + bufferPointer + ", width:"+ width 
						+ ", height:" + height + ", pitch:" + stride 
						+ ", result = " + result);
			}
			return result;
		}		
		
	}

	public final boolean imageSetPlayMode(int id, int mode) {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			boolean result = pImageSetPlayMode(contextID, id, mode);
			if(dumpFAACommands) {
				BDJTrace.info("id:" + id + ", mode:" + mode  + ", result = " + result);
			}
			return result;
		}		
	}

	public final boolean imageSetPosition(int id, int position) {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			boolean result = pImageSetPosition(contextID, id, position);
			if(dumpFAACommands) {
				BDJTrace.info("id:" + id + ", position:" + position  + ", result = " + result);
			}
			return result;
		}		
	}

	public final boolean isAnimated(int id) {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			boolean result = pIsAnimated(contextID, id);
			if(dumpFAACommands) {
				BDJTrace.info("id:" + id + ", result = " + result);
			}
			return result;
		}		
	}

	public final boolean setDefaultFrameRate(float framerate) {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			boolean result = pSetDefaultFrameRate(contextID, framerate);
			if(dumpFAACommands) {
				BDJTrace.info("framerate:" + framerate + ", result = " + result);
			}
			return result;
		}
	}

	/**
	 * Synchronized on this instance and then on the shared native lock, in that order. Together
	 * with setFAAPosition, this means bound and position updates are serialized by the instance
	 * monitor before competing for the native lock. The trace line is written before the native
	 * call and carries no result, since the native method returns nothing.
	 */
	public final synchronized void setFAABounds(int faaObjectID, int x, int y,
			int width, int height) {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			if(dumpFAACommands) {
				BDJTrace.info("id:" + faaObjectID + ", x:" + x + ", y:"+y+", width:"+width+", height:"+height);	
			}
			pSetFAABounds(contextID, faaObjectID, x, y, width, height);
		}
	}

	public final synchronized void setFAAPosition(int faaObjectID, int x, int y) {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			if(dumpFAACommands) {
				BDJTrace.info("id:" + faaObjectID + ", x:" + x + ", y:"+y);
			}
			pSetFAAPosition(contextID, faaObjectID, x, y);
		}		
	}

	/**
	 * Tracing writes one line per array element before the native call; for example, id 3 with {2,
	 * 0} logs repeatCount<0>:2 and then repeatCount<1>:0. With tracing on, a null array throws
	 * NullPointerException at repeatCount.length before any native call. The result itself is not
	 * traced.
	 */
	public final boolean setRepeatCount(int id, int [] repeatCount) {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			if(dumpFAACommands) {	
				for ( int i = 0 ; i < repeatCount.length; i++ )
				{
					BDJTrace.info("id:" + id + ", repeatCount<" + i + ">:"+repeatCount[i]);
				}
			}
			boolean result = pSetRepeatCount(contextID, id, repeatCount);
			return result;
		}		
	}

	/**
	 * The trace line records both times but not the native result.
	 */
	public final boolean setStartStopTime(int id, long startTime, long stopTime) {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			boolean result = pSetStartStopTime(contextID, id, startTime, stopTime);
			if(dumpFAACommands) {
				BDJTrace.info("id:" + id + ", startTime:" + startTime + ", stopTime:"+stopTime);
			}
			return result;
		}
	}

	public final boolean startFAA(int id) {
		
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			boolean result = pStartFAA(contextID, id);
			if(dumpFAACommands) {
				BDJTrace.info("id:" + id + ", result = " + result);
			}
			return result;
		}		
	}

	public final boolean stopFAA(int id) {

		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			boolean result = pStopFAA(contextID, id);
			if(dumpFAACommands) {
				BDJTrace.info("id:" + id + ", result = " + result);
			}
			return result;
		}		
	}

	/**
	 * As in imageSetFrameData, the frame is described by an int bufferPointer plus width, height
	 * and stride, but no position is passed. The trace labels stride as pitch.
	 */
	public final boolean syncSetNextFrameData(int id, int bufferPointer,
			int width, int height, int stride) {

		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			boolean result = pSyncSetNextFrameData(contextID, id, bufferPointer, width, height, stride);
			if(dumpFAACommands) {
				BDJTrace.info("id:" + id + ", imageData:" + bufferPointer + ", width:"+width 
						+ ", height:"+ height + ", pitch:"+ stride + ", result = " + result);
			}
			return result;
		}		
	}

	/**
	 * The native call runs with the shared native lock held, so no other locked native call from
	 * any thread proceeds until it returns. The trace labels frameNumber as frameOffset.
	 */
	public final int syncWaitFAA(int id, int frameNumber) {

		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			int result = pSyncWaitFAA(contextID, id, frameNumber);
			if(dumpFAACommands) {
				BDJTrace.info("id:" + id + ", frameOffset:" + frameNumber + ", result = " + result);
			}
			return result;
		}		
	}	
	

	/**
	 * These natives are instance methods, unlike CUtil's static ones, so the native side receives
	 * the singleton as receiver alongside the explicit context ID.
	 */
	private native int pCreateImageFAAObject(long nativeContextID, int numFrames, int frameLength, int frameWidth, int frameHeight, int playMode, boolean lockedVideoParam);
	
	private native int pCreateSyncFAAObject(long nativeContextID, int bufferSize, int bufferCount, int width, int height);
	
	private native boolean pDestroyFAAObject(long nativeContextID, int id);
	
	private native int pGetBufferCount(long nativeContextID, int id);
	
	private native long pGetCompletedFrameCount(long nativeContextID, int id);	
	
	private native float pGetDefaultFrameRate(long nativeContextID);
	
	private native float pGetVideoFrameRate(long nativeContextID);
	
	private native int pImageGetPlayMode(long nativeContextID, int id);

	private native int pImageGetPosition(long nativeContextID, int id);
	
	private native boolean pImageSetFrameData(long nativeContextID, int id, int position, int bufferPointer, int width, int height, int stride);
	
	private native boolean pImageSetPlayMode(long nativeContextID, int id, int mode);

	private native boolean pImageSetPosition(long nativeContextID, int id, int position);
	
	private native boolean pIsAnimated(long nativeContextID, int id);
	
	private native boolean pSetDefaultFrameRate(long nativeContextID, float framerate);
	
	private native void pSetFAABounds(long nativeContextID, int id, int x, int y, int width, int height);
	
	private native void pSetFAAPosition(long nativeContextID, int id, int x, int y);

	private native boolean pSetRepeatCount(long nativeContextID, int id, int[] repeatCount);
	
	private native boolean pSetStartStopTime(long nativeContextID, int id, long startTime, long stopTime);
	
	private native boolean pStartFAA(long nativeContextID, int id);

	private native boolean pStopFAA(long nativeContextID, int id);
	
	private native boolean pSyncSetNextFrameData(long nativeContextID, int id, int bufferPointer, int width, int height, int stride);
	
	private native int pSyncWaitFAA(long nativeContextID, int id, int frameNumber);
}
