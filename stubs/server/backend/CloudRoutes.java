// Stand-in for the vendor API's cloud-document calls (j8.CloudWorkBookManager): each user's
// documents kept in db.cloud_docs (file as Base64, upper-case type, size, last save time), the
// free-use count and quota from the config, and the raw file and JSON texts the documents' URLs
// name. A seeded spreadsheet is made a workbook holding the seed's text at start.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

class CloudRoutes {
    final Backend b;

    CloudRoutes(Backend b) {
        this.b = b;
    }

    static void install(Backend b) throws java.io.IOException {
        b.db.add("cloud_docs", JsonParser.parseReader(new InputStreamReader(CloudRoutes.class.getResourceAsStream("seed-cloud.json"), StandardCharsets.UTF_8)).getAsJsonObject().get("cloud_docs"));
        CloudRoutes c = new CloudRoutes(b);
        for (JsonElement e : b.db.getAsJsonArray("cloud_docs")) {
            JsonObject d = e.getAsJsonObject();
            String type = d.get("type").getAsString();
            if (type.startsWith("XLS")) {
                byte[] text = Base64.getDecoder().decode(d.get("file").getAsString());
                c.setFile(d, Base64.getEncoder().encodeToString(ResourceRoutes.workbook(new String(text, StandardCharsets.UTF_8), "XLSX".equals(type))));
            }
        }
        b.on("cloud/use", r -> c.user(r, u -> {
            u.addProperty("excel_use", count(u, "excel_use") + 1);
            return Backend.ok(null);
        }));
        b.on("cloud/free", r -> c.user(r, u -> Backend.ok(c.free(u))));
        b.on("cloud/list", r -> c.user(r, u -> {
            List<JsonObject> docs = c.docs(u);
            docs.sort((x, y) -> Long.compare(y.get("lasttime").getAsLong(), x.get("lasttime").getAsLong()));
            int size = Integer.parseInt(r.params.getOrDefault("pagesize", "20"));
            int from = (Integer.parseInt(r.params.getOrDefault("page", "1")) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(docs.size(), from + size); i++) {
                page.add(c.view(docs.get(i)));
            }
            return Backend.ok(page);
        }));
        b.on("cloud/info", r -> c.doc(r, d -> Backend.ok(c.view(d))));
        b.on("cloud/exist", r -> c.user(r, u -> {
            JsonObject exist = new JsonObject();
            exist.addProperty("is_exist", false);
            for (JsonObject d : c.docs(u)) {
                if (d.get("name").getAsString().equals(r.param("name")) && d.get("type").getAsString().equalsIgnoreCase(r.param("type"))) {
                    exist.addProperty("is_exist", true);
                    exist.addProperty("id", d.get("id").getAsString());
                }
            }
            return Backend.ok(exist);
        }));
        b.on("cloud/create", r -> c.user(r, u -> c.create(r, u, r.param("name"), r.param("type"))));
        b.on("cloud/upload_new", r -> c.user(r, u -> {
            JsonObject created = c.create(r, u, r.param("name"), c.typeOf(r.param("file")));
            return created.get("code").getAsInt() != 1 ? created : Backend.ok(c.view(c.find(u, created.getAsJsonObject("data").get("id").getAsString())));
        }));
        b.on("cloud/upload", r -> c.doc(r, d -> {
            String last = r.param("last_save_time");
            if (last != null && !"0".equals(last) && !last.equals(d.get("lasttime").getAsString())) {
                return Backend.reply(-1, "云端文件已在其他地方修改，是否覆盖？", null);
            }
            c.setFile(d, r.param("file"));
            d.addProperty("lasttime", r.params.getOrDefault("lasttime", String.valueOf(now())));
            return Backend.ok(null);
        }));
        b.on("cloud/update_json", r -> c.doc(r, d -> {
            d.addProperty("jsondata", r.param("jsondata"));
            d.addProperty("lasttime", now());
            return Backend.ok(null);
        }));
        b.on("cloud/rename", r -> c.doc(r, d -> {
            String name = r.param("name");
            if (name == null || name.trim().isEmpty()) {
                return Backend.error("文件名不能为空");
            }
            d.addProperty("name", name);
            return Backend.ok(null);
        }));
        b.on("cloud/delete", r -> c.user(r, u -> {
            List<String> ids = Arrays.asList(r.params.getOrDefault("ids", "").split(","));
            JsonArray all = b.db.getAsJsonArray("cloud_docs");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject d = all.get(i).getAsJsonObject();
                if (d.get("uid").getAsString().equals(u.get("uid").getAsString()) && ids.contains(d.get("id").getAsString())) {
                    all.remove(i);
                }
            }
            return Backend.ok(null);
        }));
        b.on("cloud/wps_url", r -> c.doc(r, d -> {
            JsonObject url = new JsonObject();
            url.addProperty("wpsurl", b.url() + "cloud/file/" + d.get("id").getAsString());
            return Backend.ok(url);
        }));
        // The documents' own texts, not in the envelope: the file bytes and the JSON form.
        b.server.createContext("/cloud/file/", exchange -> {
            byte[] out;
            synchronized (b) {
                JsonObject d = c.find(null, exchange.getRequestURI().getPath().substring("/cloud/file/".length()));
                out = d == null ? null : Base64.getDecoder().decode(d.get("file").getAsString());
            }
            raw(exchange, out);
        });
        b.server.createContext("/cloud/json/", exchange -> {
            byte[] out;
            synchronized (b) {
                JsonObject d = c.find(null, exchange.getRequestURI().getPath().substring("/cloud/json/".length()));
                out = d == null ? null : d.get("jsondata").getAsString().getBytes(StandardCharsets.UTF_8);
            }
            raw(exchange, out);
        });
    }

    interface UserRoute {
        JsonObject handle(JsonObject user);
    }

    JsonObject user(Backend.Request r, UserRoute route) {
        JsonObject u = r.user();
        return u == null ? Backend.expired() : route.handle(u);
    }

    /** Runs the route on the signed-in user's document named by "id". */
    JsonObject doc(Backend.Request r, UserRoute route) {
        return user(r, u -> {
            JsonObject d = find(u, r.param("id"));
            return d == null ? Backend.error("文件不存在") : route.handle(d);
        });
    }

    JsonObject find(JsonObject u, String id) {
        for (JsonElement e : b.db.getAsJsonArray("cloud_docs")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("id").getAsString().equals(id) && (u == null || d.get("uid").getAsString().equals(u.get("uid").getAsString()))) {
                return d;
            }
        }
        return null;
    }

    List<JsonObject> docs(JsonObject u) {
        List<JsonObject> docs = new ArrayList<>();
        for (JsonElement e : b.db.getAsJsonArray("cloud_docs")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(u.get("uid").getAsString())) {
                docs.add(e.getAsJsonObject());
            }
        }
        return docs;
    }

    JsonObject view(JsonObject d) {
        String id = d.get("id").getAsString();
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("name", d.get("name").getAsString());
        v.addProperty("type", d.get("type").getAsString());
        v.addProperty("size", d.get("size").getAsLong());
        v.addProperty("lasttime", d.get("lasttime").getAsLong());
        v.addProperty("fileurl", d.get("file").getAsString().isEmpty() ? "" : b.url() + "cloud/file/" + id);
        v.addProperty("jsondata", d.get("jsondata").getAsString().isEmpty() ? "" : b.url() + "cloud/json/" + id);
        return v;
    }

    JsonObject free(JsonObject u) {
        JsonObject config = b.db.getAsJsonObject("config");
        long used = 0;
        for (JsonObject d : docs(u)) {
            used += d.get("size").getAsLong();
        }
        JsonObject free = new JsonObject();
        free.addProperty("is_free", vip(u) || count(u, "excel_use") < config.get("openexcel_count").getAsInt());
        free.addProperty("residue_cloud_space", Math.max(0, config.get("cloud_spread_space").getAsLong() - used));
        free.addProperty("residue_cloud_num", Math.max(0, config.get("cloud_spread_free_num").getAsInt() - docs(u).size()));
        return free;
    }

    /** Stores a new document, within the user's slots (VIP has no slot limit) and space. */
    JsonObject create(Backend.Request r, JsonObject u, String name, String type) {
        if (name == null || name.trim().isEmpty() || type == null) {
            return Backend.error("文件名不能为空");
        }
        JsonObject free = free(u);
        if (!vip(u) && free.get("residue_cloud_num").getAsInt() <= 0) {
            return Backend.error("云存储位已用完，开通VIP后可继续保存");
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", String.valueOf(1 + maxId()));
        d.addProperty("uid", u.get("uid").getAsString());
        d.addProperty("name", name);
        d.addProperty("type", type.toUpperCase());
        d.addProperty("lasttime", r.params.getOrDefault("lasttime", String.valueOf(now())));
        d.addProperty("jsondata", r.params.getOrDefault("jsondata", ""));
        setFile(d, r.params.getOrDefault("file", ""));
        if (d.get("size").getAsLong() > free.get("residue_cloud_space").getAsLong()) {
            return Backend.error("云空间不足");
        }
        b.db.getAsJsonArray("cloud_docs").add(d);
        JsonObject created = new JsonObject();
        created.addProperty("id", d.get("id").getAsString());
        created.addProperty("name", name);
        return Backend.ok(created);
    }

    void setFile(JsonObject d, String base64) {
        d.addProperty("file", base64 == null ? "" : base64);
        d.addProperty("size", base64 == null || base64.isEmpty() ? d.get("jsondata").getAsString().getBytes(StandardCharsets.UTF_8).length : Base64.getDecoder().decode(base64).length);
    }

    /** XLSX for a zip (Office Open XML), else XLS. */
    String typeOf(String base64) {
        byte[] bytes = base64 == null ? new byte[0] : Base64.getDecoder().decode(base64);
        return bytes.length > 1 && bytes[0] == 'P' && bytes[1] == 'K' ? "XLSX" : "XLS";
    }

    long maxId() {
        long max = 0;
        for (JsonElement e : b.db.getAsJsonArray("cloud_docs")) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        }
        return max;
    }

    static boolean vip(JsonObject u) {
        return u.has("vip") && u.get("vip").getAsBoolean() || u.has("nvip") && u.get("nvip").getAsBoolean();
    }

    static int count(JsonObject u, String key) {
        return u.has(key) ? u.get(key).getAsInt() : 0;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static void raw(com.sun.net.httpserver.HttpExchange exchange, byte[] out) throws java.io.IOException {
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null || out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            if (out != null) {
                stream.write(out);
            }
        }
    }
}
