/*
 * Bridges images to native frame buffers. It uses reflection to reach the private peer of a
 * BufferedImage, and the private psd value and helper methods of java.awt.QtImage. The resulting
 * base address and line stride go to native calls that add or clear graphics frames.
 * initialReflections must run first; until it has, every cached member stays null and the lookups
 * report false, null or an all-zero descriptor. Each public lookup resolves the peer and then
 * delegates to a private helper that reads psd and invokes the matching QtImage method; both
 * layers bracket their work in enterMiddleWare and leaveMiddleWare. Every native call runs while
 * holding MainXletContext's native lock.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.main.GraphicsPlaneManager;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GraphicsPlaneImp implements GraphicsPlaneManager {

	public static void clearImage(BufferedImage bufferedImage) {
		// desc holds {base address, bytes per line, psd}; a zero base address means the descriptor
		// could not be read, so nothing is cleared.
		int[] desc = getImageDesc(bufferedImage);
		int baseAddr = desc[0];
		int qImagestride = desc[1];
		if (0 == baseAddr) {
			return;
		}
		// The context ID is fetched outside the lock; only the native call itself runs under the
		// shared native lock, which serializes it with the other native calls in these helpers.
		long nativeContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			pClearFrameImp(nativeContextID, baseAddr,
					bufferedImage.getWidth(), bufferedImage.getHeight(),
					qImagestride);
		}
	}

	public static boolean enableDirtyRectangles(Image image) {
		// Returns true only when the QtImage dirty-rectangle switch was invoked; any exception,
		// including one from reading the peer, is printed and turned into false. The finally block
		// keeps every enterMiddleWare matched by one leaveMiddleWare.
		BDJSecurityManager.getInstance().enterMiddleWare();
		try {
			Object peer = getPeer(image);
			return enableDirtyRects(peer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			BDJSecurityManager.getInstance().leaveMiddleWare();
		}
		return false;
	}

	/**
	 * Same pattern as enableDirtyRectangles, but yields the int array returned by
	 * pGetContentRectangles, or null on any exception.
	 */
	public static int[] getContentRectangles(Image image) {
		BDJSecurityManager.getInstance().enterMiddleWare();
		try {
			Object peer = getPeer(image);
			return getContentRects(peer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			BDJSecurityManager.getInstance().leaveMiddleWare();
		}
		return null;
	}

	public static int[] getDirtyRectangles(Image image) {
		BDJSecurityManager.getInstance().enterMiddleWare();
		try {
			Object peer = getPeer(image);
			return getDirtyRects(peer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			BDJSecurityManager.getInstance().leaveMiddleWare();
		}
		return null;
	}

	/**
	 * Yields {base address, bytes per line, psd} from readImageDesc, or null if resolving the peer
	 * throws.
	 */
	public static int[] getImageDesc(Image image) {
		BDJSecurityManager.getInstance().enterMiddleWare();
		try {
			Object peer = getPeer(image);
			return readImageDesc(peer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			BDJSecurityManager.getInstance().leaveMiddleWare();
		}
		return null;
	}

	/**
	 * Looks up the private QtImage and BufferedImage members used to reach
	 * the native image data.
	 */
	public static void initialReflections() {
		Class<?> clazz = null;
		try {
			clazz = Class.forName("java.awt.QtImage");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// Each member is looked up in its own try block, so one missing member leaves only its own
		// cached field null; a missing QtImage class returns at once, so the BufferedImage peer
		// field is not looked up either.
		try {
			psdField = clazz.getDeclaredField("psd");
			psdField.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		try {
			// Every QtImage helper is looked up with one int parameter, the psd value, and is
			// later invoked with a null receiver, which works only for static methods.
			getDirtyRectanglesMethod = clazz
					.getDeclaredMethod("pGetDirtyRectangles", int.class);
			getDirtyRectanglesMethod.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			getContentRectanglesMethod = clazz
					.getDeclaredMethod("pGetContentRectangles", int.class);
			getContentRectanglesMethod.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			enableDirtyRectanglesMethod = clazz
					.getDeclaredMethod("pEnableDirtyRectangles", int.class);
			enableDirtyRectanglesMethod.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			getQImageBitsMethod = clazz
					.getDeclaredMethod("pGetQImageBits", int.class);
			getQImageBitsMethod.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			getQImageBytesPerLineMethod = clazz
					.getDeclaredMethod("pGetQImageBytesPerLine", int.class);
			getQImageBytesPerLineMethod.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			clazz = Class.forName("java.awt.image.BufferedImage");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			peerField = clazz.getDeclaredField("peer");
			peerField.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cached by initialReflections; null until then or when the lookup failed, and each user
	 * checks for null before reading it.
	 */
	private static Field peerField = null;

	/**
	 * psd is read from the peer and parsed from its toString form as an int; that value is the
	 * argument passed to every QtImage helper.
	 */
	private static Field psdField = null;

	private static Method enableDirtyRectanglesMethod = null;

	private static Method getContentRectanglesMethod = null;

	private static Method getDirtyRectanglesMethod = null;

	private static Method getQImageBitsMethod = null;

	private static Method getQImageBytesPerLineMethod = null;

	private static boolean enableDirtyRects(Object peer) {
		if ((psdField == null) || (enableDirtyRectanglesMethod == null))
			return false;
		BDJSecurityManager.getInstance().enterMiddleWare();
		try {
			Object imagePeer = psdField.get(peer);
			// A negative psd skips the native switch and reports false: psd -1 returns false,
			// while psd 5 invokes pEnableDirtyRectangles(5) and returns true.
			if (0 > Integer.parseInt(imagePeer.toString()))
				return false;
			enableDirtyRectanglesMethod.invoke(null,
					new Object[] { imagePeer });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return false;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			return false;
		} finally {
			BDJSecurityManager.getInstance().leaveMiddleWare();
		}
		return true;
	}

	private static int[] getContentRects(Object peer) {
		if ((psdField == null) || (getContentRectanglesMethod == null))
			return null;
		BDJSecurityManager.getInstance().enterMiddleWare();
		try {
			Object imagePeer = psdField.get(peer);
			// A negative psd yields an empty rectangle {0,0,0,0} rather than null.
			if (0 > Integer.parseInt(imagePeer.toString())) {
				return new int[] { 0, 0, 0, 0 };
			}
			return (int[]) getContentRectanglesMethod.invoke(null,
					new Object[] { imagePeer });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			return null;
		} finally {
			BDJSecurityManager.getInstance().leaveMiddleWare();
		}
	}

	private static int[] getDirtyRects(Object peer) {
		if ((psdField == null) || (getDirtyRectanglesMethod == null))
			return null;
		BDJSecurityManager.getInstance().enterMiddleWare();
		try {
			Object imagePeer = psdField.get(peer);
			if (0 > Integer.parseInt(imagePeer.toString())) {
				return new int[] { 0, 0, 0, 0 };
			}
			return (int[]) getDirtyRectanglesMethod.invoke(null,
					new Object[] { imagePeer });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			return null;
		} finally {
			BDJSecurityManager.getInstance().leaveMiddleWare();
		}
	}

	private static int[] readImageDesc(Object peer) {
		// desc is filled only after both invokes succeed, so callers get either all zeros or a
		// complete descriptor.
		int[] desc = { 0, 0, 0 };
		if ((psdField == null) || (getQImageBitsMethod == null)
				|| (getQImageBytesPerLineMethod == null) || (peer == null))
			return desc;
		BDJSecurityManager.getInstance().enterMiddleWare();
		try {
			Object imagePeer = psdField.get(peer);
			if (0 > Integer.parseInt(imagePeer.toString())) {
				return desc;
			}
			int baseAddress = ((Integer) getQImageBitsMethod.invoke(null,
					new Object[] { imagePeer })).intValue();
			int qImageStride = ((Integer) getQImageBytesPerLineMethod.invoke(
					null, new Object[] { imagePeer })).intValue();
			desc[0] = baseAddress;
			desc[1] = qImageStride;
			// psd is parsed again from its string form and stored as the third entry.
			desc[2] = Integer.parseInt(imagePeer.toString());
			return desc;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return desc;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return desc;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			return desc;
		} finally {
			BDJSecurityManager.getInstance().leaveMiddleWare();
		}
	}

	/**
	 * A BufferedImage is unwrapped to its private peer, or to null if the peer field was not
	 * found; any other Image is returned as is and used as the peer itself.
	 */
	private static Object getPeer(Image image) throws IllegalAccessException {
		if ((image instanceof BufferedImage)) {
			if (peerField == null)
				return null;
			return peerField.get(image);
		}
		return image;
	}

	private static native int pAddGraphicsFrameImp(long m_nativeContextID,
			int baseAddr, int width, int height, int qImagestride, int rects[],
			int content[]);

	private static native int pClearFrameImp(long m_nativeContextID,
			int baseAddr, int bufferedImageWidth, int bufferedImageHeight,
			int qImagestride);

	private static native int pClearPartialFrameImp(long m_nativeContextID,
			int baseAddr, int x, int y, int width, int height,
			int qImagestride);

	/**
	 * Returns 0 without calling native code when the image has no base address or when rects is
	 * null or empty; otherwise returns the native call's int result.
	 */
	public int addGraphicFrame(BufferedImage bufferedImage, int cursorX,
			int cursorY, int rects[], int content[]) {
		int[] desc = getImageDesc(bufferedImage);
		int baseAddr = desc[0];
		int qImagestride = desc[1];
		if (0 == baseAddr) {
			return 0;
		}
		if ((rects == null) || (rects.length == 0)) {
			return 0;
		}
		long nativeContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pAddGraphicsFrameImp(nativeContextID,
					baseAddr, cursorX, cursorY, qImagestride, rects, content);
		}
	}

	public void clearFrame(BufferedImage bufferedImage) {
		// Returns quietly on a null image; otherwise the whole image is cleared through
		// clearImage.
		if (null == bufferedImage) {
			return;
		}
		clearImage(bufferedImage);
	}

	public void clearFrame(BufferedImage bufferedImage, int x, int y,
			int width, int height) {
		int[] desc = getImageDesc(bufferedImage);
		int baseAddr = desc[0];
		int qImagestride = desc[1];
		if (0 == baseAddr) {
			return;
		}
		// Width and height are clipped to the image's right and bottom edges. With a 640-wide
		// image, x 600 and width 100, width becomes min(100, 40) = 40.
		width = Math.min(width, bufferedImage.getWidth() - x);
		height = Math.min(height, bufferedImage.getHeight() - y);
		long nativeContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			pClearPartialFrameImp(nativeContextID,
					baseAddr, x, y, width, height, qImagestride);
		}
	}
}
