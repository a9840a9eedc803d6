package org.bluray.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.FAAManager;
import com.cl.bdj.helper.GraphicsPlaneImp;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.PortingHelper;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.media.Time;

/**
 * SyncFrameAccurateAnimation extends the FrameAccurateAnimation class to
 * provide an Xlet with application-generated synchronous animation. The
 * application shall not directly allocate or deallocate an object of type
 * SyncFrameAccurateAnimation.
 * 
 * Applications call methods that are defined by the base class along with
 * additional method calls that are defined in the SyncFrameAccurateAnimation
 * class as follows:
 * 
 * Begin by calling startDrawing and specifying the target frame number. The
 * implementation shall assign a backbuffer image.
 * 
 * Obtain the sub-class of Graphics2D from the backbuffer image and perform all
 * graphics drawing operations to construct a new frame.
 * 
 * Call finishDrawing to synchronize and notify the implementation that drawing
 * is finished.
 * 
 */
public class SyncFrameAccurateAnimation extends FrameAccurateAnimation {

	/**
	 * Read once at construction; gates all trace output below.
	 */
	private final boolean dumpCommands;
	
	/** first draw this animation */
	private boolean firstDraw = true;

	/** the back buffer image for this animation */
	private BufferedImage drawImage;

	/** the frame number which need to wait */
	private long frameToWait = -1;

	/** last finished frame number */
	private long lastFinishedFrame = -1;

	/** last started frame number */
	private long lastStartedFrame = -1;

	/**
	 * Call this method to get a new instance of the
	 * SyncFrameAccurateAnimation class.
	 * 
	 * @param sizeParam_
	 *            Size of the animation's bounding box. This represents the
	 *            maximum size of any of the frames in the animation.
	 * 
	 * @param frameCountParam_
	 *            Number of frames in the animation.
	 * 
	 * @param animationParamsParam_
	 *            AnimationParameters instance that describes how the animation
	 *            shall play back.
	 * 
	 * @return The new SyncFrameAccurateAnimation instance with the given
	 *         parameters.
	 * 
	 * @throws NullPointerException
	 *             if animationParams is null.
	 * 
	 * @throws IllegalArgumentException
	 *             If any of the following are true: frameCount is not greater
	 *             than zero, scaleFactor of the animation parameters is not 1,
	 *             repeat is non-null for the animation parameters or
	 *             lockedToVideo is set to true for the animation parameters.
	 */
	public static SyncFrameAccurateAnimation getInstance(
			Dimension sizeParam_, int frameCountParam_,
			AnimationParameters animationParamsParam_)
			throws CloneNotSupportedException {

		if (frameCountParam_ <= 0) {
			throw new IllegalArgumentException("Wrong Frame count");
		}

		if (animationParamsParam_ == null) {
			throw new NullPointerException(
					"AnimationParameters params == null");
		}

		if (animationParamsParam_.repeatCount != null) {
			throw new IllegalArgumentException(
					"repeatCount must be null for SyncFrameAccurateAnimation");
		}

		if (animationParamsParam_.lockedToVideo == true) {
			throw new IllegalArgumentException(
					"lockedToVideo can not be set to true for SyncFrameAccurateAnimation");
		}

		/** check the support of the scale factor */
		if (animationParamsParam_.scaleFactor != 1) {
			throw new IllegalArgumentException("unsupported scaleFactor");
		}

		/** Begin to create SyncFrameAccurateAnimation instance */
		SyncFrameAccurateAnimation syncFrameAccurateAnimation = new SyncFrameAccurateAnimation();

		MainXletContext appContext = MainXletContext.getCurrentContext();

		appContext.getFAAContainer().addFAAObject(syncFrameAccurateAnimation);

		// Four bytes per pixel, as in the image animation; for example 640 x 360 gives 921600
		// bytes. sizeParam_ is not null-checked, so null throws NullPointerException here.
		int bufferSize = sizeParam_.width * sizeParam_.height * 4;

		int width = sizeParam_.width;

		int height = sizeParam_.height;

		int bufferCount = frameCountParam_;

		BDJAssert.doAssert(!syncFrameAccurateAnimation.destroyed);

		/** create the back buffer image */
		syncFrameAccurateAnimation.drawImage = PortingHelper.getInstance()
				.createBufferedImage(width, height);

		// A fresh instance is expected to still hold -1, the id used throughout this class to mean
		// that no native object exists.
		if (syncFrameAccurateAnimation.faaId != -1) {
			BDJAssert.doAssert(false,
					"SyncFrameAccurateAnimation already initialized");
		} else {
			// at most 10 buffers are allocated
			if (bufferCount > 10) {
				// At most 10 native buffers, whatever frameCount is; frames are drawn into them in
				// turn through syncWaitFAA.
				bufferCount = 10;
			}

			// new FAA id from FAAManager
			syncFrameAccurateAnimation.faaId = FAAManager.getInstance()
					.createSyncFAAObject(bufferSize, bufferCount, width, height);
		}

		/** Set the animation parameters of this animation */
		syncFrameAccurateAnimation.params = FrameAccurateAnimation
				.cloneParameters(animationParamsParam_);

		// Always false here, because a non-null repeatCount was rejected above.
		if (animationParamsParam_.repeatCount != null) {
			FAAManager.getInstance().setRepeatCount(syncFrameAccurateAnimation.faaId,
					syncFrameAccurateAnimation.params.repeatCount);
		}

		if (syncFrameAccurateAnimation.params.faaTimer != null) {
			syncFrameAccurateAnimation.resetStartStopTime(syncFrameAccurateAnimation.params.faaTimer);
		}

		return syncFrameAccurateAnimation;

	}

	private SyncFrameAccurateAnimation() {
		dumpCommands = RegistryHelper.isDumpFAACommand();
	}

	/**
	 * This method is called by the application to notify the implementation
	 * that drawing for target frame is done and all updates to the backbuffer
	 * image have been completed. The application shall discard the Graphics2D
	 * object to which it is still reference upon return from this call.
	 * 
	 * Returns if the operation succeeded this call.
	 * 
	 * @param frameParam_
	 *            The frame number that has completed drawing. This shall be
	 *            equal to the last frame number wherein a successful call was
	 *            made to startDrawing.
	 * 
	 * @return true if a drawing surface was set for the give frame and has been
	 *         completed, false if a drawing surface was not previously set for
	 *         the given frame.
	 * 
	 * @throws IllegalArgumentException
	 *             if the parameter "frame" is not equal to the frame number
	 *             which is returned as the result of the last call to
	 *             "startDraw"
	 */
	public boolean finishDrawing(long frameParam_) {

		BDJAssert.doAssert(!destroyed);

		// Only the frame returned by the last successful startDrawing is accepted; -1 after a
		// reset means no frame is pending, so a second finish for the same frame throws.
		if (frameParam_ != frameToWait) {
			throw new IllegalArgumentException(
					"incorrect frameNumber: " + frameParam_ + ", m_frameToWait: " + frameToWait);
		}

		// reset frameToWait
		frameToWait = -1;

		// check whether frame number is correct
		if (lastFinishedFrame >= frameParam_)
			throw new IllegalArgumentException("wrong frame number: "
					+ frameParam_);

		// save lastFinishedFrame
		lastFinishedFrame = frameParam_;

		// lastFinishedFrame is already advanced here, so a call without a native object still uses
		// up that frame number.
		if (faaId == -1) {
			if (dumpCommands) {
				BDJTrace.info("id = -1, return false");
			}
			return false;
		}

		// The whole back buffer is sent each frame; the native side copies from its address, so
		// drawing must be complete before this call.
		int[] imageDesc = GraphicsPlaneImp.getImageDesc(drawImage);
		
		int address = imageDesc[0];
		
		int rowPitch = imageDesc[1];
		
		int width = drawImage.getWidth();

		int height = drawImage.getHeight();

		boolean result = FAAManager.getInstance().syncSetNextFrameData(faaId, address,
				width, height, rowPitch);

		if (dumpCommands) {
			BDJTrace.info("frameNumber = " + frameParam_ + ", result = "
					+ result);
		}
		
		// Gives the rendering thread a chance to run after the frame is submitted.
		Thread.yield();

		return result;
	}

	/**
	 * This method is called to notify the implementation that drawing for the
	 * target frame is done and all updates to the backbuffer image have been
	 * completed.
	 * 
	 * @param frameParam_
	 *            The frame number that has completed drawing. This shall be the
	 *            value that is set as the last frame number wherein a
	 *            successful call was made to calls to startDrawing.
	 * 
	 * @param dirtyRegionsParam_
	 *            A list of update areas on the animation surface that have
	 *            been modified by the Graphics2D.
	 * 
	 * @return true if a drawing surface was set for the given frame and has been
	 *         completed, false if a drawing surface was not previously set for
	 *         the given frame.
	 * 
	 * @throws IllegalArgumentException
	 *             if the parameter "frame" is not equal to the frame number
	 *             which is returned as the result of the last call to
	 *             "startDraw"
	 */
	public boolean finishDrawing(long frameParam_,
			Rectangle[] dirtyRegionsParam_) {

		// dirtyRegionsParam_ is only traced, not passed on; the full frame is always sent. It is
		// dereferenced only when tracing is on.
		boolean result = finishDrawing(frameParam_);

		if (dumpCommands) {

			for (int i = 0; i < dirtyRegionsParam_.length; i++) {
				BDJTrace.info("UpdateArea<" + i + ">:" + dirtyRegionsParam_[i]);
			}

			BDJTrace.info("frameNumber:" + frameParam_ + ", result = "
					+ result);
		}

		return result;
	}

	/**
	 * This method is used by the application to determine the value to be used
	 * in presentation timestamps corresponding to a specified animation frame.
	 * 
	 * @param frameParam_
	 *            The animation frame.
	 * 
	 * @return The time the given frame is scheduled to be drawn, or null if
	 *         no FAA object was created for this animation.
	 * 
	 * @throws IllegalStateException
	 *             If the animation is not running, or if the animation does
	 *             not have a valid start time.
	 */
	public Time getAnimationFrameTime(long frameParam_) {

		BDJAssert.doAssert(!destroyed);

		if (faaId == -1) {
			if (dumpCommands) {
				BDJTrace.info("id = -1, return null");
			}
			return null;
		}

		if (!this.isAnimated()) {
			throw new IllegalStateException(
					"getAnimationFrameTime() called when the animation is not started");
		}

		if (this.params.faaTimer == null) {
			throw new IllegalStateException(
					"getAnimationFrameTime() called when the animation does not have a valid start time");
		}

		// The frame period is truncated to whole nanoseconds before it is multiplied; at 24 fps
		// that is 41666666 ns, so frame 240 lands 240 * 41666666 ns after the start, a little
		// before 10 s.
		long time = params.faaTimer.getStartTime()
				.getNanoseconds() + (long) (Time.ONE_SECOND / this.getFrameRate())
				* frameParam_;

		if (dumpCommands) {
			BDJTrace.info("result = " + time);
		}

		return new Time(time);
	}

	/**
	 * This is the first call that must be made by the application to generate
	 * the specified target frame.
	 * 
	 * @param frameParam_
	 *            The frame number that is to be drawn. This shall be greater
	 *            than the last frame number started or finished.
	 * 
	 * @return The surface on which the application is to draw the animation
	 *         frame, or null if no FAA object or back buffer image exists, or
	 *         the wait for the frame failed.
	 * 
	 * @throws IllegalArgumentException
	 *             If the value of frame is negative or not greater than the
	 *             last frame that was started or finished.
	 */
	public Graphics2D startDrawing(long frameParam_) {

		// check if the frameParam is correct
		if (frameParam_ < 0 || lastFinishedFrame >= frameParam_
				|| lastStartedFrame >= frameParam_) {
			// Numbers must rise strictly past both started and finished frames, so a frame that
			// was started but never finished cannot be restarted.
			throw new IllegalArgumentException("wrong frame number");
		}

		BDJAssert.doAssert(!destroyed);

		// Recorded before the null returns below, so even a failed start uses up the number.
		lastStartedFrame = frameParam_;

		if (faaId == -1 || drawImage == null) {
			if (dumpCommands) {
				BDJTrace.info("id = -1 or image is null, return null");
			}
			return null;
		}

		// The frame number is cast to int for the native call, so values above Integer.MAX_VALUE
		// wrap. A result of 0 means no buffer was obtained.
		int result = FAAManager.getInstance().syncWaitFAA(faaId, (int) frameParam_);

		if (result == 0) {
			if (dumpCommands) {
				BDJTrace.info("frameNumber = " + frameParam_
						+ ", result = " + result + ", return null");
			}
			return null;
		} else {

			if (dumpCommands) {
				BDJTrace.info("frameNumber = " + frameParam_
						+ ", result = " + result);
			}

			// The first frame uses the newly created, still empty buffer; later frames clear what
			// the previous frame drew.
			if (firstDraw == true) {
				firstDraw = false;

			} else {
				GraphicsPlaneImp.clearImage(drawImage);
			}

			frameToWait = frameParam_;

			return (Graphics2D) drawImage.getGraphics();
		}

	}

	/**
	 * @see org.bluray.ui.FrameAccurateAnimation.destroy()
	 * 
	 */
	final void releaseResources() {
		
		try {

			boolean result;

			// With no native object there is nothing to release, but the instance is still marked
			// destroyed.
			if (-1 != faaId) {
				result = FAAManager.getInstance().destroyFAAObject(faaId);
				if (!result) {
					BDJTrace.error("destroyFAAObject failed, id: " + faaId);
				}
			}
			
			destroyed = true;

		} catch (Exception e) {
			// Exceptions are logged and swallowed, so destroyed may stay false if the native call
			// throws.
			BDJTrace.info("Exception message = " + e.getMessage());
			BDJTrace.info("Start print stack trace");
			e.printStackTrace();
			BDJTrace.info("End print stack trace");
		}

	}
}
