package org.dvb.net.rc;

/**
 * A return channel interface; here always the player's own network connection.
 */
public class RCInterface {

	/**
	 * Interface type codes; getType in this class always returns TYPE_OTHER.
	 */
	public static final int TYPE_PSTN = 1;
	public static final int TYPE_ISDN = 2;
	public static final int TYPE_DECT = 3;
	public static final int TYPE_CATV = 4;
	public static final int TYPE_LMDS = 5;
	public static final int TYPE_MATV = 6;
	public static final int TYPE_RCS = 7;
	public static final int TYPE_UNKNOWN = 8;
	public static final int TYPE_OTHER = 9;

	/**
	 * Protected, so instances come only from subclasses or this package.
	 */
	protected RCInterface() {

	}

	public int getType() {

		return TYPE_OTHER;
	}

	/**
	 * The rate is not known: -1.
	 */
	public int getDataRate() {

		return -1;
	}

}
