/*
 * Binds the generic AWT video size control to the background plane and adds no behaviour of its
 * own.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJPlaneControlHelper;

import javax.tv.media.AWTVideoSizeControl;

public class BDJVideoDripAWTVideoSizeControl extends AWTVideoSizeControlImpl implements ActiveControl, AWTVideoSizeControl{
    public BDJVideoDripAWTVideoSizeControl(){
       super(BDJPlaneControlHelper.BDJ_PLANE_BACKGROUND);
   }
}
