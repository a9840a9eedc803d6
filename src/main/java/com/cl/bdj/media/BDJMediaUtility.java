/*
 * Guards that turn a null helper into NullPointerException and a negative native result into
 * MediaError.
 */
package com.cl.bdj.media;

import com.cl.bdj.helper.BDJMediaControlHelper;

import javax.media.MediaError;

    public class BDJMediaUtility
    {
      public void checkMediaHelper(BDJMediaControlHelper mediaHelper)
      {
        if(mediaHelper == null) {
          throw new NullPointerException("Use null MediaHelper");
        }
      }
      
      /**
       * The message is signed hex; for example, -255 gives "-ff".
       */
      public void checkMediaResult(int result) {
        if(result < 0) {
          throw new MediaError(Integer.toString(result, 16));
        }
      }
    }
