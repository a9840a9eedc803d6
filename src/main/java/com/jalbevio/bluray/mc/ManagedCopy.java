/*
 * Reports the feature as unsupported: IsMCMSupported returns false and InvokeMCM returns at once.
 */
package com.jalbevio.bluray.mc;

public final class ManagedCopy
{
  public final void InvokeMCM()
  {
    return;
  }

  public final boolean IsMCMSupported()
  {
    return false;
  }
}
