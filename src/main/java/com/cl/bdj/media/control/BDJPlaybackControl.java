/*
 * Implements Blu-ray playback control for a player by passing mark and play item skips to the
 * shared media control helper and passing listener registration to the event manager. Skips act
 * only while the player is Started; in any other state the void skips return silently and the
 * mark-step methods return false. Each skip that passes the state check stores its target id
 * before the helper is called. The two discontinuity checks compare later ids against those stored
 * ids until resetDiscontinuitiesFlags sets both back to -1.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;

import java.awt.Component;

import javax.media.Controller;

import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackListener;

public class BDJPlaybackControl implements PlaybackControl, ActiveControl {

	private BDJJMFPlayerImpl player;
	private BDJMediaControlHelper helper = BDJMediaControlHelper.getInstance();
	
	private BDJMediaEventManager eventManager = null;
	//id of the last mark that was skipped to
	private int lastSkippedMark = -1;
	//id of the last playitem that was skipped to
	private int lastSkippedPlayItem  = -1;
	
	public BDJPlaybackControl(BDJJMFPlayerImpl player,BDJMediaEventManager eventManager){
		this.player  =player;
		this.eventManager = eventManager;
	}
	public void addPlaybackControlListener(PlaybackListener listener) {
		eventManager.addPlaybackControlListener(listener);
	}

	public void removePlaybackControlListener(PlaybackListener listener) {
		eventManager.removePlaybackControlListener(listener);

	}

	public void skipToMark(int markId) {
		if(player.getState() != Controller.Started){
			return;
		}
		// Stored before the helper call, so a skip the helper rejects still counts in
		// isMarkDiscontinuities.
		lastSkippedMark = markId;
		int ret = helper.skipToMark(markId);
		if(!MediaErrorHandler.isSucceeded(ret)){
			// A helper failure code is turned into IllegalArgumentException for the caller.
			throw new IllegalArgumentException();
		}
	}

	public boolean skipToNextMark(int count) {
		// Only steps of 1 or 2 are accepted; this check runs before the state check, so a bad
		// count throws even when the player is stopped.
		if(count !=1 && count!= 2){
			throw new IllegalArgumentException();
		}
		if(player.getState() != Controller.Started){
			return false;
		}
		// The helper returns its status through getResult rather than the return value, so
		// getResult must be read right after getNextMarkId and before any other helper call.
		int markId = helper.getNextMarkId(count);
		if(!MediaErrorHandler.isSucceeded(helper.getResult())){
			return false;
		}
		// skipToMark checks the state again and may still throw if the helper rejects the computed
		// id.
		skipToMark(markId);
		return true;
	}

	public void skipToPlayItem(int item) {
		if(player.getState() != Controller.Started){
			return;
		}
		// Recorded before the helper call, just as in skipToMark.
		lastSkippedPlayItem = item;
		int ret = helper.linkPlayItemInPlayList(item);
		if(!MediaErrorHandler.isSucceeded(ret)){
			throw new IllegalArgumentException();
		}
	}

	public boolean skipToPreviousMark(int count) {
		if(count != 1 && count != 2){
			throw new IllegalArgumentException();
		}
		if(player.getState() != Controller.Started){
			return false;
		}
		// As with next marks, the status comes from getResult right after the lookup.
		int markId = helper.getPreviousMarkId(count);
		if(!MediaErrorHandler.isSucceeded(helper.getResult())){
			return false;
		}
		skipToMark(markId);
		return true;
	}

	public void resetDiscontinuitiesFlags() {
		lastSkippedMark = -1;
		lastSkippedPlayItem  = -1;
	}

	public void activeControl(int resourceId) {
		
	}

	public Component getControlComponent() {
		return null;
	}
	public boolean isMarkDiscontinuities(int markId) {
		// True only when the last skip target lies beyond markId. For example, a last skipped mark
		// of 5 gives true for 3 and false for 5 or 7. After a reset to -1, the result is false for
		// any id of -1 or more.
		if(lastSkippedMark>markId){
			return true;
		}
		return false;
	}
	public boolean isPlayItemDiscontinuities(int playItemId) {
		if(lastSkippedPlayItem > playItemId){
			return true;
		}
		return false;
	}
}
