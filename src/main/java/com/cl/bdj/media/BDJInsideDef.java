/*
 * Holds named constants for media playback as static final fields: integer codes for stream kinds,
 * audio kinds, media events, still modes, playback states, subtitle kinds and player kinds, plus
 * sentinel values for "none selected" and a few string keys. It has no methods and no state, so
 * code can read any value through the interface name or by implementing it.
 */
package com.cl.bdj.media;

public interface BDJInsideDef {
	public static final String	BDLOCATEOR_CURRENTDISCID = null;
	/**
	 * A value of -1 lies outside the non-negative index range and marks a location that was not
	 * found.
	 */
	public static final int		BDLOCATEOR_NOTLOCATED = -1;

	/**
	 * Despite the name, this is the count of nanoseconds in one second, so 2.5 s becomes 2.5 *
	 * 1000000000 = 2500000000 ns. That exceeds the int maximum of 2147483647, which is why the
	 * constant is a long.
	 */
	public static final long BDJ_TIMEUNIT_NANOSECOND = 1000000000L;
	public static final float BDJ_MEDIARATE_NORMALSPEED = 1.0f;

	public static final int BDJ_SOUNDID_INVALID = -1;
	
	public static final int BDJ_STREAMTYPE_AUDIO = 1;
	public static final int BDJ_STREAMTYPE_SECONDARYAUDIO = 2;
	public static final int BDJ_STREAMTYPE_SUBTITLE = 3;
	/**
	 * These sentinels differ: 0xFF is 255 for primary audio and 0xFFF is 4095 for subtitles.
	 * Secondary audio uses 0xFE, which is 254, not 255, so each check must use its own constant.
	 */
	public static final int AUDIOSTREAM_NOTSELECTED = 0xFF;
	public static final int SUBTITLESTREAM_NOTSELECTED = 0xFFF;
	public static final int NO_SELECTED_SEC_AUDIO_STREAM = 0xFE;

	public static final int BDJ_AUDIOTYPE_PRIMARY = 0;
	public static final int BDJ_AUDIOTYPE_SECONDARY = 1;
	public static final int BDJ_AUDIOTYPE_INTERACTIVE = 2;

	/**
	 * Event codes start at 0, which means no valid event. The rest count up from 1.
	 */
	public static final int BDJ_MEDIA_EVENT_INVALID = 0;
	public static final int BDJ_MEDIA_EVENT_ENDOFMEDIA = 1;
	public static final int BDJ_MEDIA_EVENT_SKIP_MARK = 2;
	public static final int BDJ_MEDIA_EVENT_SKIP_PALYITEM = 3;
	public static final int BDJ_MEDIA_EVENT_UOMASK = 4;
	public static final int BDJ_MEDIA_EVENT_UOMASKTABLECHANGE = 5;
	public static final int BDJ_MEDIA_EVENT_PLAYPLAYLIST = 6;
	public static final int BDJ_MEDIA_EVENT_STOP = 7;
	public static final int BDJ_MEDIA_EVENT_PAUSE = 8;
	public static final int BDJ_MEDIA_EVENT_STILL = 9;
	public static final int BDJ_MEDIA_EVENT_ANGLECHANGE = 10;
	public static final int BDJ_MEDIA_EVENT_PRIMARYAUDIOCHANGE = 11;
	public static final int BDJ_MEDIA_EVENT_SECONDARYAUDIOCHANGE = 12;
	public static final int BDJ_MEDIA_EVENT_SUBTITLENUMCHANGE = 13;
	public static final int BDJ_MEDIA_EVENT_SUBTITLESTATECHANGE = 14;
	public static final int BDJ_MEDIA_EVENT_USERSTYLECHANGE = 15;
	public static final int BDJ_MEDIA_EVENT_MEDIAPOSITIONCHANGE = 16;
	public static final int BDJ_MEDIA_EVENT_MEDIATIMENOTIFY = 17;
	public static final int BDJ_MEDIA_EVENT_RESOURCEWITHDRAWN = 18;
	public static final int BDJ_MEDIA_EVENT_RESOURUNAVAILABLE = 19;
	public static final int BDJ_MEDIA_EVENT_IM_ENDOFMEDIA = 20;
	public static final int BDJ_MEDIA_EVENT_DISCEJECTED = 21;
	public static final int BDJ_MEDIA_EVENT_MARKCHANGE_REGULAR = 22;
	public static final int BDJ_MEDIA_EVENT_PALYITEMCHANGE_REGULAR = 23;
	public static final int BDJ_MEDIA_EVENT_PLAYBACK_CHANGE = 24;
	public static final int BDJ_MEDIA_EVENT_RATECHANGE = 25;
	public static final int BDJ_MEDIA_EVENT_DATASTARVED = 26;
	public static final int BDJ_MEDIA_EVENT_CLIPDISABLE = 27;
	public static final int BDJ_MEDIA_EVENT_STREAM_INITIALIZED = 28;
	public static final int BDJ_MEDIA_EVENT_SECONDARYVIDEOCHANGE = 29;
	public static final int BDJ_MEDIA_EVENT_DSMCC_MARKCHANGE = 30;
	public static final int BDJ_MEDIA_EVENT_REACHAUTOSTOPTIME = 30;

	public static final String BDJ_PROTOCOL_FILE = "file:";

	/**
	 * Valid still modes are 0 to 3. The value 255 sits outside that range to mean the mode is not
	 * known.
	 */
	public static final int BDROM_SM_NOT_STILL = 0;
	public static final int BDROM_SM_STILL_FOR_FINITE_DURATION	=	1;
	public static final int BDROM_SM_STILL_FOR_INFINITE_DURATION =	2;
	public static final int BDROM_SM_RESERVED =	3;
	public static final int BDROM_SM_UNKNOWN =		255;
	
	public static final int BDROM_IAPBS_STOP = 0;
	public static final int BDROM_IAPBS_PLAY = 1;
	public static final int BDROM_IAPBS_PAUSE = 2;
	
	public static final int BDJ_SUBTITTYPE_NONE = 0;
	public static final int BDJ_SUBTITTYPE_PG = 1;
	public static final int BDJ_SUBTITTYPE_TEXT = 2;
	
	/**
	 * 255 marks a resource id with no valid value.
	 */
	public static final int BDJ_RESOURCE_INVALID = 255;
    
    public static final int BDJ_PLAYERTYPE_NONE = 0;
    public static final int BDJ_PLAYERTYPE_PLAYLIST = 1;
    public static final int BDJ_PLAYERTYPE_AUDIOCLIP = 2;
    public static final int BDJ_PLAYERTYPE_VIDEODRIP = 3;
    
    /**
     * Each key's string equals its constant's name, so the constant and the literal compare equal.
     */
    public static final String AUDIO_SOURCE_SETTING = "AUDIO_SOURCE_SETTING";
    public static final String AUDIO_SOURCE_SOUNDID = "AUDIO_SOURCE_SOUNDID";
    public static final String AUDIO_SOURCE_BDJAR = "AUDIO_SOURCE_BDJAR";
    
}
