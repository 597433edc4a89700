package com.mimevan.word.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimevan.word.AppTest;
import com.mimevan.word.R;
import com.mimevan.word.main.activity.OfficeEditActivity;
import com.mimevan.word.main.activity.ResourceActivity;
import com.mimevan.word.manager.b_2;
import com.mimevan.word.model.request.ThirdAuthModel;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import m.query.main.MQManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A template's or resource's page: create a document from it, buy it with coins. */
public class ResourceTest extends AppTest {
    static int users;
    String uid;

    void signIn(int coins) {
        MQManager $ = new MQManager(RuntimeEnvironment.getApplication());
        ThirdAuthModel model = new ThirdAuthModel($);
        model.setThird_party("wechat");
        model.setUnionid("resource-test-" + (++users) + "-" + System.nanoTime());
        model.setNickname("模板测试");
        boolean[] done = {false};
        b_2.r($).p().login(model, result -> done[0] = true);
        waitFor(() -> done[0]);
        uid = b_2.r($).p().t().getId();
        synchronized (backend) {
            backend.findUser("uid", uid).addProperty("coin", coins);
        }
    }

    int coins() {
        synchronized (backend) {
            return backend.findUser("uid", uid).get("coin").getAsInt();
        }
    }

    /** The page of a post, as a list item opens it, once its title shows. */
    ResourceActivity page(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourceActivity.class).putExtra("KEY_ID", id);
        ResourceActivity activity = Robolectric.buildActivity(ResourceActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_title)).getText().toString().equals(title));
        return activity;
    }

    /**
     * FileDownloader's download service does not run under Robolectric, so the template is put where
     * the screen keeps a downloaded one (fetched from the stand-in), and the screen takes its cached
     * branch.
     */
    @Test
    public void templateCreatesACloudDocument() throws Exception {
        signIn(0);
        ResourceActivity activity = page("501", "月度预算表");
        File dir = new File(new MQManager(activity).dirCache(), "excel_template");
        dir.mkdirs();
        try (InputStream in = new URL(backend.url() + "files/budget.xlsx").openStream()) {
            Files.copy(in, new File(dir, "budget.xlsx").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        activity.findViewById(R.id.rl_download).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(OfficeEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonObject doc = null;
        synchronized (backend) {
            for (JsonElement d : backend.db.getAsJsonArray("cloud_docs")) {
                if (d.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                    doc = d.getAsJsonObject();
                }
            }
        }
        assertEquals("月度预算表", doc.get("name").getAsString());
        assertEquals("XLSX", doc.get("type").getAsString());
        // The uploaded file is the workbook the stand-in served: a zip, as every xlsx is.
        assertTrue(doc.get("file").getAsString().startsWith("UEsDB"));
    }

    void buy(ResourceActivity activity) {
        activity.findViewById(R.id.rl_download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void resourceIsBoughtWithEnoughCoins() {
        signIn(25);
        ResourceActivity activity = page("502", "考勤统计表");
        int before = backend.requests.size();
        buy(activity);
        waitFor(() -> coins() == 20 && backend.requests.size() > before + 1 && backend.requests.get(backend.requests.size() - 1).startsWith("resource/detail"));
        assertTrue(backend.requests.get(before).startsWith("wallet/consume?id=502"));
    }

    @Test
    public void resourceIsRefusedWithTooFewCoins() {
        signIn(3);
        ResourceActivity activity = page("502", "考勤统计表");
        buy(activity);
        waitFor(() -> "学习币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, coins());
    }
}
