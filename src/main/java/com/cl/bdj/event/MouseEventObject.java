/*
 * Holds a mouse event and dispatches it to the root scene when the queue runs it; the scene given
 * to the constructor is not kept.
 */
package com.cl.bdj.event;

import com.cl.bdj.main.BDRootScene;

import java.awt.event.MouseEvent;

import org.havi.ui.HScene;

/*
 * Mouse event object
 * */

final class MouseEventObject implements BDJUserEventObject {
	
	private MouseEvent event = null;
	
	public MouseEventObject(HScene target, MouseEvent _event) {

		event = _event;
	}
    
	public void callEvent() {
		BDRootScene.getRootScene().dispatchEvent(event);
	}

	
	public void release() {
		event = null;
	}
	
	
}
