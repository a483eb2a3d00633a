// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope: only what the marking service clients use.
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * Abstract here and without header fields, unlike ksoap2's concrete SoapEnvelope with headerIn and
 * headerOut.
 */
public abstract class SoapEnvelope {
    public static final int VER10 = 100;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD1999 = "http://www.w3.org/1999/XMLSchema";
    public static final String XSI1999 = "http://www.w3.org/1999/XMLSchema-instance";

    public Object bodyIn;
    public Object bodyOut;

    /** Only {@link #VER10} (SOAP 1.1 with the 1999 schema namespaces) is written. */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public abstract void write(XmlSerializer writer) throws IOException;

    public abstract void parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
