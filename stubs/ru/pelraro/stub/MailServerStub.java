package ru.pelraro.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the mail server, on this machine (JDK only). It keeps the account, folders and
 * mails of its data file (mail-data.txt beside it) and which protected folders are open, and
 * answers cgi-bin/checknew, cgi-bin/folderlogin, api/v1/folders/close and cgi-bin/mails.
 * The session it accepts is the cookie Mpop=LOGIN; a failure answers 400.
 * Run from the repo folder: java stubs/ru/pelraro/stub/MailServerStub.java [PORT [DATA FILE]]
 */
public class MailServerStub {

    public static final String DATA = "stubs/ru/pelraro/stub/mail-data.txt";

    private final HttpServer server;
    private final Map<String, String[]> folders = new LinkedHashMap<>();
    private final List<String[]> mails = new ArrayList<>();
    private final Set<String> open = ConcurrentHashMap.newKeySet();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private String login;

    /** Starts on port (0: a free one) with the data file's account. */
    public MailServerStub(String dataFile, int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            String[] record = line.split("\\|", -1);
            if (record[0].equals("login")) {
                login = record[1];
            } else if (record[0].equals("folder")) {
                folders.put(record[1], record);
            } else if (record[0].equals("mail")) {
                mails.add(record);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        MailServerStub stub = new MailServerStub(args.length > 1 ? args[1] : DATA, args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Mail server stub at " + stub.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public boolean isOpen(long folderId) {
        return open.contains(String.valueOf(folderId));
    }

    /** Makes path answer body as it is, for answers the data cannot give (e.g. a broken body). */
    public void setAnswer(String path, String body) {
        answers.put(path, body);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
        String path = exchange.getRequestURI().getPath().substring(1);
        boolean signedIn = ("Mpop=" + login).equals(exchange.getRequestHeaders().getFirst("Cookie"));
        String body;
        try {
            body = answers.containsKey(path) ? answers.get(path) : answer(path, params, signedIn);
        } catch (RuntimeException e) {
            body = null;
        }
        byte[] bytes = (body == null ? "{\"error\":true}" : body).getBytes(UTF_8);
        exchange.sendResponseHeaders(body == null ? 400 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> params, boolean signedIn) {
        String[] folder = folders.get(params.get("folder"));
        StringJoiner list = new StringJoiner(",", "[", "]");
        switch (path) {
            case "cgi-bin/checknew":
                // The entries [id, name, system] are at index 8; nothing before it is read.
                folders.values().forEach(f -> list.add("[" + f[1] + "," + quote(f[2]) + "," + f[3] + "]"));
                return "[0,0,0,0,0,0,0,0," + list + "]";
            case "cgi-bin/folderlogin":
                if (signedIn && "1".equals(params.get("logout_all_folders"))) {
                    open.clear();
                } else if (signedIn && folder != null
                        && folder[4].equals(new String(Base64.getDecoder().decode(params.get("password")), UTF_8))) {
                    open.add(folder[1]);
                } else {
                    return null;
                }
                return "[\"OK\"]";
            case "api/v1/folders/close":
                if (!signedIn || !login.equals(params.get("email"))) {
                    return null;
                }
                Matcher ids = Pattern.compile("\"([^\"]*)\"").matcher(params.get("ids"));
                while (ids.find()) {
                    open.remove(ids.group(1));
                }
                return "{\"status\":200}";
            case "cgi-bin/mails":
                if (folder == null || !folder[4].isEmpty() && !open.contains(folder[1])) {
                    return null;
                }
                mails.stream().filter(m -> m[1].equals(folder[1])).forEach(m -> list.add("{\"id\":" + quote(m[2])
                        + ",\"from\":" + quote(m[3]) + ",\"subject\":" + quote(m[4]) + ",\"read\":" + m[5] + "}"));
                return list.toString();
            default:
                return null;
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(URLDecoder.decode(nameValue[0], UTF_8), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
        }
        return params;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
