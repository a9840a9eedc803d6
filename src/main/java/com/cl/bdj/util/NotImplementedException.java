package com.cl.bdj.util;

/**
 * Thrown to indicate that the code has not (yet) been implemented.
 */
public class NotImplementedException extends Exception
{
}
