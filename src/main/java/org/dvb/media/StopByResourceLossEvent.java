/*
 * Stop event for playback halted by loss of a resource, keeping the stream locator for getStream;
 * the superclass gets a null media time.
 */
package org.dvb.media;

import javax.media.Controller;
import javax.media.MediaLocator;
import javax.media.StopEvent;

public class StopByResourceLossEvent extends StopEvent {
	   private MediaLocator stream=null;
	   public StopByResourceLossEvent(Controller from, int previous, int current, int target, MediaLocator stream){
		   super(from, previous, current, target, null);
		   this.stream=stream;
	   }
	   
	   public MediaLocator getStream(){
		return stream;
	   }
	}
