// Stand-in for ksoap2 (no registry serves it): only the members the app calls, doing the real SOAP 1.1 work.
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Writes a SoapObject request as a SOAP 1.1 envelope and reads the response's result. */
public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	private SoapObject request;
	private Object response;
	private final List<Object[]> mappings = new ArrayList<Object[]>();

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject request) {
		this.request = request;
	}

	/** Values of this class are written (and elements of this xsd type read) by the marshal. */
	public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
		mappings.add(new Object[] { namespace, name, clazz, marshal });
	}

	/** The result of the call: a SoapObject for an element with children, else a SoapPrimitive. */
	public Object getResponse() {
		return response;
	}

	public void write(OutputStream out) throws IOException {
		XmlSerializer writer = Xml.newSerializer();
		writer.setOutput(out, "UTF-8");
		writer.startDocument("UTF-8", null);
		writer.setPrefix("soap", ENV);
		writer.setPrefix("xsi", xsi);
		writer.startTag(ENV, "Envelope");
		writer.startTag(ENV, "Body");
		writer.setPrefix("", request.namespace);
		writeObject(writer, request.name, request);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
		writer.endDocument();
		writer.flush();
	}

	private void writeObject(XmlSerializer writer, String name, SoapObject object) throws IOException {
		String ns = dotNet ? request.namespace : "";
		writer.startTag(ns, name);
		for (int i = 0; i < object.names.size(); i++) {
			Object value = object.values.get(i);
			if (value instanceof SoapObject) {
				writeObject(writer, object.names.get(i), (SoapObject) value);
			} else {
				writer.startTag(ns, object.names.get(i));
				writeValue(writer, value);
				writer.endTag(ns, object.names.get(i));
			}
		}
		writer.endTag(ns, name);
	}

	private void writeValue(XmlSerializer writer, Object value) throws IOException {
		if (value == null) {
			// Writes xsi:nil; ksoap2 writes xsi:null below SOAP 1.2.
			writer.attribute(xsi, "nil", "true");
			return;
		}
		for (Object[] mapping : mappings) {
			if (((Class<?>) mapping[2]).isInstance(value)) {
				((Marshal) mapping[3]).writeInstance(writer, value);
				return;
			}
		}
		// No xsi:type is ever written on values here; ksoap2 types each value unless implicitTypes
		// is set.
		writer.text(value.toString());
	}

	public void parse(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, "UTF-8");
		// Envelope, Body, the method's response element, then its result
		for (int depth = 0; depth < 4; depth++) {
			if (parser.nextTag() != XmlPullParser.START_TAG) {
				response = null;
				return;
			}
			if (depth == 2 && "Fault".equals(parser.getName())) {
				// A fault is thrown here from parse as a plain IOException; ksoap2 keeps a
				// SoapFault and throws it from getResponse.
				throw new IOException("SOAP fault");
			}
		}
		response = readElement(parser);
	}

	/** Reads the element the parser stands on, up to its end tag. */
	private Object readElement(XmlPullParser parser) throws Exception {
		SoapObject object = new SoapObject(parser.getNamespace(), "anyType");
		StringBuilder text = new StringBuilder();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				object.addProperty(name, readElement(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_TAG) {
				// Registered marshals are never used when reading, so leaves stay text; ksoap2
				// applies them by xsi:type.
				return object.names.isEmpty() ? new SoapPrimitive(text.toString()) : object;
			}
		}
	}
}
