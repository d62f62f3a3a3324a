// Stand-in for the ringtone web API (its server can't be had here), JDK only:
//   java stubs/ringtone/api/RingtoneApiServer.java PORT FOLDER
// GET /ringtone_single_api?dir=D lists the audio files of FOLDER/D as {"ringtones":[{"name","url"}]};
// any other path serves that file of FOLDER.
package ringtone.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class RingtoneApiServer {

    public static HttpServer start(int port, File root) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                byte[] body = answer(exchange, root);
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The answer's body, or null for a 404. */
    static byte[] answer(HttpExchange exchange, File root) throws Exception {
        URI uri = exchange.getRequestURI();
        if (!uri.getPath().equals("/ringtone_single_api")) {
            File file = new File(root, uri.getPath());
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }
        String dir = "";
        for (String pair : String.valueOf(uri.getQuery()).split("&")) {
            if (pair.startsWith("dir=")) {
                dir = pair.substring(4);
            }
        }
        File[] files = new File(root, dir).listFiles((folder, name) -> name.matches("(?i).+\\.(mp3|m4a|aac|ogg|wav|amr)"));
        if (files == null) {
            return null;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        StringBuilder json = new StringBuilder();
        for (File file : files) {
            String name = file.getName().replaceFirst("\\.[^.]*$", "").replace("\\", "\\\\").replace("\"", "\\\"");
            String url = new URI("http", host, "/" + dir + "/" + file.getName(), null, null).toASCIIString();
            json.append(json.length() == 0 ? "" : ",").append("{\"name\":\"").append(name).append("\",\"url\":\"").append(url).append("\"}");
        }
        return ("{\"ringtones\":[" + json + "]}").getBytes("UTF-8");
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }
}
