/*
 * Stand-in for the forecast API server (none can be had here). It serves the seven paths of
 * MIOService from api.json (stubs/data, on the class path). Dates in the data are a "day" offset
 * from the day the server starts and a local "time"; they are served as ISO-8601 "date" values.
 * "{base}" in the data becomes this server's address, and every /images/NAME.png is a placeholder
 * image of one colour per name. A record's "en" texts replace its Spanish ones when the request's
 * Accept-Language is English.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {

    private static final DateTimeFormatter API_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    private static final DateTimeFormatter QUERY_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private static final Pattern REGION_PATH = Pattern.compile("/api/(local_forecasts|regional_forecasts|tide_regions)/(\\d+)/(weekly_view|forecast_slides|search_date)/");

    private final HttpServer server;
    private final JsonObject data;
    private final LocalDate startDay = LocalDate.now();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        String base = "http://localhost:" + server.getAddress().getPort();
        try (Reader reader = new InputStreamReader(ApiServer.class.getResourceAsStream("/api.json"), StandardCharsets.UTF_8)) {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[8192];
            for (int n; (n = reader.read(buffer)) > 0; ) {
                text.append(buffer, 0, n);
            }
            data = new Gson().fromJson(text.toString().replace("{base}", base), JsonObject.class);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts serving on localhost at the given port.
     */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Serves until the process ends, on the port of the URL given as the first argument.
     */
    public static void main(String[] args) throws IOException {
        start(URI.create(args[0]).getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonElement body = null;
        if (path.startsWith("/images/") && path.endsWith(".png")) {
            send(exchange, 200, "image/png", placeholderPng(path));
            return;
        }
        switch (path) {
            case "/api/warnings/":
                body = records(data.getAsJsonArray("warnings"), null, null);
                break;
            case "/api/local_forecasts/":
            case "/api/regional_forecasts/":
            case "/api/tide_regions/":
                JsonObject results = new JsonObject();
                JsonArray regions = records(data.getAsJsonArray(path.split("/")[2]), null, null);
                String language = exchange.getRequestHeaders().getFirst("Accept-Language");
                for (JsonElement record : regions) {
                    JsonElement english = record.getAsJsonObject().remove("en");
                    if (english != null && language != null && language.startsWith("en")) {
                        english.getAsJsonObject().entrySet().forEach(text -> record.getAsJsonObject().add(text.getKey(), text.getValue()));
                    }
                }
                results.add("results", regions);
                body = results;
                break;
            default:
                Matcher matcher = REGION_PATH.matcher(path);
                if (matcher.matches()) {
                    JsonObject region = find(data.getAsJsonArray(matcher.group(1)), Integer.parseInt(matcher.group(2)));
                    if (region != null) {
                        String key = region.has("slides") ? "slides" : "entries";
                        JsonArray list = records(region.getAsJsonArray(key), query.get("start"), query.get("end"));
                        if (key.equals("slides")) {
                            for (JsonElement slide : list) {
                                slide.getAsJsonObject().addProperty("forecast_id", region.get("id").getAsInt());
                            }
                        }
                        body = list;
                    }
                }
        }
        if (body == null) {
            send(exchange, 404, "application/json", "{\"detail\":\"Not found.\"}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Copies of the records without their nested lists, with "day" and "time" turned into "date",
     * kept when that date lies between start and end (both optional, in the app's query pattern).
     */
    private JsonArray records(JsonArray source, String start, String end) {
        JsonArray out = new JsonArray();
        for (JsonElement element : source) {
            JsonObject record = element.getAsJsonObject().deepCopy();
            record.remove("entries");
            record.remove("slides");
            if (record.has("day")) {
                LocalDateTime date = LocalDateTime.of(startDay.plusDays(record.remove("day").getAsInt()),
                        LocalTime.parse(record.remove("time").getAsString()));
                if (start != null && date.isBefore(LocalDateTime.parse(start, QUERY_DATE))
                        || end != null && date.isAfter(LocalDateTime.parse(end, QUERY_DATE))) {
                    continue;
                }
                record.addProperty("date", API_DATE.format(date.atZone(ZoneId.systemDefault())));
            }
            out.add(record);
        }
        return out;
    }

    private static JsonObject find(JsonArray regions, int id) {
        for (JsonElement region : regions) {
            if (region.getAsJsonObject().get("id").getAsInt() == id) {
                return region.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A 64 × 64 PNG of one colour, taken from the name's hash.
     */
    private static byte[] placeholderPng(String name) throws IOException {
        int size = 64;
        int rgb = name.hashCode() & 0xFFFFFF;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                deflater.write(0);
                for (int x = 0; x < size; x++) {
                    deflater.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        png.write(ByteBuffer.allocate(4).putInt(content.length).array());
        png.write(typeBytes);
        png.write(content);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
