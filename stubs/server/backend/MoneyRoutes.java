// Stand-in for the vendor API's wallet, task, order, payment and commission calls (i8.WalletManager,
// i8.TaskManager, j8.OrderManager, j8.WorksManager, j8.CommissionManager, l8.AliPayManager,
// m8.WeChatPayManager): offers and tasks from seed-money.json; each user's coins, score, VIP time,
// tasks done, orders (created unpaid: no payment service runs here), agent balance, records,
// customers and withdrawal requests kept in the state; the agent's QR code is made from the agent's
// link and served under /commission/ercode/. Spending coins on a post (wallet/consume) is in
// ResourceRoutes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Function;

class MoneyRoutes {
    static void install(Backend b) {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(MoneyRoutes.class.getResourceAsStream("seed-money.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.entrySet().forEach(e -> b.db.add(e.getKey(), e.getValue()));
        b.on("wallet/vip_plans", r -> Backend.ok(b.db.get("vip_plans")));
        b.on("wallet/score_exchanges", r -> Backend.ok(b.db.get("score_exchanges")));
        b.on("wallet/goods", r -> Backend.ok(b.db.get("goods")));
        b.on("wallet/agent_offer", r -> Backend.ok(b.db.get("agent_offer")));
        b.on("wallet/order/create", r -> user(r, u -> {
            JsonObject offer = offer(b, r.param("action"), r.param("id"));
            if (offer == null) {
                return Backend.error("商品不存在");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderid", "O" + System.currentTimeMillis() + b.db.getAsJsonArray("orders").size());
            order.addProperty("uid", u.get("uid").getAsString());
            order.addProperty("title", offer.get("name").getAsString());
            order.addProperty("price", offer.get("cost").getAsString());
            order.addProperty("action", offer.get("action").getAsString());
            order.addProperty("status", 0);
            order.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            b.db.getAsJsonArray("orders").add(order);
            return Backend.ok(order);
        }));
        b.on("wallet/order", r -> user(r, u -> {
            JsonObject order = order(b, u, r.param("orderid"));
            return order == null ? Backend.error("订单不存在") : Backend.ok(order);
        }));
        b.on("wallet/exchange", r -> user(r, u -> {
            JsonObject offer = offer(b, null, r.param("id"));
            if (offer == null || !offer.has("coin") || offer.has("cost") && !offer.has("days")) {
                return Backend.error("兑换项不存在");
            }
            int coin = offer.get("coin").getAsInt();
            if (u.get("coin").getAsInt() < coin) {
                return Backend.error("学习币不足，请先充值或做任务");
            }
            u.addProperty("coin", u.get("coin").getAsInt() - coin);
            if (offer.has("days")) {
                long now = System.currentTimeMillis() / 1000;
                long until = Math.max(now, u.get("vip_time").getAsLong()) + offer.get("days").getAsLong() * 86400;
                u.addProperty("vip", true);
                u.addProperty("vip_time", until);
                u.addProperty("vip_datetime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(until * 1000)));
            } else {
                u.addProperty("score", u.get("score").getAsInt() + offer.get("score").getAsInt());
            }
            return Backend.reply(1, "兑换成功", null);
        }));
        // The pay/alipay reply here is only the order id and price joined as out_trade_no and
        // total_amount, with no signature. A real Alipay app-payment order string also carries the
        // app id, the method, the business content and a sign.
        b.on("pay/alipay", r -> user(r, u -> {
            JsonObject order = order(b, u, r.param("orderid"));
            return order == null ? Backend.error("订单不存在")
                    : Backend.ok(new JsonPrimitive("out_trade_no=" + order.get("orderid").getAsString() + "&total_amount=" + order.get("price").getAsString()));
        }));
        b.on("pay/wechat", r -> user(r, u -> {
            JsonObject order = order(b, u, r.param("orderid"));
            if (order == null) {
                return Backend.error("订单不存在");
            }
            // This payload holds only appid, a prepayid built from the order id, and the fixed
            // package value. A WeChat Pay app payment also needs partnerid, noncestr, timestamp
            // and sign, and its prepay id is issued by WeChat Pay rather than made up.
            JsonObject req = new JsonObject();
            req.addProperty("appid", b.db.getAsJsonObject("config").get("wechat_app_id").getAsString());
            req.addProperty("prepayid", "P" + order.get("orderid").getAsString());
            req.addProperty("package", "Sign=WXPay");
            return Backend.ok(new JsonPrimitive(req.toString()));
        }));
        b.on("task/day", r -> user(r, u -> tasks(b, u, 1)));
        b.on("task/newuser", r -> user(r, u -> tasks(b, u, 0)));
        b.on("task/finish", r -> user(r, u -> {
            for (JsonElement t : b.db.getAsJsonArray("tasks")) {
                JsonObject task = t.getAsJsonObject();
                if (task.get("action").getAsString().equals(r.param("action"))) {
                    if (done(u, task)) {
                        return Backend.error("任务已完成");
                    }
                    if (!u.has("tasks_done")) {
                        u.add("tasks_done", new JsonArray());
                    }
                    u.getAsJsonArray("tasks_done").add(task.get("task_id").getAsString() + "@" + today());
                    u.addProperty("coin", u.get("coin").getAsInt() + task.get("coin").getAsInt());
                    return Backend.reply(1, "获得" + task.get("coin").getAsInt() + "学习币", null);
                }
            }
            return Backend.error("任务不存在");
        }));
        b.on("order/list", r -> user(r, u -> {
            JsonArray mine = new JsonArray();
            for (JsonElement o : b.db.getAsJsonArray("orders")) {
                if (o.getAsJsonObject().get("uid").getAsString().equals(u.get("uid").getAsString())) {
                    mine.add(o);
                }
            }
            JsonArray newest = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                newest.add(mine.get(i));
            }
            return Backend.ok(page(r, newest));
        }));
        b.on("vip/comments", r -> Backend.ok(b.db.get("vip_comments")));
        b.on("vip/reminds", r -> Backend.ok(b.db.get("vip_reminds")));
        b.on("user/works", r -> user(r, u -> Backend.ok(page(r, mine(b, "works", u, null)))));
        b.on("commission/list", r -> Backend.ok(b.db.get("commission_products")));
        b.on("commission/info", r -> agent(r, u -> {
            JsonObject info = new JsonObject();
            String uid = u.get("uid").getAsString();
            info.addProperty("agent_time", u.has("agent_time") ? u.get("agent_time").getAsString() : "");
            info.addProperty("balance", number(u, "balance"));
            info.addProperty("commission_fee", number(u, "commission_fee"));
            info.addProperty("commission_freeze_fee", number(u, "commission_freeze_fee"));
            info.addProperty("commission_min", b.db.get("commission_min").getAsDouble());
            info.addProperty("customers1", mine(b, "commission_customers", u, "1").size());
            info.addProperty("customers2", mine(b, "commission_customers", u, "2").size());
            info.addProperty("ercode", b.url() + "commission/ercode/" + uid + ".png");
            info.addProperty("link", link(uid));
            return Backend.ok(info);
        }));
        b.server.createContext("/commission/ercode/", exchange -> {
            String uid = exchange.getRequestURI().getPath().replaceAll(".*/|\\.png$", "");
            byte[] out = null;
            if (b.findUser("uid", uid) != null) {
                try (java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream()) {
                    com.google.zxing.common.BitMatrix qr = new com.google.zxing.qrcode.QRCodeWriter().encode(link(uid), com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
                    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
                    for (int x = 0; x < 300; x++) {
                        for (int y = 0; y < 300; y++) {
                            image.setRGB(x, y, qr.get(x, y) ? 0x000000 : 0xffffff);
                        }
                    }
                    javax.imageio.ImageIO.write(image, "png", png);
                    out = png.toByteArray();
                } catch (com.google.zxing.WriterException e) {
                    throw new java.io.IOException(e);
                }
            }
            CloudRoutes.raw(exchange, out);
        });
        b.on("commission/records", r -> agent(r, u -> Backend.ok(page(r, mine(b, "commission_records", u, null)))));
        b.on("commission/customers", r -> agent(r, u -> Backend.ok(page(r, mine(b, "commission_customers", u, r.param("level"))))));
        b.on("commission/withdraw", r -> agent(r, u -> {
            double money;
            try {
                money = Double.parseDouble(r.param("money"));
            } catch (RuntimeException e) {
                return Backend.error("提现金额不正确");
            }
            if (money > number(u, "balance")) {
                return Backend.error("账户余额不足");
            }
            if (money < b.db.get("commission_min").getAsDouble()) {
                return Backend.error("最少提现" + b.db.get("commission_min").getAsDouble() + "元");
            }
            u.addProperty("balance", number(u, "balance") - money);
            u.addProperty("commission_freeze_fee", number(u, "commission_freeze_fee") + money);
            JsonObject w = new JsonObject();
            w.addProperty("uid", u.get("uid").getAsString());
            w.addProperty("money", r.param("money"));
            w.addProperty("remark", r.param("remark"));
            w.addProperty("status", 0);
            b.db.getAsJsonArray("withdrawals").add(w);
            JsonObject record = new JsonObject();
            record.addProperty("uid", u.get("uid").getAsString());
            record.addProperty("title", "提现申请");
            record.addProperty("money", "-" + r.param("money"));
            record.addProperty("note", "审核中");
            record.addProperty("time", today());
            b.db.getAsJsonArray("commission_records").add(record);
            return Backend.reply(1, "提现申请已提交，请等待审核", null);
        }));
    }

    static JsonObject user(Backend.Request r, Function<JsonObject, JsonObject> then) {
        JsonObject u = r.user();
        return u == null ? Backend.expired() : then.apply(u);
    }

    static JsonObject agent(Backend.Request r, Function<JsonObject, JsonObject> then) {
        return user(r, u -> u.get("agent").getAsBoolean() ? then.apply(u) : Backend.error("您还不是分销商"));
    }

    static double number(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The offer with this action or id among the VIP plans, exchanges, goods and the agent offer. */
    static JsonObject offer(Backend b, String action, String id) {
        JsonArray all = new JsonArray();
        all.addAll(b.db.getAsJsonArray("vip_plans"));
        all.addAll(b.db.getAsJsonArray("score_exchanges"));
        all.addAll(b.db.getAsJsonArray("goods"));
        all.add(b.db.get("agent_offer"));
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("action").getAsString().equals(action) || o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    static JsonObject order(Backend b, JsonObject u, String orderid) {
        for (JsonElement o : b.db.getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            if (order.get("orderid").getAsString().equals(orderid) && order.get("uid").getAsString().equals(u.get("uid").getAsString())) {
                return order;
            }
        }
        return null;
    }

    /** A daily task (cycle_type 1) is done for today; another once ever. */
    static boolean done(JsonObject u, JsonObject task) {
        if (!u.has("tasks_done")) {
            return false;
        }
        for (JsonElement d : u.getAsJsonArray("tasks_done")) {
            String[] mark = d.getAsString().split("@");
            if (mark[0].equals(task.get("task_id").getAsString()) && (task.get("cycle_type").getAsInt() != 1 || mark[1].equals(today()))) {
                return true;
            }
        }
        return false;
    }

    static JsonObject tasks(Backend b, JsonObject u, int cycle) {
        JsonArray list = new JsonArray();
        for (JsonElement t : b.db.getAsJsonArray("tasks")) {
            JsonObject task = t.getAsJsonObject();
            if (task.get("cycle_type").getAsInt() == cycle) {
                JsonObject view = task.deepCopy();
                view.addProperty("finish", done(u, task));
                view.addProperty("complete", done(u, task) ? 1 : 0);
                list.add(view);
            }
        }
        return Backend.ok(list);
    }

    /** The agent's promotion link, which the QR code holds. */
    static String link(String uid) {
        return "https://word.example/share?agent=" + uid;
    }

    /** The rows of a section that belong to the user (and, given, to this level). */
    static JsonArray mine(Backend b, String section, JsonObject u, String level) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.db.getAsJsonArray(section)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("uid").getAsString().equals(u.get("uid").getAsString()) && (level == null || level.equals(row.get("level").getAsString()))) {
                rows.add(row);
            }
        }
        return rows;
    }

    static JsonArray page(Backend.Request r, JsonArray rows) {
        int size = Integer.parseInt(r.params.getOrDefault("pageSize", "20"));
        int from = (Math.max(1, Integer.parseInt(r.params.getOrDefault("page", "1"))) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            page.add(rows.get(i));
        }
        return page;
    }
}
