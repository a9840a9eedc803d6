/*
 * Accepts only files whose names start with "dvb.tls." followed by the context's org id and app id
 * in hex.
 */
package com.cl.bdj.appmanager;

import java.io.File;
import java.io.FilenameFilter;

final class TlsFileFilter implements FilenameFilter {
  private final MainXletContext context;

  TlsFileFilter(MainXletContext context) {
    this.context = context;
  }

  /**
   * For example, OID 0x1a and AID 0x4001 accept names starting with "dvb.tls.1a.4001". The
   * directory is not checked.
   */
  public final boolean accept(File dir, String name) {
    return name.startsWith("dvb.tls."
        + Integer.toHexString(context.getOID())
        + "."
        + Integer.toHexString(context.getAID()));
  }
}
