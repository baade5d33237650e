/*
 * Backend stand-in for the app's .NET SOAP web services (they cannot be had here): an HTTP server on
 * 127.0.0.1 (JDK HttpServer). A POST is read as a SOAP 1.1 or 1.2 envelope, dispatched on the method
 * (the body's element; a handler registered as "Interface/Method" is preferred over one registered
 * as "Method"), and answered as <MethodResponse><MethodResult>text</MethodResult></MethodResponse>,
 * or as a SOAP fault when no handler has the method or the handler fails. GET and HEAD serve
 * published files (e.g. an APK or a PDF that the app downloads).
 *
 * The app reaches it through the setting -Dwelbelia.server=http://127.0.0.1:PORT (see ksoap2's
 * HttpTransportSE and ModelSource). The methods come from the BackendPart classes of the package
 * com.welbelia.backend.parts, one file per part of the app.
 *
 * In a test: SoapBackend backend = SoapBackend.start(0).useForApp(); ... backend.stop();
 * By itself: java com.welbelia.backend.SoapBackend [port] [--seed seed.json] [--files dir]
 */
package com.welbelia.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A single HTTP server on the loopback address stands in for every service at once, and all
 * handlers share one Store. A GET or HEAD serves only published or directory files, not any
 * service page.
 */
public final class SoapBackend {

    public static final String PARTS_PACKAGE = "com.welbelia.backend.parts";
    /** The app's setting that points its service addresses here. */
    public static final String SERVER_PROPERTY = "welbelia.server";

    private static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final Pattern ACTION_PARAM = Pattern.compile("action\\s*=\\s*\"?([^\";]+)\"?");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, String> handlerOwners = new ConcurrentHashMap<>();
    private final List<SoapCall> calls = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, PublishedFile> files = new ConcurrentHashMap<>();
    private final List<String> parts = new ArrayList<>();
    private volatile Path filesDir;
    private volatile String registeringPart = "SoapBackend";
    /** Exchanges being answered, by every backend of this process. */
    private static final AtomicInteger answering = new AtomicInteger();

    private SoapBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "soap-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /** Starts a backend with every part's methods, on the port (0: a free one). */
    public static SoapBackend start(int port) throws IOException {
        SoapBackend backend = new SoapBackend(port);
        backend.registerParts();
        backend.server.start();
        return backend;
    }

    /**
     * Stops the server, after the calls being answered (2 s at most) and a moment for their callers
     * to take the answers; clears the app's setting if it still points here.
     */
    public void stop() {
        if (url().equals(System.getProperty(SERVER_PROPERTY))) {
            System.clearProperty(SERVER_PROPERTY);
        }
        long end = System.currentTimeMillis() + 2000;
        boolean waited = false;
        while (answering.get() > 0 && System.currentTimeMillis() < end) {
            waited = true;
            pause(10);
        }
        if (waited) {
            pause(50);
        }
        server.stop(0);
        executor.shutdownNow();
    }

    /** Waits (at most maxMillis) until no backend of this process is answering a call. */
    public static void awaitAnswered(long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (answering.get() > 0 && System.currentTimeMillis() < end) {
            pause(10);
        }
    }

    /** Points the app's service addresses here (sets the welbelia.server property). */
    public SoapBackend useForApp() {
        System.setProperty(SERVER_PROPERTY, url());
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the app's setting: http://127.0.0.1:PORT. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    /** The calls received so far, oldest first. */
    public List<SoapCall> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The BackendPart classes whose methods were registered. */
    public List<String> parts() {
        return Collections.unmodifiableList(parts);
    }

    /**
     * Adds a method: key "Method", or "Interface/Method" where two services have a method of the
     * same name. A key can be registered once.
     */
    public synchronized void register(String key, Handler handler) {
        String owner = handlerOwners.get(key);
        if (owner != null) {
            throw new IllegalStateException("Method " + key + " is already registered by " + owner);
        }
        handlers.put(key, handler);
        handlerOwners.put(key, registeringPart);
    }

    /** Serves the bytes at the path (GET/HEAD). */
    public void publishFile(String path, byte[] data, String contentType) {
        files.put(path, new PublishedFile(data, contentType));
    }

    /** Serves the files of a directory under /files/NAME. */
    public void serveDirectory(Path dir) {
        filesDir = dir;
    }

    // ----------------------------------------------------------------- parts

    private void registerParts() throws IOException {
        ClassLoader loader = SoapBackend.class.getClassLoader();
        String dir = PARTS_PACKAGE.replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        Enumeration<URL> urls = loader.getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] classFiles = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                if (classFiles != null) {
                    for (File f : classFiles) {
                        addPartName(names, f.getName());
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String entry = e.nextElement().getName();
                        if (entry.startsWith(dir + "/") && entry.indexOf('/', dir.length() + 1) < 0) {
                            addPartName(names, entry.substring(dir.length() + 1));
                        }
                    }
                }
            }
        }
        for (String name : names) {
            try {
                Class<?> c = Class.forName(PARTS_PACKAGE + "." + name, true, loader);
                if (BackendPart.class.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
                    registeringPart = c.getSimpleName();
                    ((BackendPart) c.getDeclaredConstructor().newInstance()).register(this);
                    parts.add(c.getSimpleName());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot load backend part " + name, e);
            } finally {
                registeringPart = "SoapBackend";
            }
        }
    }

    private static void addPartName(TreeSet<String> names, String fileName) {
        if (fileName.endsWith(".class") && fileName.indexOf('$') < 0) {
            names.add(fileName.substring(0, fileName.length() - ".class".length()));
        }
    }

    // ----------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        answering.incrementAndGet();
        try {
            String method = exchange.getRequestMethod();
            if ("POST".equals(method)) {
                serveSoap(exchange);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                serveFile(exchange, "HEAD".equals(method));
            } else {
                send(exchange, 405, "text/plain; charset=utf-8", "Method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
            answering.decrementAndGet();
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void serveFile(HttpExchange exchange, boolean headOnly) throws IOException {
        String path = exchange.getRequestURI().getPath();
        PublishedFile file = files.get(path);
        if (file == null && filesDir != null && path.startsWith("/files/")) {
            Path candidate = filesDir.resolve(path.substring("/files/".length())).normalize();
            if (candidate.startsWith(filesDir) && Files.isRegularFile(candidate)) {
                file = new PublishedFile(Files.readAllBytes(candidate), contentTypeOf(candidate.getFileName().toString()));
            }
        }
        if (file == null) {
            send(exchange, 404, "text/plain; charset=utf-8", ("No file at " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.contentType);
        if (headOnly) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.data.length));
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(200, file.data.length == 0 ? -1 : file.data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file.data);
            }
        }
    }

    private static String contentTypeOf(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (lower.endsWith(".pdf")) {
            return "application/pdf";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".html") || lower.endsWith(".htm")) {
            return "text/html; charset=utf-8";
        } else if (lower.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private void serveSoap(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Element envelope;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            envelope = document.getDocumentElement();
        } catch (Exception e) {
            sendFault(exchange, 11, "Client", "The request is not XML: " + e.getMessage());
            return;
        }
        int version = ENV12.equals(envelope.getNamespaceURI()) ? 12 : 11;
        Element bodyElement = child(envelope, "Body");
        Element methodElement = bodyElement == null ? null : firstChild(bodyElement);
        if (!"Envelope".equals(envelope.getLocalName()) || methodElement == null) {
            sendFault(exchange, version, "Client", "The request is not a SOAP envelope with a method");
            return;
        }
        String methodName = methodElement.getLocalName();
        String action = actionOf(exchange.getRequestHeaders().getFirst("SOAPAction"), contentType, envelope);
        String interfaceName = null;
        if (action != null) {
            if (!action.endsWith("/" + methodName)) {
                sendFault(exchange, version, "Client", "The action " + action + " does not name the method " + methodName);
                return;
            }
            String base = action.substring(0, action.length() - methodName.length() - 1);
            interfaceName = base.substring(base.lastIndexOf('/') + 1);
        }
        Map<String, String> args = new LinkedHashMap<>();
        for (Element arg : children(methodElement)) {
            // Every argument reaches the handler as text: a nested element becomes its
            // concatenated text, and xsi:nil becomes null. A .NET service binds typed parameters
            // instead.
            args.put(arg.getLocalName(), "true".equals(arg.getAttributeNS(XSI, "nil")) ? null : arg.getTextContent());
        }
        SoapCall call = new SoapCall(exchange.getRequestURI().getPath(), action, interfaceName, methodName,
                methodElement.getNamespaceURI(), version, args);
        calls.add(call);

        // The request path is recorded in the call but never used to pick a handler. The service
        // is chosen only by the interface name taken from the action, where each real service has
        // its own address.
        Handler handler = interfaceName == null ? null : handlers.get(interfaceName + "/" + methodName);
        if (handler == null) {
            handler = handlers.get(methodName);
        }
        if (handler == null) {
            sendFault(exchange, version, "Client", "The service has no method " + call.method()
                    + (interfaceName == null ? "" : " on " + interfaceName));
            return;
        }
        Reply reply;
        try {
            reply = handler.handle(call, store);
        } catch (Exception e) {
            e.printStackTrace();
            sendFault(exchange, version, "Server", "The method " + methodName + " failed: " + e);
            return;
        }
        String ns = methodElement.getNamespaceURI() == null ? "http://tempuri.org/" : methodElement.getNamespaceURI();
        StringBuilder out = new StringBuilder();
        openEnvelope(out, version, action == null ? null : action + "Response");
        out.append("<").append(methodName).append("Response xmlns=\"").append(escape(ns)).append("\">");
        out.append("<").append(methodName).append("Result>");
        out.append(escapeText(reply == null ? "" : reply.text()));
        out.append("</").append(methodName).append("Result>");
        out.append("</").append(methodName).append("Response>");
        out.append("</s:Body></s:Envelope>");
        send(exchange, 200, contentTypeFor(version), out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String actionOf(String soapActionHeader, String contentType, Element envelope) {
        if (soapActionHeader != null && !soapActionHeader.trim().isEmpty()) {
            return soapActionHeader.trim().replace("\"", "");
        }
        if (contentType != null) {
            Matcher m = ACTION_PARAM.matcher(contentType);
            if (m.find()) {
                return m.group(1).trim();
            }
        }
        Element header = child(envelope, "Header");
        Element addressingAction = header == null ? null : child(header, "Action");
        return addressingAction == null ? null : addressingAction.getTextContent().trim();
    }

    private static void openEnvelope(StringBuilder out, int version, String responseAction) {
        out.append("<s:Envelope xmlns:s=\"").append(version == 12 ? ENV12 : ENV11).append("\"");
        if (version == 12) {
            out.append(" xmlns:a=\"http://www.w3.org/2005/08/addressing\"><s:Header>");
            if (responseAction != null) {
                out.append("<a:Action s:mustUnderstand=\"1\">").append(escape(responseAction)).append("</a:Action>");
            }
            out.append("</s:Header>");
        } else {
            out.append(">");
        }
        out.append("<s:Body>");
    }

    private void sendFault(HttpExchange exchange, int version, String code, String message) throws IOException {
        StringBuilder out = new StringBuilder();
        openEnvelope(out, version, null);
        if (version == 12) {
            out.append("<s:Fault><s:Code><s:Value>s:").append(code.equals("Client") ? "Sender" : "Receiver")
                    .append("</s:Value></s:Code><s:Reason><s:Text xml:lang=\"en-US\">").append(escape(message))
                    .append("</s:Text></s:Reason></s:Fault>");
        } else {
            out.append("<s:Fault><faultcode>s:").append(code).append("</faultcode><faultstring xml:lang=\"en-US\">")
                    .append(escape(message)).append("</faultstring></s:Fault>");
        }
        out.append("</s:Body></s:Envelope>");
        send(exchange, 500, contentTypeFor(version), out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String contentTypeFor(int version) {
        return version == 12 ? "application/soap+xml; charset=utf-8" : "text/xml; charset=utf-8";
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    /** Element text: only &, < and > are escaped, as a .NET service writes it. */
    private static String escapeText(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static Element child(Element parent, String localName) {
        for (Element e : children(parent)) {
            if (localName.equals(e.getLocalName())) {
                return e;
            }
        }
        return null;
    }

    private static Element firstChild(Element parent) {
        List<Element> list = children(parent);
        return list.isEmpty() ? null : list.get(0);
    }

    private static final class PublishedFile {
        final byte[] data;
        final String contentType;

        PublishedFile(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    // ----------------------------------------------------------------- by itself

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = 8080;
        Path seed = null;
        Path dir = null;
        for (int i = 0; i < args.length; i++) {
            if ("--seed".equals(args[i]) && i + 1 < args.length) {
                seed = Paths.get(args[++i]);
            } else if ("--files".equals(args[i]) && i + 1 < args.length) {
                dir = Paths.get(args[++i]).toAbsolutePath().normalize();
            } else {
                port = Integer.parseInt(args[i]);
            }
        }
        SoapBackend backend = start(port);
        if (seed != null) {
            backend.store().load(seed);
        }
        if (dir != null) {
            backend.serveDirectory(dir);
        }
        System.out.println("SOAP backend stand-in on " + backend.url() + " (parts: " + backend.parts() + ")");
        System.out.println("Point the app at it with -D" + SERVER_PROPERTY + "=" + backend.url());
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        Thread.currentThread().join();
    }
}
