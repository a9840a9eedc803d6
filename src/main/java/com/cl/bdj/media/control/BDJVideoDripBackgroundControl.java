/*
 * Binds the generic background video presentation control to the background plane and adds no
 * behaviour of its own.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJPlaneControlHelper;

import org.dvb.media.BackgroundVideoPresentationControl;

public class BDJVideoDripBackgroundControl
        extends BackgroundVideoPresentationControlImpl implements ActiveControl, BackgroundVideoPresentationControl{

    public BDJVideoDripBackgroundControl() {
        super(BDJPlaneControlHelper.BDJ_PLANE_BACKGROUND);
    }
}
