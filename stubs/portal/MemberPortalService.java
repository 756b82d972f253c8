/*
 * Stand-in for the member portal's SOAP service (Service1.asmx), which can't be had here: a small
 * working replacement on 127.0.0.1:443 serving AddDeviceToken and AddCustomerDetails. It serves the
 * key in the store that javax.net.ssl.trustStore names, so that the app's client trusts it.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MemberPortalService {
    static final String NAMESPACE = "http://tempuri.org/";
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    static final Set<String> METHODS = Set.of("AddDeviceToken", "AddCustomerDetails");

    /** Each call received, in order: "method", then its parameters by name (null when sent as nil). */
    public final List<Map<String, String>> calls = new CopyOnWriteArrayList<>();
    private final HttpsServer server;

    private MemberPortalService() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/app/ws/Service1.asmx", this::handle);
        server.start();
    }

    public static MemberPortalService start() throws Exception {
        return new MemberPortalService();
    }

    public void stop() {
        server.stop(0);
    }

    /** Records a call and answers how many calls of its method it holds; anything else gets a SOAP fault. */
    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element request = firstElement(factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS(ENV, "Body").item(0));
            String method = request.getLocalName();
            String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
            // The SOAPAction header must be the namespace plus the method's name.
            if (!METHODS.contains(method) || !NAMESPACE.equals(request.getNamespaceURI()) || !action.equals(NAMESPACE + method)) {
                throw new IllegalArgumentException("Server did not recognize the value of HTTP Header SOAPAction: " + action);
            }
            Map<String, String> call = new LinkedHashMap<>();
            call.put("method", method);
            for (Element parameter = firstElement(request); parameter != null; parameter = nextElement(parameter)) {
                call.put(parameter.getLocalName(), "true".equals(parameter.getAttributeNS(XSI, "nil")) ? null : parameter.getTextContent());
            }
            calls.add(call);
            long held = calls.stream().filter(c -> method.equals(c.get("method"))).count();
            answer = "<" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>" + held
                    + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            answer = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + String.valueOf(e.getMessage()).replace("&", "&amp;").replace("<", "&lt;") + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + answer + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Element firstElement(Node parent) {
        Node node = parent.getFirstChild();
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static Element nextElement(Node node) {
        do {
            node = node.getNextSibling();
        } while (node != null && !(node instanceof Element));
        return (Element) node;
    }
}
