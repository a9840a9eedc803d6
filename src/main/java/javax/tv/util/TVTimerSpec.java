package javax.tv.util;

import java.util.Enumeration;
import java.util.Vector;

public class TVTimerSpec{
	/** Whether the time is absolute or relative */
	private boolean         absolute = true;
	/** The scheduling type:  Regular or Schedule */
	private boolean         regular  = true;
	/** Repeat the execution when it is true */
	private boolean         repeat   = false;
	
	/** The number of milliseconds before or after 00:00:00 UTC, January 1, 1970. */
	private long            time     = 0;
	/** Registered listeners */
	private Vector listeners = null;
	
	/**
	 * The listener vector starts with room for five and grows as needed.
	 */
	public TVTimerSpec()
	{
		listeners = new Vector(5);
	}

	/**
	 * Adds a listener that will be notified when the timer corresponding to this TVTimerSpec goes off.
	 * The listener may be notified prior to or after the timer goes off.
	 * The listener may also be notified after its removal request.
	 * Moreover, the listener can receive events multiple times depending on the TVTimerSpec settings, or whether a client has already called deschedule for this TVTimerSpec.
	 	throws
    	NullPointerException -    If listener is null.
	 * @param listener
	 */
	public void addTVTimerWentOffListener(TVTimerWentOffListener listener)
	{
		// The null check runs before the lock is taken.
		if(listener ==null)
			throw new NullPointerException();
		synchronized(this){
			// Duplicates are kept, so a listener added twice is notified twice per firing.
			listeners.add(listener);
		}
	}

	/**
	 * Returns the scheduled time.
	 * @return
	 */
	public long getTime()
	{
		return time;
	}

	/**
	 * Returns whether or not the time is an absolute one.
	 * If the time is relative, it indicates a delay since the now moment.
	 * @return
	 */
	public boolean isAbsolute()
	{
		return absolute;
	}

	/**
	 * Returns whether the timer will be rescheduled with the same period in case it would meet any events or not.
	 * @return
	 */
	public boolean isRegular()
	{
		return regular;
	}

	/**
	 * Returns whether or not the timer is a repeating one.
	 * @return
	 */
	public boolean isRepeat()
	{
		return repeat;
	}

	/**
	 * Notifies all listeners registered for this TVTimerSpec.
	 * The given TVTimer is passed to the notification.
	 	throws
    	NullPointerException -    If timer is null.
	 * @param timer
	 */
	public void notifyListeners(TVTimer timer)
	{
		TVTimerWentOffEvent event;
		Vector clonedListeners = null;
		TVTimerWentOffListener listener;
		
		// A null timer is rejected before any listener is called.
		if(timer == null)
			throw new NullPointerException();
		// notify a snapshot so listeners may change while notifying
		synchronized(this){
			clonedListeners = (Vector) listeners.clone();
		}
		for(Enumeration elements = clonedListeners.elements(); elements.hasMoreElements();){
			listener = (TVTimerWentOffListener) elements.nextElement();
			// Each listener gets its own event object. An exception thrown by a listener stops
			// delivery to the listeners after it.
			listener.timerWentOff(new TVTimerWentOffEvent(timer, this));			
		}
	}

	/**
	 * Removes a listener from those registered for a TVTimerWentOffEvent.
	 	throws
    	NullPointerException -    If listener is null.
	 * @param listener
	 */
	public void removeTVTimerWentOffListener(TVTimerWentOffListener listener)
	{
		if(listener ==null)
			throw new NullPointerException();
		synchronized(this){
			// Only the first matching entry is removed; removing an unregistered listener does
			// nothing.
			listeners.remove(listener);
		}
	}

	/**
	 * Sets whether or not the time is an absolute one.
	 * If an absolute time is specified, the timer will go off when an actual time reaches the specified one.
	 * If a relative one is specified, the timer will go off when the actual time becomes later than "now" (i.e. the moment when setTime is called) plus the specified relative time.
	 	params
    	absolute - If true, the time is an absolute one.
	 * @param absolute
	 */
	public void setAbsolute(boolean absolute)
	{
		this.absolute = absolute;
	}

	/**
	 * Sets the scheduled time absolutely.
	 * This method effectively calls setTime, setAbsolute(true), and setRepeat(false) for convenience.
	 	params
    	num - Milliseconds before or after 00:00:00 UTC, January 1, 1970.
	 * @param num
	 */
	public void setAbsoluteTime(long num)
	{
		// The check comes before any setter, so a negative value leaves absolute, time and repeat
		// all unchanged.
		if(num<0)
			throw new IllegalArgumentException();
		// Example: setAbsoluteTime(1000) leaves absolute true, time 1000 and repeat false. The
		// regular flag is left as it was.
		setAbsolute(true);
		setTime(num);
		setRepeat(false);
	}

	/**
	 * Sets the scheduled time relatively.
	 * This method effectively calls setTime, setAbsolute(false), and setRepeat(false) for convenience.
	 	params
    	num - Delay in milliseconds from now.
	 * @param num
	 */
	public void setDelayTime(long num)
	{
		// As in setAbsoluteTime, a negative delay is rejected before any field changes.
		if(num<0)
			throw new IllegalArgumentException();
		// Example: setDelayTime(5000) leaves absolute false, time 5000 and repeat false. The
		// regular flag is not touched.
		setAbsolute(false);
		setTime(num);
		setRepeat(false);
	}

	/**
	 * Sets whether the timer will be rescheduled with the same period if its event would be blocked or not.
	 	params
    	flag - If flag is true, the new schedule will determined based on the old scheduled time as follows, 
    	When the time is absolute and repeat, the new time will be the old time plus the setting time without taking account of the current time.
    	In all other cases, the new time will be actual current time plus the setting time.
	 * @param flag
	 */
	public void setRegular(boolean flag)
	{
		this.regular = flag;
	}

	/**
	 * Sets whether or not the timer is a repeating one. If it is true, the timer will be rescheduled even after end of its TVTimerWentOffEvent notification.
	 * @param flag
	 */
	public void setRepeat(boolean flag)
	{
		this.repeat = flag;
	}

	/**
	 * Sets the scheduled time as a millisecond time.
	 	throws
    	IllegalArgumentException -    If num is negative number.
	 	params
    	num() - If the value of absolute attribute is true, it is milliseconds before or after 00:00:00 UTC, January 1, 1970; otherwise, the value is a relative delay time, in milliseconds, before the present time.
    	Note: The present time is the time at which this method is invoked with time relative scheduling not the time when the timer is started.
    	The default value of absolute attribute is true
	 * @param num
	 */
	public void setTime(long num)
	{
		// Zero is accepted; only negative values are refused.
		if(num<0)
			throw new IllegalArgumentException();
		time = num;
	}

	/**
	 * Returns a <code>String</code> representation of this
	 * 
	 * <tt>TVTimerSpec</tt> object.
	 * 
	 * @return a <code>String</code> representation of this
	 * 
	 * <tt>TVTimerSpec</tt> object.
	 */
	public String toString()
	{
		// For a new spec this yields "...:
		// Absolute(true),Regular(true),Repeat(false),Time:0,ListenerNO:0".
		StringBuffer buf = new StringBuffer(128);
		
		buf.append(super.toString());
		buf.append(": Absolute(");
		buf.append(absolute);
		buf.append("),Regular(");
		buf.append(regular);
		buf.append("),Repeat(");
		buf.append(repeat);
		buf.append("),Time:");
		buf.append(time);
		buf.append(",ListenerNO:");
		// The listener count is read without holding the lock the add and remove methods use.
		buf.append(listeners.size());
		
		return buf.toString();
	}
}
