package org.dvb.event;

import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.LinkedList;

/* The UserEventRepository is used as a container of UserEvent instances.
 * Each UserEventRepository instance describes the management of the
 * UserEvent instances as an aggregated set.
 */
public class UserEventRepository extends RepositoryDescriptor implements Cloneable{
    //User event list.
	/**
     * List of UserEvents that are considered to part of the same repository.
     */
	private LinkedList events = new LinkedList();
            
    //Creation of the UserEventRepository.
	/**
    * This constructor causes the set of keys to be initialised to the 
    * empty set. 
    * @param name The human-readable name of this user event repository
    */    
	public UserEventRepository(String name) {
        //Explicit invocation of super's constructor.
		super(name,null);
	}

	/**
    * Adds all of the cursor navigation keys to the set of keys: 
    * <pre> 
    *       KeyEvent.VK_UP 
    *       KeyEvent.VK_DOWN 
    *       KeyEvent.VK_LEFT 
    *       KeyEvent.VK_RIGHT 
    * </pre>
    */
    public void addAllArrowKeys(){
		// Each key adds a pressed and a released entry. addUserEvent ignores an entry that already
		// has the same family, type and code, keeping the first and ignoring modifiers and time.
		addPressAndRelease(KeyEvent.VK_UP);
        addPressAndRelease(KeyEvent.VK_DOWN);
        addPressAndRelease(KeyEvent.VK_LEFT);
        addPressAndRelease(KeyEvent.VK_RIGHT);
    }

	/**
    * Adds all of the colour keys (key codes 403 - 408) to the set of keys.
    */
    public void addAllColourKeys(){
        // Codes 403 to 408 as given; removeAllColourKeys removes the same six codes.
        addPressAndRelease(403);
        addPressAndRelease(404);
        addPressAndRelease(405);
        addPressAndRelease(406);
        addPressAndRelease(407);
        addPressAndRelease(408);
    }        

	/**
    * Adds all of the numeric keys to the set of keys: 
    * <pre> 
    *       KeyEvent.VK_0 
    *       KeyEvent.VK_1 
    *       KeyEvent.VK_2 
    *       KeyEvent.VK_3 
    *       KeyEvent.VK_4 
    *       KeyEvent.VK_5 
    *       KeyEvent.VK_6 
    *       KeyEvent.VK_7 
    *       KeyEvent.VK_8 
    *       KeyEvent.VK_9 
    * </pre>
    */    
    public void addAllNumericKeys(){
        // The characters '0' to '9' widen to 48 to 57, which equal VK_0 to VK_9.
        addPressAndRelease('0');
        addPressAndRelease('1');
        addPressAndRelease('2');
        addPressAndRelease('3');
        addPressAndRelease('4');
        addPressAndRelease('5');
        addPressAndRelease('6');
        addPressAndRelease('7');
        addPressAndRelease('8');
        addPressAndRelease('9');
    }

	/**
    * Adds a key to the set of keys.
    */
    public void addKey(int virtualKeyCode){
        // Adding a key that is already present leaves the repository unchanged.
        addPressAndRelease(virtualKeyCode);
    }	    
    
    /* * Adds a UserEvent to the UserEventRepository. To create a key event
    * several calls to this method would be necessary as the this encapsulates 
    * and atomic key action. A key press then release would represent a 
    * key-pressed then a key-released UserEvent.
    * @param userEvent The event to add
    * @see addKey
    * @see addAllArrowKeys
    * @see addAllColourKeys
    * @see addAllNumericKeys
    */    
    public void addUserEvent(UserEvent userEvent){  
        //If event is duplicated all ready.
        if (containsEvent(userEvent) == true) return;
                
        //Append the new event to the buffer.
        events.add(userEvent);
    }

	/**
    * Retrieves all the events the repository has been configured with.  This
    * method does not generate any exceptions.
    * @returns the events
    * @see addUserEvent 
    */    
    public UserEvent[] getUserEvent(){
        // Builds a new array on each call, but the UserEvent objects in it are shared with the
        // repository.
        UserEvent[] userEvents = new UserEvent[events.size()];

        Iterator iterator = events.iterator();
        // The array is sized to the list, so the iterator fills it exactly.
        for(int nCnt = 0;iterator.hasNext();nCnt++){
            userEvents[nCnt] = (UserEvent) iterator.next();
        }
        
        return userEvents;    
    }

	/**
    * Removes all of the cursor keys from the set of keys.
    */
    public void removeAllArrowKeys(){
        // Each removeKey drops both the pressed and released entries for that code.
        removeKey(KeyEvent.VK_UP);
        removeKey(KeyEvent.VK_DOWN);
        removeKey(KeyEvent.VK_LEFT);
        removeKey(KeyEvent.VK_RIGHT);
    }

	/**
    * Removes all of the colour keys from the set of keys.
    */
    public void removeAllColourKeys(){        
        removeKey(403);
        removeKey(404);
        removeKey(405);
        removeKey(406);
        removeKey(407);
        removeKey(408);
    }

	/**
    * Removes all of the numeric keys from the set of keys.
    */
    public void removeAllNumericKeys(){
        removeKey('0');
        removeKey('1');
        removeKey('2');
        removeKey('3');
        removeKey('4');
        removeKey('5');
        removeKey('6');
        removeKey('7');
        removeKey('8');
        removeKey('9');
    }    
        
	/**
    * Removes a key from the set of keys.
    */
    public void removeKey(int vkCode){
        //Process forward;
        Iterator iterator = events.iterator();
        // Removes every entry with the code, whatever its type; removeKey(0) also drops all typed
        // entries.
        while(iterator.hasNext()){
            UserEvent userEvent = (UserEvent) iterator.next();

            //If key is found.
            if (userEvent.getCode() == vkCode) iterator.remove();
        }                    
    }	    
    
	/**
    * This method removes a UserEvent from the UserEventRepository.
    * @param userEvent The event to remove
    * @see removeKey
    * @see removeAllArrowKeys
    * @see removeAllColourKeys
    * @see removeAllNumericKeys
    */    
    public void removeUserEvent(UserEvent userEvent){
        // UserEvent keeps Object.equals, so only the identical instance is removed, not a new
        // event with the same key.
        events.remove(userEvent);
    }

    /* Creates two UserEvent instances of family UEF_KEY_EVENT, one key-pressed
    * and one key-released, both with modifiers 65535. These events are added
    * to the local data structure.
    * @param virtualKeyCode The code for this pair
    */    
    private void addPressAndRelease(int virtualKeyCode){
        //Append the new event to the buffer.
        addUserEvent(new UserEvent(this,UserEvent.UEF_KEY_EVENT,KeyEvent.KEY_PRESSED,virtualKeyCode,65535,-1L));
        // The pressed entry is added before the released one, with time -1.
        addUserEvent(new UserEvent(this,UserEvent.UEF_KEY_EVENT,KeyEvent.KEY_RELEASED,virtualKeyCode,65535,-1L));
    }    

    /* Create a clone of this UserEventRepository that can be used in seperation 
    * from the original.
    */
    protected Object clone() {
        // The list is copied but the UserEvent objects are shared. Adding or removing keys on
        // either copy does not affect the other.
        try{
            //Clone object.
            UserEventRepository userEventRepository = (UserEventRepository) super.clone();

            //Clone event buffer.
            userEventRepository.events = (LinkedList) events.clone();

            return userEventRepository;
        }catch(CloneNotSupportedException exception){
            // Unreachable in practice, because the class implements Cloneable.
            throw new InternalError();
        }
    }
    
    /*
     *Returns whether specified event is found or not.
     *@param event event to search.
     */
    final boolean containsEvent(UserEvent event){
        // Matches on family, type and code only; modifiers, character and time are ignored.
        for(Iterator iterator = events.iterator();iterator.hasNext();){
            UserEvent userEvent = (UserEvent) iterator.next();

            //If event is found.
            if (userEvent.getFamily() == event.getFamily() && 
                userEvent.getType() == event.getType() && 
                userEvent.getCode() == event.getCode()) return true;
        }  
    
        // The same rule decides duplicates in addUserEvent and delivery in EventManager.
        return false;
    }
}
