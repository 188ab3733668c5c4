/*
 * Stand-in for the Eclinx card gateway, a payment service that cannot be had here. It takes the
 * form POST that tv.dorretor.creditcard.eclinx.Transaction sends and answers in the form that class
 * parses, deciding from the request and its own ledger of approved debits.
 * Start: java -cp "target/classes:target/dependency/*" stubs.EclinxGateway <port>
 */
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A request whose line items (ItemAmtN times ItemQtyN) do not add up to TotalAmt fails. A debit
 * (DbCr=D with a card number) is declined when the card fails the Luhn check, answered as
 * existing when its TranNum was already approved, and otherwise approved and kept in the ledger. A
 * debit without a card number confirms an approved debit. A credit (DbCr=C) is approved only for a
 * TranNum with an approved debit.
 */
public class EclinxGateway {

    private final HttpServer myServer;
    /** TranNum -> the approved debit's fields */
    private final Map<String, Map<String, String>> myLedger = new HashMap<String, Map<String, String>>();

    public EclinxGateway(int port) throws IOException {
        myServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 10);
        myServer.createContext("/", this::handle);
    }

    public int getPort() {
        return myServer.getAddress().getPort();
    }

    public EclinxGateway start() {
        myServer.start();
        return this;
    }

    public void stop() {
        myServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> request = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                request.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        StringBuilder reply = new StringBuilder("?");
        for (Map.Entry<String, String> field : answer(request).entrySet()) {
            if (reply.length() > 1) {
                reply.append('&');
            }
            reply.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Map<String, String> answer(Map<String, String> request) {
        String tranNum = request.getOrDefault("TranNum", "");
        String dbCr = request.getOrDefault("DbCr", "D");
        String card = request.get("CreditCardNo");
        String amount = request.getOrDefault("TotalAmt", "0");
        long items = 0;
        for (int i = 1; request.containsKey("ItemAmt" + i); i++) {
            items += Long.parseLong(request.get("ItemAmt" + i)) * Long.parseLong(request.getOrDefault("ItemQty" + i, "1"));
        }
        Map<String, String> approved = myLedger.get(tranNum);
        Map<String, String> reply = new LinkedHashMap<String, String>();
        reply.put("TranNum", tranNum);
        reply.put("DbCr", dbCr);
        reply.put("AuthType", request.getOrDefault("AuthType", ""));
        reply.put("TotalAmt", amount);
        String status;
        String message;
        if (tranNum.length() == 0) {
            status = "F";
            message = "Missing TranNum";
        }
        else if (request.containsKey("ItemAmt1") && items != Long.parseLong(amount)) {
            status = "F";
            message = "Item amounts do not add up to TotalAmt";
        }
        else if (dbCr.equals("C")) {
            status = approved == null ? "D" : "A";
            message = approved == null ? "No approved debit for this TranNum" : "Credit approved";
        }
        else if (card == null) {
            status = approved == null ? "D" : "A";
            message = approved == null ? "No approved debit to confirm" : "Debit confirmed";
        }
        else if (approved != null) {
            status = "E";
            message = "Transaction exists";
        }
        else if (!luhn(card)) {
            status = "D";
            message = "Invalid card number";
        }
        else {
            status = "A";
            message = "Approved";
            Map<String, String> debit = new HashMap<String, String>();
            debit.put("date", new SimpleDateFormat("yyyyMMdd").format(new Date()));
            debit.put("amount", amount);
            debit.put("card", card);
            myLedger.put(tranNum, debit);
            approved = debit;
        }
        reply.put("Status", status);
        reply.put("ReturnCode", status.equals("A") || status.equals("E") ? "000" : status.equals("D") ? "005" : "099");
        reply.put("AuthMsg", message);
        reply.put("AVS", card == null ? "" : "Y");
        reply.put("CVVResponse", request.containsKey("CVV") ? "M" : "");
        String number = card != null ? card : approved != null ? approved.get("card") : "";
        reply.put("CCType", number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MC" : number.startsWith("3") ? "AMEX"
            : number.startsWith("6") ? "DISC" : "");
        if (approved != null) {
            reply.put("ReturnDate", approved.get("date"));
            reply.put("ReturnAmt", approved.get("amount"));
            reply.put("ReturnStatus", status.equals("E") ? "S" : "A");
        }
        return reply;
    }

    /** The Luhn check digit test of a card number. */
    private static boolean luhn(String number) {
        if (!number.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    public static void main(String[] args) throws IOException {
        EclinxGateway gateway = new EclinxGateway(args.length > 0 ? Integer.parseInt(args[0]) : 8091).start();
        System.out.println("Eclinx gateway listening on http://127.0.0.1:" + gateway.getPort() + "/");
    }
}
