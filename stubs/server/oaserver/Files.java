/*
 * Part of the OA backend stand-in (see Server): Qiniu's storage and the company server's Qiniu
 * endpoints. Upload tokens are signed as Qiniu signs them (access key, HMAC-SHA1 of the encoded
 * put policy, the policy with scope and deadline); the form upload (multipart token, key, crc32,
 * file) at the upload host's root checks the token and answers {"hash","key"} as Qiniu does, the
 * key defaulting to the file's Qiniu hash (etag). Files live in Server.files, besides the seed
 * files of stubs/server/files (on the class path under /files), and are served at <base>/files/<key>.
 * Other areas store files through the public helpers below.
 */
package oaserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Files {

    private static final String ACCESS_KEY = "oa-stand-in-ak";
    private static final String SECRET_KEY = "oa-stand-in-sk";
    private static final String BUCKET = "oa-files";

    static void register(Server s) {
        s.route("/qiniu/get_qiniu_up_token", (server, p) -> Server.ok(Server.obj("uptoken", upToken())));
        s.route("/qiniu/get_url_by_key", (server, p) -> {
            String key = p.get("key");
            if (key == null || key.isEmpty()) {
                return Server.fail("key不能为空");
            }
            return file(server, key) != null ? Server.ok(Server.obj("url", url(server, key))) : Server.fail("文件不存在");
        });
        s.raw("/", Files::formUpload);
        s.raw("/files/*", (server, path, p) -> {
            Stored file = file(server, path.substring("/files/".length()));
            if (file == null) {
                return new Server.Raw(404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
            }
            String type = URLConnection.guessContentTypeFromName(file.filename);
            Server.Raw raw = new Server.Raw(200, type != null ? type : "application/octet-stream", file.bytes);
            raw.pace = path.startsWith("/files/videos/") ? server.pace : 0;
            return raw;
        });
    }

    /** A stored file: the name it came with and its bytes. */
    public static class Stored {
        public final String filename;
        public final byte[] bytes;

        public Stored(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    // ---- helpers for every area ----

    /** The file stored under key, else the seed file of that name, else null. */
    public static Stored file(Server s, String key) throws java.io.IOException {
        Stored stored = s.files.get(key);
        if (stored != null || key.contains("..")) {
            return stored;
        }
        try (java.io.InputStream in = Files.class.getResourceAsStream("/files/" + key)) {
            return in == null ? null : new Stored(key, in.readAllBytes());
        }
    }

    /** The address at which the stand-in serves the file stored under key. */
    public static String url(Server s, String key) {
        return s.base() + "/files/" + key;
    }

    /** Stores bytes under key (replacing any), named filename (which gives the type served), and returns the address. */
    public static String store(Server s, String key, String filename, byte[] bytes) {
        s.files.put(key, new Stored(filename, bytes));
        return url(s, key);
    }

    /**
     * Stores the file part named part of the multipart request being handled (params: its
     * parameters, which hold the part's file name) under a fresh key, its Qiniu hash plus the file
     * name's extension, and returns its address; null when the request has no such part.
     */
    public static String keep(Server s, java.util.Map<String, String> params, String part) {
        byte[] bytes = s.uploads.get(part);
        if (bytes == null) {
            return null;
        }
        String filename = params.getOrDefault(part, "");
        int dot = filename.lastIndexOf('.');
        return store(s, hash(bytes) + (dot < 0 ? "" : filename.substring(dot)), filename, bytes);
    }

    // ---- Qiniu ----

    static String upToken() throws Exception {
        JsonObject policy = Server.obj("scope", BUCKET);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    private static String sign(String encodedPolicy) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return b64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
    }

    private static Server.Raw formUpload(Server s, String path, java.util.Map<String, String> p) throws Exception {
        String[] token = String.valueOf(p.get("token")).split(":");
        if (token.length != 3 || !ACCESS_KEY.equals(token[0]) || !sign(token[2]).equals(token[1])) {
            return qiniu(401, Server.obj("error", "bad token"));
        }
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return qiniu(401, Server.obj("error", "expired token"));
        }
        byte[] file = s.uploads.get("file");
        if (file == null) {
            return qiniu(400, Server.obj("error", "file is empty"));
        }
        if (p.containsKey("crc32")) {
            CRC32 crc = new CRC32();
            crc.update(file);
            if (!String.valueOf(crc.getValue()).equals(p.get("crc32"))) {
                return qiniu(406, Server.obj("error", "crc32 not match"));
            }
        }
        String hash = hash(file);
        String key = p.containsKey("key") ? p.get("key") : hash;
        Stored old = s.files.get(key);
        if (old != null && !Arrays.equals(old.bytes, file)) {
            return qiniu(614, Server.obj("error", "file exists"));
        }
        store(s, key, p.getOrDefault("file", key), file);
        return qiniu(200, Server.obj("hash", hash, "key", key));
    }

    /** Qiniu's answers carry a request id (X-Reqid), which its SDK looks for. */
    private static Server.Raw qiniu(int status, JsonObject body) {
        Server.Raw raw = Server.Raw.json(status, body);
        raw.headers.put("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        return raw;
    }

    /** Qiniu's etag: SHA-1 of the data (of each 4 MiB block's SHA-1 when larger), prefixed and base64-encoded. */
    static String hash(byte[] data) {
        int block = 4 << 20;
        if (data.length <= block) {
            return b64(concat((byte) 0x16, sha1(data)));
        }
        byte[] digests = new byte[0];
        for (int i = 0; i < data.length; i += block) {
            byte[] one = sha1(Arrays.copyOfRange(data, i, Math.min(data.length, i + block)));
            digests = Arrays.copyOf(digests, digests.length + one.length);
            System.arraycopy(one, 0, digests, digests.length - one.length, one.length);
        }
        return b64(concat((byte) 0x96, sha1(digests)));
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte first, byte[] rest) {
        byte[] out = new byte[rest.length + 1];
        out[0] = first;
        System.arraycopy(rest, 0, out, 1, rest.length);
        return out;
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }
}
