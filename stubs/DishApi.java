// Stand-in for the cloud dish-recognition API, which can't be reached here. It serves the two
// calls that Identify makes, on 127.0.0.1: java stubs/DishApi.java PORT
// The dish is worked out from the picture's mean colour against a small table of dishes.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.IntStream;
import javax.imageio.ImageIO;

public class DishApi {
    /** Name, calories per 100 g, description, typical colour. */
    static final Object[][] DISHES = {
        {"番茄炒蛋", 86, "番茄与鸡蛋同炒的家常菜。", 0xD84A2B},
        {"红烧肉", 470, "五花肉加酱油和糖慢炖而成。", 0x7A3319},
        {"清炒菠菜", 45, "大火快炒的绿叶菜。", 0x3C7D2A},
        {"白米饭", 116, "蒸熟的大米。", 0xF2EFE6},
        {"咖喱鸡", 150, "鸡肉与黄色咖喱同炖。", 0xD9A521},
    };
    /** A mean colour farther than this from every dish is no dish. */
    static final double FAR = 160;
    static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/oauth/2.0/token", exchange -> {
            Map<String, String> form = form(exchange);
            // Only emptiness of the client id and secret is checked here. The real token endpoint
            // rejects credentials it does not recognise, so any non-empty key pair succeeds
            // against this stub.
            if (form.getOrDefault("client_id", "").isEmpty() || form.getOrDefault("client_secret", "").isEmpty()) {
                reply(exchange, "{\"error\":\"invalid_client\",\"error_description\":\"unknown client id\"}");
                return;
            }
            String token = UUID.randomUUID().toString();
            // Tokens stay valid until the process ends. The expires_in sent is not enforced,
            // whereas real tokens lapse after that many seconds.
            TOKENS.add(token);
            reply(exchange, "{\"access_token\":\"" + token + "\",\"expires_in\":2592000}");
        });
        server.createContext("/rest/2.0/image-classify/v2/dish", exchange -> reply(exchange, dish(form(exchange))));
        server.start();
    }

    static String dish(Map<String, String> form) {
        if (!TOKENS.contains(form.get("access_token"))) {
            return "{\"error_code\":110,\"error_msg\":\"Access token invalid or no longer valid\"}";
        }
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(form.getOrDefault("image", ""))));
        } catch (IOException | IllegalArgumentException e) {
            image = null;
        }
        if (image == null) {
            return "{\"error_code\":216201,\"error_msg\":\"image format error\"}";
        }
        double[] mean = new double[3];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                for (int c = 0; c < 3; c++) {
                    mean[c] += (rgb >> (16 - 8 * c) & 255) / (double) (image.getWidth() * image.getHeight());
                }
            }
        }
        // Candidates are ranked purely by the distance from the mean colour to a fixed colour per
        // dish. Unlike the real recognition service, pictures of any content with the same mean
        // colour get the same answer.
        double[] distance = new double[DISHES.length];
        for (int i = 0; i < DISHES.length; i++) {
            int colour = (Integer) DISHES[i][3];
            for (int c = 0; c < 3; c++) {
                distance[i] += Math.pow(mean[c] - (colour >> (16 - 8 * c) & 255), 2);
            }
            distance[i] = Math.sqrt(distance[i]);
        }
        Integer[] order = IntStream.range(0, DISHES.length).boxed().sorted(Comparator.comparingDouble(i -> distance[i]))
                .toArray(Integer[]::new);
        String head = "{\"log_id\":" + Math.abs(UUID.randomUUID().getMostSignificantBits()) + ",\"result_num\":";
        if (distance[order[0]] > FAR) {
            return head + "1,\"result\":[{\"name\":\"非菜\",\"has_calorie\":false,\"probability\":\""
                    + probability(distance[order[0]]) + "\"}]}";
        }
        int baike = Integer.parseInt(form.getOrDefault("baike_num", "0"));
        StringBuilder result = new StringBuilder();
        for (int n = 0; n < order.length; n++) {
            Object[] dish = DISHES[order[n]];
            result.append(n == 0 ? "" : ",").append("{\"name\":\"").append(dish[0])
                    .append("\",\"has_calorie\":true,\"calorie\":\"").append(dish[1])
                    .append("\",\"probability\":\"").append(probability(distance[order[n]])).append('"');
            if (n < baike) {
                result.append(",\"baike_info\":{\"description\":\"").append(dish[2]).append("\"}");
            }
            result.append('}');
        }
        return head + order.length + ",\"result\":[" + result + "]}";
    }

    /** Falls from 1 at the dish's own colour to 0 at the farthest colour there is. */
    static String probability(double distance) {
        return String.format(Locale.ROOT, "%.6f", Math.max(0, 1 - distance / Math.sqrt(3 * 255 * 255)));
    }

    /** The query's and the form body's fields together. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
