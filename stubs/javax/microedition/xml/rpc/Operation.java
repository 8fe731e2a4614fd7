/*
 * Stand-in for the JSR-172 (J2ME Web Services) client runtime, which no registry serves:
 * one SOAP 1.1 document/literal call over HTTP. The request body is written from the input
 * element's description and an Object[] of values; the reply body is read back into an Object[]
 * in the order of the output element's description. HTTP and XML parsing are the JDK's.
 */
package javax.microedition.xml.rpc;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.Stub;

import org.w3c.dom.Node;

public class Operation {
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String SOAPACTION_URI_PROPERTY = "javax.xml.rpc.soap.http.soapaction.uri";

    private final Element input;
    private final Element output;
    private final Map properties = new HashMap();

    private Operation(Element input, Element output) {
        this.input = input;
        this.output = output;
    }

    public static Operation newInstance(QName name, Element input, Element output) {
        return new Operation(input, output);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public Object invoke(Object inParams) throws JAXRPCException {
        StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(SOAP_ENV).append("\"><soap:Body>");
        write(xml, input, inParams, null);
        xml.append("</soap:Body></soap:Envelope>");

        org.w3c.dom.Element body;
        try {
            // Of the properties set, this stub reads only the endpoint address and the SOAPAction
            // URI. A user name, password or session flag is stored but never used, whereas a
            // JAX-RPC runtime sends the user name and password as HTTP basic authentication.
            HttpURLConnection http = (HttpURLConnection) new URL((String) properties.get(Stub.ENDPOINT_ADDRESS_PROPERTY)).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            String action = (String) properties.get(SOAPACTION_URI_PROPERTY);
            http.setRequestProperty("SOAPAction", "\"" + (action == null ? "" : action) + "\"");
            OutputStream out = http.getOutputStream();
            out.write(xml.toString().getBytes("UTF-8"));
            out.close();
            int code = http.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new JAXRPCException("HTTP " + code + " " + http.getResponseMessage());
            }
            InputStream in = http.getInputStream();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            body = child(factory.newDocumentBuilder().parse(in).getDocumentElement(), new QName(SOAP_ENV, "Body"));
            in.close();
        } catch (JAXRPCException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new JAXRPCException(ex.toString(), ex);
        }
        org.w3c.dom.Element result = body == null ? null : child(body, output.name);
        if (result == null) {
            throw new JAXRPCException("No " + output.name + " in the reply");
        }
        return read(output, result);
    }

    private static void write(StringBuffer xml, Element element, Object value, String parentNamespace) {
        if (value == null) {
            return;
        }
        if (element.maxOccurs != 1) {
            Object[] items = (Object[]) value;
            Element one = new Element(element.name, element.contentType);
            for (int i = 0; i < items.length; i++) {
                write(xml, one, items[i], parentNamespace);
            }
            return;
        }
        String namespace = element.name.getNamespaceURI();
        xml.append('<').append(element.name.getLocalPart());
        if (!namespace.equals(parentNamespace)) {
            xml.append(" xmlns=\"").append(escape(namespace)).append('"');
        }
        xml.append('>');
        if (element.contentType instanceof ComplexType) {
            Element[] elements = ((ComplexType) element.contentType).elements;
            Object[] values = (Object[]) value;
            for (int i = 0; i < elements.length; i++) {
                write(xml, elements[i], values[i], namespace);
            }
        } else {
            xml.append(escape(value.toString()));
        }
        xml.append("</").append(element.name.getLocalPart()).append('>');
    }

    private static Object read(Element element, org.w3c.dom.Element node) {
        if (element.contentType instanceof ComplexType) {
            Element[] elements = ((ComplexType) element.contentType).elements;
            Object[] values = new Object[elements.length];
            for (int i = 0; i < elements.length; i++) {
                ArrayList found = new ArrayList();
                for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof org.w3c.dom.Element && isNamed(n, elements[i].name)) {
                        found.add(read(elements[i], (org.w3c.dom.Element) n));
                    }
                }
                if (elements[i].maxOccurs != 1) {
                    values[i] = found.toArray();
                } else if (!found.isEmpty()) {
                    values[i] = found.get(0);
                }
            }
            return values;
        }
        String text = node.getTextContent();
        if (element.contentType == Type.BOOLEAN) {
            return Boolean.valueOf("true".equals(text.trim()) || "1".equals(text.trim()));
        }
        return text;
    }

    private static org.w3c.dom.Element child(org.w3c.dom.Element parent, QName name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof org.w3c.dom.Element && isNamed(n, name)) {
                return (org.w3c.dom.Element) n;
            }
        }
        return null;
    }

    private static boolean isNamed(Node node, QName name) {
        String namespace = node.getNamespaceURI() == null ? "" : node.getNamespaceURI();
        return name.getLocalPart().equals(node.getLocalName()) && name.getNamespaceURI().equals(namespace);
    }

    private static String escape(String text) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&') {
                sb.append("&amp;");
            } else if (c == '<') {
                sb.append("&lt;");
            } else if (c == '>') {
                sb.append("&gt;");
            } else if (c == '"') {
                sb.append("&quot;");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
