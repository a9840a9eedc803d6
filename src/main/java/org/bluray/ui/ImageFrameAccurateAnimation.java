package org.bluray.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.FAAManager;
import com.cl.bdj.helper.GraphicsPlaneImp;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.PortingHelper;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;

/**
 * ImageFrameAccurateAnimation extends the FrameAccurateAnimation class to
 * provide an animation implementation in which the pixel image data for every
 * frame is explicitly provided upon the construction of a particular
 * FrameAccurateAnimation instance.
 * 
 * Applications commonly call a number of methods from the base class and the
 * following methods defined in ImageFrameAccurateAnimation:
 * {@link #getPlayMode getPlayMode}, {@link #getPosition getPosition},
 * {@link #prepareImages prepareImages}, {@link #setPlayMode setPlayMode} and
 * {@link #setPosition setPosition}.
 * 
 * 
 */
public class ImageFrameAccurateAnimation extends FrameAccurateAnimation {

	/**
	 * Plays all the frames in the animation in alternating forward and reverse
	 * sequence.
	 */
	public static final int PLAY_ALTERNATING = 2;

	/**
	 * Plays the frames on the animation in a forward sequence from zero to
	 * imageCount - 1, where imageCount is the number of frames in the animation
	 * after imageCount frames have been reached.
	 */
	public static final int PLAY_ONCE = 3;

	/**
	 * Plays all the frames on the animation in a forward sequence. After the
	 * final frame plays (imageCount - 1) the animation plays the zero frame
	 * again.
	 */
	public static final int PLAY_REPEATING = 1;

	/**
	 * Read once in the constructor from RegistryHelper; every trace call in this class is gated on
	 * it, so changing it later has no effect on an existing instance.
	 */
	private final boolean dumpCommands;
	
	/** 封装了FAA所需要的所有图像（由prepareImages准备） */
	private Image[] images = null;

	/**
	 * Set only after prepareImages has handed every frame to FAAManager; beginPlayback logs an
	 * error when it is still false but still starts playback.
	 */
	private boolean prepared = false;
	
	/** 动画的尺寸 */
	private Dimension size = null;

	/**
	 * Call this method to create a new ImageFrameAccurateAnimation instance.
	 * 
	 * @param imagesParam_
	 *            Array of images (frames) to use in the animation. Each Image
	 *            must be a non-null reference.
	 *            
	 * @param sizeParam_
	 *            Size of the animation's bounding box where all the images in
	 *            the animation are positioned packed against the upper-left
	 *            corner. This represents the maximum size of any of the images
	 *            in the animation.
	 * 
	 * @param paramsParam_
	 *            AnimationParameters instance that describes how the animation
	 *            shall play back.
	 * 
	 * @param playModeParam_
	 *            This parameter is used to indicate a particular default mode to
	 *            use for playback of the image data.
	 * 
	 * @return ImageFrameAccurateAnimation instance.
	 * 
	 * @throws IllegalArgumentException
	 *             If any of the following are true: images is zero length, the
	 *             scaleFactor in the AnimationParameters instance is not 1, the
	 *             repeat field contains any negative values, the length of the
	 *             repeat array is not equal to the length of the images array,
	 *             or playMode not equal PLAY_ONCE, PLAY_REPEATING, or
	 *             PLAY_ALTERNATING.
	 * 
	 * @throws NullPointerException
	 *             If images, size or params is null or if any member in images
	 *             is null.
	 */
	public static ImageFrameAccurateAnimation getInstance(Image[] imagesParam_,
			Dimension sizeParam_, AnimationParameters paramsParam_,
			int playModeParam_) throws CloneNotSupportedException {

		// All three arguments are dereferenced below (clone, length, scaleFactor), so null is
		// rejected up front with the documented exception.
		if (imagesParam_ == null || sizeParam_ == null
				|| paramsParam_ == null) {
			throw new NullPointerException(
					"null pointer in params to ImageFrameAccurateAnimation.getInstance()");
		}

		// check images parameter
		if (imagesParam_.length == 0) {
			throw new IllegalArgumentException(
					"zero image count in param to ImageFrameAccurateAnimation.getInstance()");
		}

		// check the limitation of the scale factor
		if (paramsParam_.scaleFactor != 1 && paramsParam_.scaleFactor != 2) {
			// Scale factor 2 passes this check but is rejected by the later "unsupported
			// scaleFactor" check, so only 1 reaches the instance; the scale-2 path in
			// prepareImages is therefore not reached through getInstance.
			throw new IllegalArgumentException(
					"the scaleFactor is neither 1 or 2");
		}

		/** check if there are null elements in the images parameter */
		for (int i = 0; i < imagesParam_.length; i++) {
			if (imagesParam_[i] == null) {
				throw new NullPointerException(
						"null pointer in images param to ImageFrameAccurateAnimation.getInstance()");
			}
		}

		/** check the limitation of repeatCount */
		if (paramsParam_.repeatCount != null) {

			/** check if the repeatCount has the same length with images */
			if (imagesParam_.length != paramsParam_.repeatCount.length) {
				// FAAManager receives one repeat count per frame buffer, so the two arrays must
				// match in length; a null repeatCount skips both checks and no counts are sent.
				throw new IllegalArgumentException(
						"images and params.repeatCount have differenct size");
			}

			/** check if the repeatCount has negative value */
			for (int i = 0; i < paramsParam_.repeatCount.length; i++) {
				if (paramsParam_.repeatCount[i] < 0) {
					throw new IllegalArgumentException(
							"params.repeatCount contains value less than zero");
				}
			}
		}

		/** check the support of the scale factor */
		if (paramsParam_.scaleFactor != 1) {
			throw new IllegalArgumentException("unsupported scaleFactor");
		}

		/** check if the playMode is supported */
		if (playModeParam_ != PLAY_REPEATING
				&& playModeParam_ != PLAY_ALTERNATING
				&& playModeParam_ != PLAY_ONCE) {
			throw new IllegalArgumentException("unsupported playmode");
		}

		/** Begin to create ImageFrameAccurateAnimation instance */
		ImageFrameAccurateAnimation imageFrameAccurateAnimation = new ImageFrameAccurateAnimation();

		// The new object is registered with the current xlet's FAA container before any native
		// object exists, so a later failure in createImageFAAObject leaves it registered.
		MainXletContext appContext = MainXletContext.getCurrentContext();
		appContext.getFAAContainer().addFAAObject(imageFrameAccurateAnimation);

		/** copy the images array */
		imageFrameAccurateAnimation.images = imagesParam_.clone();

		/** Set the animation parameters of this animation */
		imageFrameAccurateAnimation.params = FrameAccurateAnimation
				.cloneParameters(paramsParam_);

		/** Set the size of this animation */
		imageFrameAccurateAnimation.size = (Dimension) sizeParam_.clone();

		// Four bytes per pixel for every frame buffer; for example 320 x 240 gives 320 * 240 * 4 =
		// 307200 bytes. The int product can overflow for very large sizes.
		int bufferSize = imageFrameAccurateAnimation.size.width
				* imageFrameAccurateAnimation.size.height * 4;

		// One native buffer per image; prepareImages checks this count against images.length
		// before uploading.
		int bufferCount = imagesParam_.length;

		int width = imageFrameAccurateAnimation.size.width;

		int height = imageFrameAccurateAnimation.size.height;

		/** new FAA id from FAAManager */
		imageFrameAccurateAnimation.faaId = FAAManager.getInstance()
				.createImageFAAObject(bufferSize, bufferCount, width, height,
						playModeParam_, paramsParam_.lockedToVideo);

		if (paramsParam_.repeatCount != null) {
			FAAManager.getInstance().setRepeatCount(
					imageFrameAccurateAnimation.faaId,
					imageFrameAccurateAnimation.params.repeatCount);
		}

		// A timer supplied in the parameters sets the start and stop times immediately, after the
		// native id exists, because resetStartStopTime works on faaId.
		if (imageFrameAccurateAnimation.params.faaTimer != null) {
			imageFrameAccurateAnimation
					.resetStartStopTime(imageFrameAccurateAnimation.params.faaTimer);
		}

		return imageFrameAccurateAnimation;
	}

	/**
	 * Private so that instances are created only through getInstance, which performs validation
	 * and registration.
	 */
	private ImageFrameAccurateAnimation() {
		/** 是否启用原生接口的调用跟踪 */
		dumpCommands = RegistryHelper.isDumpFAACommand();
		if (dumpCommands) {
			BDJTrace.info("create ImageFrameAccurateAnimation");
		}
	}

	/**
	 * Returns the AnimationParameters object used to determine the playback
	 * parameters of this FrameAccurateAnimation instance.
	 * 
	 * @return the AnimationParameters object used to determine the playback
	 *         parameters of this FrameAccurateAnimation instance.
	 */
	public AnimationParameters getAnimationParameters() {

		BDJAssert.doAssert(!destroyed);

		if (dumpCommands) {
			BDJTrace.info("result = " + params);
		}

		return params;
	}

	/**
	 * Returns an array of Image objects that represent the images associated
	 * with this animation.
	 * 
	 * @return an array of Image objects that represent the images associated
	 *         with this animation.
	 */
	public Image[] getImages() {

		BDJAssert.doAssert(!destroyed);

		if (dumpCommands) {
			BDJTrace.info("result = " + images);
		}

		return images;
	}

	/**
	 * This method returns the current play mode.
	 * 
	 * @return current playback mode of the animation.
	 */
	public int getPlayMode() {

		BDJAssert.doAssert(!destroyed);

		int result = FAAManager.getInstance().imageGetPlayMode(faaId);

		if (dumpCommands) {
			BDJTrace.info("Mode = " + result);
		}

		return result;
	}

	/**
	 * This method returns the current position.
	 * 
	 * @return A value between 0 and the total number of frames on the animation
	 *         less one.
	 */
	public int getPosition() {

		BDJAssert.doAssert(!destroyed);

		int result = FAAManager.getInstance().imageGetPosition(faaId);

		if (dumpCommands) {
			BDJTrace.info("id = " + faaId + ", position = " + result);
		}

		return result;
	}

	/**
	 * This method ensures that the images contained within the animation are
	 * fully decoded and ready for display.
	 */
	public void prepareImages() {

		BDJAssert.doAssert(!destroyed);
		/** check images length */

		if (images.length != FAAManager.getInstance().getBufferCount(faaId)) {
			// A count mismatch asserts and returns without uploading any frame, leaving prepared
			// false.
			BDJAssert.doAssert(false);
			return;
		}

		if (dumpCommands) {
			BDJTrace.info("id = " + faaId + ", start preparing images...");
		}

		for (int i = 0; i < images.length; i++) {

			// One tracker per image with a single id 0, so waitForAll blocks on exactly one frame
			// at a time; an interrupt is only printed and loading continues to the error check.
			MediaTracker mediaTracker = new MediaTracker(this);

			mediaTracker.addImage(images[i], 0);

			try {
				mediaTracker.waitForAll();

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			boolean error = mediaTracker.isErrorAny();

			// The first failed decode stops the loop, so frames before it stay uploaded, later
			// ones do not, and prepared stays false.
			if (error) {
				BDJTrace.error("load image error");
				BDJAssert.doAssert(false);
				return;
			}

			int imgW = images[i].getWidth(null);
			int imgH = images[i].getHeight(null);
			if (params.scaleFactor == 1) {

				Image processImage = images[i];

				int[] imageDesc = GraphicsPlaneImp.getImageDesc(processImage);

				// getImageDesc is read as {address, rowPitch}; the native side reads pixels
				// directly from that address, so the image must stay alive while the FAA uses it.
				int address = imageDesc[0];
				int rowPitch = imageDesc[1];

				FAAManager.getInstance().imageSetFrameData(faaId, i, address,
						imgW, imgH, rowPitch);

			} else if (params.scaleFactor == 2) {

				// Each frame is drawn at double size into a new buffer; for example a 100 x 50
				// frame becomes 200 x 100.
				BufferedImage newImage = PortingHelper.getInstance().createBufferedImage(imgW * 2,
						imgH * 2);

				Graphics g = newImage.getGraphics();

				g
						.drawImage(images[i], 0, 0, imgW * 2, imgH * 2, 0, 0,
								imgW, imgH, null);

				g.dispose();

				int[] imageDesc = GraphicsPlaneImp.getImageDesc(newImage);

				int address = imageDesc[0];
				int rowPitch = imageDesc[1];

				FAAManager.getInstance().imageSetFrameData(faaId, i, address,
						imgW * 2, imgH * 2, rowPitch);

			} else {
				BDJTrace.error("the scaleFactor is neither 1 or 2");
			}
		}

		prepared = true;

		if (dumpCommands) {
			BDJTrace.info("id = " + faaId + ", end preparing images");
		}
	}

	/**
	 * This method sets the play mode.
	 * 
	 * @param playModeParam_
	 *            The desired playback mode. The mode is required to be in the
	 *            range specified by the playMode parameter in the getInstance()
	 *            construction method.
	 */
	public void setPlayMode(int playModeParam_) {
		BDJAssert.doAssert(!destroyed);

		FAAManager.getInstance().imageSetPlayMode(faaId, playModeParam_);

		if (dumpCommands) {
			BDJTrace.info("id = " + faaId + ", mode = " + playModeParam_);
		}
	}

	/**
	 * This method sets the position of the playhead.
	 * 
	 * @param posParam_
	 *            The index of the image to show in the range
	 *            0<=pos<imageCount.
	 */
	public void setPosition(int posParam_) {

		BDJAssert.doAssert(!destroyed);

		FAAManager.getInstance().imageSetPosition(faaId, posParam_);

		if (dumpCommands) {
			BDJTrace.info("id = " + faaId + ", position = " + posParam_);
		}
	}

	/**
	 * @see org.bluray.ui.FrameAccurateAnimation.destroy()
	 */

	final void releaseResources() {

		boolean result = FAAManager.getInstance().destroyFAAObject(faaId);

		if (!result) {
			BDJTrace.error("destroyFAAObject failed, id: " + faaId);
		}
		
		// Releasing the array lets the frames be collected; any method other than the checks on
		// destroyed would then fail on images.
		images = null;
		
		destroyed = true;
	}

	/**
	 * @see FrameAccurateAnimation.beginPlayback()
	 */
	final void startAnimation() {

		if (!prepared) {
			BDJTrace.error("imageFAA is not prepared");
		}

		super.startAnimation();

	}
}
