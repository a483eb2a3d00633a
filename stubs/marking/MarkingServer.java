// Stand-in for the exam-marking server: the SOAP 1.1 port AppdatacenterImpPort (under /exam/ and
// /Appdatacenter/), the sheet images of showimageapp and the server directory page, on 127.0.0.1 only.
// Data: marking.json beside this file (classpath /marking/marking.json, else stubs/marking/marking.json).
package marking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import marking.MarkingData.Question;
import marking.MarkingData.Sheet;
import marking.MarkingData.Subject;

public class MarkingServer {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private final MarkingData data;
    private final MarkingService service;
    private final HttpServer server;

    private MarkingServer(int port) throws IOException {
        data = MarkingData.load();
        service = new MarkingService(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with fresh data; port 0 picks a free port (see {@link #getPort()}). */
    public static MarkingServer start(int port) throws IOException {
        return new MarkingServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        MarkingServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18081);
        System.out.println("Marking server on http://127.0.0.1:" + s.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/AppdatacenterImpPort") && "POST".equals(ex.getRequestMethod())) {
                soap(ex);
            } else if (path.endsWith("/showimageapp")) {
                image(ex);
            } else if (path.equals("/") || path.equals("/dir.html")) {
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                        .append("阅卷中心</title></head><body>");
                for (String site : data.sites) {
                    html.append("<p><a href=\"http://127.0.0.1:").append(getPort()).append("/exam/login.jsp\">")
                            .append(escape(site)).append("</a></p>");
                }
                send(ex, 200, "text/html;charset=utf-8", html.append("</body></html>").toString().getBytes("UTF-8"));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes("UTF-8"));
            }
        } finally {
            ex.close();
        }
    }

    private void soap(HttpExchange ex) throws IOException {
        Element call;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement();
            call = child(child(envelope, "Body"), null);
        } catch (Exception e) {
            call = null;
        }
        if (call == null) {
            fault(ex, "S:Client", "Couldn't create SOAP message: no call element in the SOAP body");
            return;
        }
        List<String> args = new ArrayList<String>();
        List<String> types = new ArrayList<String>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                boolean nil = "true".equals(attribute(n, "null")) || "true".equals(attribute(n, "nil"));
                String type = attribute(n, "type");
                args.add(nil ? null : n.getTextContent());
                types.add(type == null ? "string" : type.substring(type.indexOf(':') + 1));
            }
        }
        String name = call.getLocalName();
        String json;
        try {
            json = service.call(name, args, types);
        } catch (IllegalArgumentException e) {
            fault(ex, "S:Client", e.getMessage());
            return;
        }
        String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
        send(ex, 200, "text/xml;charset=utf-8", envelope("<ns2:" + name + "Response xmlns:ns2=\"" + escape(ns)
                + "\"><return>" + escape(json) + "</return></ns2:" + name + "Response>"));
    }

    private void image(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String[] ref = unhex(query.get("path")).split("/");
        Subject s = data.subject(ref[0]);
        int secretid = ref.length < 2 || !ref[1].matches("\\d+") ? 0 : Integer.parseInt(ref[1]);
        Sheet sheet = null;
        String queid = query.get("queid");
        List<String> labels = new ArrayList<String>();
        for (Question q : s == null ? new ArrayList<Question>() : s.questions) {
            sheet = sheet == null ? MarkingData.sheet(q, secretid) : sheet;
            if ("0".equals(queid) || String.valueOf(q.queid).equals(queid)) {
                labels.add("Q" + q.quename);
            }
        }
        if (sheet == null || labels.isEmpty()) {
            send(ex, 404, "text/plain", "No such image".getBytes("UTF-8"));
            return;
        }
        BufferedImage img = new BufferedImage(800, 120 + 80 * labels.size(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xFAF6E8));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x2B3A55));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 32));
        g.drawString("No. " + secretid, 40, 70);
        for (int i = 0; i < labels.size(); i++) {
            g.drawString(labels.get(i), 40, 150 + 80 * i);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private static String unhex(String hex) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; hex != null && hex.matches("([0-9a-fA-F]{2})+") && i < hex.length(); i += 2) {
            text.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return text.toString();
    }

    private static Element child(Node parent, String localName) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String attribute(Node element, String localName) {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            if (localName.equals(attributes.item(i).getLocalName())) {
                return attributes.item(i).getNodeValue();
            }
        }
        return null;
    }

    private static void fault(HttpExchange ex, String code, String message) throws IOException {
        send(ex, 500, "text/xml;charset=utf-8", envelope("<S:Fault><faultcode>" + code + "</faultcode><faultstring>"
                + escape(message) + "</faultstring></S:Fault>"));
    }

    private static byte[] envelope(String body) throws IOException {
        return ("<?xml version='1.0' encoding='UTF-8'?><S:Envelope xmlns:S=\"" + ENV + "\"><S:Body>" + body
                + "</S:Body></S:Envelope>").getBytes("UTF-8");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
