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
public class l_2 extends com.mimevan.word.manager.a_2 {
    public l_2(MQManager $) {
        super($);
    }

    AppPropManager props() {
        return new AppPropManager($);
    }

    /**
     * The stored auth; null when signed out.
     */
    public AuthResultModel n0() {
        return props().getAuthResult();
    }

    public boolean s() {
        return t() != null;
    }

    /**
     * True when signed in; otherwise opens the login screen and gives false.
     */
    public boolean S() {
        if (s()) {
            return true;
        }
        LoginActivity.open($.getActivity(BaseActivity.class));
        return false;
    }

    public UserModel t() {
        AuthResultModel auth = n0();
        return auth == null ? null : auth.getUser();
    }

    public void j() {
        props().clearAuthResult();
    }

    /**
     * Signs in with a third-party identity and stores the auth the server returns.
     */
    public void login(ThirdAuthModel model, g8.a_2 callback) {
        api("user/auth/third", model.toBody(), true, AuthResultModel.class, false, null, result -> {
            if (result.q()) {
                props().setAuthResult(result.n(AuthResultModel.class));
            }
            callBack(callback, result);
        });
    }

    /**
     * Reads the user again and stores it. A warning means the sign-in is no longer valid: the
     * user is signed out.
     */
    public void l(g8.a_2 callback) {
        api("user/info", null, false, UserModel.class, false, null, result -> {
            AuthResultModel auth = n0();
            if (result.q() && auth != null) {
                auth.setUser(result.n(UserModel.class));
                props().setAuthResult(auth);
            } else if (result.r()) {
                j();
            }
            callBack(callback, result);
        });
    }

    /**
     * Gives a valid UserAuthModel, renewing the token first when it is due.
     */
    public void T(g8.a_2 callback) {
        AuthResultModel auth = n0();
        if (auth == null) {
            callBackError(callback, "请先登录");
            return;
        }
        if (!auth.isAuthDue()) {
            callBackSuccessResult(callback, auth.getUserAuth());
            return;
        }
        api("user/auth/refresh", null, true, UserAuthModel.class, false, null, result -> {
            AuthResultModel current = n0();
            if (result.q() && current != null) {
                current.setUserAuth(result.n(UserAuthModel.class));
                props().setAuthResult(current);
            } else if (result.r()) {
                j();
            }
            callBack(callback, result);
        });
    }
}
