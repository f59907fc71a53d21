/*
 * Stand-in for the weather service, which cannot be reached from this build. A small HTTP server
 * on 127.0.0.1: GET <url>?lat=..&lon=.. answers {"temp":..,"description":"..","icon":".."} from the
 * row of its data file nearest to the asked position. Data file: UTF-8, one row per line,
 * "lat;lon;temp;description;icon", read again on every request. Point preference
 * WeatherUtils.WEATHER_URL_KEY at url().
 */
package app.settings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class WeatherServer {
    private final HttpServer server;
    private final File dataFile;

    private WeatherServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/weather", this::answer);
        server.start();
    }

    public static WeatherServer start(File dataFile) throws IOException {
        return new WeatherServer(dataFile);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/weather";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        double lat = Double.NaN;
        double lon = Double.NaN;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals("lat")) lat = Double.parseDouble(kv[1]);
            if (kv.length == 2 && kv[0].equals("lon")) lon = Double.parseDouble(kv[1]);
        }
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            String[] row = line.split(";");
            if (row.length < 5 || line.startsWith("#")) continue;
            double d = Math.pow(Double.parseDouble(row[0]) - lat, 2) + Math.pow(Double.parseDouble(row[1]) - lon, 2);
            if (d < best) {
                best = d;
                nearest = row;
            }
        }
        int status;
        String body;
        if (nearest == null) {
            status = 404;
            body = "{\"error\":\"no data for this position\"}";
        } else {
            status = 200;
            body = "{\"temp\":" + Double.parseDouble(nearest[2]) + ",\"description\":" + JSONObject.quote(nearest[3])
                    + ",\"icon\":" + JSONObject.quote(nearest[4]) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
