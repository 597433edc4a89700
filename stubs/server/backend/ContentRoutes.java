// Part of the backend stand-in (see Backend.java): articles, tips, tip videos, lessons, categories,
// collections, view history, share links and unlocking content with coins. Seed: seed-content.json.
// A post's extend.file (video, courseware, resource) and a locked lesson item's video_url are left
// blank for a user who has not unlocked it; VIP users and free posts get them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ContentRoutes {
    final Backend b;

    ContentRoutes(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(ContentRoutes.class.getResourceAsStream("seed-content.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String key : seed.keySet()) {
            b.db.add(key, seed.get(key));
        }
        b.db.add("collections", new JsonObject());
        b.db.add("history", new JsonObject());
        b.db.add("unlocks", new JsonObject());
        b.db.add("share_clicks", new JsonObject());
        ContentRoutes c = new ContentRoutes(b);
        b.on("article/detail", c::detail);
        b.on("video/detail", c::detail);
        b.on("lesson/detail", c::detail);
        b.on("article/hit", c::hit);
        b.on("article/list", c::list);
        b.on("category/list", c::categories);
        b.on("category/children", r -> Backend.ok(filter(b.db.getAsJsonArray("categories"), "parent", r.param("parent"))));
        b.on("collection/add", r -> c.collect(r, true));
        b.on("collection/remove", r -> c.collect(r, false));
        b.on("collection/list", c::collections);
        b.on("share/info", c::share);
        b.on("video/unlock", c::unlock);
        b.on("share/free", c::shareFree);
        b.on("share/page", c::sharePage);
    }

    static JsonArray filter(JsonArray rows, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement row : rows) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    JsonObject post(String id) {
        JsonArray found = filter(b.db.getAsJsonArray("articles"), "id", id);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** The user's list under a section of the db (collections, history, unlocks), made on first use. */
    JsonArray userList(String section, JsonObject user) {
        JsonObject all = b.db.getAsJsonObject(section);
        String uid = user.get("uid").getAsString();
        if (!all.has(uid)) {
            all.add(uid, new JsonArray());
        }
        return all.getAsJsonArray(uid);
    }

    static boolean contains(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    static int coins(JsonObject post) {
        JsonObject extend = post.getAsJsonObject("extend");
        return extend == null || !extend.has("consume_coin") ? 0 : extend.get("consume_coin").getAsInt();
    }

    boolean unlocked(JsonObject post, JsonObject user) {
        return coins(post) == 0 || user != null && (user.has("vip") && user.get("vip").getAsBoolean() || contains(userList("unlocks", user), post.get("id").getAsString()));
    }

    /** The post as the user sees it: collected or not, files blanked while locked. */
    JsonObject view(JsonObject post, JsonObject user) {
        JsonObject out = post.deepCopy();
        String id = post.get("id").getAsString();
        out.addProperty("is_collected", user != null && contains(userList("collections", user), id));
        boolean open = unlocked(post, user);
        out.addProperty("need_buy", !open);
        JsonObject extend = out.getAsJsonObject("extend");
        if (!open) {
            extend.addProperty("file", "");
        } else if (extend != null && extend.get("file").getAsString().startsWith("/")) {
            extend.addProperty("file", b.url() + extend.get("file").getAsString().substring(1));
        }
        if (out.has("sessions")) {
            for (JsonElement session : out.getAsJsonArray("sessions")) {
                for (JsonElement item : session.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject o = item.getAsJsonObject();
                    boolean locked = !open && o.has("need_locked") && o.get("need_locked").getAsBoolean();
                    o.addProperty("need_locked", locked);
                    String url = o.get("video_url").getAsString();
                    o.addProperty("video_url", locked ? "" : url.startsWith("/") ? b.url() + url.substring(1) : url);
                }
            }
        }
        return out;
    }

    JsonObject detail(Backend.Request r) {
        JsonObject post = post(r.param("id"));
        return post == null ? Backend.error("内容不存在") : Backend.ok(view(post, r.user()));
    }

    /** Counts a view and moves the post to the end (the latest) of the user's history. */
    JsonObject hit(Backend.Request r) {
        JsonObject post = post(r.param("id"));
        if (post == null) {
            return Backend.error("内容不存在");
        }
        post.addProperty("hits", post.get("hits").getAsInt() + 1);
        if (r.user() != null) {
            JsonArray history = userList("history", r.user());
            for (int i = history.size() - 1; i >= 0; i--) {
                if (history.get(i).getAsString().equals(r.param("id"))) {
                    history.remove(i);
                }
            }
            history.add(r.param("id"));
        }
        return Backend.ok(null);
    }

    static int num(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Page of posts, newest first: those of the category and of its child categories. */
    JsonObject list(Backend.Request r) {
        String cate = r.param("cate");
        List<String> cates = new ArrayList<>();
        cates.add(cate);
        for (JsonElement child : filter(b.db.getAsJsonArray("categories"), "parent", cate)) {
            cates.add(child.getAsJsonObject().get("id").getAsString());
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement post : b.db.getAsJsonArray("articles")) {
            if (cates.contains(post.getAsJsonObject().get("cate").getAsString())) {
                posts.add(post.getAsJsonObject());
            }
        }
        posts.sort((x, y) -> y.get("id").getAsInt() - x.get("id").getAsInt());
        return Backend.ok(page(posts, r));
    }

    JsonArray page(List<JsonObject> rows, Backend.Request r) {
        int size = Math.max(1, num(r.param("size"), 10));
        int from = (Math.max(1, num(r.param("page"), 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            out.add(view(rows.get(i), r.user()));
        }
        return out;
    }

    JsonObject categories(Backend.Request r) {
        List<String> ids = Arrays.asList(r.params.getOrDefault("ids", "").split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement c : b.db.getAsJsonArray("categories")) {
            if (ids.contains(c.getAsJsonObject().get("id").getAsString())) {
                found.add(c.getAsJsonObject());
            }
        }
        boolean desc = r.params.getOrDefault("order", "").endsWith("desc");
        found.sort((x, y) -> (desc ? -1 : 1) * (x.get("list_order").getAsInt() - y.get("list_order").getAsInt()));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return Backend.ok(out);
    }

    JsonObject collect(Backend.Request r, boolean add) {
        JsonObject user = r.user();
        if (user == null) {
            return Backend.expired();
        }
        String id = r.param("id");
        if (post(id) == null) {
            return Backend.error("内容不存在");
        }
        JsonArray list = userList("collections", user);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getAsString().equals(id)) {
                list.remove(i);
            }
        }
        if (add) {
            list.add(id);
        }
        return Backend.reply(1, add ? "收藏成功" : "已取消收藏", null);
    }

    /** The user's collection, the latest first, each entry as {post}. */
    JsonObject collections(Backend.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return Backend.expired();
        }
        JsonArray ids = userList("collections", user);
        List<JsonObject> posts = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            posts.add(post(ids.get(i).getAsString()));
        }
        JsonArray out = new JsonArray();
        for (JsonElement post : page(posts, r)) {
            JsonObject entry = new JsonObject();
            entry.add("post", post);
            out.add(entry);
        }
        return Backend.ok(out);
    }

    JsonObject share(Backend.Request r) {
        JsonObject post = post(r.param("id"));
        if (post == null) {
            return Backend.error("内容不存在");
        }
        post.addProperty("shares", post.has("shares") ? post.get("shares").getAsInt() + 1 : 1);
        JsonObject info = new JsonObject();
        info.addProperty("share_url", b.url() + "share/page?id=" + r.param("id"));
        info.addProperty("share_title", post.get("title").getAsString());
        info.addProperty("share_description", "来自Word的分享");
        info.addProperty("share_image", post.has("image") ? post.get("image").getAsString() : "");
        return Backend.ok(info);
    }

    static final int SHARE_FREE_CLICKS = 3;

    /** A friend opened the user's share-to-unlock link: one more view; enough unlock the post. */
    JsonObject sharePage(Backend.Request r) {
        JsonObject post = post(r.param("id"));
        JsonObject user = b.findUser("uid", String.valueOf(r.param("uid")));
        if (post == null || user == null) {
            return Backend.error("内容不存在");
        }
        JsonArray clicks = userList("share_clicks", user);
        clicks.add(r.param("id"));
        if (count(clicks, r.param("id")) >= SHARE_FREE_CLICKS && !contains(userList("unlocks", user), r.param("id"))) {
            userList("unlocks", user).add(r.param("id"));
        }
        return Backend.ok(null);
    }

    static int count(JsonArray list, String id) {
        int n = 0;
        for (JsonElement e : list) {
            n += e.getAsString().equals(id) ? 1 : 0;
        }
        return n;
    }

    /** The user's share-to-unlock link of a share-free post and its progress. */
    JsonObject shareFree(Backend.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return Backend.expired();
        }
        JsonObject post = post(r.param("id"));
        if (post == null || !post.get("share_free").getAsBoolean()) {
            return Backend.error("该内容不支持分享解锁");
        }
        JsonObject info = new JsonObject();
        info.addProperty("share_url", b.url() + "share/page?id=" + r.param("id") + "&uid=" + user.get("uid").getAsString());
        info.addProperty("share_title", post.get("title").getAsString());
        info.addProperty("share_description", "好友帮我解锁这门课");
        info.addProperty("share_click", count(userList("share_clicks", user), r.param("id")));
        info.addProperty("step_image", "");
        info.addProperty("finish", unlocked(post, user));
        return Backend.ok(info);
    }

    /**
     * Spends the post's price in coins to unlock it for the user; too few coins give a warning.
     * Also what wallet/consume does for a post id.
     */
    JsonObject unlock(Backend.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return Backend.expired();
        }
        JsonObject post = post(r.param("id"));
        if (post == null) {
            return Backend.error("内容不存在");
        }
        if (unlocked(post, user)) {
            return Backend.reply(1, "已解锁", null);
        }
        int coin = user.has("coin") ? user.get("coin").getAsInt() : 0;
        if (coin < coins(post)) {
            return Backend.reply(-1, "学习币不足", null);
        }
        user.addProperty("coin", coin - coins(post));
        userList("unlocks", user).add(r.param("id"));
        return Backend.reply(1, "解锁成功", null);
    }
}
