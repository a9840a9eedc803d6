package com.cl.bdj.jar;

/**
 * Type of the readers of DER-encoded data.
 */
public interface DER
{
}
