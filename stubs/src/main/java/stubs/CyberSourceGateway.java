/*
 * Stand-in for the CyberSource Simple Order API endpoint, a payment service that cannot be had here.
 * It answers the SOAP request of the CyberSource client (body nvpRequest, name=value lines; the
 * signature is not checked) with an nvpReply computed from the request.
 * Start: java -cp "target/classes:target/dependency/*" stubs.CyberSourceGateway <port>
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A credit request missing a required field is rejected with reason 101 and missingField_N, one
 * with an amount that is not a positive number with reason 102 and invalidField_N; any other is
 * accepted (100) with a new requestID and requestToken and the credited amount.
 */
public class CyberSourceGateway {

    private static final String[] REQUIRED = {"merchantID", "merchantReferenceCode", "ccCreditService_captureRequestID",
        "ccCreditService_captureRequestToken", "purchaseTotals_grandTotalAmount", "purchaseTotals_currency"};

    private final HttpServer myServer;
    private long myNextRequestId = 1000000000000000L;

    public CyberSourceGateway(int port) throws IOException {
        myServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 10);
        myServer.createContext("/", this::handle);
    }

    public int getPort() {
        return myServer.getAddress().getPort();
    }

    public CyberSourceGateway start() {
        myServer.start();
        return this;
    }

    public void stop() {
        myServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String namespace = "urn:schemas-cybersource-com:transaction-data-1.43";
        Map<String, String> request = new LinkedHashMap<String, String>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document soap = factory.newDocumentBuilder().parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()));
            Element nvp = (Element) soap.getElementsByTagNameNS("*", "nvpRequest").item(0);
            namespace = nvp.getNamespaceURI();
            for (String line : nvp.getTextContent().split("\n")) {
                int equals = line.indexOf('=');
                if (equals > 0) {
                    request.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
                }
            }
        }
        catch (Exception exception) {
            // An envelope that cannot be parsed, or one without an nvpRequest, is treated as an
            // empty request. It gets HTTP 200 and a REJECT that lists all six required fields as
            // missing, where a SOAP service would send a fault.
            request.clear();
        }
        StringBuilder reply = new StringBuilder();
        for (Map.Entry<String, String> field : answer(request).entrySet()) {
            reply.append(field.getKey()).append('=').append(field.getValue()).append('\n');
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
            + "<soap:Body><nvpReply xmlns=\"" + namespace + "\">\n" + reply + "</nvpReply></soap:Body></soap:Envelope>")
            .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Map<String, String> answer(Map<String, String> request) {
        Map<String, String> reply = new LinkedHashMap<String, String>();
        String requestId = String.valueOf(myNextRequestId++);
        reply.put("requestID", requestId);
        if (request.containsKey("merchantReferenceCode")) {
            reply.put("merchantReferenceCode", request.get("merchantReferenceCode"));
        }
        int missing = 0;
        for (String field : REQUIRED) {
            if (request.get(field) == null || request.get(field).length() == 0) {
                reply.put("missingField_" + missing++, field);
            }
        }
        if (missing > 0) {
            reply.put("decision", "REJECT");
            reply.put("reasonCode", "101");
            return reply;
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.get("purchaseTotals_grandTotalAmount"));
        }
        catch (NumberFormatException exception) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            reply.put("decision", "REJECT");
            reply.put("reasonCode", "102");
            reply.put("invalidField_0", "purchaseTotals_grandTotalAmount");
            return reply;
        }
        reply.put("decision", "ACCEPT");
        reply.put("reasonCode", "100");
        reply.put("requestToken", UUID.nameUUIDFromBytes((requestId + request).getBytes(StandardCharsets.UTF_8)).toString());
        // Of the ccCreditReply fields only the amount is sent; CyberSource also returns others,
        // such as ccCreditReply_reasonCode.
        reply.put("ccCreditReply_amount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        return reply;
    }

    public static void main(String[] args) throws IOException {
        CyberSourceGateway gateway = new CyberSourceGateway(args.length > 0 ? Integer.parseInt(args[0]) : 8092).start();
        System.out.println("CyberSource endpoint listening on http://127.0.0.1:" + gateway.getPort() + "/");
    }
}
