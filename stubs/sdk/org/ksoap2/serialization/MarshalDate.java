// Stand-in for ksoap2 (no registry serves it): only the members the app calls, doing the real SOAP 1.1 work.
package org.ksoap2.serialization;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** xsd:dateTime for dates, as local time. */
public class MarshalDate implements Marshal {
	private static SimpleDateFormat format() {
		// Local time with no zone or fractions here; ksoap2 writes UTC with milliseconds and a
		// trailing Z.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	}

	public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
			throws IOException, XmlPullParserException {
		try {
			return format().parse(parser.nextText());
		} catch (ParseException e) {
			throw new IOException(e);
		}
	}

	public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
		writer.text(format().format((Date) instance));
	}

	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(envelope.xsd, "dateTime", Date.class, this);
	}
}
