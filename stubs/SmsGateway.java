// Stand-in for the HTTP SMS gateway that the app sends through with the main screen's
// Server box ticked; the real gateway can't be had here. Start it with `java stubs/SmsGateway.java`:
// it serves /ozeki?action=sendMessage on port 9333, prints the recipient and the message that
// it would send, and answers with a line that names them. It sends no SMS.

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SmsGateway {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(9333), 0);
        server.createContext("/ozeki", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(name, URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            int status = 200;
            String answer;
            if ("sendMessage".equals(query.get("action"))) {
                answer = "Message \"" + query.get("messageData") + "\" accepted for " + query.get("recepient");
            } else {
                status = 400;
                answer = "Unknown action: " + query.get("action");
            }
            System.out.println(answer);
            byte[] body = (answer + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("SMS gateway stand-in listening on port 9333");
    }
}
