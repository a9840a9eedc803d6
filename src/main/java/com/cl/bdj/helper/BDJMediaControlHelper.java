/*
 * Wraps a large set of native playback operations (playlists, stream selection, angles,
 * interactive audio, picture-in-picture, still and rate control) behind one process-wide singleton
 * obtained through getInstance. Each native-backed method follows the same path: it reads the
 * native context id and the shared native lock from MainXletContext, enters that lock, and calls
 * the matching private native method with the id as its first argument. When the dump level read
 * at creation is non-zero, the method also logs its arguments and result. Logging goes through
 * logCommand, which finds the caller by inspecting the stack. Most public methods are synchronized
 * on the helper, so they take the helper's monitor first and the native lock second.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.media.BDJPlayListPlayer;
import com.cl.bdj.media.BDJPlayerMgr;

public final class BDJMediaControlHelper {

  /**
   * Logging switch, read once from RegistryHelper when the singleton is created. 0 turns logging
   * off, 1 prints to stdout, 2 sends to CUtil.outputDebugString, and 3 does both. Any other
   * non-zero value still passes the "0 != dumpLevel" checks in the wrappers, so the message
   * strings are built, but logCommand prints nothing.
   */
  private static int dumpLevel = 0;

  /**
   * Guards the lazy creation of instance and the one-time assignment of dumpLevel, so both happen
   * together for the first caller only.
   */
  private static Object instanceLock = new Object();

  /**
   * The single shared helper. It stays null until the first getInstance call and is never reset
   * afterwards.
   */
  private static BDJMediaControlHelper instance = null;

  /**
   * The creation and the registry read both happen inside instanceLock, so concurrent first calls
   * still construct one object and query RegistryHelper once. Later calls return the cached object
   * without re-reading the dump level, so a registry change after start-up does not affect
   * logging.
   */
  public static BDJMediaControlHelper getInstance() {
    synchronized (instanceLock) {
      if (instance == null) {
        instance = new BDJMediaControlHelper();
        // The level is fetched after the object exists but before the lock is released, so no
        // thread can see instance without dumpLevel also being set.
        dumpLevel = RegistryHelper.isDumpBDJMediaCommand();
      }
    }

    return instance;
  }

  /**
   * Prints one trace line per call, in the form "[CallerClass.callerMethod()=>wrapperMethod()]
   * message". The outer switch filters out level 0 and unknown levels before any stack capture, so
   * logging costs nothing beyond the string already built by the wrapper.
   */
  private static void logCommand(String message) {
    switch (dumpLevel) {
      case 0:
      default:
        break;

      case 1:
      case 2:
      case 3:
        // capture the call stack to find the caller
        Throwable lThrowable = new Throwable();

        // Frame 0 is logCommand itself, frame 1 is the public wrapper that called it, and frame 2
        // is that wrapper's caller. This holds only while each wrapper calls logCommand directly.
        // Putting another method between them would shift every frame and mislabel the output.
        StackTraceElement[] lStack = lThrowable.getStackTrace();

        // A virtual machine may omit stack frames. A null trace, or one with fewer than the three
        // frames read below, makes the method return silently instead of throwing
        // ArrayIndexOutOfBoundsException.
        if (lStack == null || lStack.length < 3) {
          return;
        }

        String lCallClassName = lStack[2].getClassName();

        String lCallMethodName = lStack[2].getMethodName();

        String lMethodName = lStack[1].getMethodName();

        int lIndex;
        // Del the Package name
        if ((lIndex = lCallClassName.lastIndexOf(".")) != -1) {
          // For example, "com.cl.bdj.media.BDJPlayListPlayer" becomes "BDJPlayListPlayer". A
          // nested class keeps its "$Inner" suffix, and a name with no dot is left unchanged.
          lCallClassName = lCallClassName.substring(lIndex + 1);
        }

        // The outer switch only lets levels 1, 2 and 3 reach this point, so one of the three cases
        // below always handles the line.
        switch (dumpLevel) {
          case 1:
            // If Foo.run calls activateVideo(true, false) at level 1, this prints
            // "[Foo.run()=>activateVideo()] Primary Video(true), Secondary Video(false)".
            System.out.println("[" + lCallClassName + "." + lCallMethodName + "()=>" + lMethodName + "()] " + message);
            break;

          case 2:
            // Builds the same text as level 1 but sends it to CUtil.outputDebugString instead of
            // standard output.
            CUtil.outputDebugString("[" + lCallClassName + "." + lCallMethodName + "()=>" + lMethodName + "()] "
                + message);
            break;

          case 3:
            // Level 3 writes the line to standard output first and then to the debug output, so
            // both outputs receive identical text.
            System.out.println("[" + lCallClassName + "." + lCallMethodName + "()=>" + lMethodName + "()] " + message);

            CUtil.outputDebugString("[" + lCallClassName + "." + lCallMethodName + "()=>" + lMethodName + "()] "
                + message);
            break;

          default:
            break;
        }
        break;
    }
  }

  /**
   * Private so that the only way to get an instance is getInstance, which also initialises
   * dumpLevel.
   */
  private BDJMediaControlHelper() {
  }

  /**
   * Logs only the requested flags, and does so before any lock is taken. The native return code is
   * returned straight from inside the lock and is never logged.
   */
  public synchronized int activateVideo(boolean primaryVideo, boolean secVideo) {
    if (0 != dumpLevel) {
      logCommand("Primary Video(" + primaryVideo + "), Secondary Video(" + secVideo + ")");
    }

    // The context id is read before the native lock is entered, and that same id is passed to the
    // native call.
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    // The native lock comes from MainXletContext rather than from this class, so it serialises
    // these calls with any other code that locks the same object. It is always taken after the
    // helper's own monitor.
    synchronized (lNativeLock) {
      return pActivateVideo(lContextID, primaryVideo, secVideo);
    }
  }

  /**
   * Logs after the native call but still inside the native lock. The result is shown in hex, so 0
   * prints "0" and -1 prints "ffffffff".
   */
  public synchronized int checkPlayList(int playListID) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pCheckPlayList(lContextID, playListID);

      if (0 != dumpLevel) {
        logCommand("PlayList(" + playListID + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Passes the on/off flag straight through. Only the hex result code is logged, not the flag.
   */
  public synchronized int dispalyVideoDripPlane(boolean on) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pDispalyVideoDripPlane(lContextID, on);

      if (0 != dumpLevel) {
        logCommand("Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * All five ints, including ptr, go to the native side unchanged. The log shows them in decimal
   * and only the result in hex.
   */
  public synchronized int drawBackgroundImagePointer(int ptr, int x, int y, int w, int h) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pDrawBackgroundImagePointer(lContextID, ptr, x, y, w, h);

      if (0 != dumpLevel) {
        logCommand("PSD(" + ptr + "), X(" + x + "), Y(" + y + "), W(" + w + "), H(" + h + "), Result = "
            + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * The byte array is handed to native code as given, and its contents are never logged. A null or
   * empty array reaches pDripFeedData unchecked.
   */
  public synchronized int dripFeedData(byte[] data) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pDripFeedData(lContextID, data);

      if (0 != dumpLevel) {
        logCommand("Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Returns the native array as received. With logging on, it writes one line per entry, for
   * example "AudioLanguage<0>=...", so the loop relies on a non-null array whenever dumping is
   * enabled.
   */
  public synchronized String[] getAudioLanguage() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      String[] lResult = pGetAudioLanguage(lContextID);

      if (0 != dumpLevel) {
        for (int i = 0; i < lResult.length; i++) {
          logCommand("AudioLanguage<" + i + ">=" + lResult[i]);
        }
      }

      return lResult;
    }
  }

  /**
   * Asks for the language of a single stream. The stream number and the returned string, which may
   * be null, are both logged.
   */
  public synchronized String getAudioLanguage(int streamNumber) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      String lResult = pGetAudioLanguage(lContextID, streamNumber);

      if (0 != dumpLevel) {
        logCommand("StreamNumber(" + streamNumber + "), Result = " + lResult);
      }

      return lResult;
    }
  }

  /**
   * Boolean getter that logs the plain true/false result.
   */
  public synchronized boolean getBDJMetadataOn() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      boolean lResult = pGetBDJMetadataOn(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }

      return lResult;
    }
  }

  /**
   * Returns the native value unchanged. The log shows it in decimal, not hex, because it is a
   * value rather than a status code.
   */
  public synchronized int getCurrenrUserStyle() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pGetCurrenrUserStyle(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Same pattern as the other numeric getters: one native call under the lock, with the decimal
   * result logged.
   */
  public synchronized int getCurrentAngleNum() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pGetCurrentAngleNum(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Returns the number of the current primary audio stream as reported by native code, with no
   * range checking here.
   */
  public synchronized int getCurrentAudioStreamNum() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pGetCurrentAudioStreamNum(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * The long result is logged in decimal, so a time of 1.5 seconds appears as "Result =
   * 1500000000" if the native side reports nanoseconds as the name suggests.
   */
  public synchronized long getCurrentMediaNanosecond() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      long lResult = pGetCurrentMediaNanosecond(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Secondary-audio counterpart of getCurrentAudioStreamNum, using the same lock and logging
   * pattern.
   */
  public synchronized int getCurrentSecondaryAudioStreamNum() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pGetCurrentSecondaryAudioStreamNum(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Float result, logged through Java's default float formatting, so 1.0f prints "1.0".
   */
  public synchronized float getCurrentSpeed() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      float lResult = pGetCurrentSpeed(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Returns the current ST stream number, logged in decimal.
   */
  public synchronized int getCurrentSTStreamNum() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pGetCurrentSTStreamNum(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Separate native query from getCurrentSTStreamNum. Calling the two in a row takes the locks
   * twice, so another thread can run between them.
   */
  public synchronized int getCurrentSTStreamType() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pGetCurrentSTStreamType(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * audioIndex picks which interactive audio the time refers to, and both the index and the result
   * are logged.
   */
  public synchronized long getIACurrentNanosecondTime(int audioIndex) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      long lResult = pGetIACurrentNanosecondTime(lContextID, audioIndex);

      if (0 != dumpLevel) {
        logCommand("AudioIndex(" + audioIndex + "), Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * The only one of the three duration overloads that never logs, whatever the dump level.
   */
  public synchronized long getInteractiveAudioDuration(byte[] data) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      return pGetInteractiveAudioDuration(lContextID, data);
    }
  }

  /**
   * Overload chosen when a sound id is passed. It logs "SoundID(...)" together with the decimal
   * duration.
   */
  public synchronized long getInteractiveAudioDuration(int soundID) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      long lResult = pGetInteractiveAudioDuration(lContextID, soundID);

      if (0 != dumpLevel) {
        logCommand("SoundID(" + soundID + "), Result = " + lResult);
      }

      return lResult;
    }
  }

  /**
   * Overload chosen for a String path. A null path is passed through to native code and logged as
   * "Path(null)".
   */
  public synchronized long getInteractiveAudioDuration(String file) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      long lResult = pGetInteractiveAudioDuration(lContextID, file);

      if (0 != dumpLevel) {
        logCommand("Path(" + file + "), Result = " + lResult);
      }

      return lResult;
    }
  }

  /**
   * Returns a playback-state code for one interactive audio index. The code is logged in decimal,
   * not hex.
   */
  public synchronized int getInteractiveAudioPBState(int audioIndex) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pGetInteractiveAudioPBState(lContextID, audioIndex);

      if (0 != dumpLevel) {
        logCommand("AudioIndex(" + audioIndex + "), Result = " + lResult);
      }

      return lResult;
    }
  }

  /**
   * The float gain is returned unchanged. Pair it with setInteractiveGainLevel for the same
   * audioIndex.
   */
  public synchronized float getInteractiveGainLevel(int audioIndex) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      float lResult = pGetInteractiveGainLevel(lContextID, audioIndex);

      if (0 != dumpLevel) {
        logCommand("AudioIndex(" + audioIndex + "), Result = " + lResult);
      }

      return lResult;
    }
  }

  /**
   * X half of the panning position for one audio index. Y needs a separate call, so the two values
   * are read under separate lock holds.
   */
  public synchronized float getInteractivePanningX(int audioIndex) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      float lResult = pGetInteractivePanningX(lContextID, audioIndex);

      if (0 != dumpLevel) {
        logCommand("AudioIndex(" + audioIndex + "), Result = " + lResult);
      }

      return lResult;
    }
  }

  /**
   * Y half of the interactive panning position. See getInteractivePanningX for the two-call
   * caveat.
   */
  public synchronized float getInteractivePanningY(int audioIndex) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      float lResult = pGetInteractivePanningY(lContextID, audioIndex);

      if (0 != dumpLevel) {
        logCommand("AudioIndex(" + audioIndex + "), Result = " + lResult);
      }

      return lResult;
    }
  }

  /**
   * Logs the type and channel before locking. The boolean result is returned directly from inside
   * the native lock and is not logged.
   */
  public synchronized boolean GetMute(int audioType, int audioChannel) {
    if (0 != dumpLevel) {
      logCommand("AudioType(" + audioType + "), AudioChannel(" + audioChannel + ")");
    }

    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      return pGetMute(lContextID, audioType, audioChannel);
    }
  }

  /**
   * The parameter is named status here but type on the native side, and it is logged as
   * "Type(...)".
   */
  public synchronized int getNextMarkId(int status) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pGetNextMarkId(lContextID, status);

      if (0 != dumpLevel) {
        logCommand("Type(" + status + "), Result = " + lResult);
      }

      return lResult;
    }
  }

  /**
   * Returns the number of angles, which can bound the value given to selectAngle, although no
   * check is made here.
   */
  public synchronized int getNumberOfAngles() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pGetNumberOfAngles(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Returns the number of primary audio streams as a plain count in decimal.
   */
  public synchronized int getNumberOfAudioStreams() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pGetNumberOfAudioStreams(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Returns the number of secondary audio streams as a count.
   */
  public synchronized int getNumberOfSecondaryAudioStreams() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pGetNumberOfSecondaryAudioStreams(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Returns the number of ST streams. The result is logged without a blank line in between, which
   * changes nothing in behaviour.
   */
  public synchronized int getNumberOfSTStreams() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pGetNumberOfSTStreams(lContextID);
      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Returns the number of user styles, which can bound the value given to selectUserStyle.
   */
  public synchronized int getNumberOfUserStyles() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pGetNumberOfUserStyles(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Returns the picture-in-picture playback time as a long, logged in decimal.
   */
  public synchronized long getPiPCurrentTime() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      long lResult = pGetPiPCurrentTime(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Reads the picture-in-picture display flag, which is the getter paired with setPiPDisplay.
   */
  public synchronized boolean getPiPDisplay() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      boolean lResult = pGetPiPDisplay(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Reads the full-screen flag for picture-in-picture, paired with setPiPFullScreen.
   */
  public synchronized boolean getPiPFullScreen() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      boolean lResult = pGetPiPFullScreen(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Reads the validity flag paired with setPiPPGtextSTStreamValid.
   */
  public synchronized boolean getPiPPGtextSTStreamValid() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      boolean lResult = pGetPiPPGtextSTStreamValid(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Boolean query about picture-in-picture synchronisation, logged as true or false.
   */
  public synchronized boolean getPiPSyncedDuringTrickPlay() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      boolean lResult = pGetPiPSyncedDuringTrickPlay(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Returns the duration of the current playlist as a long, logged in decimal.
   */
  public synchronized long getPlayListDuration() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      long lResult = pGetPlayListDuration(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Not synchronized on the helper, so it waits only on the native lock. Lock order is still
   * respected, because it never takes the helper monitor while holding the native lock.
   */
  public int getPlayListPlaybackType(int playListID) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int type = pGetPlayListPlaybackType(lContextID, playListID);

      if (0 != dumpLevel) {
        logCommand("PlayListID:" + playListID + ", Type:" + type);
      }
      return type;
    }
  }

  /**
   * Mirror of getNextMarkId. The status argument is forwarded as the native type and logged as
   * "Type(...)".
   */
  public synchronized int getPreviousMarkId(int status) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pGetPreviousMarkId(lContextID, status);

      if (0 != dumpLevel) {
        logCommand("Type(" + status + "), Result = " + lResult);
      }

      return lResult;
    }
  }

  /**
   * The channel argument is logged under the label "Type", and the float gain is logged as is.
   */
  public synchronized float getPSAudioGain(int audioChannel) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      float lResult = pGetPSAudioGain(lContextID, audioChannel);

      if (0 != dumpLevel) {
        logCommand("Type(" + audioChannel + "), Result = " + lResult);
      }

      return lResult;
    }
  }

  /**
   * Returns the native result code with no logging at any dump level.
   */
  public synchronized int getResult() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      return pGetResult(lContextID);
    }
  }

  /**
   * Secondary-audio version of getAudioLanguage(). It logs each entry with its index, so the array
   * must be non-null when logging is on.
   */
  public synchronized String[] getSecondaryAudioLanguage() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      String[] lResult = pGetSecondaryAudioLanguage(lContextID);

      if (0 != dumpLevel) {
        for (int i = 0; i < lResult.length; i++) {
          logCommand("SecondaryAudioLanguage<" + i + ">=" + lResult[i]);
        }
      }

      return lResult;
    }
  }

  /**
   * Returns the language of one secondary audio stream. Both the stream number and the result are
   * logged.
   */
  public synchronized String getSecondaryAudioLanguage(int streamNumber) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      String lResult = pGetSecondaryAudioLanguage(lContextID, streamNumber);

      if (0 != dumpLevel) {
        logCommand("StreamNumber(" + streamNumber + "), Result = " + lResult);
      }

      return lResult;
    }
  }

  /**
   * Returns the X panning value for secondary audio. There is no audio index because only one
   * secondary audio is addressed.
   */
  public synchronized float getSecondaryAudioPanningX() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      float lResult = pGetSecondaryAudioPanningX(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Y counterpart of getSecondaryAudioPanningX.
   */
  public synchronized float getSecondaryAudioPanningY() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      float lResult = pGetSecondaryAudioPanningY(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Returns the current secondary video stream number, logged in decimal.
   */
  public synchronized int getSecondaryVideoStreamNum() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pGetSecondaryVideoStreamNum(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Not synchronized on the helper, like getPlayListPlaybackType. Only the returned mode is
   * logged. The timeout and mode arguments are passed to native code but do not appear in the log.
   */
  public int getStillMode(int timeout, int mode) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lStillMode = pGetStillMode(lContextID, timeout, mode);

      if (0 != dumpLevel) {
        logCommand("StillMode(" + lStillMode + ")");
      }

      return lStillMode;
    }
  }

  /**
   * Unlike the audio language arrays, this one is null-checked before logging. A null result is
   * returned quietly instead of being iterated.
   */
  public synchronized String[] getSTStreamLanguage() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      String[] lResult = pGetSTStreamLanguage(lContextID);

      if (0 != dumpLevel) {
        if (lResult != null) {
          for (int i = 0; i < lResult.length; i++) {
            logCommand("STStreamLanguage<" + i + ">=" + lResult[i]);
          }
        }
      }

      return lResult;
    }
  }

  /**
   * Returns the language of one ST stream. The log label reads "STStream Number(...)".
   */
  public synchronized String getSTStreamLanguage(int streamNumber) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      String lResult = pGetSTStreamLanguage(lContextID, streamNumber);

      if (0 != dumpLevel) {
        logCommand("STStream Number(" + streamNumber + "), Result = " + lResult);
      }

      return lResult;
    }
  }

  /**
   * Reads the ST on/off state, which is the getter for setPGtextSTStreamState.
   */
  public synchronized boolean getSTStreamState() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      boolean lResult = pGetSTStreamState(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + lResult);
      }
      return lResult;
    }
  }

  /**
   * Returns the boolean table straight from native code without logging it, so its length and
   * meaning come entirely from the native side.
   */
  public synchronized boolean[] getUOMaskTable() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      boolean[] lResult = pGetUOMaskTable(lContextID);

      return lResult;
    }
  }

  /**
   * Finds the playlist and play item of the first active player returned by BDJPlayerMgr for
   * argument 1, then delegates to isPlayListWithPiP. Calling that synchronized method is safe here
   * because Java monitors are reentrant.
   */
  public synchronized boolean isCurrentPlayListWithPiP() {
    try {
      // Assumes index 0 of the returned array exists and is a BDJPlayListPlayer. An empty array, a
      // null, or a different player type throws, and the catch below absorbs it.
      BDJPlayListPlayer lBDJPlayListPlayer = (BDJPlayListPlayer) BDJPlayerMgr.getInstance().getActivePlayer(1)[0];

      // getCurrentLocator is called twice. If the player switches locators between the two calls,
      // the playlist id and the play item id can come from different locators.
      return isPlayListWithPiP(lBDJPlayListPlayer.getCurrentLocator().getPlayListId(), lBDJPlayListPlayer
          .getCurrentLocator().getPlayItemId());
    } catch (Exception e) {
      // Any exception, from a missing player, a bad cast or a null locator, is reported as "no
      // PiP" rather than passed on to the caller.
      return false;
    }
  }

  /**
   * Returns the native answer directly from inside the lock and never logs it.
   */
  public synchronized boolean isPlayListWithPiP(int playListID, int playItemID) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      return pIsPlayListWithPiP(lContextID, playListID, playItemID);
    }
  }

  /**
   * Links the given play item id. The item id and the hex result code are logged.
   */
  public synchronized int linkPlayItemInPlayList(int itemID) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pLinkPlayItemInPlayList(lContextID, itemID);

      if (0 != dumpLevel) {
        logCommand("PlayItem(" + itemID + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * The file path goes to native code unchanged. The log shows the path and the hex status.
   */
  public synchronized int loadAudioFileToBuffer(String file) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pLoadAudioFileToBuffer(lContextID, file);

      if (0 != dumpLevel) {
        logCommand("Path(" + file + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * pauseON true or false is passed straight through, and the log shows the flag with the hex
   * result.
   */
  public synchronized int pauseAsynchronousPiP(boolean pauseON) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pPauseAsynchronousPiP(lContextID, pauseON);

      if (0 != dumpLevel) {
        logCommand("PauseON(" + pauseON + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Overload for in-memory sound data. Only the index and the result are logged, never the bytes.
   */
  public synchronized int playInteractiveAudio(int audioIndex, byte[] soundFiles) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pPlayInteractiveAudio(lContextID, audioIndex, soundFiles);

      if (0 != dumpLevel) {
        logCommand("AudioIndex(" + audioIndex + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Overload that plays a sound by id. It logs the index, the id and the hex result.
   */
  public synchronized int playInteractiveAudio(int audioIndex, int soundID) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pPlayInteractiveAudio(lContextID, audioIndex, soundID);

      if (0 != dumpLevel) {
        logCommand("AudioIndex(" + audioIndex + "), SoundID(" + soundID + "), Result = "
            + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Overload that plays from a file path. A null path is forwarded and logged as "Path(null)".
   */
  public synchronized int playInteractiveAudio(int audioIndex, String file) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pPlayInteractiveAudio(lContextID, audioIndex, file);

      if (0 != dumpLevel) {
        logCommand("AudioIndex(" + audioIndex + "), Path(" + file + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * stopTime is forwarded to the native parameter named endTime and logged as "EndTime". The sound
   * bytes themselves are not logged.
   */
  public synchronized int playInteractiveAudioAtTime(int audioIndex, byte[] soundFiles, long startTime, long stopTime) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pPlayInteractiveAudioAtTime(lContextID, audioIndex, soundFiles, startTime, stopTime);

      if (0 != dumpLevel) {
        logCommand("AudioIndex(" + audioIndex + "), StartTime(" + startTime + "), EndTime(" + stopTime + "), Result = "
            + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Same time window handling as the byte-array overload, but selected by sound id.
   */
  public synchronized int playInteractiveAudioAtTime(int audioIndex, int soundID, long startTime, long stopTime) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pPlayInteractiveAudioAtTime(lContextID, audioIndex, soundID, startTime, stopTime);

      if (0 != dumpLevel) {
        logCommand("AudioIndex(" + audioIndex + "), SoundID(" + soundID + "), StartTime(" + startTime + "), EndTime("
            + stopTime + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * File-path variant of the timed playback. Start and stop times are logged in decimal, and the
   * result in hex.
   */
  public synchronized int playInteractiveAudioAtTime(int audioIndex, String file, long startTime, long stopTime) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pPlayInteractiveAudioAtTime(lContextID, audioIndex, file, startTime, stopTime);

      if (0 != dumpLevel) {
        logCommand("AudioIndex(" + audioIndex + "), Path(" + file + "), StartTime(" + startTime + "), EndTime("
            + stopTime + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * All eight selectors are logged before any lock is taken. The native status is then returned
   * unlogged, so a failed play shows only its request in the trace.
   */
  public synchronized int playPlayList(int playListID, int playMark, int playItem, int priVideo, int priAudio,
      int secVideo, int secAudio, int PGTextST) {
    if (0 != dumpLevel) {
      logCommand("PlayList(" + playListID + "), PlayMark(" + playMark + "), PlayItem(" + playItem + "), PriVideo("
          + priVideo + "), PriAudio(" + priAudio + "), SecVideo(" + secVideo + "), SecAudio(" + secAudio
          + "), PGTextST(" + PGTextST + ")");
    }

    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      return pPlayPlayList(lContextID, playListID, playMark, playItem, priVideo, priAudio, secVideo, secAudio,
          PGTextST);
    }
  }

  /**
   * Like playPlayList, but starts at a media time and takes no mark or item. Only the request is
   * logged, before locking.
   */
  public synchronized int playPlayListAtTime(int playListID, int priVideo, int priAudio, int secVideo, int secAudio,
      int PGTextST, long startMediaTime) {
    if (0 != dumpLevel) {
      logCommand("PlayList(" + playListID + "), PriVideo(" + priVideo + "), PriAudio(" + priAudio + "), SecVideo("
          + secVideo + "), SecAudio(" + secAudio + "), PGTextST(" + PGTextST + "), MediaTime(" + startMediaTime + ")");
    }

    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      return pPlayPlayListAtTime(lContextID, playListID, priVideo, priAudio, secVideo, secAudio, PGTextST,
          startMediaTime);
    }
  }

  /**
   * Returns a long, and unlike most status-returning calls the result is logged in decimal rather
   * than hex.
   */
  public synchronized long prefetchPlayList(int playListID) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      long lResult = pPrefetchPlayList(lContextID, playListID);

      if (0 != dumpLevel) {
        logCommand("Prefetch PlayList:" + playListID + ", result = " + lResult);
      }

      return lResult;
    }
  }

  /**
   * No check against getNumberOfAngles is made here. Range handling is left to the native side,
   * which reports a code that is logged in hex.
   */
  public synchronized int selectAngle(int angleNum) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSelectAngle(lContextID, angleNum);

      if (0 != dumpLevel) {
        logCommand("Angle Number(" + angleNum + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Selects the primary audio stream. The stream number and the hex result are logged.
   */
  public synchronized int selectAudioStream(int streamNum) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSelectAudioStream(lContextID, streamNum);

      if (0 != dumpLevel) {
        logCommand("StreamNumber(" + streamNum + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Selects the stream whose on/off state is controlled by setPGtextSTStreamState.
   */
  public synchronized int selectPGtextSTStream(int streamNum) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSelectPGtextSTStream(lContextID, streamNum);

      if (0 != dumpLevel) {
        logCommand("StreamNumber(" + streamNum + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Secondary-audio counterpart of selectAudioStream.
   */
  public synchronized int selectSecondaryAudioStream(int streamNumber) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSelectSecondaryAudioStream(lContextID, streamNumber);

      if (0 != dumpLevel) {
        logCommand("StreamNumber(" + streamNumber + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Selects a secondary video stream. The current one can be read back with
   * getSecondaryVideoStreamNum.
   */
  public synchronized int selectSecondaryVideoStream(int streamNumber) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSelectSecondaryVideoStream(lContextID, streamNumber);

      if (0 != dumpLevel) {
        logCommand("StreamNumber(" + streamNumber + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Selects a user style without checking it against getNumberOfUserStyles.
   */
  public synchronized int selectUserStyle(int userStyleNumber) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSelectUserStyle(lContextID, userStyleNumber);

      if (0 != dumpLevel) {
        logCommand("UserStyleNumber(" + userStyleNumber + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * The three colour components are forwarded unchanged, and no 0 to 255 clamping happens in Java.
   */
  public synchronized int setBackgroundColor(int r, int g, int b) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSetBackgroundColor(lContextID, r, g, b);

      if (0 != dumpLevel) {
        logCommand("R(" + r + "), G(" + g + "), B(" + b + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Setter paired with getBDJMetadataOn. It logs the flag as "ON(...)" with the hex result.
   */
  public synchronized int setBDJMetadataOn(boolean on) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSetBDJMetadataOn(lContextID, on);

      if (0 != dumpLevel) {
        logCommand("ON(" + on + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Setter paired with getInteractiveGainLevel. The float level is logged exactly as passed.
   */
  public synchronized int setInteractiveGainLevel(int audioIndex, float level) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSetInteractiveGainLevel(lContextID, audioIndex, level);

      if (0 != dumpLevel) {
        logCommand("AudioIndex(" + audioIndex + "), Level(" + level + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Sets both panning axes in one call, whereas reading them back takes two calls.
   */
  public synchronized int setInteractivePanningControl(int audioIndex, float x, float y) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSetInteractivePanningControl(lContextID, audioIndex, x, y);

      if (0 != dumpLevel) {
        logCommand("AudioIndex(" + audioIndex + "), PanX(" + x + "), PanY(" + y + "), Result = "
            + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Registers an alarm at the given media time with a caller-chosen event id. Both are logged with
   * the hex result.
   */
  public synchronized int setMediaTimeAlarm(long mediaTime, int eventID) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSetMediaTimeAlarm(lContextID, mediaTime, eventID);

      if (0 != dumpLevel) {
        logCommand("TimeAlarm(" + mediaTime + "), EventID(" + eventID + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Logs the request before locking, including the OnOff flag. The native result is returned
   * without being logged.
   */
  public synchronized int setMute(int audioType, int audioChannel, boolean onOff) {
    if (0 != dumpLevel) {
      logCommand("AudioType(" + audioType + "), AudioChannel(" + audioChannel + "), OnOff(" + onOff + ")");
    }

    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      return pSetMute(lContextID, audioType, audioChannel, onOff);
    }
  }

  /**
   * Turns the selected stream on or off. It is logged as "StreamState(...)".
   */
  public synchronized int setPGtextSTStreamState(boolean on) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSetPGtextSTStreamState(lContextID, on);

      if (0 != dumpLevel) {
        logCommand("StreamState(" + on + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Setter paired with getPiPDisplay.
   */
  public synchronized int setPiPDisplay(boolean on) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSetPiPDisplay(lContextID, on);

      if (0 != dumpLevel) {
        logCommand("ON(" + on + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Setter paired with getPiPFullScreen.
   */
  public synchronized int setPiPFullScreen(boolean on) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSetPiPFullScreen(lContextID, on);

      if (0 != dumpLevel) {
        logCommand("FullScreen(" + on + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Setter paired with getPiPPGtextSTStreamValid. It is logged as "SetValid(...)".
   */
  public synchronized int setPiPPGtextSTStreamValid(boolean on) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSetPiPPGtextSTStreamValid(lContextID, on);

      if (0 != dumpLevel) {
        logCommand("SetValid(" + on + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Logs the requested stop time before locking, and the native result is not logged.
   */
  public synchronized int setPlayListStopTime(long stopTime) {
    if (0 != dumpLevel) {
      logCommand("PlayList StopTime(" + stopTime + ")");
    }

    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      return pSetPlayListStopTime(lContextID, stopTime);
    }
  }

  /**
   * The float gain is forwarded as is. The channel is logged under "Type" and the level under
   * "Level".
   */
  public synchronized int setPSAudioGain(int audioChannel, float gainLeve) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSetPSAudioGain(lContextID, audioChannel, gainLeve);

      if (0 != dumpLevel) {
        logCommand("Type(" + audioChannel + "), Level(" + gainLeve + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * The rate is forwarded unvalidated. The current value can be read with getCurrentSpeed.
   */
  public synchronized int setRate(float rate) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSetRate(lContextID, rate);

      if (0 != dumpLevel) {
        logCommand("Rate(" + rate + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Sets secondary audio panning. The log line prints x, y and the hex result.
   */
  public synchronized int setSecondaryAudioPanning(float x, float y) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSetSecondaryAudioPanning(lContextID, x, y);

      if (0 != dumpLevel) {
        logCommand("(" + x + ", " + y + ", Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * The target is forwarded unchanged. The ids from getNextMarkId or getPreviousMarkId are the
   * obvious inputs, though nothing here requires it.
   */
  public synchronized int skipToMark(int skipTarget) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pSkipToMark(lContextID, skipTarget);

      if (0 != dumpLevel) {
        logCommand("Mark(" + skipTarget + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Starts asynchronous picture-in-picture and logs only the hex result, since no arguments are
   * passed.
   */
  public synchronized int startAsynchronousPiP() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pStartAsynchronousPiP(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Logs the flag before locking. The native result is returned unlogged.
   */
  public synchronized int still(boolean on) {
    if (0 != dumpLevel) {
      logCommand("Still(" + on + ")");
    }

    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      return pStill(lContextID, on);
    }
  }

  /**
   * Counterpart of startAsynchronousPiP, with the same lock and logging pattern.
   */
  public synchronized int stopAsynchronousPiP() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pStopAsynchronousPiP(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Stops one interactive audio index. The index and the hex result are logged.
   */
  public synchronized int stopInteractiveAudio(int audioIndex) {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pStopInteractiveAudio(lContextID, audioIndex);

      if (0 != dumpLevel) {
        logCommand("AudioIndex(" + audioIndex + "), Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Stops the playlist for the current native context and logs only the hex result.
   */
  public synchronized int stopPlayList() {
    long lContextID = MainXletContext.getNativeContextID();

    Object lNativeLock = MainXletContext.getNativeLock();

    synchronized (lNativeLock) {
      int lResult = pStopPlayList(lContextID);

      if (0 != dumpLevel) {
        logCommand("Result = " + Integer.toHexString(lResult));
      }

      return lResult;
    }
  }

  /**
   * Every native method takes the context id from MainXletContext as its first argument. The
   * public wrappers call them only while holding the native lock.
   */
  private native int pActivateVideo(long contextID, boolean primaryVedio, boolean secVideo);

  private native int pCheckPlayList(long contextID, int playListID);

  private native int pDispalyVideoDripPlane(long contextID, boolean onOff);

  private native int pDrawBackgroundImagePointer(long contextID, int ptr, int x, int y, int width, int height);

  private native int pDripFeedData(long contextID, byte[] data);

  /**
   * Two overloads share this name. Java picks the array form when only the context id is passed
   * and the single-string form when a stream number is added.
   */
  private native String[] pGetAudioLanguage(long contextID);

  private native String pGetAudioLanguage(long contextID, int streamNumber);

  private native boolean pGetBDJMetadataOn(long contextID);

  private native int pGetCurrenrUserStyle(long contextID);

  private native int pGetCurrentAngleNum(long contextID);

  private native int pGetCurrentAudioStreamNum(long contextID);

  private native long pGetCurrentMediaNanosecond(long contextID);

  private native int pGetCurrentSecondaryAudioStreamNum(long contextID);

  private native float pGetCurrentSpeed(long contextID);

  private native int pGetCurrentSTStreamNum(long contextID);

  private native int pGetCurrentSTStreamType(long contextID);

  private native long pGetIACurrentNanosecondTime(long contextID, int audioIndex);

  /**
   * The three duration overloads differ only in their second parameter: byte array, int or String.
   * Java overload resolution picks one from the static argument type.
   */
  private native long pGetInteractiveAudioDuration(long contextID, byte[] data);

  private native long pGetInteractiveAudioDuration(long contextID, int soundID);

  private native long pGetInteractiveAudioDuration(long contextID, String file);

  private native int pGetInteractiveAudioPBState(long contextID, int audioIndex);

  private native float pGetInteractiveGainLevel(long contextID, int audioIndex);

  private native float pGetInteractivePanningX(long contextID, int audioIndex);

  private native float pGetInteractivePanningY(long contextID, int audioIndex);

  private native boolean pGetMute(long contextID, int audioType, int audioChannel);

  private native int pGetNextMarkId(long contextID, int type);

  private native int pGetNumberOfAngles(long contextID);

  private native int pGetNumberOfAudioStreams(long contextID);

  private native int pGetNumberOfSecondaryAudioStreams(long contextID);

  private native int pGetNumberOfSTStreams(long contextID);

  private native int pGetNumberOfUserStyles(long contextID);

  private native long pGetPiPCurrentTime(long contextID);

  private native boolean pGetPiPDisplay(long contextID);

  private native boolean pGetPiPFullScreen(long contextID);

  private native boolean pGetPiPPGtextSTStreamValid(long contextID);

  private native boolean pGetPiPSyncedDuringTrickPlay(long contextID);

  private native long pGetPlayListDuration(long contextID);

  private native int pGetPlayListPlaybackType(long contextID, int playListID);

  private native int pGetPreviousMarkId(long contextID, int type);

  private native float pGetPSAudioGain(long contextID, int audioChannel);

  private native int pGetResult(long contextID);

  private native String[] pGetSecondaryAudioLanguage(long contextID);

  private native String pGetSecondaryAudioLanguage(long contextID, int streamNumber);

  private native float pGetSecondaryAudioPanningX(long contextID);

  private native float pGetSecondaryAudioPanningY(long contextID);

  private native int pGetSecondaryVideoStreamNum(long contextID);

  private native int pGetStillMode(long contextID, int timeout, int mode);

  private native String[] pGetSTStreamLanguage(long contextID);

  private native String pGetSTStreamLanguage(long contextID, int streamNumber);

  private native boolean pGetSTStreamState(long contextID);

  /**
   * The only native method returning a boolean array. Its length and layout come entirely from
   * native code.
   */
  private native boolean[] pGetUOMaskTable(long contextID);

  private native boolean pIsPlayListWithPiP(long contextID, int playListID, int playItemID);

  private native int pLinkPlayItemInPlayList(long contextID, int itemID);

  private native int pLoadAudioFileToBuffer(long contextID, String file);

  private native int pPauseAsynchronousPiP(long contextID, boolean pauseON);

  /**
   * The three playInteractiveAudio overloads differ in how the sound is named: raw bytes, numeric
   * id or file path.
   */
  private native int pPlayInteractiveAudio(long contextID, int audioIndex, byte[] soundFiles);

  private native int pPlayInteractiveAudio(long contextID, int audioIndex, int soundID);

  private native int pPlayInteractiveAudio(long contextID, int audioIndex, String file);

  private native int pPlayInteractiveAudioAtTime(long contextID, int audioIndex, byte[] soundFiles, long startTime,
      long endTime);

  private native int pPlayInteractiveAudioAtTime(long contextID, int audioIndex, int soundID, long startTime,
      long endTime);

  private native int pPlayInteractiveAudioAtTime(long contextID, int audioIndex, String file, long startTime,
      long endTime);

  /**
   * Takes eight playback selectors after the context id, in the same order as playPlayList passes
   * them.
   */
  private native int pPlayPlayList(long contextID, int playListID, int playMark, int playItem, int priVideo,
      int priAudio, int secVideo, int secAudio, int PGTextST);

  private native int pPlayPlayListAtTime(long contextID, int playListID, int priVideo, int priAudio, int secVideo,
      int secAudio, int PGTextST, long startMediaTime);

  private native long pPrefetchPlayList(long contextID, int playListID);

  private native int pSelectAngle(long contextID, int angleNum);

  private native int pSelectAudioStream(long contextID, int streamNum);

  private native int pSelectPGtextSTStream(long contextID, int streamNum);

  private native int pSelectSecondaryAudioStream(long contextID, int streamNumber);

  private native int pSelectSecondaryVideoStream(long contextID, int streamNumber);

  private native int pSelectUserStyle(long contextID, int userStyleNumber);

  private native int pSetBackgroundColor(long contextID, int r, int g, int b);

  private native int pSetBDJMetadataOn(long contextID, boolean on);

  private native int pSetInteractiveGainLevel(long contextID, int audioIndex, float level);

  private native int pSetInteractivePanningControl(long contextID, int audioIndex, float x, float y);

  /**
   * mediaTime and eventID are passed in that order, matching setMediaTimeAlarm.
   */
  private native int pSetMediaTimeAlarm(long contextID, long mediaTime, int eventID);

  private native int pSetMute(long contextID, int audioType, int audioChannel, boolean onOff);

  private native int pSetPGtextSTStreamState(long contextID, boolean on);

  private native int pSetPiPDisplay(long contextID, boolean on);

  private native int pSetPiPFullScreen(long contextID, boolean on);

  private native int pSetPiPPGtextSTStreamValid(long contextID, boolean on);

  private native int pSetPlayListStopTime(long contextID, long stopTime);

  private native int pSetPSAudioGain(long contextID, int audioChannel, float gainLeve);

  private native int pSetRate(long contextID, float rate);

  private native int pSetSecondaryAudioPanning(long contextID, float x, float y);

  private native int pSkipToMark(long contextID, int skipTarget);

  private native int pStartAsynchronousPiP(long contextID);

  private native int pStill(long contextID, boolean on);

  private native int pStopAsynchronousPiP(long contextID);

  private native int pStopInteractiveAudio(long contextID, int audioIndex);

  /**
   * Stops the playlist for the given context and returns a status code, which stopPlayList logs in
   * hex.
   */
  private native int pStopPlayList(long contextID);
}
