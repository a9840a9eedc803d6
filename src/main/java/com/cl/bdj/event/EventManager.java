/*
 * Holds the process-wide record of the focused component and turns incoming key and mouse messages
 * into HAVi and AWT events. setFocusedComponent stores focus in a static field and sends
 * focus-lost and focus-gained events, and getFocusedComponent checks that field against the root
 * scene's AWT focus owner. Named messages enter through sendMessageHelper. It sends key messages
 * to the DVB event manager, handles mouse presses and releases at once, and queues all others for
 * sendMessageImp, which posts AWT mouse events to the event queue of the HScene under the point.
 */
package com.cl.bdj.event;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.main.BDRootScene;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.dvb.event.UserEvent;
import org.havi.ui.HActionable;
import org.havi.ui.HComponent;
import org.havi.ui.HContainer;
import org.havi.ui.HNavigable;
import org.havi.ui.HPrivateInterface;
import org.havi.ui.HScene;
import org.havi.ui.HVisible;
import org.havi.ui.event.HActionEvent;
import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HKeyEvent;

public final class EventManager {
    
	
 private static Object lock = new Object();

    /**
     * Creates the instance under the lock on first use, so concurrent first callers share one
     * object.
     */
    public static EventManager getInstance() {
        synchronized (lock) {
            if (instance == null)
                instance = new EventManager();
        }

        return instance;
    }

    private EventManager() {

    }


    /**
     * Returns the root scene's focus owner, possibly null, whenever it differs from the recorded
     * component. Only when the two match is the record checked, and an HVisible that is not
     * HNavigable then raises IllegalArgumentException. Returns null when no root scene exists.
     */
    public final Component getFocusedComponent() {

    	if(BDRootScene.getRootScene()==null) return null;

        Component focus = BDRootScene.getRootScene().getFocusOwner();
        if (focus != focusedComponent)  {
            return focus;
        } else {
            if (focusedComponent == null) {
                return null;
            } else if (focusedComponent instanceof HNavigable || !(focusedComponent instanceof HVisible)) {
                return focusedComponent;
            }
            throw new IllegalArgumentException("component does not have HNavigable interface");
        }
    }

    
    /**
     * Null, and any component that is neither HNavigable nor HVisible, is stored with no focus
     * events, while an HVisible that is not HNavigable is refused. For a new HNavigable the field
     * changes first, then the old owner gets FOCUS_LOST if it is HNavigable, then the new one gets
     * FOCUS_GAINED. Setting the same component again sends nothing.
     */
    public final void setFocusedComponent(Component c) {
    	HNavigable hcomp;
        HFocusEvent gained_evt,lost_evt  = null;
        Component old ;
        if (!(c instanceof HNavigable)) {
            if (c instanceof HVisible) {
                throw new IllegalArgumentException("component does not have HNavigable interface");
            }
            if (this.focusedComponent != c)
                this.focusedComponent = c;
            return;
        } else {
            if (focusedComponent != c) {
            	
                // With no previous owner, c stands in as old, so on the first focus it gets
                // FOCUS_LOST right before FOCUS_GAINED.
                if ((old = focusedComponent )== null)
                    old = c;
                focusedComponent = c;
                hcomp = (HNavigable) c;
                lost_evt = new HFocusEvent(old, HFocusEvent.FOCUS_LOST);
                gained_evt = new HFocusEvent(c, HFocusEvent.FOCUS_GAINED);
                if (old instanceof HNavigable )
                	((HNavigable) old).processHFocusEvent(lost_evt);
                hcomp.processHFocusEvent(gained_evt);
            }
        }
    }
    
    
    
    /**
     * Posts to the AWT queue of the xlet context that owns the scene, so dispatch happens later
     * from that queue.
     */
    private static void postMouseEvent(HScene scene, MouseEvent _event) {
    
    	MainXletContext  xletContext= HPrivateInterface.getHSceneXletContext(scene);
    	MouseEventObject mouseEvent = new MouseEventObject(scene,_event);
    	xletContext.getAWTEventQueue().postEvent(mouseEvent);

    }
    
    /**
     * Returns false without sending anything when c is not HActionable.
     */
    public final boolean processActionEvent(Component c) {
        if (c instanceof HActionable) {
            HActionable hc = (HActionable) c;
            hc.processHActionEvent(new HActionEvent(hc, HActionEvent.ACTION_PERFORMED, hc.getActionCommand()));
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * HComponent and HContainer receive the HKeyEvent through processHEvent, and any other
     * component through dispatchEvent. Only KEY_PRESSED then goes on to processNavigationEvent.
     */
    public final void processKeyEvent(Component c, UserEvent e) {
        if (e.getFamily() != UserEvent.UEF_KEY_EVENT) {
        	BDJAssert.doAssert(false, "unknown UserEvent family");
            return;
        }
        int id = e.getType();
        int code = e.getCode();
        char keyChar = e.getKeyChar();
        HKeyEvent hKeyEvent = new HKeyEvent(c, id, e.getWhen(), e.getModifiers(), code, keyChar);
        if (c instanceof HComponent) {
            HComponent hc = (HComponent) c;
            hc.processHEvent(hKeyEvent);
        } else if (c instanceof HContainer) {
            HContainer hc = (HContainer) c;
            hc.processHEvent(hKeyEvent);
        } else {
        	
        	if(RegistryHelper.isTraceKeyEvent())
        		BDJTrace.info("processKeyEvent " + hKeyEvent);
        	
        	c.dispatchEvent(hKeyEvent);
        	
        	if(RegistryHelper.isTraceKeyEvent())
        		BDJTrace.info("processKeyEvent end, isConsumed: " + hKeyEvent.isConsumed());
            
        }
        if (id == KeyEvent.KEY_PRESSED) {
            processNavigationEvent(c, code);
        }
    }
    
    
    public final void processNavigationEvent(Component startComp, int keyCode) {
        if (startComp == null)
            return;
    }
    
    
    /**
     * Key messages pass strVal's first character and x to the DVB event manager and return 0 if it
     * processed the key, else -1; strVal must then be non-empty or charAt throws. MOUSE DOWN and
     * MOUSE UP run at once. MOUSE MOVE and unknown messages are queued and return 0 before they
     * run.
     */
    public final int sendMessageHelper(String message, String strVal, int x, int y) {
 
    	if(message.equals(KEYCHAR) || message.equals(KEYDOWN) || message.equals(KEYUP)) {
    		
    		boolean processKeyEvent = org.dvb.event.EventManager.getInstance().processKeyEvent(message, strVal.charAt(0), x);
    		return processKeyEvent?0:-1;
    		
    	} else if(message.equals(MOUSEDOWN) || message.equals(MOUSEUP)) {
    		
    		return sendMessageImp(message, strVal, x, y);
    		
    	} else {
    	
    		SystemMessageEventObject event = new SystemMessageEventObject(this, message, strVal, x, y);
				
			BDJEventQueue.postSystemEvent(event);
        	
			return 0;
    	}
    }
    
    /**
     * Returns -1 only when the point lies in no visible scene. Otherwise it returns 0, including
     * when the root scene is not ready or the message is not a mouse message.
     */
    public final int sendMessageImp(String message, String strVal, int x, int y) {
    	
    	if(!BDRootScene.isRootSceneReady())
    		return 0;
    	
    	if( message.equals(MOUSEMOVE) || message.equals(MOUSEDOWN) || message.equals(MOUSEUP) ) {

            long when = System.currentTimeMillis();
            int truncatedWhen = (int) when;
            
            // The first visible HScene in child order whose bounds contain the point wins. Edges
            // are inclusive, so a scene at x 0 with width 100 takes both x 0 and x 100.
            Component[] scenes = BDRootScene.getRootScene().getComponents();
            HScene s = null;
            search_scene: for (int i=0; i<scenes.length; i++) {
                if ( !(scenes[i] instanceof HScene)) {
                	BDJTrace.error("component in root scene is not an HScene!!");
                    continue;
                }
                HScene scene = (HScene) scenes[i];
                if ( !scene.isVisible()) {
                    continue;
                }

                int _x = scene.getX();
                int _y = scene.getY();
                int _width = scene.getWidth();
                int _height = scene.getHeight();

                if ((_x<=x) && (_y<=y) && ((_x+_width)>=x) && ((_y+_height)>=y)) {
                	s = scene;
                	break search_scene;
                }
            }
            if (s==null) {
                // mouse is outside of every visible scene
                return -1;
            }
            if ( message.equals(MOUSEMOVE) ) {
                MouseEvent evt = new MouseEvent(BDRootScene.getRootScene(), MouseEvent.MOUSE_MOVED, truncatedWhen,
                        0, x, y, 1, false);
                postMouseEvent(s, evt);
            }
            // Presses, releases and clicks are of button 1: the JDK's dispatcher needs a button.
            else if ( message.equals(MOUSEDOWN) ) {
                MouseEvent evt = new MouseEvent(BDRootScene.getRootScene(), MouseEvent.MOUSE_PRESSED, truncatedWhen,
                        MouseEvent.BUTTON1_MASK, x, y, 1, false);
                postMouseEvent(s, evt);
            }
            else if (message.equals(MOUSEUP)) {
                // Each MOUSE UP posts MOUSE_RELEASED and then MOUSE_CLICKED with the same point
                // and time.
                MouseEvent evt = new MouseEvent(BDRootScene.getRootScene(), MouseEvent.MOUSE_RELEASED, truncatedWhen,
                        MouseEvent.BUTTON1_MASK, x, y, 1, false);
                postMouseEvent(s, evt);
                MouseEvent evt2 = new MouseEvent(BDRootScene.getRootScene(), MouseEvent.MOUSE_CLICKED, truncatedWhen,
                        MouseEvent.BUTTON1_MASK, x, y, 1, false);
                postMouseEvent(s, evt2);
            }
        } 
    	return 0;
    }
    
    
    

    /**
     * Matched with equals, so callers must send these exact strings, spaces included.
     */
    private static final String MOUSEMOVE="MOUSE MOVE";
    private static final String MOUSEDOWN="MOUSE DOWN";
    private static final String MOUSEUP  ="MOUSE UP";
    private static final String KEYCHAR  = "KEYCHAR";
    private static final String KEYDOWN  = "KEYDOWN";
    private static final String KEYUP    = "KEYUP";
    
   
    private static EventManager instance;
    private static Component focusedComponent;
}
