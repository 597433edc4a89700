package i8;

import com.mimevan.word.main.activity.BaseActivity;
import com.mimevan.word.main.activity.LoginActivity;
import com.mimevan.word.manager.app.AppPropManager;
import com.mimevan.word.model.request.ThirdAuthModel;
import com.mimevan.word.model.response.AuthResultModel;
import com.mimevan.word.model.response.UserAuthModel;
import com.mimevan.word.model.response.UserModel;

import m.query.main.MQManager;

/**
 * The signed-in user: the auth the server gave at login, kept in the app's props, with the user
 * and the token.
 */
public class UserAuthManager extends com.mimevan.word.manager.BaseManager {
    public UserAuthManager(MQManager $) {
        super($);
    }

    AppPropManager props() {
        return new AppPropManager($);
    }

    /**
     * The stored auth; null when signed out.
     */
    public AuthResultModel getAuthResult() {
        return props().getAuthResult();
    }

    public boolean isUserLoggedIn() {
        return loggedInUser() != null;
    }

    /**
     * True when signed in; otherwise opens the login screen and gives false.
     */
    public boolean requireLogin() {
        if (isUserLoggedIn()) {
            return true;
        }
        LoginActivity.open($.getActivity(BaseActivity.class));
        return false;
    }

    public UserModel loggedInUser() {
        AuthResultModel auth = getAuthResult();
        return auth == null ? null : auth.getUser();
    }

    public void logout() {
        props().clearAuthResult();
    }

    /**
     * Signs in with a third-party identity and stores the auth the server returns.
     */
    public void login(ThirdAuthModel model, g8.ManagerCallback callback) {
        api("user/auth/third", model.toBody(), true, AuthResultModel.class, false, null, result -> {
            if (result.succeeded()) {
                props().setAuthResult(result.dataAs(AuthResultModel.class));
            }
            callBack(callback, result);
        });
    }

    /**
     * Reads the user again and stores it. A warning means the sign-in is no longer valid: the
     * user is signed out.
     */
    public void reloadUser(g8.ManagerCallback callback) {
        api("user/info", null, false, UserModel.class, false, null, result -> {
            AuthResultModel auth = getAuthResult();
            if (result.succeeded() && auth != null) {
                auth.setUser(result.dataAs(UserModel.class));
                props().setAuthResult(auth);
            } else if (result.warned()) {
                logout();
            }
            callBack(callback, result);
        });
    }

    /**
     * Gives a valid UserAuthModel, renewing the token first when it is due.
     */
    public void loadValidAuth(g8.ManagerCallback callback) {
        AuthResultModel auth = getAuthResult();
        if (auth == null) {
            callBackError(callback, "请先登录");
            return;
        }
        if (!auth.isAuthDue()) {
            callBackSuccessResult(callback, auth.getUserAuth());
            return;
        }
        api("user/auth/refresh", null, true, UserAuthModel.class, false, null, result -> {
            AuthResultModel current = getAuthResult();
            if (result.succeeded() && current != null) {
                current.setUserAuth(result.dataAs(UserAuthModel.class));
                props().setAuthResult(current);
            } else if (result.warned()) {
                logout();
            }
            callBack(callback, result);
        });
    }
}
