/*
 * Audio clip content handler whose behaviour all comes from BDJAudioClipPlayer.
 */
package com.cl.bdj.media.content.audio.bd;

import com.cl.bdj.media.BDJAudioClipPlayer;

public class Handler extends BDJAudioClipPlayer {
}
