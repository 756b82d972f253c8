/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: no registry here serves ksoap2, so this small
 * SOAP 1.1 client is written from the app's calls.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Writes a SOAP 1.1 request envelope and reads the answer's result. */
public class SoapSerializationEnvelope {
    public static final int VER11 = 110;
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** Writes the parameters in the request's namespace, as .NET services expect. */
    public boolean dotNet;
    /** Leaves out the parameters' xsi:type attributes. */
    public boolean implicitTypes;
    public String encodingStyle;
    private SoapObject request;
    private SoapPrimitive response;

    /** Only SOAP 1.1 (VER11) is written. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        request = (SoapObject) soapObject;
    }

    /** The result of the last answer read, or null when it had none. */
    public Object getResponse() {
        return response;
    }

    /** The request as an XML document; a null value is sent as nil. */
    public String write() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI)
                .append("\" xmlns:xsd=\"").append(XSD).append("\"><soap:Body");
        if (encodingStyle != null) {
            xml.append(" soap:encodingStyle=\"").append(encodingStyle).append('"');
        }
        String tag = dotNet ? request.name : "n0:" + request.name;
        xml.append("><").append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(request.namespace).append("\">");
        for (PropertyInfo property : request.properties) {
            xml.append('<').append(property.name);
            if (property.value == null) {
                xml.append(" xsi:nil=\"true\"/>");
                continue;
            }
            if (!implicitTypes && property.type == String.class) {
                xml.append(" xsi:type=\"xsd:string\"");
            }
            xml.append('>').append(property.value.toString().replace("&", "&amp;").replace("<", "&lt;"))
                    .append("</").append(property.name).append('>');
        }
        return xml.append("</").append(tag).append("></soap:Body></soap:Envelope>").toString();
    }

    /** Reads an answer: its result becomes the response; a SOAP fault is thrown. */
    public void parse(InputStream in) throws IOException {
        Element answer;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Node body = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
            answer = firstElement(body);
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP answer", e);
        }
        if ("Fault".equals(answer.getLocalName())) {
            throw new IOException("SOAP fault: " + answer.getElementsByTagName("faultstring").item(0).getTextContent());
        }
        Element result = firstElement(answer);
        response = result == null ? null : new SoapPrimitive(result.getTextContent());
    }

    private static Element firstElement(Node parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }
}
