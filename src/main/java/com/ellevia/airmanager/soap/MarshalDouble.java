/*
 * Lets ksoap2 send and receive xsd:double values as Java Double; register must be called on the
 * envelope first so that the mapping exists.
 */
package com.ellevia.airmanager.soap;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * ksoap2 marshal that reads and writes xsd:double as plain element text.
 */
public class MarshalDouble implements Marshal {   
    @Override  
    public Object readInstance(XmlPullParser parser, String namespace, String name,   
            PropertyInfo expected) throws IOException, XmlPullParserException {  
        // Empty or non-numeric text throws NumberFormatException out of the parse.
        return Double.parseDouble(parser.nextText());   
    }   
  
    @Override  
    public void register(SoapSerializationEnvelope cm) {   
        cm.addMapping(cm.xsd, "double", Double.class, this);   
    }   
  
    /**
     * Writes the Double.toString form, so 2.5 becomes "2.5" and 1e10 becomes "1.0E10", and
     * readInstance parses both back.
     */
    @Override  
    public void writeInstance(XmlSerializer writer, Object obj) throws IOException {   
        // obj must be non-null here.
        writer.text(obj.toString());   
    }   
  
}
