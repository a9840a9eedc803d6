/*
 * Typesafe set of reasons an SI request can fail: canceled, data unavailable, insufficient
 * resources or unknown. Each constant is a shared instance compared by identity, and subclasses
 * may add more through the protected constructor, which rejects a null name.
 */
package javax.tv.service;

public class SIRequestFailureType {

	public static final SIRequestFailureType CANCELED = new SIRequestFailureType("CANCELED");

	public static final SIRequestFailureType DATA_UNAVAILABLE = new SIRequestFailureType(
			"DATA_UNAVAILABLE");

	public static final SIRequestFailureType INSUFFICIENT_RESOURCES = new SIRequestFailureType(
			"INSUFFICIENT_RESOURCES");

	public static final SIRequestFailureType UNKNOWN = new SIRequestFailureType("UNKNOWN");

	private String name;

	protected SIRequestFailureType(String name) {
		if (name == null) {
			throw new NullPointerException();
		}
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
