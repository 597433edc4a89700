/*
 * Runs the coin, VIP, order and commission screens against backend and checks both what the
 * screens show and the rows and user fields backend holds afterwards. signIn() logs a new user in
 * through the app's own userAuth login and then writes chosen fields straight onto that user's
 * backend record. stored() and rows() read data back for the current uid. Payment apps are made
 * present by registering packages or resolve infos with the shadow package manager, and
 * PayTask.testAnswer sets what the Alipay call answers; it is put back after each test. Reads and
 * writes of backend data hold its lock.
 */
package com.mimevan.word.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimevan.word.AppTest;
import com.mimevan.word.R;
import com.mimevan.word.main.activity.BaseMainActivity;
import com.mimevan.word.main.activity.CoinChangeActivity;
import com.mimevan.word.main.activity.CoinOrderActivity;
import com.mimevan.word.main.activity.CoinRechargeActivity;
import com.mimevan.word.main.activity.CoinTaskActivity;
import com.mimevan.word.main.activity.CommissionActivity;
import com.mimevan.word.main.activity.CommissionCustomerActivity;
import com.mimevan.word.main.activity.CommissionErcodeActivity;
import com.mimevan.word.main.activity.CommissionGetActivity;
import com.mimevan.word.main.activity.CommissionListActivity;
import com.mimevan.word.main.activity.CommissionLogActivity;
import com.mimevan.word.main.activity.MyCreatorActivity;
import com.mimevan.word.main.activity.MyOrderActivity;
import com.mimevan.word.main.activity.PurchaseVipActivity;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.request.ThirdAuthModel;
import com.mimevan.word.wxapi.WXPayEntryActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.widget.refresh.MQRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Coins, VIP, orders and commission, against the backend stand-in. */
public class MoneyTest extends AppTest {
    /**
     * Counts sign-ins across the class. Together with System.nanoTime, it gives every sign-in a
     * new unionid and so a new user.
     */
    static int users;
    /**
     * Id of the user from the latest signIn(). stored() and rows() use it to pick that user's
     * data.
     */
    String uid;

    @After
    public void unpaid() {
        // Puts the Alipay answer back to the value the other tests run with, so the answer set by
        // paidAnswerRefreshesTheUserAndCloses does not reach later tests.
        PayTask.testAnswer = "6001";
    }

    /** Signs a new user in through the app's own login call, then sets fields of the stored user. */
    JsonObject signIn(Object... fields) {
        MQManager $ = new MQManager(RuntimeEnvironment.getApplication());
        ThirdAuthModel model = new ThirdAuthModel($);
        model.setThird_party("wechat");
        // A unionid the backend has not seen yet makes each test's user new, with no coins, orders
        // or works.
        model.setUnionid("money-test-" + (++users) + "-" + System.nanoTime());
        model.setNickname("钱包测试");
        boolean[] done = {false};
        // The flag sits in an array so the callback lambda can set it, and waitFor polls it until
        // login answers.
        ManagerLocator.forContext($).userAuth().login(model, result -> done[0] = true);
        waitFor(() -> done[0]);
        uid = ManagerLocator.forContext($).userAuth().loggedInUser().getId();
        synchronized (backend) {
            JsonObject user = backend.findUser("uid", uid);
            // fields holds key/value pairs; for example, signIn("coin", 10) sets coin to 10. Each
            // value is stored as a number or a boolean, or else cast to String, so another type
            // throws ClassCastException and an odd count runs past the array.
            for (int i = 0; i < fields.length; i += 2) {
                if (fields[i + 1] instanceof Number) {
                    user.addProperty((String) fields[i], (Number) fields[i + 1]);
                } else if (fields[i + 1] instanceof Boolean) {
                    user.addProperty((String) fields[i], (Boolean) fields[i + 1]);
                } else {
                    user.addProperty((String) fields[i], (String) fields[i + 1]);
                }
            }
            return user;
        }
    }

    /** Signs in a user who is an agent; the app's stored user is read again so it knows that. */
    JsonObject signInAgent(double balance) {
        // commission_fee 150 is what later shows as "150.00元". balance is shown with two decimals,
        // for example 88.5 as "88.50".
        JsonObject user = signIn("agent", true, "balance", balance, "commission_fee", 150, "agent_time", "2026-01-01");
        boolean[] done = {false};
        // Waits on the reload callback the same way signIn waits on login.
        ManagerLocator.forContext(new MQManager(RuntimeEnvironment.getApplication())).userAuth().reloadUser(result -> done[0] = true);
        waitFor(() -> done[0]);
        return user;
    }

    int stored(String key) {
        synchronized (backend) {
            // getAsInt truncates a stored double; for example, a balance of 30.0 reads as 30.
            return backend.findUser("uid", uid).get(key).getAsInt();
        }
    }

    List<JsonObject> rows(String section) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (backend) {
            for (JsonElement e : backend.db.getAsJsonArray(section)) {
                // Keeps only rows whose uid is the current user's. Deep copies give the asserts a
                // snapshot that later changes cannot touch.
                if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                    rows.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
        return rows;
    }

    static View row(Activity activity, int list, int index) {
        RecyclerView rv = activity.findViewById(list);
        // The 4000-pixel height lays out every row these tests use, because
        // findViewHolderForAdapterPosition returns null for a position not laid out and itemView
        // would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(index).itemView;
    }

    static int count(Activity activity, int list) {
        RecyclerView rv = activity.findViewById(list);
        // Returns -1 while no adapter is set, so a waitFor on a count keeps polling instead of
        // failing.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert exists or the latest one has been closed.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    static void installWechat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        // Registering a package named com.tencent.mm makes package lookups for WeChat succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void installAlipay() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.eg.android.AlipayGphone";
        info.activityInfo.name = "Pay";
        // Only a VIEW intent on the alipays URI resolves, to an activity in the Alipay package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), info);
    }

    PurchaseVipActivity vipScreen() {
        PurchaseVipActivity activity = Robolectric.buildActivity(PurchaseVipActivity.class).setup().get();
        // The screen is ready once its three VIP options are listed.
        waitFor(() -> count(activity, R.id.rv_vip) == 3);
        return activity;
    }

    @Test
    public void vipOrderIsCreatedAndLeftUnpaid() {
        signIn();
        installWechat();
        PurchaseVipActivity activity = vipScreen();
        activity.findViewById(R.id.btn_order).performClick();
        // The loading dialog is taken right after the click, so it can be checked for closing
        // later.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        List<JsonObject> orders = rows("orders");
        assertEquals(1, orders.size());
        assertEquals("vip_month", orders.get(0).get("action").getAsString());
        // WeChat answers through the app's entry screen; the stand-in always answers cancelled.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the entry screen with the answer intent runs the cancelled-payment path and its
        // toast.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // Status 0 is the order state left by an unpaid answer, as the test name states.
        assertEquals(0, rows("orders").get(0).get("status").getAsInt());
        assertFalse(activity.isFinishing());
        assertFalse(loading.isShowing());

        // Alipay's cancelled answer closes the order's loading overlay too.
        installAlipay();
        activity.findViewById(R.id.rl_paytype_alipay).performClick();
        activity.findViewById(R.id.btn_order).performClick();
        Dialog alipayLoading = ShadowDialog.getLatestDialog();
        // Waits on the Alipay order's own loading dialog, taken right after its click.
        waitFor(() -> !alipayLoading.isShowing());
        // The new user had no orders, so two rows means this click created a second order.
        assertEquals(2, rows("orders").size());
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidAnswerRefreshesTheUserAndCloses() {
        signIn();
        installAlipay();
        PayTask.testAnswer = "9000";
        PurchaseVipActivity activity = vipScreen();
        activity.findViewById(R.id.rl_paytype_alipay).performClick();
        // Requests before the click are skipped, so index 0 is the first request the click sent.
        int before = backend.requests.size();
        activity.findViewById(R.id.btn_order).performClick();
        waitFor(activity::isFinishing);

        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        List<String> sent = backend.requests.stream().skip(before).collect(Collectors.toList());
        assertTrue(sent.get(0).startsWith("wallet/order/create"));
        assertTrue(sent.get(1).startsWith("pay/alipay"));
        // The last request is the user refresh that follows the paid answer.
        assertTrue(sent.get(sent.size() - 1).startsWith("user/info"));
    }

    /** Opens the order screen the intent names and pays there with Alipay, which answers cancelled. */
    CoinOrderActivity payOrder(Intent next, String description) {
        assertEquals(CoinOrderActivity.class.getName(), next.getComponent().getClassName());
        CoinOrderActivity order = Robolectric.buildActivity(CoinOrderActivity.class, next).setup().get();
        // The description comes from the order request, so the test waits for it before paying.
        waitFor(() -> text(order, R.id.tv_description).equals(description));
        installAlipay();
        order.findViewById(R.id.tv_pay_alipay).performClick();
        waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // The user is new, so get(0) is the order this test made.
        assertEquals(0, rows("orders").get(0).get("status").getAsInt());
        return order;
    }

    @Test
    public void rechargeCreatesAnOrderLeftUnpaidAndListedInMyOrders() {
        signIn();
        CoinRechargeActivity activity = Robolectric.buildActivity(CoinRechargeActivity.class).setup().get();
        waitFor(() -> count(activity, R.id.rv_recharge_gold) == 3);
        // Row 1 is the option the description below names: 600 coins for 50.
        row(activity, R.id.rv_recharge_gold, 1).findViewById(R.id.rl_action).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        payOrder(shadowOf(activity).getNextStartedActivity(), "您正在购买600学习币，需要支付50元");
        // An unpaid order adds no coins.
        assertEquals(0, stored("coin"));

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_main);
        waitFor(() -> ((MQRecyclerViewAdapter) list.getAdapter()).getDataSize() == 1);
        assertEquals("未支付", ((TextView) row(orders, R.id.rv_main, 0).findViewById(R.id.tv_status)).getText().toString());

        // A pull to refresh that fails with no network still ends the refresh.
        com.mimevan.word.manager.BaseManager.apiUrl = "http://127.0.0.1:1/";
        MQRefreshLayout pull = orders.findViewById(R.id.rl_main);
        // Down at y 0, a move to y 2000 and an up form a pull long enough to start a refresh.
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 2000, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 2000, 0));
        // Child 0 shows while the refresh runs. The wait passes only once the failed request has
        // ended the refresh.
        assertEquals(View.VISIBLE, pull.getChildAt(0).getVisibility());
        waitFor(() -> pull.getChildAt(0).getVisibility() != View.VISIBLE);
    }

    @Test
    public void myWorksListsTheUsersWorks() {
        signIn();
        synchronized (backend) {
            JsonObject work = new JsonObject();
            // Works are matched to the user by uid, like orders.
            work.addProperty("uid", uid);
            work.addProperty("id", "w1");
            work.addProperty("title", "我的周报模板");
            work.addProperty("time", "2026-12-01");
            work.addProperty("hits", 7);
            backend.db.getAsJsonArray("works").add(work);
        }
        MyCreatorActivity activity = Robolectric.buildActivity(MyCreatorActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_main);
        waitFor(() -> ((MQRecyclerViewAdapter) list.getAdapter()).getDataSize() == 1);
        assertEquals("我的周报模板", ((TextView) row(activity, R.id.rv_main, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void joinOfferLeadsToAnUnpaidOrder() {
        signIn();
        CommissionActivity activity = Robolectric.buildActivity(CommissionActivity.class).setup().get();
        // A user who is not an agent sees the join section.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_join).getVisibility());
        // The picture becomes tappable only after it is loaded, so the test waits for both the
        // listener and the drawable.
        waitFor(() -> activity.findViewById(R.id.pic).hasOnClickListeners() && ((ImageView) activity.findViewById(R.id.pic)).getDrawable() != null);
        activity.findViewById(R.id.pic).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        payOrder(shadowOf(activity).getNextStartedActivity(), "您正在购买加入分销商，需要支付99元");
        assertEquals("agent_join", rows("orders").get(0).get("action").getAsString());
    }

    /**
     * Signs in with the given coins, taps exchange on the first of the three options and confirms
     * the dialog.
     */
    CoinChangeActivity exchange(int coins) {
        signIn("coin", coins);
        CoinChangeActivity activity = Robolectric.buildActivity(CoinChangeActivity.class).setup().get();
        waitFor(() -> count(activity, R.id.rv_change_vip) == 3);
        row(activity, R.id.rv_change_vip, 0).findViewById(R.id.btn_change).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return activity;
    }

    @Test
    public void exchangeLowersTheCoins() {
        CoinChangeActivity activity = exchange(500);
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // 500 minus 200 left means the first option costs 300 coins, which is why 100 coins is too
        // few below.
        assertEquals(200, stored("coin"));
        assertTrue(backend.findUser("uid", uid).get("vip").getAsBoolean());
        waitFor(() -> text(activity, R.id.tv_gold_coin).startsWith("学习币：200"));
    }

    @Test
    public void exchangeWithTooFewCoinsShowsTheRefusal() {
        exchange(100);
        waitFor(() -> "学习币不足，请先充值或做任务".equals(ShadowToast.getTextOfLatestToast()));
        // A refused exchange leaves the stored coins unchanged.
        assertEquals(100, stored("coin"));
    }

    @Test
    public void ratingTaskRewardRaisesTheCoins() throws Exception {
        signIn("coin", 10);
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<CoinTaskActivity> controller = Robolectric.buildActivity(CoinTaskActivity.class).setup();
        CoinTaskActivity activity = controller.get();
        waitFor(() -> count(activity, R.id.rv_newuser_task) == 1);
        row(activity, R.id.rv_newuser_task, 0).findViewById(R.id.btn_action).performClick();
        // The rating task opens a market: URI for the app store.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // Back from the store after more than the ten seconds the reward asks for.
        Field started = BaseMainActivity.class.getDeclaredField("appRatingCalendar");
        started.setAccessible(true);
        ((Calendar) started.get(activity)).add(Calendar.SECOND, -11);
        controller.pause().resume();
        // 10 plus a 50-coin reward gives 60, both stored and shown.
        waitFor(() -> stored("coin") == 60 && text(activity, R.id.tv_gold_coin).startsWith("学习币：60"));
        assertTrue(alert().startsWith("恭喜您评分成功"));
    }

    @Test
    public void shareTaskRewardRaisesTheCoinsAndFinishesTheRow() {
        signIn("coin", 10);
        CoinTaskActivity activity = Robolectric.buildActivity(CoinTaskActivity.class).setup().get();
        waitFor(() -> count(activity, R.id.rv_day_task) == 1);
        row(activity, R.id.rv_day_task, 0).findViewById(R.id.btn_action).performClick();
        // The share task starts a chooser, and it is started from the application, not the
        // activity.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // 10 plus a 20-coin reward gives 30.
        waitFor(() -> stored("coin") == 30 && text(activity, R.id.tv_gold_coin).startsWith("学习币：30"));
        waitFor(() -> ((TextView) row(activity, R.id.rv_day_task, 0).findViewById(R.id.btn_action)).getText().toString().equals("已完成"));
        // A finished row keeps its button but makes it unclickable.
        assertFalse(row(activity, R.id.rv_day_task, 0).findViewById(R.id.btn_action).isClickable());
    }

    @Test
    public void agentSeesTotalsAndLists() {
        signInAgent(88.5);
        synchronized (backend) {
            // Adds one customer each at levels 1 and 2 for this user, so the header shows two
            // customers.
            for (int level = 1; level <= 2; level++) {
                JsonObject customer = new JsonObject();
                customer.addProperty("uid", uid);
                customer.addProperty("level", String.valueOf(level));
                customer.addProperty("title", "客户" + level);
                backend.db.getAsJsonArray("commission_customers").add(customer);
            }
        }
        CommissionActivity activity = Robolectric.buildActivity(CommissionActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.tv_balance).equals("88.50"));
        assertEquals("150.00元", text(activity, R.id.tv_leiji));
        assertEquals("2个客户", text(activity, R.id.tv_customers));

        activity.findViewById(R.id.ll_commission_list).performClick();
        CommissionListActivity list = Robolectric.buildActivity(CommissionListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> count(list, R.id.rv_list) == 2);

        activity.findViewById(R.id.ll_commission_customer).performClick();
        CommissionCustomerActivity customers = Robolectric.buildActivity(CommissionCustomerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Passes once any fragment on the customer screen lists exactly one customer.
        waitFor(() -> {
            for (Fragment f : customers.getSupportFragmentManager().getFragments()) {
                View rv = f.getView() == null ? null : f.getView().findViewById(R.id.rv_list);
                if (rv != null && ((RecyclerView) rv).getAdapter().getItemCount() == 1) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void qrCodeShowsAndLongPressSavesIt() {
        signInAgent(0);
        CommissionActivity activity = Robolectric.buildActivity(CommissionActivity.class).setup().get();
        activity.findViewById(R.id.ll_commission_ercode).performClick();
        CommissionErcodeActivity qr = Robolectric.buildActivity(CommissionErcodeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ImageView pic = qr.findViewById(R.id.pic);
        waitFor(() -> pic.getDrawable() != null);
        // A long press asks before saving, and the positive button confirms.
        pic.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "图片已经保存到相册！".equals(ShadowToast.getTextOfLatestToast()));

        // A picture that can no longer be downloaded is reported, not saved.
        synchronized (backend) {
            // Changing the uid on the backend record leaves no user under the app's uid for the
            // picture request to find.
            backend.findUser("uid", uid).addProperty("uid", uid + "-gone");
        }
        pic.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    CommissionGetActivity withdraw(String money) {
        CommissionGetActivity activity = Robolectric.buildActivity(CommissionGetActivity.class).setup().get();
        // Waits for the balance to show 50.00, so only agents signed in with balance 50 can use
        // this helper.
        waitFor(() -> text(activity, R.id.tv_money).equals("50.00元"));
        ((TextView) activity.findViewById(R.id.et_get_money)).setText(money);
        ((TextView) activity.findViewById(R.id.et_get_zhifubao)).setText("pay@word.example");
        ((TextView) activity.findViewById(R.id.et_conn_qq)).setText("12345");
        activity.findViewById(R.id.btn_get_money).performClick();
        return activity;
    }

    @Test
    public void withdrawalIsRecorded() {
        signInAgent(50);
        withdraw("20");
        waitFor(() -> "提现申请已提交，请等待审核".equals(alert()));
        List<JsonObject> requests = rows("withdrawals");
        assertEquals(1, requests.size());
        assertEquals("20", requests.get(0).get("money").getAsString());
        // The remark joins the Alipay account and QQ fields into one string.
        assertEquals("提现支付宝：pay@word.example；联系QQ：12345；", requests.get(0).get("remark").getAsString());
        // 50 minus the 20 withdrawn leaves 30.
        assertEquals(30, stored("balance"));

        CommissionLogActivity log = Robolectric.buildActivity(CommissionLogActivity.class).setup().get();
        RecyclerView list = log.findViewById(R.id.rv_list);
        waitFor(() -> ((MQRecyclerViewAdapter) list.getAdapter()).getDataSize() == 1);
        // The log lists the withdrawal as a negative amount.
        assertEquals("-20", ((TextView) row(log, R.id.rv_list, 0).findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void withdrawalOutsideTheLimitsIsRefusedByTheScreen() {
        signInAgent(50);
        int before = backend.requests.size();
        // 5 is refused as not meeting the conditions, and 60 is more than the balance of 50.
        withdraw("5");
        assertEquals("提现条件不满足要求", alert());
        withdraw("60");
        assertEquals("账户余额不足", alert());
        // Both refusals come from the screen itself, since no withdraw request reached the
        // backend.
        assertFalse(backend.requests.stream().skip(before).anyMatch(sent -> sent.startsWith("commission/withdraw")));
    }
}
