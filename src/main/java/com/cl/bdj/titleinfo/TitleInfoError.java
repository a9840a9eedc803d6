/*
 * Error carrying a message and an error code, which getErrorMessage joins; e.g. the no-argument
 * form gives "TitleInfoError, 0".
 */
package com.cl.bdj.titleinfo;

public class TitleInfoError extends Error
{
  private String message = "TitleInfoError";
  private int errorCode;
  
  public TitleInfoError() {
    
  }

  public TitleInfoError(int errorCode_) {
    errorCode = errorCode_;
  }

  public TitleInfoError(String message_) {
    message = message_;
  }

  public String getErrorMessage() {
    return message + ", " + errorCode;
  }
}
