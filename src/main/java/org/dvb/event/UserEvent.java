package org.dvb.event;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;

/**  
 * The UserEvent is an encapsulation of a key event received from the platform.
 *   
 */
public class UserEvent extends EventObject {
    //Public static variable.
	/**
    * A UserEvent of family UEF_KEY_EVENT is an encapsulation of a low-level 
    * Java AWT Event.
    */
	public static final int UEF_KEY_EVENT = 1; 

	/**
    * The family of this UserEvent.
    */
	private int family;

	/**
	 * The type of this UserEvent.
	 */
	 private int type;
	 
	/**
	 * The code of this UserEvent.
	 */		
	private int code;	

	/**
	 * The character used by key-typed.
	 */
	 private char keyChar;
	 
	/**
	 * The modifier code of this UserEvent.
	 */		
	private int modifiers;
	 
	/**
	 * The time stamp of this UserEvent.
	 */
	 private long when;
	 
	/**
    * The family of this UserEvent.
    */
	public int getFamily(){
		// Always UEF_KEY_EVENT, because both constructors reject any other family.
		return family;	
    }

	/**
	 * The type of this UserEvent.
	 */
	 public int getType(){
		// Only KEY_TYPED, KEY_PRESSED or KEY_RELEASED, as enforced by the constructors.
		return type;
	 }	 
	 
	/**
	 * The type name of this UserEvent.
	 */
	 public String getTypeName(){
		switch(type){
            case KeyEvent.KEY_TYPED:
                    return "Key_Typed";

            case KeyEvent.KEY_PRESSED:
                    return "Key_Pressed";    

            case KeyEvent.KEY_RELEASED:
                    return "Key_Released";    

            default:
					// Falls back to the numeric type; the constructors do not produce other types.
					return type + "";
        }		
	 }	 
	 
	/**
	 * The code of this UserEvent.
	 */		
	public int getCode(){
		return code;	
	}	

	/**
	 * The character used by key-typed.
	 */
	 public char getKeyChar(){
		return keyChar;
	 }	 
	
	/**
	 * The modifier code of this UserEvent.
	 */		
	public int getModifiers(){
		return modifiers;	
	}	
	 
	/**
	 * The time stamp of this UserEvent.
	 */
	 public long getWhen(){
		return when;
	 }
	 
	/**
    * Constructs a key-typed UserEvent given a source object, an event family,
    * a key character and time stamp.
    * @param source The source object.
    * @param family The event family
    * @param keyChar The typed character
    * @param when The event time stamp
    */
	public UserEvent(Object source,int family,char keyChar,long when){
		//Explicit invocation of super class constructor.
		super(source);

		//If this is keyboard event.
		if (family == UEF_KEY_EVENT){
			// A typed event always has code 0 and modifiers 0, so repository matching cannot tell
			// typed characters apart.
			this.family = family;
			this.type   = KeyEvent.KEY_TYPED;
			this.code   = 0;
			this.keyChar= keyChar;
			this.modifiers = 0;
			this.when   = when;
		}else
			throw new IllegalArgumentException("family != UEF_KEY_EVENT");
	}
	
	/**
    * Constructs a UserEvent given an event family, a source object, a type,
    * a code, modifier and time stamp.
    * @param source The source object.
    * @param family The event family
    * @param type The event type
    * @param code The event code
    * @param modifiers The event modifier
    * @param when The event time stamp
    */
	public UserEvent(Object source,int family,int type,int code,int modifiers,long when){
		//Explicit invocation of super class constructor.
		super(source);

        //Check the parameter
        if (type != KeyEvent.KEY_PRESSED && type != KeyEvent.KEY_RELEASED)
	        throw new IllegalArgumentException("invalid type");

		//If this is keyboard event.
		if (family == UEF_KEY_EVENT){
			// The type check above runs first, so a bad type reports "invalid type" even if the
			// family is also wrong.
			this.family = family;
			this.type   = type;
			this.code   = code;
			// keyChar is CHAR_UNDEFINED for pressed and released events.
			this.keyChar= KeyEvent.CHAR_UNDEFINED;
			this.modifiers = modifiers;
			this.when   = when;
		}else
			throw new IllegalArgumentException("family != UEF_KEY_EVENT");
	}
	
	/**
	  * Returns whether or not the Alt modifier is down.
	  * @return <code>true</code> if alt is down. <code>false</code> otherwise.
	  */
	 public boolean isAltDown(){
		// These are plain bit tests; events made by addPressAndRelease carry 65535, so all four
		// methods return true for them.
		return (modifiers & InputEvent.ALT_MASK) != 0;
	 }

	/**
	  * Returns whether or not the Ctrl modifier is down.
	  * @return <code>true</code> if ctrl is down. <code>false</code> otherwise.
	  */
	 public boolean isControlDown(){
	 	return (modifiers & InputEvent.CTRL_MASK) != 0;
	 }


	/**
	  * Returns whether or not the Meta modifier is down.
	  * @return <code>true</code> if meta is down. <code>false</code> otherwise.
	  */
	 public boolean isMetaDown(){
	 	return (modifiers & InputEvent.META_MASK) != 0;
	 }	 
	 
	/**
	  * Returns whether or not the Shift modifier is down.
	  * @return <code>true</code> if shift is down. <code>false</code> otherwise.
	  */
	 public boolean isShiftDown(){
	 	return (modifiers & InputEvent.SHIFT_MASK) != 0;
	 }	 
}
