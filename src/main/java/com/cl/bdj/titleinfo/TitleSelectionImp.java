/*
 * Implements the title context through which BD-J applications select titles, playlists and stream
 * components, and stop or destroy presentation. Its lifecycle is the app manager's title-select
 * state rather than a field here; once that state is DESTROYED, listener changes, service queries,
 * selection and stop throw IllegalStateException. A title selection moves the state from
 * PRESENTING to PRESENTATION_PENDING and posts a TitleSelectEvent to the system event queue; that
 * event's callEvent later reports the result through sendServiceContextEvent. Stopping sets
 * NOT_PRESENTING and posts a TitleStopEvent. Playlist selection skips the queue and goes straight
 * to the active playlist player's change control.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJEventTicket;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJPlayListPlayer;
import com.cl.bdj.media.BDJPlayerMgr;
import com.cl.bdj.util.BDJTrace;

import javax.media.ClockStartedError;
import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;
import javax.tv.service.selection.InvalidServiceComponentException;
import javax.tv.service.selection.SelectPermission;
import javax.tv.service.selection.SelectionFailedEvent;
import javax.tv.service.selection.ServiceContentHandler;
import javax.tv.service.selection.ServiceContextEvent;
import javax.tv.service.selection.ServiceContextListener;
import javax.tv.service.selection.ServiceContextPermission;

import org.bluray.media.InvalidPlayListException;
import org.bluray.media.PlayListChangeControl;
import org.bluray.net.BDLocator;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;

public class TitleSelectionImp
  implements TitleContext
{
  /**
   * Read once when the class loads; TitleSelectEvent reads it through isDebugLogEnabled.
   */
  private static final boolean debugLogEnabled = RegistryHelper.isDebugLogEnabled();
  /**
   * Receives every event given to sendServiceContextEvent, including those sent by
   * TitleSelectEvent from the event queue.
   */
  private ServiceContextListenerContainer listeners = new ServiceContextListenerContainer();

  /**
   * State values for the app manager's title-select state.
   */
  public static final int ERROR = -1;
  public static final int NOT_PRESENTING = 1;
  public static final int PRESENTATION_PENDING = 2;
  public static final int PRESENTING = 3;
  public static final int DESTROYED = 4;

  /**
   * Listener changes lock this context, the same lock that selectTitle and terminatePresentation
   * hold while they change the state.
   */
  public synchronized void addListener(ServiceContextListener listener) {
    if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
      throw new IllegalStateException("the ServiceContext has already destroyed");
    }
    listeners.put(listener);
  }

  /**
   * Needs the same stop permission as stop. A presenting or pending context is terminated first,
   * because terminatePresentation throws once the state is DESTROYED. The state then becomes
   * DESTROYED whatever it was, and a repeated destroy simply sets it again.
   */
  public void destroy() {
    BDJSecurityManager securityManager = BDJSecurityManager.getInstance();
    ServiceContextPermission permission = 
      new ServiceContextPermission("stop", "own");

    securityManager.checkPermission(permission);
    if ((PRESENTING == BDJAppManager.getAppManager().getTitleSelectState()) || 
      (PRESENTATION_PENDING == BDJAppManager.getAppManager().getTitleSelectState())) {
      terminatePresentation();
    }
    BDJAppManager.getAppManager().setTitleSelectState(DESTROYED);
  }

  public Service getService()
  {
    if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
      throw new IllegalStateException("the ServiceContext has already destroyed");
    }
    // Builds a new TitleImp for whatever title the native side reports as current, so each call
    // returns a fresh object; equals compares only title numbers.
    TitleImp tit = new TitleImp(BDJTitleInfoHelper.getCurrentTitleNumberFromC());
    return tit;
  }

  public ServiceContentHandler[] getServiceContentHandlers() {
    BDJSecurityManager securityManager = BDJSecurityManager.getInstance();
    ServiceContextPermission permission = 
      new ServiceContextPermission("getServiceContentHandlers", "own");

    securityManager.checkPermission(permission);
    if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
      throw new IllegalStateException("the ServiceContext has already destroyed");
    }

    BDJPlayerMgr playerMgr = BDJPlayerMgr.getInstance();
    ServiceContentHandler[] array = null;
    BDJJMFPlayerImpl[] mediaHandlers = playerMgr.getAllActivePlayer();

    // Each active player is wrapped in its own handler. With none active, a newly created playlist
    // player is wrapped instead, so the result has at least one element.
    if (0 != mediaHandlers.length) {
      array = new ServiceContentHandler[mediaHandlers.length];
      for (int handlerIndex = 0; handlerIndex < mediaHandlers.length; handlerIndex++) {
        array[handlerIndex] = new ServiceMediaHandlerImp(mediaHandlers[handlerIndex]);
      }
    } else {
      array = new ServiceContentHandler[1];
      BDJPlayListPlayer mediaContentHandler = new BDJPlayListPlayer();
      array[0] = new ServiceMediaHandlerImp(mediaContentHandler);
    }
    return array;
  }

  public synchronized void removeListener(ServiceContextListener listener) {
    if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
      throw new IllegalStateException("the ServiceContext has already destroyed");
    }
    listeners.remove(listener);
  }

  /**
   * Takes either one locator or several that differ only in their component tags. A single locator
   * with a title number selects that title, restarting it only when it is not the current one. A
   * single locator without a title must name a playlist and goes to the active playlist player.
   * Several locators are merged into one playlist locator whose tags combine theirs.
   */
  public void select(Locator[] locators)
    throws InvalidLocatorException, InvalidServiceComponentException
  {
    BDJSecurityManager securityManager = BDJSecurityManager.getInstance();

    // Permission is checked for every locator before the state or the locator types are checked.
    for (int i = 0; i < locators.length; i++) {
      SelectPermission permission = 
        new SelectPermission(locators[i], "own");

      securityManager.checkPermission(permission);
    }
    if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
      throw new IllegalStateException("the ServiceContext has already destroyed");
    }

    if (null == locators) {
      throw new NullPointerException();
    }

    // Every element must be a BDLocator, whatever the array's own type.
    BDLocator[] bdlocators = new BDLocator[locators.length];
    for (int i = 0; i < locators.length; i++) {
      if (!(locators[i] instanceof BDLocator)) {
        throw new InvalidLocatorException(locators[i]);
      }
      bdlocators[i] = (BDLocator)locators[i];
    }

    if (1 == bdlocators.length) {
      int titleNumber = bdlocators[0].getTitleNumber();
      int playListID = bdlocators[0].getPlayListId();
      // -1 means the locator names no title, so it must name a playlist instead.
      if (-1 == titleNumber)
      {
        if (-1 == playListID) {
          throw new InvalidLocatorException(bdlocators[0]);
        }
        int playItemID = bdlocators[0].getPlayItemId();

        // Component tags are accepted only when a play item is also given.
        if ((null != bdlocators[0].getComponentTags()) && (-1 == playItemID)) {
          throw new InvalidLocatorException(bdlocators[0]);
        }
        try
        {
          // Each playlist failure is rethrown as InvalidLocatorException for the same locator.
          selectPlayList(bdlocators[0]);
        } catch (InvalidPlayListException e) {
          throw new InvalidLocatorException(bdlocators[0]);
        } catch (ClockStartedError e) {
          throw new InvalidLocatorException(bdlocators[0]);
        } catch (InvalidLocatorException e) {
          throw new InvalidLocatorException(bdlocators[0]);
        }
      } else {
        int curTitle = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
        // Re-selecting the current title passes autostart false. Any other title passes true,
        // which also makes selectTitle wait for the exit event.
        if (curTitle == titleNumber)
          selectTitle(titleNumber, false, playListID);
        else
          selectTitle(titleNumber, true, playListID);
        return;
      }
    }
    else {
      // all locators must point to the same playlist and play item
      int playListID = bdlocators[0].getPlayListId();
      int playItemID = bdlocators[0].getPlayItemId();
      // Each locator is compared with the first. E.g. playlist 5 item 0 followed by playlist 5
      // item 1 fails on the second with InvalidServiceComponentException.
      for (int i = 1; i < bdlocators.length; i++) {
        int playListID_ = bdlocators[i].getPlayListId();
        int playItemID_ = bdlocators[i].getPlayItemId();

        if ((playListID != playListID_) || (playItemID != playItemID_)) {
          throw new InvalidServiceComponentException(bdlocators[i]);
        }
      }
      int audioStream1 = -1; int audioStream2 = -1; int videoStream1 = -1; int videoStream2 = -1; int sourcePID = 
        -1;

      // Tags are collected across all locators, and each of the five kinds may appear only once in
      // total; a second A1 throws InvalidLocatorException even if it sits in another locator. Tags
      // with other prefixes are ignored, and a non-numeric value throws NumberFormatException.
      for (int i = 0; i < bdlocators.length; i++) {
        String[] tags = bdlocators[i].getComponentTags();
        if (null != tags) {
          for (int j = 0; j < tags.length; j++) {
            if (tags[j].startsWith("A1:")) {
              if (-1 != audioStream1) {
                throw new InvalidLocatorException(bdlocators[i]);
              }
              audioStream1 = Integer.parseInt(tags[j].substring(3));
            } else if (tags[j].startsWith("A2:")) {
              if (-1 != audioStream2) {
                throw new InvalidLocatorException(bdlocators[i]);
              }
              audioStream2 = Integer.parseInt(tags[j].substring(3));
            } else if (tags[j].startsWith("V1:")) {
              if (-1 != videoStream1) {
                throw new InvalidLocatorException(bdlocators[i]);
              }
              videoStream1 = Integer.parseInt(tags[j].substring(3));
            } else if (tags[j].startsWith("V2:")) {
              if (-1 != videoStream2) {
                throw new InvalidLocatorException(bdlocators[i]);
              }
              videoStream2 = Integer.parseInt(tags[j].substring(3));
            } else if (tags[j].startsWith("P:")) {
              if (-1 != sourcePID) {
                throw new InvalidLocatorException(bdlocators[i]);
              }
              // The value is parsed as a long and narrowed to int, keeping only its low 32 bits.
              sourcePID = (int)Long.parseLong(tags[j].substring(2));
            }
          }
        }
      }
      // One tag per stream in a fixed A1, A2, V1, V2, P order, e.g. {"A1:2", "V1:1"}; none gives null.
      java.util.ArrayList componentsList = new java.util.ArrayList();
      if (-1 != audioStream1) {
        componentsList.add("A1:" + audioStream1);
      }
      if (-1 != audioStream2) {
        componentsList.add("A2:" + audioStream2);
      }
      if (-1 != videoStream1) {
        componentsList.add("V1:" + videoStream1);
      }
      if (-1 != videoStream2) {
        componentsList.add("V2:" + videoStream2);
      }
      if (-1 != sourcePID) {
        componentsList.add("P:" + sourcePID);
      }

      String[] components = componentsList.isEmpty() ? null : (String[])componentsList.toArray(new String[0]);

      // The merged locator has title and mark set to -1 and carries only the shared playlist, the
      // play item and the combined tags.
      BDLocator locator = null;
      try {
        locator = new BDLocator(null, -1, 
          playListID, 
          playItemID, -1, components);
      }
      catch (org.davic.net.InvalidLocatorException e) {
        throw new InvalidServiceComponentException(locator);
      }
      try {
        // Every failure from the player is reported as InvalidServiceComponentException on the
        // merged locator.
        selectPlayList(locator);
      } catch (InvalidPlayListException e) {
        throw new InvalidServiceComponentException(locator);
      } catch (ClockStartedError e) {
        throw new InvalidServiceComponentException(locator);
      } catch (InvalidLocatorException e) {
        throw new InvalidServiceComponentException(locator);
      }
    }
  }

  /**
   * Selects the title this service stands for, with that title's default playlist. The service
   * must be a TitleImp, or the cast throws ClassCastException. Re-selecting the current title
   * first calls requestVFSUpdating and does not restart the title.
   */
  public void select(Service service)
  {
    BDJSecurityManager securityManager = BDJSecurityManager.getInstance();
    SelectPermission permission = new SelectPermission(service.getLocator(), 
      "own");

    securityManager.checkPermission(permission);
    if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
      throw new IllegalStateException("the ServiceContext has already destroyed");
    }

    if (BDJAppManager.getAppManager().getTitleSelectState() == DESTROYED)
      return;
    TitleImp title = (TitleImp)service;

    int curTitle = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
    int nextTitle = title.getServiceNumber();
    int playListID = title.getDefaultPlayListID();
    if (curTitle == nextTitle) {
      BDJVFSHelper.getInstance().requestVFSUpdating(null, null, false);
      selectTitle(nextTitle, false, playListID);
    } else {
      selectTitle(nextTitle, true, playListID);
    }
  }

  /**
   * restart is passed straight through as selectTitle's autostart flag, so true also waits for the
   * exit event.
   */
  public void start(Title title, boolean restart)
  {
    BDJSecurityManager securityManager = BDJSecurityManager.getInstance();
    SelectPermission permission = new SelectPermission(title.getLocator(), 
      "own");

    securityManager.checkPermission(permission);
    if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
      throw new IllegalStateException("the ServiceContext has already destroyed");
    }
    TitleImp selectTitle = (TitleImp)title;
    selectTitle(selectTitle.getServiceNumber(), restart, 
      selectTitle.getDefaultPlayListID());
  }

  /**
   * Only a presenting context is stopped. NOT_PRESENTING and PRESENTATION_PENDING return quietly,
   * so a title selection that is still pending cannot be stopped here.
   */
  public void stop() {
    BDJSecurityManager securityManager = BDJSecurityManager.getInstance();
    ServiceContextPermission permission = 
      new ServiceContextPermission("stop", "own");

    securityManager.checkPermission(permission);

    if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
      throw new IllegalStateException("the ServiceContext has already destroyed");
    }

    if ((NOT_PRESENTING == BDJAppManager.getAppManager().getTitleSelectState()) || (
      PRESENTATION_PENDING == BDJAppManager.getAppManager()
      .getTitleSelectState()))
    {
      if (debugLogEnabled) {
        BDJTrace.trace("stop ingored, the current state is: " + BDJAppManager.getAppManager().getTitleSelectState());
      }
      return;
    }
    terminatePresentation();
  }

  /**
   * Returns 1 when a selection was queued and 0 when it was refused. A refusal sends
   * SelectionFailedEvent with INTERRUPTED to the listeners instead of throwing. Only PRESENTING
   * allows a new selection, so a second request made while the state is PRESENTATION_PENDING
   * fails.
   */
  private int selectTitle(int titleNumber, boolean autostart, int playListId)
  {
    // 65534 is the resume title
    if ((65534 == titleNumber) && 
      (!BDJTitleInfoHelper.isResumeStateAvailable())) {
      BDJTrace.error("resume title failed, the resume state is not available (it's available only after call title)");

      SelectionFailedEvent event = new SelectionFailedEvent(this, SelectionFailedEvent.INTERRUPTED);

      sendServiceContextEvent(event);
      return 0;
    }

    // The state test and the switch to PRESENTATION_PENDING happen under this context's lock, so
    // two callers cannot both pass the PRESENTING test.
    synchronized (this) {
      if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
        throw new IllegalStateException("the ServiceContext has already destroyed");
      }

      if (BDJAppManager.getAppManager().getTitleSelectState() == PRESENTING) {
        BDJAppManager.getAppManager().setTitleSelectState(PRESENTATION_PENDING);

        TitleSelectEvent event = new TitleSelectEvent(this, titleNumber, 
          autostart, this, playListId);
        BDJEventTicket ticket = BDJEventQueue.postSystemEvent(event);
        // Blocks, still holding the lock, until the event queue starts the event; the native
        // selection then runs from the queue in TitleSelectEvent.callEvent.
        ticket.waitForEventStart();

        // Starting another title, or selecting any non-BD-J title, also waits for the app
        // manager's exit event while holding the lock. Re-selecting a BD-J title with autostart
        // false returns as soon as the event has started.
        if ((true == autostart) || 
          (!BDJTitleInfoHelper.isBDJTitle(titleNumber)))
        {
          BDJAppManager.getAppManager().waitForExitEvent();
        }
        return 1;
      }
    }

    if (debugLogEnabled) {
      BDJTrace.trace("select title( " + titleNumber + 
        " ), it's not in presenting state, state: " + 
        BDJAppManager.getAppManager()
        .getTitleSelectState());
    }

    SelectionFailedEvent event = new SelectionFailedEvent(this, SelectionFailedEvent.INTERRUPTED);

    sendServiceContextEvent(event);
    return 0;
  }

  /**
   * Uses only the first player returned by getActivePlayer(1), cast to BDJPlayListPlayer. With no
   * such player, or no PlayListChangeControl, it returns quietly, so a select call can complete
   * without changing anything.
   */
  private static void selectPlayList(Locator serviceLocator)
    throws InvalidLocatorException, InvalidPlayListException
  {
    BDJPlayerMgr playerMgr = BDJPlayerMgr.getInstance();
    BDJJMFPlayerImpl[] bdjPlayer = playerMgr.getActivePlayer(1);

    if (bdjPlayer.length == 0) {
      return;
    }
    BDJPlayListPlayer playerImpl = (BDJPlayListPlayer)bdjPlayer[0];
    PlayListChangeControl control = (PlayListChangeControl)playerImpl.getControl("org.bluray.media.PlayListChangeControl");

    if (null == control) {
      return;
    }
    control.selectPlayList((BDLocator)serviceLocator);
  }

  /**
   * Sets NOT_PRESENTING before posting the TitleStopEvent, so the state already reads stopped
   * while the event waits in the queue. The post is not awaited.
   */
  private synchronized void terminatePresentation() {
    if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
      throw new IllegalStateException("the ServiceContext has already destroyed");
    }
    BDJAppManager.getAppManager().setTitleSelectState(NOT_PRESENTING);

    TitleStopEvent event = new TitleStopEvent(this);

    BDJEventQueue.postSystemEvent(event);
  }

  /**
   * Called both by selectTitle and by TitleSelectEvent. It takes no lock and does not check for
   * DESTROYED.
   */
  public void sendServiceContextEvent(ServiceContextEvent event)
  {
    listeners.process(event);
  }

  static boolean isDebugLogEnabled()
  {
    return debugLogEnabled;
  }
}
