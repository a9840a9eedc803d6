/*
 * Stop event that also records the locator of the stream left with no component selected; the
 * superclass gets a null media time.
 */
package org.dvb.media;

import javax.media.Controller;
import javax.media.MediaLocator;
import javax.media.StopEvent;

public class NoComponentSelectedEvent extends StopEvent {
	   private MediaLocator stream=null;
	   public NoComponentSelectedEvent( Controller from, int previous, int current, int target, MediaLocator stream){
		   super(from, previous, current, target, null);
		   this.stream=stream;
	   }
	   
	   public MediaLocator getStream(){
		return stream;
	   }
	}
