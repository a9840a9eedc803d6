/*
 * Carries a system message and its arguments onto the system event queue, and replays them through
 * the owner's sendMessageImp when called.
 */
package com.cl.bdj.event;

import com.cl.bdj.helper.RegistryHelper;

final class SystemMessageEventObject implements BDJSystemEventObject {
	
	private EventManager owner;
	private String message  = null;
	private String argument = null;
	private int    posX     = 0;
	private int	   posY		= 0;
	
	
	public SystemMessageEventObject(EventManager _owner, String _message, String _argument, int _x, int _y) {
		owner = _owner;
		message  = _message;
		argument = _argument;
		posX     = _x;
		posY     = _y;
	}
	
	public void callEvent() {

		owner.sendMessageImp(message, argument, posX, posY);
	}
	
	public void release() {
		message  = null;
	}
	
	/**
	 * Returns an empty string unless debug logging is on, so the fields are formatted only for
	 * debug logs.
	 */
	public String toString() {
		String str = "";
		if(RegistryHelper.isDebugLogEnabled()) {
			str = "com.cl.bdj.event.EventManager$BDJUOEventObject( " + message + ", " + argument + ", " + posX + ", " + posY + " )";
		}
		return str;
	}
}
