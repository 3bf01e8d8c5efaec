package standin;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Stand-in for the service's server (the real one cannot be had): a small HTTP/1.1 server on
 * 127.0.0.1 that answers the client's {@code gprs/mc.asp?…} requests from its own state
 * ({@link Store}) and the data file content.txt ({@link Content}), in the wire format of
 * PROTOCOL.md at the project root. Start it with {@code java -cp <classes> standin.ServiceServer [port]}
 * from the project root (default port 8080) and run the client with
 * {@code -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080}.
 */
public final class ServiceServer {
    private final int requestedPort;
    private final Store store = new Store();
    private final Content content;
    private final AccountService accounts;
    private final CommunityService community;
    private final ContentService contentService;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private volatile ServerSocket socket;

    public ServiceServer(int port) throws IOException {
        this.requestedPort = port;
        this.content = Content.load();
        this.accounts = new AccountService(store, content);
        this.community = new CommunityService(store, content);
        this.contentService = new ContentService(store, content);
        for (String[] u : content.all("user")) {
            Store.Account a = store.add(u[1], u[2], u[3]);
            a.nickname = u[4];
            a.sex = u[5];
            a.birthday = u[6];
            a.city = u[7];
            a.signature = u[8];
            a.balance = 1000;
            contentService.subscribeDefaults(a);
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        System.setProperty("java.awt.headless", "true");
        ServiceServer server = new ServiceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("service stand-in listening on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join(); // serve until killed
    }

    public synchronized void start() throws IOException {
        socket = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public synchronized void stop() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** The state, for assertions. */
    public Store store() {
        return store;
    }

    /** Received requests in order: "t=..&c=.. <query>" plus " | <body decoded once>" for POSTs. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket s = socket.accept();
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        serve(s);
                    }
                }, "standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** One request per connection (the reply says Connection: close). */
    private void serve(Socket s) {
        try {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = new String(readLine(in), StandardCharsets.ISO_8859_1);
            int length = 0;
            for (String h; (h = new String(readLine(in), StandardCharsets.ISO_8859_1)).length() > 0;) {
                if (h.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(h.substring(15).trim());
                }
            }
            byte[] body = new byte[length];
            for (int n = 0, r; n < length; n += r) {
                if ((r = in.read(body, n, length - n)) < 0) {
                    throw new IOException("body shorter than Content-Length");
                }
            }
            int first = line.indexOf(' '), last = line.lastIndexOf(' ');
            if (first < 0 || last <= first) {
                send(s.getOutputStream(), 400, "text/plain", "bad request line".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String target = line.substring(first + 1, last);
            respond(target, new String(body, StandardCharsets.ISO_8859_1), s.getOutputStream());
        } catch (SocketException e) {
            // client went away
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
                // closed
            }
        }
    }

    private void respond(String target, String body, OutputStream out) throws IOException {
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        if (q >= 0 && target.indexOf("t=", q) >= 0) {
            Request r = new Request(target.substring(q + 1), body);
            log.add("t=" + r.t + "&c=" + r.c + " " + r.query + (r.bodyKey == null ? "" : " | " + r.bodyKey + r.bodyValue));
            String reply;
            try {
                synchronized (store) {
                    reply = dispatch(r);
                }
            } catch (Fail f) {
                reply = Reply.error(f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.error("服务器处理请求出错，请稍后再试！");
            }
            send(out, 200, "text/plain; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".png")) {
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
            send(out, 200, "image/png", picture(name));
        } else if (path.startsWith("/dl/")) {
            send(out, 200, "text/plain; charset=UTF-8", ("stand-in download " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String dispatch(Request r) {
        switch (r.t) {
            case "1": case "16": case "17": case "88": case "999":
                return accounts.handle(r);
            case "15":
                return community.handle(r);
            case "30": case "31": case "99":
                return contentService.handle(r);
            default:
                throw new Fail("未知的业务类型 t=" + r.t);
        }
    }

    private static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static byte[] readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n';) {
            if (c < 0) {
                if (b.size() == 0) {
                    throw new SocketException("connection closed");
                }
                break;
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toByteArray();
    }

    /** A small PNG for picture node id (its colour from content.txt, else one derived from the name). */
    private byte[] picture(String id) throws IOException {
        String[] node = content.node(id);
        int rgb = node != null && node[0].equals("pic") ? Integer.parseInt(node[4], 16) : id.hashCode() & 0xffffff;
        BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color base = new Color(rgb);
        g.setPaint(new GradientPaint(0, 0, base.brighter(), 0, 90, base.darker()));
        g.fillRect(0, 0, 120, 90);
        g.setColor(new Color(255, 240, 180));
        g.fillOval(70, 12, 28, 28);
        g.setColor(base.darker().darker());
        g.fillPolygon(new int[] {0, 35, 60, 90, 120, 120, 0}, new int[] {80, 45, 62, 38, 70, 90, 90}, 7);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A request that cannot be served: becomes the one-item error reply with this text. */
    static final class Fail extends RuntimeException {
        Fail(String text) {
            super(text);
        }
    }

    /** One parsed request: query fields taken raw, the POST pair decoded once. */
    static final class Request {
        final String query, t, c;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final String bodyKey, bodyValue;
        /** The hex-decoded p split at ",". */
        final String[] p;

        Request(String rawQuery, String body) {
            query = new String(rawQuery.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            for (String field : query.split("&")) {
                int eq = field.indexOf('=');
                if (eq > 0 && !params.containsKey(field.substring(0, eq))) {
                    params.put(field.substring(0, eq), field.substring(eq + 1));
                }
            }
            t = get("t");
            c = get("c");
            p = unhex(get("p")).split(",", -1);
            int eq = body.indexOf('=');
            if (body.length() == 0) {
                bodyKey = bodyValue = null;
            } else {
                bodyKey = body.substring(0, eq + 1);
                bodyValue = decode(body.substring(eq + 1));
            }
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        String body() {
            return bodyValue == null ? "" : bodyValue;
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** Splits a comma list and decodes each item once more. */
        static List<String> decodeEach(String list) {
            List<String> out = new ArrayList<String>();
            for (String s : list.split(",", -1)) {
                out.add(decode(s));
            }
            return out;
        }

        static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        /** Marquee.encodeHex reversed for chars 0x10..0xFF (4 hex digits each, "00" + 2). */
        static String unhex(String hex) {
            StringBuilder b = new StringBuilder();
            try {
                for (int i = 0; i + 4 <= hex.length(); i += 4) {
                    b.append((char) Integer.parseInt(hex.substring(i, i + 4), 16));
                }
            } catch (NumberFormatException e) {
                return "";
            }
            return b.toString();
        }
    }

    /** Reply bodies in the client's envelope: =-=-=-=-=- item ~^~^ item … ^~~^. */
    static final class Reply {
        final List<String> items = new ArrayList<String>();

        /** A success reply: "0", msg, "0" (no notice rows), then the payload added with add(). */
        Reply(String msg) {
            items.add("0");
            items.add(msg);
            items.add("0");
        }

        Reply add(Object... values) {
            for (Object v : values) {
                items.add(String.valueOf(v));
            }
            return this;
        }

        Reply addAll(List<String> values) {
            items.addAll(values);
            return this;
        }

        public String toString() {
            StringBuilder b = new StringBuilder("=-=-=-=-=-");
            for (int i = 0; i < items.size(); i++) {
                b.append(i == 0 ? "" : "~^~^").append(clean(items.get(i)));
            }
            return b.append("^~~^").toString();
        }

        static String error(String text) {
            return "=-=-=-=-=-" + clean(text) + "^~~^";
        }

        /**
         * A detailed reply (t=1 c=2, c=7, c=15): rows {id, cells…} become notice rows (ids 2, 3, 4 go
         * to the marquee), then the 7-item trailer code, 0, 0, number, count, position, 0.
         */
        static String detailed(String msg, List<String[]> rows, int number, int count, int position) {
            Reply r = new Reply(msg);
            if (!rows.isEmpty()) {
                List<String> cells = new ArrayList<String>();
                cells.add(String.valueOf(rows.size()));
                for (String[] row : rows) {
                    cells.add(row[0]);
                    cells.add(String.valueOf(row.length - 1));
                    for (int i = 1; i < row.length; i++) {
                        cells.add(row[i]);
                    }
                }
                r.items.set(2, String.valueOf(cells.size()));
                r.items.addAll(cells);
            }
            return r.add("0", 0, 0, number, count, position, 0).toString();
        }

        private static String clean(String s) {
            return s.replace("~^~^", "~^ ~^").replace("^~~^", "^~ ~^").replace("<?xml", "< ?xml").replace("=-=-=-=-=-", "=-=-=-=-=");
        }
    }
}
