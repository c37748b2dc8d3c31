// Stand-in for ksoap2 (no registry serves it): only the members the app calls, doing the real SOAP 1.1 work.
package org.ksoap2.serialization;

import android.util.Base64;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/** xsd:base64Binary for byte arrays. */
public class MarshalBase64 implements Marshal {
	public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
			throws IOException, XmlPullParserException {
		return Base64.decode(parser.nextText(), Base64.DEFAULT);
	}

	public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
		writer.text(Base64.encodeToString((byte[]) instance, Base64.NO_WRAP));
	}

	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(envelope.xsd, "base64Binary", byte[].class, this);
	}
}
