package com.cl.bdj.media.content.video.bd;

import com.cl.bdj.media.BDJPlayListPlayer;

/**
 * Handler for BD video content
 */
public class Handler extends BDJPlayListPlayer {
}
