// Stand-in for the course server: answers getPS_List with the courses of a data file (a line each: cid,courseid,coursename).
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Pulls the quoted string pairs out of each request body, keeps the courses whose first field
 * equals cid, skips start (default 0), takes count (default 100) and answers them as courseList
 * JSON.
 */
public class CourseServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        List<String[]> courses = Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/server/courses.txt")).stream()
                .map(line -> line.split(",", 3)).filter(f -> f.length == 3).collect(Collectors.toList());
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/getPS_List", exchange -> {
            Map<String, String> info = new HashMap<>();
            Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"([^\"]*)\"").matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) {
                info.put(m.group(1), m.group(2));
            }
            byte[] body = courses.stream().filter(c -> c[0].equals(info.get("cid")))
                    .skip(Long.parseLong(info.getOrDefault("start", "0"))).limit(Long.parseLong(info.getOrDefault("count", "100")))
                    .map(c -> "{\"courseid\":\"" + quote(c[1]) + "\",\"coursename\":\"" + quote(c[2]) + "\"}")
                    .collect(Collectors.joining(",", "{\"courseList\":[", "]}")).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("course server on http://localhost:" + port + "/");
    }

    private static String quote(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
