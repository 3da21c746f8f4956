// Stand-in for Qiniu cloud storage, which cannot be reached here: a small server that the real
// qiniu-java-sdk talks to in the tests. It answers the SDK's zone query over HTTPS on
// 127.0.0.1:443 (uc.qbox.me, mapped by stubs/qiniu/hosts), takes form and block uploads on
// http://127.0.0.1:<port>, refusing tokens not signed with its secret key, and serves
// GET /<key>. Files are kept in memory.
// Usage: java stubs/qiniu/QiniuStandIn.java <port> <secret key> <keystore.jks>   (see start.sh)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class QiniuStandIn {
    static final int BLOCK_SIZE = 4 * 1024 * 1024;
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    static final Map<String, byte[]> blocks = new ConcurrentHashMap<>();
    static String secretKey;
    static String base;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        secretKey = args[1];
        base = "http://127.0.0.1:" + port;

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", QiniuStandIn::storage);
        http.start();

        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(args[2])) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer uc = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        uc.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // The zone answer is fixed and points every upload and download host at this server,
        // whatever access key or bucket is asked about, while Qiniu answers per bucket.
        uc.createContext("/v1/query", exchange -> reply(exchange, 200, ("{\"ttl\":86400,"
                + "\"http\":{\"up\":[\"" + base + "\",\"" + base + "\",\"-H up " + base + "\"],\"io\":[\"" + base + "\"]},"
                + "\"https\":{\"up\":[\"" + base + "\"],\"io\":[\"" + base + "\"]}}").getBytes(StandardCharsets.UTF_8)));
        uc.start();
        System.out.println("qiniu stand-in: zone query on https://127.0.0.1:443, storage on " + base);
    }

    static void storage(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("GET".equals(exchange.getRequestMethod())) {
                byte[] data = files.get(path.substring(1));
                reply(exchange, data == null ? 404 : 200, data == null ? "{\"error\":\"no such file\"}".getBytes() : data);
            } else if (path.equals("/")) {
                formUpload(exchange, body);
            } else if (!validToken(exchange.getRequestHeaders().getFirst("Authorization").substring("UpToken ".length()))) {
                reply(exchange, 401, "{\"error\":\"bad token\"}".getBytes());
            } else if (path.startsWith("/mkblk/")) {
                String ctx = UUID.randomUUID().toString();
                blocks.put(ctx, body);
                CRC32 crc = new CRC32();
                crc.update(body);
                reply(exchange, 200, ("{\"ctx\":\"" + ctx + "\",\"crc32\":" + crc.getValue() + ",\"offset\":" + body.length
                        + ",\"host\":\"" + base + "\"}").getBytes());
            } else if (path.startsWith("/mkfile/")) {
                // /mkfile/<size>/mimeType/<b64>/key/<b64>[/x:param/<b64>...]
                String[] parts = path.split("/");
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                    data.write(blocks.remove(ctx));
                }
                String key = null;
                for (int i = 3; i + 1 < parts.length; i += 2) {
                    if (parts[i].equals("key")) {
                        key = new String(Base64.getUrlDecoder().decode(parts[i + 1]), StandardCharsets.UTF_8);
                    }
                }
                if (data.size() != Long.parseLong(parts[2])) {
                    reply(exchange, 400, "{\"error\":\"size mismatch\"}".getBytes());
                } else {
                    store(exchange, key, data.toByteArray());
                }
            } else {
                reply(exchange, 404, "{\"error\":\"no such api\"}".getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 400, ("{\"error\":\"" + e + "\"}").getBytes());
        }
    }

    // multipart/form-data with the fields token, key and file
    static void formUpload(HttpExchange exchange, byte[] body) throws Exception {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] delimiter = ("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes();
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        Map<String, byte[]> fields = new HashMap<>();
        int start = indexOf(all, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int next = indexOf(all, delimiter, headerStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(all, "\r\n\r\n".getBytes(), headerStart);
            String headers = new String(all, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"") + 6;
            fields.put(headers.substring(nameAt, headers.indexOf('"', nameAt)), Arrays.copyOfRange(all, headerEnd + 4, next));
            start = next;
        }
        if (!fields.containsKey("token") || !validToken(new String(fields.get("token"), StandardCharsets.UTF_8))) {
            reply(exchange, 401, "{\"error\":\"bad token\"}".getBytes());
        } else {
            store(exchange, new String(fields.get("key"), StandardCharsets.UTF_8), fields.get("file"));
        }
    }

    // an upload token is accessKey:sign:policy, sign being the URL-safe base64 HMAC-SHA1 of policy
    static boolean validToken(String token) throws Exception {
        String[] parts = token.split(":");
        if (parts.length != 3) {
            return false;
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String sign = Base64.getUrlEncoder().encodeToString(mac.doFinal(parts[2].getBytes(StandardCharsets.UTF_8)));
        // Only the signature is compared. The access key before the first colon and the policy's
        // deadline and scope are not checked, whereas Qiniu also rejects unknown access keys and
        // expired tokens.
        return sign.equals(parts[1]);
    }

    static void store(HttpExchange exchange, String key, byte[] data) throws Exception {
        files.put(key, data);
        reply(exchange, 200, ("{\"key\":\"" + key + "\",\"hash\":\"" + etag(data) + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    // Qiniu's etag: SHA-1 of the data (of the blocks' SHA-1s past one block), prefixed and URL-safe base64
    static String etag(byte[] data) throws Exception {
        MessageDigest all = MessageDigest.getInstance("SHA-1");
        int count = 0;
        byte[] sha1 = null;
        for (int offset = 0; offset < data.length || count == 0; offset += BLOCK_SIZE, count++) {
            MessageDigest block = MessageDigest.getInstance("SHA-1");
            block.update(data, offset, Math.min(BLOCK_SIZE, data.length - offset));
            sha1 = block.digest();
            all.update(sha1);
        }
        byte[] hash = count > 1 ? all.digest() : sha1;
        byte[] result = new byte[21];
        result[0] = (byte) (count > 1 ? 0x96 : 0x16);
        System.arraycopy(hash, 0, result, 1, 20);
        return Base64.getUrlEncoder().encodeToString(result);
    }

    static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        exchange.getResponseHeaders().set("Content-Type", status == 200 && exchange.getRequestMethod().equals("GET")
                && !exchange.getRequestURI().getPath().startsWith("/v1/") ? "application/octet-stream" : "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
