package org.dvb.event;

import java.awt.event.KeyEvent;

/**  
 * A user event repository holding a fixed, wide set of keys.
 *   
 */
public class OverallRepository extends UserEventRepository {
    //Constructor.
    public OverallRepository(){
		//Default constructor.
		this("Overall repository");
    }

    /**
    * Creates the repository with the following keys:
    * arrow keys, colour keys, numeric keys, Enter, key code 459 and
    * the keys A - Z.
    */    
    public OverallRepository(String name){
		//Call super class contructor.
		super(name);

        //Arrow keys.
    	addAllArrowKeys();

        //Colour keys.
    	addAllColourKeys();

    	//Numeric keys.
    	addAllNumericKeys();

        //Enter keys.
        addKey(KeyEvent.VK_ENTER);
        
        //Select keys.
        addKey(459);

		//All alphabetic keys.
		for(int nCnt = KeyEvent.VK_A;nCnt <= KeyEvent.VK_Z;nCnt++) {
			// VK_A to VK_Z are contiguous, so this adds 26 keys. With 4 arrow, 6 colour, 10 digit,
			// Enter and 459, that is 48 keys, or 96 events.
			addKey(nCnt);		    		    		
		}    		        	
	}	
}
