/*
 * Runnable whose run method calls start on the player given to its constructor.
 */
package com.cl.bdj.appmanager;

import javax.media.Player;

final class PlayerStarter implements Runnable {
	private final Player player;

	PlayerStarter(BDJAppManager arg1, Player inPlayer) {
		player = inPlayer;
	}

	public final void run() {
		player.start();
	}
}
