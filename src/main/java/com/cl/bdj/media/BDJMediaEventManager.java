/*
 * Collects the listeners for the many JMF, JavaTV, DVB and Blu-ray media event kinds of one
 * Controller and delivers events to them. Each listener kind has its own container. Each post
 * method builds or receives an event, with the controller or a given control as its source, and
 * hands it to the matching container. It then traces the event when dumping is on. Events in the
 * controller family all go through dispatchControllerEvent to the single controller-listener
 * container. Media-time alarms live in a map keyed by media time and guarded by mediaTimeLock.
 * Registering an alarm asks the native media helper to set it, and postMediaTimeEvent fires the
 * subscription whose time matches exactly. freeResource drops all of this state, so it must be the
 * last call made on a manager.
 */
package com.cl.bdj.media;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import java.util.SortedMap;
import java.util.TreeMap;

import javax.media.CachingControl;
import javax.media.CachingControlEvent;
import javax.media.ConnectionErrorEvent;
import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataStarvedEvent;
import javax.media.DeallocateEvent;
import javax.media.DurationUpdateEvent;
import javax.media.EndOfMediaEvent;
import javax.media.GainChangeEvent;
import javax.media.GainChangeListener;
import javax.media.InternalErrorEvent;
import javax.media.MediaError;
import javax.media.MediaTimeSetEvent;
import javax.media.PrefetchCompleteEvent;
import javax.media.RateChangeEvent;
import javax.media.RealizeCompleteEvent;
import javax.media.ResourceUnavailableEvent;
import javax.media.RestartingEvent;
import javax.media.StartEvent;
import javax.media.StopAtTimeEvent;
import javax.media.StopByRequestEvent;
import javax.media.StopEvent;
import javax.media.StopTimeChangeEvent;
import javax.media.Time;
import javax.media.TransitionEvent;
import javax.tv.locator.Locator;
import javax.tv.media.MediaSelectFailedEvent;
import javax.tv.media.MediaSelectListener;
import javax.tv.media.MediaSelectSucceededEvent;

import org.bluray.media.AngleChangeEvent;
import org.bluray.media.AngleChangeListener;
import org.bluray.media.AngleControl;
import org.bluray.media.PanningChangeEvent;
import org.bluray.media.PanningChangeListener;
import org.bluray.media.PiPStatusEvent;
import org.bluray.media.PiPStatusListener;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;
import org.bluray.media.UOMaskTableChangedEvent;
import org.bluray.media.UOMaskTableControl;
import org.bluray.media.UOMaskTableListener;
import org.bluray.media.UOMaskedEvent;
import org.davic.media.MediaPresentedEvent;
import org.davic.media.MediaTimeEventListener;
import org.davic.media.MediaTimePositionChangedEvent;
import org.davic.media.ResourceReturnedEvent;
import org.davic.media.ResourceWithdrawnEvent;
import org.dvb.media.SubtitleAvailableEvent;
import org.dvb.media.SubtitleListener;
import org.dvb.media.SubtitleNotAvailableEvent;
import org.dvb.media.SubtitleNotSelectedEvent;
import org.dvb.media.SubtitleSelectedEvent;
import org.dvb.media.VideoFormatEvent;
import org.dvb.media.VideoFormatListener;

/*
  The class to hold all the listeners and post the events in Blu-ray
*/
public class BDJMediaEventManager{
  /**
   * Read once when the class loads, so later changes to the registry setting do not change tracing
   * for this process. Every post method tests it only after the event has been handed to the
   * listeners.
   */
  private static final boolean dumpEnabled = RegistryHelper.isDumpBDJMediaEvent();
  /**
   * Source of every controller, subtitle and media-select event built here. freeResource sets it
   * to null, and getController then returns null.
   */
  private Controller controller = null;
  /**
   * Add and post methods use these containers without a null check. Only the remove methods test
   * for null, so only those stay usable after freeResource.
   */
  private ControllerListenerContainer controllerListeners = new ControllerListenerContainer();
  private AngleChangeListenerContainer angleChangeListeners = new AngleChangeListenerContainer();
  private GainChangeListenerContainer gainChangeListeners = new GainChangeListenerContainer();
  private MediaSelectContainer mediaSelectListeners = new MediaSelectContainer();
  /**
   * Keys are the decimal string of a media time in nanoseconds, for example 1500000000 becomes
   * "1500000000", and values are MediaTimeSubscription objects. Lookups use only the exact key, so
   * the string ordering of the TreeMap is never relied on. Access is guarded by mediaTimeLock.
   */
  private SortedMap mediaTimeAlarms = new TreeMap();//MediaTimeSubscription
  /**
   * Kept by freeResource, so the null checks on mediaTimeAlarms still run under a valid lock after
   * the map has been cleared.
   */
  private Object mediaTimeLock = new Object();
  private PanningChangeListenerContainer panningChangeListeners = new PanningChangeListenerContainer();
  private PiPStatusListenerContainer pipStatusListeners = new PiPStatusListenerContainer();
  private PlaybackListenerContainer playbackListeners = new PlaybackListenerContainer();
  private SubtitleListenerContainer subtitleListeners = new SubtitleListenerContainer();
  private UOMaskListenerContainer uoMaskListeners = new UOMaskListenerContainer();
  private VideoFormatListenerContainer videoFormatListeners = new VideoFormatListenerContainer();
  
  /**
   * Stored as given without a null check; it becomes the source of every event this manager builds
   * itself.
   */
  public BDJMediaEventManager(Controller controller) {
    this.controller = controller;
  }
  
  /**
   * Add methods pass straight to the container's put, so the container alone decides how
   * duplicates are handled. These methods must be called before freeResource, which nulls the
   * containers.
   */
  public void addAngleChangeListener(AngleChangeListener listener) {
    angleChangeListeners.put(listener);
  }
  
  public void addControllerListener(ControllerListener listener) {
    controllerListeners.put(listener);
  }
  
  public void addGainChangeListener(GainChangeListener listener) {
    gainChangeListeners.put(listener);
  }
  
  public void addMediaSelectListener(MediaSelectListener listener) {
    mediaSelectListeners.put(listener);
  }

  //
  // Registers a media time alarm for the listener.
  // Subscriptions are keyed by media time; a second registration at the same
  // media time only adds the eventId to the existing subscription.
  //
  public void addMediaTimeNotify(MediaTimeEventListener listener, long mediaTime, int eventId) {
    // Lookup, insert, native request and rollback all run under one lock. A concurrent remove or
    // post therefore never sees a subscription whose native alarm request has not yet returned.
    synchronized(mediaTimeLock) {
      // The map is null only after freeResource. The call then logs when debug logging is on and
      // returns without registering anything.
      if(null == mediaTimeAlarms) {
        if(RegistryHelper.isDebugLogEnabled()) {
          BDJTrace.error("m_NotifyTimer is null!");
        }
        return;
      }
      Object subscribe = null;
      if(null == (subscribe = mediaTimeAlarms.get("" + mediaTime))) {
        // Only the first registration at a given time reaches the native helper. Later
        // registrations at the same time take the else branch, so setMediaTimeAlarm and its result
        // check run once per distinct time.
        mediaTimeAlarms.put("" + mediaTime, new MediaTimeSubscription(this, listener, mediaTime,eventId));
        int result = BDJMediaControlHelper.getInstance().setMediaTimeAlarm(mediaTime, eventId);
        // A negative result means the native alarm was not set. The entry is removed so the map
        // holds only alarms that were accepted, and the code becomes the MediaError message as
        // unsigned hex; for example, -1 gives "ffffffff".
        if(0 > result) {
          mediaTimeAlarms.remove("" + mediaTime);
          throw new MediaError(Integer.toHexString(result));
        }
      } else {
        ((MediaTimeSubscription)subscribe).addEventId(eventId);
      }
    }
  }
  
  public void addPanningChangeListener(PanningChangeListener listener) {
    panningChangeListeners.put(listener);
  }
  
  public void addPiPStatusListener(PiPStatusListener listener) {
    pipStatusListeners.put(listener);
  }
  
  public void addPlaybackControlListener(PlaybackListener listener) {
    playbackListeners.put(listener);
  }
  
  public void addSubtitleListener(SubtitleListener listener) {
    subtitleListeners.put(listener);
  }
  
  public void addUOMaskTableEventListener(UOMaskTableListener listener) {
    uoMaskListeners.put(listener);
  }
  
  public void addVideoFormatListener(VideoFormatListener listener) {
    videoFormatListeners.put(listener);
  }
  
  /**
   * Drops the controller, every listener container and the alarm map, but keeps mediaTimeLock and
   * dumpEnabled. Afterwards the remove methods and the three media-time methods return quietly.
   * Add and post methods would dereference null, so no other call may follow this one.
   */
  public void freeResource() {
    controller = null;
    angleChangeListeners = null;
    controllerListeners = null;
    gainChangeListeners = null;
    mediaSelectListeners = null;
    mediaTimeAlarms = null;
    panningChangeListeners = null;
    pipStatusListeners = null;
    playbackListeners = null;
    subtitleListeners = null;
    uoMaskListeners = null;
    videoFormatListeners = null;
  }
  
  /**
   * Angle events use the passed AngleControl as their source rather than the controller. The trace
   * line, built only when dumping, calls source.toString() after listeners have run.
   */
  public void postAngleChangeEvent(AngleControl source, int angleNumber) {
    AngleChangeEvent event = new AngleChangeEvent(source, angleNumber);
    angleChangeListeners.process(event);
    if(dumpEnabled) {
      BDJTrace.info("Post <AngleChanged>:" + source.toString() + ", angle(" + angleNumber + ")");
    }
  }
  
  /**
   * The CachingControlEvent carries both the controller and the given caching control. Like every
   * controller-family post here, it goes through dispatchControllerEvent.
   */
  public void postCachingControlEvent(CachingControl source, long progress) {
    dispatchControllerEvent(new CachingControlEvent(controller, source, progress));
    if(dumpEnabled) {
      BDJTrace.info("Post <CachingControl>:" + source.toString() + ", progress(" + progress + ")");
    }
  }
  
  public void postConnectionErrorEvent() {
    dispatchControllerEvent(new ConnectionErrorEvent(controller));
    if(dumpEnabled) {
      BDJTrace.info("Post <ConnectionError>");
    }
  }
  
  public void postControllerClosedEvent() {
    dispatchControllerEvent(new ControllerClosedEvent(controller));
    if(dumpEnabled) {
      BDJTrace.info("Post <ControllerClosed>");
    }
  }

  public void postControllerErrorEvent() {
    dispatchControllerEvent(new ControllerErrorEvent(controller));
    if(dumpEnabled) {
      BDJTrace.info("Post <Controller>");
    }
  }

  /**
   * The three state values and mediaTime go into the event unchanged and are not range-checked.
   * With dumping on, the trace calls mediaTime.getNanoseconds(), so mediaTime must then be
   * non-null. The same holds for the other posts that take a mediaTime.
   */
  public void postDataStarvedEvent(int prevState, int curState, int targetState, Time mediaTime) {
    dispatchControllerEvent(new DataStarvedEvent(controller, prevState, curState, targetState, mediaTime));
    if(dumpEnabled) {
      BDJTrace.info("Post <DataStarved> prev(" + prevState + "), cur(" + curState + "), target(" + targetState + "), Time(" + mediaTime.getNanoseconds() + ")");
    }
  }
  
  public void postDeallocateEvent(int prevState, int curState, int targetState, Time mediaTime) {
    dispatchControllerEvent(new DeallocateEvent(controller, prevState, curState, targetState, mediaTime));
    if(dumpEnabled) {
      BDJTrace.info("Post <Deallocate> prev(" + prevState + "), cur(" + curState + "), target(" + targetState + "), Time(" + mediaTime.getNanoseconds() + ")");
    }
  }
  
  public void postDurationUpdateEvent(Time newDuration) {
    dispatchControllerEvent(new DurationUpdateEvent(controller, newDuration));
    if(dumpEnabled) {
      BDJTrace.info("Post <DurationUpdate>:" + newDuration.getNanoseconds());
    }
  }
  
  public void postEndOfMediaEvent(int prevState, int curState, int targetState, Time mediaTime) {
    dispatchControllerEvent(new EndOfMediaEvent(controller, prevState, curState, targetState, mediaTime));
    if(dumpEnabled) {
      BDJTrace.info("Post <EndOfMedia> prev(" + prevState + "), cur(" + curState + "), target(" + targetState + "), Time(" + mediaTime.getNanoseconds() + ")");
    }
  }
  
  /**
   * The event arrives already built, so its source is whatever the caller set. Only the
   * gain-change container receives it.
   */
  public void postGainChagneEvent(GainChangeEvent event) {
    gainChangeListeners.process(event);
    if(dumpEnabled) {
      BDJTrace.info("Post <GainChange>t:" + event);
    }
  }
  
  public void postInternalErrorEvent() {
    dispatchControllerEvent(new InternalErrorEvent(controller));
    if(dumpEnabled) {
      BDJTrace.info("Post <InternalError>");
    }
  }
  
  public void postMediaPresentedEvent() {
    // This posts a MediaPresentedEvent, which tells listeners that presentation of the media has
    // started.
    dispatchControllerEvent(new MediaPresentedEvent(controller));
    if(dumpEnabled) {
      BDJTrace.info("Post <MediaPresented>");
    }
  }
  
  /**
   * content goes into the event as given. When dumping, each entry is logged with its index, so
   * two locators produce "selection<0>:" and "selection<1>:" lines. Dumping therefore needs a
   * non-null content array.
   */
  public void postMediaSelectFailedEvent(Locator[] content) {
    MediaSelectFailedEvent event = new MediaSelectFailedEvent(controller, content);
    mediaSelectListeners.process(event);
    if(dumpEnabled) {
      BDJTrace.info("Post <MediaSelectFailed> with following selection");
      for(int i = 0; i < content.length; i++) {
        BDJTrace.info("selection<" + i + ">:" + content[i]);
      }
    }
  }
  
  /**
   * Same path as the failed case, with the success event class and the same media-select
   * container.
   */
  public void postMediaSelectSucceededEvent(Locator[] content) {
    MediaSelectSucceededEvent event = new MediaSelectSucceededEvent(controller, content);
    mediaSelectListeners.process(event);
    if(dumpEnabled) {
      BDJTrace.info("Post <MediaSelectSucceeded> with following selection");
      for(int i = 0; i < content.length; i++) {
        BDJTrace.info("selection<" + i + ">:" + content[i]);
      }
    }
  }
  
  /**
   * Fires only a subscription registered at exactly mediatimeNSec. A time with no subscription
   * does nothing, including one that differs by a single nanosecond. postEvents runs while
   * mediaTimeLock is held, so alarm registration and removal on other threads wait until it
   * returns.
   */
  public void postMediaTimeEvent(long mediatimeNSec) {
    synchronized(mediaTimeLock) {
      if(null == mediaTimeAlarms) {
        if(RegistryHelper.isDebugLogEnabled()) {
          BDJTrace.error("m_NotifyTimer is null!");
        }
        return;
      }
      Object subscription = null;
      if(null != (subscription = mediaTimeAlarms.get("" + mediatimeNSec))) {
        ((MediaTimeSubscription)subscription).postEvents();
      }
    }
  }
  
  public void postMediaTimePositionChangedEvent(int prevState, int curState, int targetState, Time mediaTime) {
    dispatchControllerEvent(new MediaTimePositionChangedEvent(controller, prevState, curState, targetState, mediaTime));
    if(dumpEnabled) {
      BDJTrace.info("Post <ediaTimePositionChanged> prev(" + prevState + "), cur(" + curState + "), target(" + targetState + "), Time(" + mediaTime.getNanoseconds() + ")");
    }
  }
  
  public void postMediaTimeSetEvent(Time mediaTime) {
    dispatchControllerEvent(new MediaTimeSetEvent(controller, mediaTime));
    if(dumpEnabled) {
      BDJTrace.info("Post <MediaTimeSet>:" + mediaTime.getNanoseconds());
    }
  }
  
  /**
   * Panning, PiP status and video format posts take a prebuilt event and pass it to their own
   * container untouched.
   */
  public void postPanningChangeEvent(PanningChangeEvent event) {
    panningChangeListeners.process(event);
    if(dumpEnabled) {
      BDJTrace.info("Post <PanningChange>:" + event);
    }
  }
  
  public void postPiPStatusChange(PiPStatusEvent event) {
    pipStatusListeners.process(event);
    if(dumpEnabled) {
      BDJTrace.info("Post <PiPStatus>:" + event);
    }
  }
  
  /**
   * Mark and play-item events share playbackListeners and use the given PlaybackControl as their
   * source. The mark and play-item numbers are passed through without checks.
   */
  public void postPlaybackMarkEvent(PlaybackControl source, int mark) {
    PlaybackMarkEvent event = new PlaybackMarkEvent(source, mark);
    playbackListeners.process(event);
    if(dumpEnabled) {
      BDJTrace.info("Post <PlayMark>:" + mark);
    }
  }
  
  public void postPlaybackPlayItemEvent(PlaybackControl source, int playitem) {
    PlaybackPlayItemEvent event = new PlaybackPlayItemEvent(source, playitem);
    playbackListeners.process(event);
    if(dumpEnabled) {
      BDJTrace.info("Post <PlayItem>:" + playitem);
    }
  }
  
  /**
   * Prefetch, realize and plain transition events carry only the three states, with no media time,
   * so their traces have no null precondition.
   */
  public void postPrefetchCompleteEvent(int prevState, int curState, int targetState) {
    dispatchControllerEvent(new PrefetchCompleteEvent(controller, prevState, curState, targetState));
    if(dumpEnabled) {
      BDJTrace.info("Post <PrefetchComplete> prev(" + prevState + "), cur(" + curState + "), target(" + targetState + ")");
    }
  }
  
  /**
   * newRate is passed through unchecked, so zero or negative rates reach the listeners as given.
   */
  public void postRateChangeEvent(float newRate) {
    dispatchControllerEvent(new RateChangeEvent(controller, newRate));
    if(dumpEnabled) {
      BDJTrace.info("Post <RateChange>:" + newRate);
    }
  }
  
  public void postRealizeCompleteEvent(int prevState, int curState, int targetState) {
    dispatchControllerEvent(new RealizeCompleteEvent(controller, prevState, curState, targetState));
    if(dumpEnabled) {
      BDJTrace.info("Post <RealizeComplete> prev(" + prevState + "), cur(" + curState + "), target(" + targetState + ")");
    }
  }
  
  public void postResourceReturnedEvent() {
    dispatchControllerEvent(new ResourceReturnedEvent(controller));
    if(dumpEnabled) {
      BDJTrace.info("Post <ResourceReturned>");
    }
  }
  
  public void postResourceUnavailableEvent() {
    dispatchControllerEvent(new ResourceUnavailableEvent(controller));
    if(dumpEnabled) {
      BDJTrace.info("Post <ResourceUnavailable>");
    }
  }
  
  public void postResourceWithdrawnEvent() {
    dispatchControllerEvent(new ResourceWithdrawnEvent(controller));
    if(dumpEnabled) {
      BDJTrace.info("Post <ResourceWithdrawn>");
    }
  }
  
  public void postRestartingEvent(int prevState, int curState, int targetState, Time mediaTime) {
    dispatchControllerEvent(new RestartingEvent(controller, prevState, curState, targetState, mediaTime));
    if(dumpEnabled) {
      BDJTrace.info("Post <Restarting> prev(" + prevState + "), cur(" + curState + "), target(" + targetState + "), Time(" + mediaTime.getNanoseconds() + ")");
    }
  }
  
  /**
   * StartEvent also carries the time-base time. With dumping on, both mediaTime and timeBase must
   * be non-null.
   */
  public void postStartEvent(int prevState, int curState, int targetState, Time mediaTime, Time timeBase) {
    dispatchControllerEvent(new StartEvent(controller, prevState, curState, targetState, mediaTime, timeBase));
    if(dumpEnabled) {
      BDJTrace.info("Post <Start> prev(" + prevState + "), cur(" + curState + "), target(" + targetState + "), Time(" + mediaTime.getNanoseconds() + "), TimeBase(" + timeBase.getNanoseconds() + ")");
    }
  }
  
  public void postStopAtTimeEvent(int prevState, int curState, int targetState, Time mediaTime) {
    dispatchControllerEvent(new StopAtTimeEvent(controller, prevState, curState, targetState, mediaTime));
    if(dumpEnabled) {
      BDJTrace.info("Post <StopAtTime> prev(" + prevState + "), cur(" + curState + "), target(" + targetState + "), Time(" + mediaTime.getNanoseconds() + ")");
    }
  }
  
  public void postStopByRequestEvent(int prevState, int curState, int targetState, Time mediaTime) {
    dispatchControllerEvent(new StopByRequestEvent(controller, prevState, curState, targetState, mediaTime));
    if(dumpEnabled) {
      BDJTrace.info("Post <StopByRequest> prev(" + prevState + "), cur(" + curState + "), target(" + targetState + "), Time(" + mediaTime.getNanoseconds() + ")");
    }
  }
  
  public void postStopEvent(int prevState, int curState, int targetState, Time mediaTime) {
    dispatchControllerEvent(new StopEvent(controller, prevState, curState, targetState, mediaTime));
    if(dumpEnabled) {
      BDJTrace.info("Post <Stop> prev(" + prevState + "), cur(" + curState + "), target(" + targetState + "), Time(" + mediaTime.getNanoseconds() + ")");
    }
  }
  
  public void postStopTimeChangeEvent(Time stopTime) {
    dispatchControllerEvent(new StopTimeChangeEvent(controller, stopTime));
    if(dumpEnabled) {
      BDJTrace.info("Post <StopTimeChange>:" + stopTime.getNanoseconds());
    }
  }
  
  /**
   * The four subtitle posts differ only in the event class. Each uses the controller as its source
   * and delivers to subtitleListeners.
   */
  public void postSubtitleAvailableEvent() {
    SubtitleAvailableEvent event = new SubtitleAvailableEvent(controller);
    subtitleListeners.process(event);
    if(dumpEnabled) {
      BDJTrace.info("Post <SubtitleAvailable>");
    }
  }
  
  public void postSubtitleNotAvailableEvent() {
    SubtitleNotAvailableEvent event = new SubtitleNotAvailableEvent(controller);
    subtitleListeners.process(event);
    if(dumpEnabled) {
      BDJTrace.info("Post <SubtitleNotAvailable>");
    }
  }
  
  public void postSubtitleNotSelectedEvent() {
    SubtitleNotSelectedEvent event = new SubtitleNotSelectedEvent(controller);
    subtitleListeners.process(event);
    if(dumpEnabled) {
      BDJTrace.info("Post <SubtitleNotSelected>");
    }
  }
  
  public void postSubtitleSelectedEvent() {
    SubtitleSelectedEvent event = new SubtitleSelectedEvent(controller);
    subtitleListeners.process(event);
    if(dumpEnabled) {
      BDJTrace.info("Post <SubtitleSelected>");
    }
  }
  
  public void postTransitionEvent(int prevState, int curState, int targetState) {
    dispatchControllerEvent(new TransitionEvent(controller, prevState, curState, targetState));
    if(dumpEnabled) {
      BDJTrace.info("Post <TransitionEvent> prev(" + prevState + "), cur(" + curState + "), target(" + targetState + ")");
    }
  }
  
  /**
   * UO mask events use the given UOMaskTableControl as their source. maskedUOIndex is forwarded
   * without a range check.
   */
  public void postUOMaskedEvent(UOMaskTableControl source, int maskedUOIndex) {
    UOMaskedEvent event = new UOMaskedEvent(source, maskedUOIndex);
    uoMaskListeners.process(event);
    if(dumpEnabled) {
      BDJTrace.info("Post <UOMaskedEvent>:" + source.toString() + ", MaskedUOIndex(" + maskedUOIndex + ")");
    }
  }
  
  /**
   * Shares uoMaskListeners with postUOMaskedEvent; the event carries only its source.
   */
  public void postUOMaskTableChangedEvent(UOMaskTableControl source) {
    UOMaskTableChangedEvent event = new UOMaskTableChangedEvent(source);
    uoMaskListeners.process(event);
    if(dumpEnabled) {
      BDJTrace.info("Post <UOMaskTableChanged>:" + source.toString());
    }
  }
  
  public void postVideoFormatEvent(VideoFormatEvent event) {
    videoFormatListeners.process(event);
    if(dumpEnabled) {
      BDJTrace.info("Post <VideoFormat>:" + event);
    }
  }
  
  /**
   * Remove methods test the container for null, so after freeResource they do nothing instead of
   * throwing.
   */
  public void removeAngleChangeListener(AngleChangeListener listener) {
    if(angleChangeListeners != null) {
      angleChangeListeners.remove(listener);
    }
  }
  
  public void removeControllerListener(ControllerListener listener) {
    if(controllerListeners != null) {
      controllerListeners.remove(listener);
    }
  }
  
  public void removeGainChangeListener(GainChangeListener listener) {
    if(gainChangeListeners != null) {
      gainChangeListeners.remove(listener);
    }
  }
  
  public void removeMediaSelectListener(MediaSelectListener listener) {
    if(mediaSelectListeners != null) {
      mediaSelectListeners.remove(listener);
    }
  }
  
  /*
    * Remove an alarm that was previously registered for the Controller.
    * @param mediaTime Media time of the MediaTime event to remove
    * @param eventID The EventID of the MediaTime event to remove
    */
  public void removeMediaTimeNotify(long mediaTime, int eventID) {
    // Same lock as addMediaTimeNotify and postMediaTimeEvent, so removal never interleaves with
    // registration or firing.
    synchronized(mediaTimeLock) {
      if(null == mediaTimeAlarms) {
        if(RegistryHelper.isDebugLogEnabled()) {
          BDJTrace.error("m_NotifyTimer is null!");
        }
        return;
      }
      Object subscription = null;
      if(null != (subscription = mediaTimeAlarms.get("" + mediaTime))) {
        MediaTimeSubscription removeSubscription = null;
        (removeSubscription = (MediaTimeSubscription)subscription).removeEventId(eventID);
        // The map entry is dropped only once the subscription's eventIds field is null. While any
        // id remains, the subscription stays under its time key and will still fire. A time with
        // no subscription is ignored.
        if(null == removeSubscription.eventIds) {
          mediaTimeAlarms.remove("" + mediaTime);
        }
      }
    }
  }
  
  public void removePanningChangeListener(PanningChangeListener listener) {
    if(panningChangeListeners != null) {
      panningChangeListeners.remove(listener);
    }
  }
  
  public void removePiPStatusListener(PiPStatusListener listener) {
    if(pipStatusListeners != null) {
      pipStatusListeners.remove(listener);
    }
  }
  
  public void removePlaybackControlListener(PlaybackListener listener) {
    if(playbackListeners != null) {
      playbackListeners.remove(listener);
    }
  }
  
  public void removeSubtitleListener(SubtitleListener listener) {
    if(subtitleListeners != null) {
      subtitleListeners.remove(listener);
    }
  }
  
  public void removeUOMaskTableEventListener(UOMaskTableListener listener) {
    if(uoMaskListeners != null) {
      uoMaskListeners.remove(listener);
    }
  }
  
  public void removeVideoFormatListener(VideoFormatListener listener) {
    if(videoFormatListeners != null) {
      videoFormatListeners.remove(listener);
    }
  }
  
  /**
   * Single delivery path for every javax.media controller event built here. Changing delivery for
   * the whole controller family needs only this method.
   */
  private void dispatchControllerEvent(ControllerEvent event) {
    controllerListeners.process(event);
  }
  
  /**
   * Package-private static accessor for the flag read at class load.
   */
  static boolean isDumpEnabled() {
    return dumpEnabled;
  }
  
  /**
   * Static and package-private, taking the manager explicitly. It returns null once freeResource
   * has run on that manager.
   */
  static Controller getController(BDJMediaEventManager self) {
    return self.controller;
  }
}
