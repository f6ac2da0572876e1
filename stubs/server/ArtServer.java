/*
 * Stand-in for the identification server, which can't be had here: a small working replacement
 * written from the app's ArtApi calls and model classes alone. It holds the catalogue in
 * catalogue.tsv with its pictures in pictures/, identifies an uploaded picture by comparing its
 * colours on a small grid with the catalogue's pictures, and keeps identifications and contact
 * messages in memory. It listens on this machine only and prints a line for each request.
 *
 * Run from the project's root: java stubs/server/ArtServer.java [port] (18080 by default).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ArtServer {

    static final Path DIR = Paths.get("stubs", "server");
    /** Cells on each side of the colour grid that pictures are compared on. */
    static final int GRID = 8;
    /** The largest mean difference of a grid's colour channels, 0 to 255, that still matches. */
    static final double MATCH_DISTANCE = 30;

    static final List<Map<String, Object>> catalogue = new ArrayList<>();
    static final List<double[]> grids = new ArrayList<>();
    static final Map<Integer, Map<String, Object>> identifications = new LinkedHashMap<>();
    static final List<Map<String, Object>> contactMessages = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        List<String> lines = Files.readAllLines(DIR.resolve("catalogue.tsv"), StandardCharsets.UTF_8);
        String[] keys = lines.get(0).split("\t");
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("id", Integer.parseInt(values[0]));
            for (int i = 1; i < keys.length - 1; i++) {
                image.put(keys[i], values[i]);
            }
            Map<String, Object> photo = new LinkedHashMap<>();
            photo.put("url", "/pictures/" + values[keys.length - 1]);
            image.put("photo", photo);
            catalogue.add(image);
            grids.add(grid(Files.readAllBytes(DIR.resolve("pictures").resolve(values[keys.length - 1]))));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ArtServer::handle);
        server.start();
        log("listening on http://127.0.0.1:" + port + " with " + catalogue.size() + " artworks");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String request = method + " " + path;
        try {
            Matcher id = Pattern.compile("/(identifications|images)/(\\d+)").matcher(path);
            if (method.equals("POST") && path.equals("/identifications")) {
                identify(exchange, request, multipart(exchange, body));
            } else if (method.equals("PUT") && id.matches() && id.group(1).equals("identifications")) {
                update(exchange, request, Integer.parseInt(id.group(2)), body);
            } else if (method.equals("GET") && id.matches() && id.group(1).equals("images")) {
                int imageId = Integer.parseInt(id.group(2));
                Map<String, Object> image = imageId >= 1 && imageId <= catalogue.size() ? catalogue.get(imageId - 1) : null;
                if (image == null) {
                    notFound(exchange, request, "no image " + imageId);
                } else {
                    Map<String, Object> response = new LinkedHashMap<>();
                    response.put("image", image);
                    send(exchange, request, 200, response, "sent image " + imageId);
                }
            } else if (method.equals("GET") && path.startsWith("/pictures/") && !path.contains("..")
                    && Files.isRegularFile(DIR.resolve(path.substring(1)))) {
                byte[] picture = Files.readAllBytes(DIR.resolve(path.substring(1)));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, picture.length);
                exchange.getResponseBody().write(picture);
                log(request + " 200 sent " + picture.length + " bytes");
            } else if (method.equals("POST") && path.equals("/contact_messages")) {
                Map<String, Object> message = multipart(exchange, body);
                message.put("id", contactMessages.size() + 1);
                contactMessages.add(message);
                send(exchange, request, 201, message, "stored contact message " + Json.write(message));
            } else {
                notFound(exchange, request, "no such resource");
            }
        } catch (RuntimeException e) {
            send(exchange, request, 400, error(e.toString()), "bad request: " + e);
        } finally {
            exchange.close();
        }
    }

    /** POST /identifications: a match is stored as a new identification; no match is a 404. */
    static void identify(HttpExchange exchange, String request, Map<String, Object> parts) throws IOException {
        byte[] upload = (byte[]) parts.remove("recognition_image");
        double[] grid = upload == null ? null : grid(upload);
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; grid != null && i < grids.size(); i++) {
            double distance = distance(grid, grids.get(i));
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        String compared = grid == null ? "no readable picture" : String.format("nearest distance %.1f", bestDistance);
        if (bestDistance > MATCH_DISTANCE) {
            notFound(exchange, request, "not identified, " + compared);
            return;
        }
        Map<String, Object> identification = new LinkedHashMap<>();
        identification.put("id", identifications.size() + 1);
        identification.put("lat", parts.get("lat"));
        identification.put("lng", parts.get("lng"));
        identification.put("photo_source_id", parts.get("photo_source_id"));
        identification.put("image_id", catalogue.get(best).get("id"));
        identifications.put((Integer) identification.get("id"), identification);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("identification", identification);
        send(exchange, request, 201, response, "stored identification " + Json.write(identification) + ", " + compared);
    }

    /** PUT /identifications/{id}: stores the reporter's email and details on the identification. */
    @SuppressWarnings("unchecked")
    static void update(HttpExchange exchange, String request, int id, byte[] body) throws IOException {
        Map<String, Object> identification = identifications.get(id);
        if (identification == null) {
            notFound(exchange, request, "no identification " + id);
            return;
        }
        Map<String, Object> sent = (Map<String, Object>) ((Map<String, Object>) Json.read(new String(body, StandardCharsets.UTF_8))).get("identification");
        identification.put("user_email", sent.get("email"));
        identification.put("identification_profile", sent.get("identification_profile_attributes"));
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("identification", identification);
        send(exchange, request, 200, response, "stored identification " + Json.write(identification));
    }

    /**
     * Reads a Retrofit 1 multipart body: part names like identification[lat] give the key lat, a
     * file part gives its bytes, a text part its text, and a JSON part the value that Retrofit's
     * Gson converter wrote.
     */
    static Map<String, Object> multipart(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundaryMatcher = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!boundaryMatcher.find()) {
            throw new IllegalArgumentException("not a multipart body");
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + boundaryMatcher.group(1);
        Map<String, Object> parts = new LinkedHashMap<>();
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"(?:[^\"\\[]*\\[)?([^\"\\]]+)\\]?\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                parts.put(name.group(1), bytes);
            } else {
                String value = new String(bytes, StandardCharsets.UTF_8);
                parts.put(name.group(1), headers.contains("application/json") ? Json.read(value) : value);
            }
        }
        return parts;
    }

    /** The picture's mean colour in each cell of a GRID x GRID grid, or null if it can't be read. */
    static double[] grid(byte[] picture) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
        if (image == null) {
            return null;
        }
        double[] sums = new double[GRID * GRID * 3];
        int[] counts = new int[GRID * GRID];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int cell = (y * GRID / image.getHeight()) * GRID + x * GRID / image.getWidth();
                int rgb = image.getRGB(x, y);
                sums[cell * 3] += (rgb >> 16) & 0xFF;
                sums[cell * 3 + 1] += (rgb >> 8) & 0xFF;
                sums[cell * 3 + 2] += rgb & 0xFF;
                counts[cell]++;
            }
        }
        for (int i = 0; i < sums.length; i++) {
            sums[i] /= Math.max(1, counts[i / 3]);
        }
        return sums;
    }

    static double distance(double[] a, double[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return sum / a.length;
    }

    static Map<String, Object> error(String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("error", message);
        return error;
    }

    static void notFound(HttpExchange exchange, String request, String reason) throws IOException {
        send(exchange, request, 404, error(reason), reason);
    }

    static void send(HttpExchange exchange, String request, int status, Object response, String note) throws IOException {
        byte[] json = Json.write(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
        log(request + " " + status + " " + note);
    }

    static void log(String line) {
        System.out.println("[art-server] " + line);
        System.out.flush();
    }

    /** Just enough JSON for the app's requests and this server's answers. */
    static class Json {
        private final String text;
        private int at;

        private Json(String text) {
            this.text = text;
        }

        static Object read(String text) {
            Json json = new Json(text.trim());
            Object value = json.value();
            if (json.at != json.text.length()) {
                throw new IllegalArgumentException("trailing text in JSON at " + json.at);
            }
            return value;
        }

        private Object value() {
            char c = next();
            if (c == '{') {
                Map<String, Object> object = new LinkedHashMap<>();
                at++;
                while (next() != '}') {
                    String key = string();
                    expect(':');
                    object.put(key, value());
                    if (next() == ',') {
                        at++;
                    }
                }
                at++;
                return object;
            }
            if (c == '"') {
                return string();
            }
            Matcher literal = Pattern.compile("-?[0-9.eE+-]+|true|false|null").matcher(text).region(at, text.length());
            if (!literal.lookingAt()) {
                throw new IllegalArgumentException("bad JSON at " + at);
            }
            at = literal.end();
            String word = literal.group();
            if (word.equals("null")) {
                return null;
            }
            if (word.equals("true") || word.equals("false")) {
                return Boolean.valueOf(word);
            }
            return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
        }

        private char next() {
            while (Character.isWhitespace(text.charAt(at))) {
                at++;
            }
            return text.charAt(at);
        }

        private void expect(char c) {
            if (next() != c) {
                throw new IllegalArgumentException("expected " + c + " in JSON at " + at);
            }
            at++;
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            for (char c = text.charAt(at++); c != '"'; c = text.charAt(at++)) {
                if (c == '\\') {
                    c = text.charAt(at++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(text.substring(at, at + 4), 16);
                        at += 4;
                    } else {
                        c = "\"\\/bfnrt".indexOf(c) < 0 ? c : "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(c));
                    }
                }
                out.append(c);
            }
            return out.toString();
        }

        static String write(Object value) {
            if (value instanceof Map) {
                StringBuilder out = new StringBuilder("{");
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(out.length() > 1 ? "," : "").append(write(entry.getKey().toString())).append(':').append(write(entry.getValue()));
                }
                return out.append('}').toString();
            }
            if (value instanceof String) {
                StringBuilder out = new StringBuilder("\"");
                for (char c : ((String) value).toCharArray()) {
                    out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
                return out.append('"').toString();
            }
            if (value instanceof byte[]) {
                return write(((byte[]) value).length + " bytes");
            }
            return String.valueOf(value);
        }
    }
}
