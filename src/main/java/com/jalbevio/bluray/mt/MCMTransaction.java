/*
 * Implementers receive all five string arguments in one call, and the interface gives them no
 * names.
 */
package com.jalbevio.bluray.mt;

/**
 * Completes a managed-copy transaction.
 */
public interface MCMTransaction
{
  public void completeTransaction(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);
}
