package com.cl.bdj.helper;

import java.util.LinkedList;
import java.util.List;

import org.bluray.ui.FrameAccurateAnimation;

/**
 * This class wraps a thread safe collection of FrameAccurateAnimations.
 * It can be used to destroy all FrameAccurateAnimations in the collection.
 */
public class FAAContainer {
	
	/**
	 * A list, not a set: the same animation can be added twice, and each remove call takes out
	 * only the first match.
	 */
	private List animations = new LinkedList();

	/**
	 * Add a FrameAccurateAnimation to the collection.
	 * @param faa FrameAccurateAnimation to add
	 */	
	public synchronized void addFAAObject(FrameAccurateAnimation faa) {
		
		animations.add(faa);
	}
	
	/**
	 * Destroy all FrameAccurateAnimations in the collection
	 */
	public synchronized void removeAllFAA() {
		
		// The loop walks a copied array, so changes to the list made while animations are being
		// destroyed do not break the loop.
		Object [] objs = animations.toArray();
		for (int i = 0; i < objs.length; i++) {
			FrameAccurateAnimation faa = (FrameAccurateAnimation)objs[i];
			faa.destroy();
		}
	}
	
	/**
	 * Remove a FrameAccurateAnimation from the collection.
	 * @param faa FrameAccurateAnimation to remove
	 */	
	public synchronized void removeFAAObject(FrameAccurateAnimation faa) {
		
		animations.remove(faa);
	}
}
