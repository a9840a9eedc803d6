// Added to JAR 00011 after it is signed (see ../signer), so it is an unsigned entry of a signed JAR.
package appxlet;

/**
 * Empty: only whether it loads from the signed JAR matters. Signed expects it refused.
 */
public class Late {
}
