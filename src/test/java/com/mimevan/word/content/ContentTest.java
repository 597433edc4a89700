/*
 * Base for the content tests. signIn logs a new user in through the app's login call and then
 * writes a coin balance into that user's backend record. stored reads the user's list from one
 * section of the backend's state.
 */
package com.mimevan.word.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mimevan.word.AppTest;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.request.ThirdAuthModel;

import m.query.main.MQManager;

import org.robolectric.RuntimeEnvironment;

/** Base of the content tests: signs a fresh user in through the app's own login call. */
public abstract class ContentTest extends AppTest {
    /**
     * Shared counter that keeps each unionid different across sign-ins.
     */
    static int users;
    protected String uid;

    /**
     * Returns a new MQManager around the application on each call.
     */
    protected MQManager app() {
        return new MQManager(RuntimeEnvironment.getApplication());
    }

    protected void signIn(int coins) {
        ThirdAuthModel model = new ThirdAuthModel(app());
        model.setThird_party("wechat");
        model.setUnionid("content-" + (++users) + "-" + System.nanoTime());
        boolean[] done = {false};
        ManagerLocator.forContext(app()).userAuth().login(model, result -> done[0] = true);
        waitFor(() -> done[0]);
        uid = ManagerLocator.forContext(app()).userAuth().loggedInUser().getId();
        // The balance is set after login, under the lock, so tests can start from a chosen amount
        // such as 25 or 5.
        synchronized (backend) {
            backend.findUser("uid", uid).addProperty("coin", coins);
        }
    }

    protected void signOut() {
        ManagerLocator.forContext(app()).userAuth().logout();
    }

    /** The user's list under a section of the stand-in's state (collections, unlocks, history). */
    protected JsonArray stored(String section) {
        synchronized (backend) {
            JsonObject all = backend.db.getAsJsonObject(section);
            // Returns a deep copy, or an empty array when the user has no entry, so callers can
            // use size() and get() without a null check.
            return all.has(uid) ? all.getAsJsonArray(uid).deepCopy() : new JsonArray();
        }
    }
}
