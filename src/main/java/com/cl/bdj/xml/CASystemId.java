/*
 * Holds no state; the SAX parser adds one instance per casystemid element.
 */
package com.cl.bdj.xml;

final class CASystemId
{
}
