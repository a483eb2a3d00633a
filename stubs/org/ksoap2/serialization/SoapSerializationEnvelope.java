// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope: writes an RPC call
// with typed arguments and reads the reply element (or a Fault) back.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject reply = bodyIn instanceof SoapObject ? (SoapObject) bodyIn : null;
        // When the reply holds more than one property, ksoap2 returns a Vector of them all; this
        // stub returns only the first.
        return reply != null && reply.getPropertyCount() > 0 ? reply.getProperty(0) : null;
    }

    @Override
    public void write(XmlSerializer w) throws IOException {
        SoapObject call = (SoapObject) bodyOut;
        w.startDocument("UTF-8", null);
        w.setPrefix("i", XSI1999);
        w.setPrefix("d", XSD1999);
        w.setPrefix("c", ENC);
        w.setPrefix("v", ENV);
        w.startTag(ENV, "Envelope");
        w.startTag(ENV, "Body");
        w.setPrefix("n0", call.namespace);
        w.startTag(call.namespace, call.name);
        for (int i = 0; i < call.names.size(); i++) {
            Object value = call.values.get(i);
            w.startTag("", call.names.get(i));
            if (value == null) {
                w.attribute(XSI1999, "null", "true");
            } else {
                // Every value that is not an Integer is typed d:string here, whereas ksoap2 writes
                // its own schema type for Boolean, Long and other mapped classes.
                w.attribute(XSI1999, "type", value instanceof Integer ? "d:int" : "d:string");
                w.text(value.toString());
            }
            w.endTag("", call.names.get(i));
        }
        w.endTag(call.namespace, call.name);
        w.endTag(ENV, "Body");
        w.endTag(ENV, "Envelope");
        w.endDocument();
    }

    @Override
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        p.nextTag();
        p.require(XmlPullParser.START_TAG, ENV, "Envelope");
        p.nextTag();
        if ("Header".equals(p.getName())) {
            // The header is read and dropped, while ksoap2 keeps its elements in headerIn.
            readValue(p);
            p.nextTag();
        }
        p.require(XmlPullParser.START_TAG, ENV, "Body");
        p.nextTag();
        boolean fault = ENV.equals(p.getNamespace()) && "Fault".equals(p.getName());
        Object body = readValue(p);
        if (fault) {
            SoapObject f = body instanceof SoapObject ? (SoapObject) body : null;
            bodyIn = new SoapFault(field(f, "faultcode"), field(f, "faultstring"));
        } else {
            bodyIn = body;
        }
    }

    private static String field(SoapObject fault, String name) {
        int i = fault == null ? -1 : fault.names.indexOf(name);
        return i < 0 ? "" : String.valueOf(fault.values.get(i));
    }

    private Object readValue(XmlPullParser p) throws IOException, XmlPullParserException {
        SoapObject complex = null;
        String namespace = p.getNamespace();
        String name = p.getName();
        boolean nil = "true".equals(p.getAttributeValue(XSI1999, "null"));
        StringBuilder text = new StringBuilder();
        for (int e = p.next(); e != XmlPullParser.END_TAG; e = p.next()) {
            if (e == XmlPullParser.START_TAG) {
                if (complex == null) {
                    complex = new SoapObject(namespace, name);
                }
                complex.addProperty(p.getName(), readValue(p));
            } else if (e == XmlPullParser.TEXT) {
                text.append(p.getText());
            }
        }
        return complex != null ? complex : nil ? null : new SoapPrimitive(text.toString());
    }
}
