// Stand-in for ksoap2 (no registry serves it): only the members the app calls, doing the real SOAP 1.1 work.
package org.ksoap2.serialization;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/** xsd:float for floats. */
public class MarshalFloat implements Marshal {
	public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
			throws IOException, XmlPullParserException {
		return Float.valueOf(parser.nextText());
	}

	public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
		writer.text(instance.toString());
	}

	public void register(SoapSerializationEnvelope envelope) {
		// Maps only xsd:float here; ksoap2's MarshalFloat also maps double and decimal.
		envelope.addMapping(envelope.xsd, "float", Float.class, this);
	}
}
