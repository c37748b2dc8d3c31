// Stand-in for ksoap2 (no registry serves it): only the members the app calls, doing the real SOAP 1.1 work.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	public String xsd = "http://www.w3.org/2001/XMLSchema";
	public String xsi = "http://www.w3.org/2001/XMLSchema-instance";

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
