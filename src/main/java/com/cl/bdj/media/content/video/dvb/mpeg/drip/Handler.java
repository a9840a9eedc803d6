package com.cl.bdj.media.content.video.dvb.mpeg.drip;

import com.cl.bdj.media.BDJVideoDripPlayer;

/**
 * Handler for DripFeedDataSource's published content type "video/dvb.mpeg.drip", the name Manager looks up.
 */
public class Handler extends BDJVideoDripPlayer {
}
