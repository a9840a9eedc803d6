/*
 * Holds the source of a background image, fixed by the constructor that ran (a file name, a URL or
 * encoded bytes), together with its load state. load records the listener and starts at most one
 * loader thread, which is handed this object. The package-level static accessors expose the image,
 * the flags, the error message and the listener to other package classes. loadAndWait turns the
 * asynchronous load into a blocking call by loading with an ImageLoadWaiter and waiting on it.
 * flush drops the decoded image, so the next load has to start a thread again.
 */
package org.havi.ui;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;

import org.havi.ui.event.HBackgroundImageEvent;
import org.havi.ui.event.HBackgroundImageListener;

/**
 * An image for the background plane, from a file, a URL or encoded bytes. load() reads it on a
 * BackgroundImageLoader thread and reports to the listener.
 */
public class HBackgroundImage {
    private static final int SOURCE_FILE = 0;
    private static final int SOURCE_BYTES = 1;
    private static final int SOURCE_URL = 2;

    /**
     * Set once per constructor; only the matching one of fileName, url and pixels is filled in.
     */
    private final int sourceType;
    private String fileName;
    private URL url;
    private byte[] pixels;
    private Image image;
    private boolean loaded;
    private boolean failed;
    private String errorMessage;
    private HBackgroundImageListener listener;
    private Thread loaderThread;

    public HBackgroundImage(String filename) {
        this.sourceType = SOURCE_FILE;
        this.fileName = filename;
    }

    public HBackgroundImage(byte[] pixels) {
        this.sourceType = SOURCE_BYTES;
        this.pixels = pixels;
    }

    public HBackgroundImage(URL contents) {
        this.sourceType = SOURCE_URL;
        this.url = contents;
    }

    /**
     * An image already loaded is reported at once; otherwise a loader thread is started unless one
     * is running, and the listener replaces any earlier one.
     */
    public synchronized void load(HBackgroundImageListener l) {
        // Stored before the loaded check, so every call replaces the listener, even when the image
        // is already loaded.
        this.listener = l;
        if (loaded) {
            if (l != null) {
                l.imageLoaded(new HBackgroundImageEvent(this, HBackgroundImageEvent.BACKGROUNDIMAGE_LOADED));
            }
            return;
        }
        // A second load while a thread is set only swaps the listener and starts nothing.
        if (loaderThread != null) {
            return;
        }
        // Clears a previous failure, so a retry does not report a stale error.
        failed = false;
        errorMessage = null;
        if (sourceType == SOURCE_BYTES) {
            // For byte sources the Image is created here, on the caller's thread; file and URL
            // sources have no Image yet when the thread starts.
            image = Toolkit.getDefaultToolkit().createImage(pixels);
        }
        loaderThread = new Thread(new BackgroundImageLoader(this), "HBackgroundImage loader");
        loaderThread.start();
    }

    /**
     * Leaves loaderThread, failed and the listener untouched; a later load starts a new thread
     * only if loaderThread is null by then.
     */
    public synchronized void flush() {
        if (image != null) {
            image.flush();
        }
        image = null;
        loaded = false;
    }

    public int getHeight() {
        Image i = image;
        // The field is read once into a local, so a concurrent flush cannot null it between the
        // check and the call. The result is -1 until the image is loaded.
        return (loaded && i != null) ? i.getHeight(null) : -1;
    }

    public int getWidth() {
        Image i = image;
        return (loaded && i != null) ? i.getWidth(null) : -1;
    }

    /**
     * Loads the image if needed and waits until it is loaded (HStillImageBackgroundConfiguration).
     */
    void loadAndWait() throws IOException {
        // Unsynchronized fast path that returns at once when the image is already loaded.
        if (loaded) {
            return;
        }
        ImageLoadWaiter waiter = new ImageLoadWaiter(this);
        // The waiter's lock is held across load and the loop. The loop rechecks the recorded
        // event, so a wakeup before any event simply waits again.
        synchronized (waiter) {
            load(waiter);
            try {
                while (ImageLoadWaiter.getEvent(waiter) == null) {
                    waiter.wait();
                }
            } catch (InterruptedException e) {
                // Interruption is reported as an IOException; nothing here stops the loader
                // thread.
                throw new IOException("interrupted while loading the background image");
            }
        }
        // An event arrived but loaded is still false, so the load failed; errorMessage gives the
        // reason and may be null.
        if (!loaded) {
            throw new IOException("background image not loaded: " + errorMessage);
        }
    }

    /** The loaded java.awt.Image. */
    Image getLoadedImage() {
        return image;
    }

    static int getSourceType(HBackgroundImage i) {
        return i.sourceType;
    }

    static URL getUrl(HBackgroundImage i) {
        return i.url;
    }

    static String getFileName(HBackgroundImage i) {
        return i.fileName;
    }

    static Image getImage(HBackgroundImage i) {
        return i.image;
    }

    static void setImage(HBackgroundImage i, Image image) {
        i.image = image;
    }

    static boolean isFailed(HBackgroundImage i) {
        return i.failed;
    }

    static void setFailed(HBackgroundImage i, boolean failed) {
        i.failed = failed;
    }

    static boolean isLoaded(HBackgroundImage i) {
        return i.loaded;
    }

    static void setLoaded(HBackgroundImage i, boolean loaded) {
        i.loaded = loaded;
    }

    static void setErrorMessage(HBackgroundImage i, String message) {
        i.errorMessage = message;
    }

    static HBackgroundImageListener getListener(HBackgroundImage i) {
        return i.listener;
    }

    /**
     * Synchronized on the image, like load, so load sees a consistent value when it decides
     * whether to start a thread.
     */
    static void setLoaderThread(HBackgroundImage i, Thread thread) {
        synchronized (i) {
            i.loaderThread = thread;
        }
    }
}
