/*
 * Typesafe enumeration of service kinds: analog and digital TV and radio, data applications and
 * broadcasts, the two NVOD kinds, plus UNKNOWN. Each constant is a single shared instance, and
 * with no equals override comparison is by identity; toString returns the constant's name.
 */
package javax.tv.service;

public class ServiceType {

	public static final ServiceType ANALOG_RADIO = new ServiceType("ANALOG_RADIO");

	public static final ServiceType ANALOG_TV = new ServiceType("ANALOG_TV");

	public static final ServiceType DATA_APPLICATION = new ServiceType("DATA_APPLICATION");

	public static final ServiceType DATA_BROADCAST = new ServiceType("DATA_BROADCAST");

	public static final ServiceType DIGITAL_RADIO = new ServiceType("DIGITAL_RADIO");

	public static final ServiceType DIGITAL_TV = new ServiceType("DIGITAL_TV");

	public static final ServiceType NVOD_REFERENCE = new ServiceType("NVOD_REFERENCE");

	public static final ServiceType NVOD_TIME_SHIFTED = new ServiceType("NVOD_TIME_SHIFTED");

	/**
	 * Geeft aan dat het servicetype niet kan worden bepaald.
	 */
	public static final ServiceType UNKNOWN = new ServiceType("UNKNOWN");

	private String name = null;

	/**
	 * Protected so that subclasses can define further types; a null name throws a
	 * NullPointerException.
	 */
	protected ServiceType(String name) {
		if (name == null) {
			throw new NullPointerException();
		}
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
