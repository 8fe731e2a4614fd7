/*
 * Stand-in for the monitoring web service (http://monitoring.example:8084/Service.asmx), which
 * cannot be had: SOAP 1.1 document/literal answers to GetTerminalList, GetTerminalsCondition and
 * GetAgentBalance (namespace http://tempuri.org/), computed from the request and the accounts in
 * stubs/monitoring-data.txt. Runs on the JDK's own HTTP server and XML parser.
 */
package monitoring;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MonitoringService implements HttpHandler {
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String TNS = "http://tempuri.org/";

    private static class Account {
        String terminalId, person, password, balance, overdraft;
        List<String[]> terminals = new ArrayList<String[]>();
    }

    private final List<Account> accounts = new ArrayList<Account>();

    public MonitoringService(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (f[0].equals("account")) {
                Account a = new Account();
                a.terminalId = f[1];
                a.person = f[2];
                a.password = f[3];
                a.balance = f[4];
                a.overdraft = f[5];
                accounts.add(a);
            } else if (f[0].equals("terminal")) {
                accounts.get(accounts.size() - 1).terminals.add(f);
            }
        }
    }

    /** Serves the data file's accounts on the port, at /Service.asmx. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/Service.asmx", new MonitoringService(dataFile));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(8084, args.length > 0 ? args[0] : "stubs/monitoring-data.txt");
        System.out.println("Monitoring service stand-in on http://monitoring.example:8084/Service.asmx");
    }

    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            Element request = firstElement(child(envelope, SOAP_ENV, "Body"));
            body = answer(request);
        } catch (Exception ex) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(ex.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private String answer(Element request) throws Exception {
        String operation = request.getLocalName();
        if (!TNS.equals(request.getNamespaceURI())) {
            throw new IllegalArgumentException("Unknown operation " + operation);
        }
        Account account = authorize(text(request, "terminalid"), text(request, "login"), text(request, "MD5String"));
        StringBuilder xml = new StringBuilder("<" + operation + "Response xmlns=\"" + TNS + "\">");
        if (operation.equals("GetAgentBalance")) {
            xml.append(element("GetAgentBalanceResult", String.valueOf(account != null)));
            if (account != null) {
                xml.append(element("balance", account.balance)).append(element("overdraft", account.overdraft));
            }
        } else if (operation.equals("GetTerminalList")) {
            xml.append("<GetTerminalListResult>");
            for (int i = 0; account != null && i < account.terminals.size(); i++) {
                xml.append(element("string", account.terminals.get(i)[2]));
            }
            xml.append("</GetTerminalListResult>").append(element("authorization", String.valueOf(account != null)));
        } else if (operation.equals("GetTerminalsCondition")) {
            List<String> hidden = new ArrayList<String>();
            Element list = child(request, TNS, "terminallist");
            NodeList names = list == null ? null : list.getElementsByTagNameNS(TNS, "string");
            for (int i = 0; names != null && i < names.getLength(); i++) {
                hidden.add(names.item(i).getTextContent());
            }
            xml.append("<GetTerminalsConditionResult>");
            for (int i = 0; account != null && i < account.terminals.size(); i++) {
                String[] t = account.terminals.get(i);
                if (!hidden.contains(t[2])) {
                    xml.append("<TerminalCondition>").append(element("AgentName", t[1])).append(element("TerminalName", t[2]))
                            .append(element("LastDateTime", t[3])).append(element("PrinterState", t[4]))
                            .append(element("WalletState", t[5])).append(element("IsWork", t[6]))
                            .append(element("MoneySumm", t[7])).append(element("MoneyCount", t[8]))
                            .append("</TerminalCondition>");
                }
            }
            xml.append("</GetTerminalsConditionResult>").append(element("authorization", String.valueOf(account != null)));
        } else {
            throw new IllegalArgumentException("Unknown operation " + operation);
        }
        return xml.append("</").append(operation).append("Response>").toString();
    }

    /** The account of the terminal and person, when the hash was made from its password. */
    private Account authorize(String terminalId, String person, String hash) throws Exception {
        for (Account a : accounts) {
            if (a.terminalId.equals(terminalId) && a.person.equals(person)) {
                String h = (md5(a.terminalId + a.person) + md5(a.password)).toUpperCase();
                return md5(h).toUpperCase().equals(hash) ? a : null;
            }
        }
        return null;
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static Element child(Element parent, String namespace, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName()) && namespace.equals(n.getNamespaceURI())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("Empty SOAP body");
    }

    private static String text(Element request, String name) {
        Element e = child(request, TNS, name);
        return e == null ? null : e.getTextContent();
    }

    private static String element(String name, String value) {
        return "<" + name + ">" + escape(value) + "</" + name + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
