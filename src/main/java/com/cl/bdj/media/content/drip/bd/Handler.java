package com.cl.bdj.media.content.drip.bd;

import com.cl.bdj.media.BDJVideoDripPlayer;

/**
 * Handler for DRIP BD content
 */
public class Handler extends BDJVideoDripPlayer {
}
