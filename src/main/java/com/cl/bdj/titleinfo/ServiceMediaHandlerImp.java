/*
 * Adapts a JMF Player to the JavaTV ServiceMediaHandler interface by forwarding each call to the
 * Player given at construction. The handler keeps no state of its own besides that reference.
 * State, clock, controls and listeners are therefore all the Player's. getServiceContentLocators
 * is the one method that is not forwarded and always returns null.
 */
package com.cl.bdj.titleinfo;

import java.awt.Component;

import javax.media.ClockStoppedException;
import javax.media.Control;
import javax.media.Controller;
import javax.media.ControllerListener;
import javax.media.GainControl;
import javax.media.IncompatibleSourceException;
import javax.media.IncompatibleTimeBaseException;
import javax.media.Player;
import javax.media.Time;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;
import javax.tv.locator.Locator;
import javax.tv.service.selection.ServiceMediaHandler;

import org.bluray.media.InvalidPlayListException;

public class ServiceMediaHandlerImp implements ServiceMediaHandler {
	/**
	 * Set once by the constructor and never replaced; no null check is made, so a null Player
	 * makes every forwarded call throw NullPointerException.
	 */
	private Player player = null;

	public ServiceMediaHandlerImp(Player player) {
		this.player = player;
	}

	/**
	 * @see ServiceMediaHandler#addController(Controller)
	 */
	public void addController(Controller controller) {
		// In JMF, a Controller added to a Player is then driven by that Player's clock and its
		// start and stop calls.
		player.addController(controller);
	}

	/**
	 * @see ServiceMediaHandler#addControllerListener(ControllerListener)
	 */
	public void addControllerListener(ControllerListener listener) {
		// The listener receives the ControllerEvents that the Player posts, including those
		// reporting state transitions.
		player.addControllerListener(listener);
	}

	/**
	 * @see ServiceMediaHandler#close()
	 */
	public void close() {
		// In JMF a closed Player releases its resources and cannot be used again, so this handler
		// becomes unusable with it.
		player.close();
	}

	/**
	 * @see ServiceMediaHandler#deallocate()
	 */
	public void deallocate() {
		player.deallocate();
	}

	/**
	 * @see ServiceMediaHandler#getControl(String)
	 */
	public Control getControl(String type) {
		return player.getControl(type);
	}

	/**
	 * @see ServiceMediaHandler#getControlPanelComponent()
	 */
	public Component getControlPanelComponent() {
		return player.getControlPanelComponent();
	}

	/**
	 * @see ServiceMediaHandler#getControls()
	 */
	public Control[] getControls() {
		return player.getControls();
	}

	/**
	 * @see ServiceMediaHandler#getDuration()
	 */
	public Time getDuration() {
		return player.getDuration();
	}

	/**
	 * @see ServiceMediaHandler#getGainControl()
	 */
	public GainControl getGainControl() {
		return player.getGainControl();
	}

	/**
	 * @see ServiceMediaHandler#getMediaNanoseconds()
	 */
	public long getMediaNanoseconds() {
		return player.getMediaNanoseconds();
	}

	/**
	 * @see ServiceMediaHandler#getMediaTime()
	 */
	public Time getMediaTime() {
		return player.getMediaTime();
	}

	/**
	 * @see ServiceMediaHandler#getRate()
	 */
	public float getRate() {
		return player.getRate();
	}

	/**
	 * @see ServiceMediaHandler#getServiceContentLocators()
	 */
	public Locator[] getServiceContentLocators() {
		// No locators are derived from the Player; callers get null, not an empty array.
		return null;
	}

	/**
	 * @see ServiceMediaHandler#getStartLatency()
	 */
	public Time getStartLatency() {
		return player.getStartLatency();
	}

	/**
	 * @see ServiceMediaHandler#getState()
	 */
	public int getState() {
		// The value is one of the Controller state constants of the wrapped Player.
		return player.getState();
	}

	/**
	 * @see ServiceMediaHandler#getStopTime()
	 */
	public Time getStopTime() {
		return player.getStopTime();
	}

	/**
	 * @see ServiceMediaHandler#getSyncTime()
	 */
	public Time getSyncTime() {
		return player.getSyncTime();
	}

	/**
	 * @see ServiceMediaHandler#getTargetState()
	 */
	public int getTargetState() {
		return player.getTargetState();
	}

	/**
	 * @see ServiceMediaHandler#getTimeBase()
	 */
	public TimeBase getTimeBase() {
		return player.getTimeBase();
	}

	/**
	 * @see ServiceMediaHandler#getVisualComponent()
	 */
	public Component getVisualComponent() {
		return player.getVisualComponent();
	}

	/**
	 * @see ServiceMediaHandler#mapToTimeBase(Time)
	 */
	public Time mapToTimeBase(Time t) throws ClockStoppedException {
		// JMF throws ClockStoppedException here when the Player's clock is not running.
		return player.mapToTimeBase(t);
	}

	/**
	 * @see ServiceMediaHandler#prefetch()
	 */
	public void prefetch() {
		// In JMF, prefetch returns at once and completion is reported through a
		// PrefetchCompleteEvent to the controller listeners.
		player.prefetch();
	}

	/**
	 * @see ServiceMediaHandler#realize()
	 */
	public void realize() {
		// In JMF, realize returns at once and completion is reported through a
		// RealizeCompleteEvent to the controller listeners.
		player.realize();
	}

	/**
	 * @see ServiceMediaHandler#removeController(Controller)
	 */
	public void removeController(Controller controller) {
		player.removeController(controller);
	}

	/**
	 * @see ServiceMediaHandler#removeControllerListener(ControllerListener)
	 */
	public void removeControllerListener(ControllerListener listener) {
		player.removeControllerListener(listener);
	}

	/**
	 * @see ServiceMediaHandler#setMediaTime(Time)
	 */
	public void setMediaTime(Time t) {
		player.setMediaTime(t);
	}

	/**
	 * @see ServiceMediaHandler#setRate(float)
	 */
	public float setRate(float factor) {
		// The returned rate is the one the Player actually set, which can differ from the factor
		// requested.
		return player.setRate(factor);
	}

	/**
	 * @see ServiceMediaHandler#setSource(DataSource)
	 */
	public void setSource(DataSource source)
			throws IncompatibleSourceException, InvalidPlayListException {
		// Any exception thrown by the Player passes through unchanged.
		player.setSource(source);
	}

	/**
	 * @see ServiceMediaHandler#setStopTime(Time)
	 */
	public void setStopTime(Time t) {
		player.setStopTime(t);
	}

	/**
	 * @see ServiceMediaHandler#setTimeBase(TimeBase)
	 */
	public void setTimeBase(TimeBase tb) throws IncompatibleTimeBaseException {
		player.setTimeBase(tb);
	}

	/**
	 * @see ServiceMediaHandler#start()
	 */
	public void start() {
		// In JMF, starting a Player that is not yet prefetched first takes it through realizing
		// and prefetching.
		player.start();
	}

	/**
	 * @see ServiceMediaHandler#stop()
	 */
	public void stop() {
		player.stop();
	}

	/**
	 * @see ServiceMediaHandler#syncStart(Time)
	 */
	public void syncStart(Time at) {
		// The time given is in the Player's time-base time, not media time.
		player.syncStart(at);
	}
}
