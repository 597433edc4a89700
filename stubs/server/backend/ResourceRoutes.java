// Part of the backend stand-in (see Backend.java): resources and templates. Seed: seed-resource.json
// (template posts, added to the articles). A post's file is served under /files/<name>: an .xlsx is
// a workbook made on request with the file's name in its first cell, any other file a text. A
// post's detail names its file by full address (ContentRoutes.view). wallet/consume spends a post's coins
// (ContentRoutes.unlock) and keeps a bought resource in the user's resource orders (resource/orders).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

class ResourceRoutes {
    static void install(Backend b) {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(ResourceRoutes.class.getResourceAsStream("seed-resource.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        b.db.getAsJsonArray("articles").addAll(seed.getAsJsonArray("articles"));
        b.db.add("resource_orders", new JsonArray());
        ContentRoutes c = new ContentRoutes(b);
        b.on("resource/detail", c::detail);
        b.on("wallet/consume", r -> {
            JsonObject reply = c.unlock(r);
            JsonObject post = c.post(r.param("id"));
            if (reply.get("code").getAsInt() == 1 && post.get("type").getAsInt() == 6 && order(b, r.user(), r.param("id")) == null) {
                JsonObject order = new JsonObject();
                order.addProperty("orderid", "R" + System.currentTimeMillis() + b.db.getAsJsonArray("resource_orders").size());
                order.addProperty("uid", r.user().get("uid").getAsString());
                order.addProperty("post_id", r.param("id"));
                order.addProperty("title", post.get("title").getAsString());
                order.addProperty("price", String.valueOf(ContentRoutes.coins(post)));
                order.addProperty("status", 1);
                order.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                b.db.getAsJsonArray("resource_orders").add(order);
            }
            return reply;
        });
        b.on("resource/orders", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return Backend.expired();
            }
            JsonArray mine = new JsonArray();
            for (JsonElement e : b.db.getAsJsonArray("resource_orders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("uid").getAsString().equals(u.get("uid").getAsString())) {
                    JsonObject view = order.deepCopy();
                    view.add("post", c.view(c.post(order.get("post_id").getAsString()), u));
                    mine.add(view);
                }
            }
            int size = Integer.parseInt(r.params.getOrDefault("pageSize", "10"));
            int from = (Math.max(1, Integer.parseInt(r.params.getOrDefault("page", "1"))) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = mine.size() - 1 - from; i >= 0 && i > mine.size() - 1 - from - size; i--) {
                page.add(mine.get(i));
            }
            return Backend.ok(page);
        });
        b.server.createContext("/files/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            CloudRoutes.raw(exchange, name.endsWith(".xlsx") ? workbook(name, true) : name.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A workbook (.xlsx, else .xls) with the text in its first cell. */
    static byte[] workbook(String text, boolean xlsx) throws IOException {
        try (Workbook workbook = WorkbookFactory.create(xlsx); ByteArrayOutputStream bytes = new ByteArrayOutputStream()) {
            workbook.createSheet("Sheet1").createRow(0).createCell(0).setCellValue(text);
            workbook.write(bytes);
            return bytes.toByteArray();
        }
    }

    static JsonObject order(Backend b, JsonObject u, String postId) {
        for (JsonElement e : b.db.getAsJsonArray("resource_orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("uid").getAsString().equals(u.get("uid").getAsString()) && order.get("post_id").getAsString().equals(postId)) {
                return order;
            }
        }
        return null;
    }
}
