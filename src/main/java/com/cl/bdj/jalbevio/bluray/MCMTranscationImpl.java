/*
 * Implements MCMTransaction. The public offers field starts as null, and completeTransaction
 * ignores all five of its arguments.
 */
package com.cl.bdj.jalbevio.bluray;

import com.jalbevio.bluray.mt.MCMTransaction;

public final class MCMTranscationImpl
  implements MCMTransaction
{
  public String offers = null;

  public final void completeTransaction(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
  }
}
