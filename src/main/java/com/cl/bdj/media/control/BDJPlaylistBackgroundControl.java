/*
 * Binds the generic background video presentation control to the primary video plane and adds no
 * behaviour of its own.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJPlaneControlHelper;

import org.dvb.media.BackgroundVideoPresentationControl;

public class BDJPlaylistBackgroundControl
        extends BackgroundVideoPresentationControlImpl implements ActiveControl, BackgroundVideoPresentationControl{

    public BDJPlaylistBackgroundControl() {
        super(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);
    }
}
