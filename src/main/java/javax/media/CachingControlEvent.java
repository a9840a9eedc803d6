package javax.media;

/**
 * CachingControl 事件
 * 
 * 
 */
public class CachingControlEvent extends ControllerEvent {
	
	private CachingControl cachingControl;
	private long contentProgress;

	/**
	 * Constructs a CachingControlEvent with a specified Controller
	 * and CachingControl that generated the event and the current 
	 * Media-Time
	 * 
	 * @param controller the object that reported this event
	 * @param cachingControl the object that generated the event
	 * @param contentProgress The available contents of media-time
	 * expressed in bytes.
	 */
	public CachingControlEvent(Controller controller,
                               CachingControl cachingControl,
                               long contentProgress) {
		// The controller becomes the event source; the caching control is kept apart and is not
		// what getSource returns.
		super(controller);
		this.cachingControl = cachingControl;
		// Stored as given with no range check, so any long value, including a negative one,
		// reaches listeners.
		this.contentProgress = contentProgress;
	}

	/**
	 * Returns the CachingControl object as the source of the event.
	 *
	 * @return the source CachingControl
	 */
	public CachingControl getCachingControl() {
		return cachingControl;
	}

	/**
	 * Returns available contents of media-time
	 * expressed in bytes.
	 *
	 * @return the value showing content-progress, in bytes
	 */
	public long getContentProgress() {
		return contentProgress;
	}

	public String toString() {
		return getClass().getName() +
		"[source=" + controller +
		",cachingControl=" + cachingControl +
                ",progress=" + contentProgress +
		"]";
	}
}
