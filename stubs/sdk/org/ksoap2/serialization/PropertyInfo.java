// Stand-in for ksoap2 (no registry serves it): only the members the app calls, doing the real SOAP 1.1 work.
package org.ksoap2.serialization;

public class PropertyInfo {
	public static final Class<?> STRING_CLASS = String.class;

	public String name;
	public Object type;
}
