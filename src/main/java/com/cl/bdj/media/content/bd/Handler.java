package com.cl.bdj.media.content.bd;

import com.cl.bdj.media.BDJPlayListPlayer;

/**
 * 添加一个BD的ContentHandler
 *
 */
public class Handler extends BDJPlayListPlayer {
}
