/*
 * Stand-in for the two billing SOAP web services (CustomerBilling's ServicePresentment and
 * CustomerProfile's ServiceCustomer), which cannot be had here. One HTTP server answers both from an
 * accounts file and checks the WS-Security UsernameToken of each request.
 * Start: java -cp "target/classes:target/dependency/*" stubs.BillingServices <port> <user> <password> <accountsFile>
 * The accounts file holds a line per account: name=value fields separated by '|'; siteId and
 * setTopBoxId find the account, emails lists its e-mail addresses (the first is the primary one),
 * and every other field (accountNumber13, firstName, lastName, city, ...) is returned as is.
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers InquireAccountBySiteIdAndSetTopBoxId and GetProfileByAccountNumber (document/literal,
 * SOAP 1.1); anything else, an unknown account or a wrong user or password gets a SOAP fault.
 */
public class BillingServices {

    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String BILLING = "http://webservices.cox.com/CustomerBilling";
    private static final String PROFILE = "http://webservices.provider.example/CustomerProfile";

    private final HttpServer myServer;
    private final String myUser;
    private final String myPassword;
    private final List<Map<String, String>> myAccounts = new ArrayList<Map<String, String>>();

    /**
     * @param port  the port on 127.0.0.1 (0 for any free port)
     * @param lines the accounts, a line each
     */
    public BillingServices(int port, String user, String password, List<String> lines) throws IOException {
        myUser = user;
        myPassword = password;
        for (String line : lines) {
            if (line.trim().length() == 0) {
                continue;
            }
            Map<String, String> account = new LinkedHashMap<String, String>();
            for (String field : line.trim().split("\\|")) {
                int equals = field.indexOf('=');
                account.put(field.substring(0, equals).trim(), field.substring(equals + 1).trim());
            }
            myAccounts.add(account);
        }
        myServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 10);
        myServer.createContext("/", this::handle);
    }

    public int getPort() {
        return myServer.getAddress().getPort();
    }

    public BillingServices start() {
        myServer.start();
        return this;
    }

    public void stop() {
        myServer.stop(0);
    }

    /**
     * Any HTTP method, path or SOAPAction header is accepted, and only the body is read, whereas
     * SOAP 1.1 over HTTP sends requests as POSTs that carry a SOAPAction header.
     */
    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document request = factory.newDocumentBuilder().parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()));
            body = answer(request);
        }
        catch (SoapFault fault) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:" + fault.myCode + "</faultcode><faultstring>" + fault.getMessage()
                + "</faultstring></soap:Fault>";
        }
        catch (Exception exception) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>bad request: " + exception
                + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body>"
            + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(Document request) throws SoapFault {
        // The root element's name and namespace are not checked, so an envelope in another SOAP
        // version's namespace is answered like any other; SOAP 1.1 answers a wrong envelope
        // namespace with a VersionMismatch fault.
        Element header = child(request.getDocumentElement(), "Header");
        // The UsernameToken is found anywhere under the header, in any namespace and outside a
        // Security element too. Its Password is compared as plain text and its Type attribute is
        // ignored, so a WS-Security PasswordDigest never matches, and Nonce and Created are not
        // checked.
        Element token = header == null ? null : descendant(header, "UsernameToken");
        if (token == null || !myUser.equals(text(descendant(token, "Username")))
            || !myPassword.equals(text(descendant(token, "Password")))) {
            throw new SoapFault("Client", "authentication failed");
        }
        Element operation = firstElement(child(request.getDocumentElement(), "Body"));
        String name = operation == null ? "" : operation.getLocalName();
        if (name.equals("InquireAccountBySiteIdAndSetTopBoxId")) {
            Map<String, String> account = find("siteId", text(child(operation, "siteId")),
                "setTopBoxId", text(child(operation, "setTopBoxId")));
            StringBuilder fields = new StringBuilder();
            for (Map.Entry<String, String> field : account.entrySet()) {
                if (!field.getKey().equals("siteId") && !field.getKey().equals("setTopBoxId") && !field.getKey().equals("emails")) {
                    fields.append('<').append(field.getKey()).append('>').append(escape(field.getValue()))
                        .append("</").append(field.getKey()).append('>');
                }
            }
            return "<" + name + "Response xmlns=\"" + BILLING + "\"><" + name + "Result>" + fields + "</" + name
                + "Result></" + name + "Response>";
        }
        if (name.equals("GetProfileByAccountNumber")) {
            String number = text(child(operation, "accountNumber"));
            Map<String, String> account = find("accountNumber13", number, null, null);
            StringBuilder emails = new StringBuilder();
            String list = account.get("emails");
            if (list != null && list.length() > 0) {
                boolean primary = true;
                for (String email : list.split(",")) {
                    emails.append("<CustomerEmail><address>").append(escape(email.trim())).append("</address><isPrimary>")
                        .append(primary).append("</isPrimary></CustomerEmail>");
                    primary = false;
                }
            }
            return "<" + name + "Response xmlns=\"" + PROFILE + "\"><" + name + "Result AccountNumber=\"" + escape(number)
                + "\"><EmailIds>" + emails + "</EmailIds></" + name + "Result></" + name + "Response>";
        }
        throw new SoapFault("Client", "unknown operation " + name);
    }

    private Map<String, String> find(String key, String value, String key2, String value2) throws SoapFault {
        for (Map<String, String> account : myAccounts) {
            if (value != null && value.equalsIgnoreCase(account.get(key))
                && (key2 == null || value2 != null && value2.equalsIgnoreCase(account.get(key2)))) {
                return account;
            }
        }
        throw new SoapFault("Server", "no account for " + key + "=" + value + (key2 == null ? "" : ", " + key2 + "=" + value2));
    }

    private static Element child(Element parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && localName.equals(node.getLocalName())) {
                return (Element) node;
            }
        }
        return null;
    }

    /** The first descendant whose local name (or name after its prefix) is the given one. */
    private static Element descendant(Element parent, String localName) {
        NodeList all = parent.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element element = (Element) all.item(i);
            String name = element.getLocalName() != null ? element.getLocalName() : element.getNodeName();
            if (name.equals(localName) || name.endsWith(":" + localName)) {
                return element;
            }
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String text(Element element) {
        return element == null ? null : element.getTextContent().trim();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /** A SOAP fault to send back. */
    private static class SoapFault extends Exception {
        private static final long serialVersionUID = 1L;
        private final String myCode;

        SoapFault(String code, String message) {
            super(message);
            myCode = code;
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 4) {
            System.out.println("Usage: BillingServices <port> <user> <password> <accountsFile>");
            return;
        }
        BillingServices server = new BillingServices(Integer.parseInt(args[0]), args[1], args[2],
            Files.readAllLines(Paths.get(args[3]))).start();
        System.out.println("Billing services listening on http://127.0.0.1:" + server.getPort() + "/");
    }
}
