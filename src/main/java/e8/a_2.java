package e8;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mimevan.word.model.response.AppConfigModel;

import java.util.HashMap;
import java.util.Map;

import m.query.main.MQManager;

/**
 * App config (loaded once per process), update state, permissions, channel, and the agreement and
 * privacy pages.
 */
public class a_2 extends com.mimevan.word.manager.a_2 {

    static final String PRIVACY_URL = "https://www.vendor.example/portal/page/privacyby?by=ywd&v=104";
    static final String USER_PRIVACY_URL = "https://www.vendor.example/portal/page/privacyby?by=ywd_user&v=104";

    public a_2(MQManager $) {
        super($);
    }

    Object metaDataApplication(String key) {
        try {
            return $.getContext().getPackageManager().getApplicationInfo($.packageName(), PackageManager.GET_META_DATA).metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public String z0() {
        String channel = (String) metaDataApplication("APPSTORE_CHANNEL");

        if (channel.equals("{APPSTORE_CHANNEL}")) {
            channel = "华为智汇云";
        }

        channel = "WORD6_" + channel;

        return channel;
    }

    private static AppConfigModel appConfig;

    public void t0(final g8.a_2 callback) {
        if (appConfig == null) {
            String channel = z0();
            String version = $.appVersion();

            Map<String, String> params = new HashMap<>();
            params.put("app", "1");
            params.put("version", version);
            params.put("channel", channel);
            api("main/app/get_config", params, false, AppConfigModel.class, false, null, result -> {
                if (result.q()) {
                    appConfig = result.n(AppConfigModel.class);
                }
                callBack(callback, result);
            });
        }
        else {
            callBackSuccessResult(callback, appConfig);
        }
    }

    public void r(boolean ignoreCache, g8.a_2 callback) {
        if (ignoreCache) {
            appConfig = null;
        }
        t0(callback);
    }


    public AppConfigModel d() {
        return appConfig;
    }

    /**
     * 0 up to date, 1 a newer version exists, 2 this version is below the lowest supported one.
     */
    public int p(AppConfigModel appConfig){
        int state = 0;
        if(appConfig != null){
            String lowestVersion = appConfig.getMinVersion();
            String latestVersion = appConfig.getCurrentVersion();
            String currentVersion = $.appVersion();
            if(appConfig.isAppNewVersion(currentVersion, lowestVersion)){
                state = 2;
            }
            else if(appConfig.isAppNewVersion(currentVersion, latestVersion)){
                state = 1;
            }

        }

        return state;
    }

    public void Q() {
        openExternalUrl(PRIVACY_URL);
    }

    public void E() {
        openExternalUrl(USER_PRIVACY_URL);
    }

    /**
     * The user agreement as a page that loads its address.
     */
    public String R() {
        return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + USER_PRIVACY_URL + "\"></head></html>";
    }

    public String C0() {
        return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + PRIVACY_URL + "\"></head></html>";
    }

    public void openExternalUrl(String url) {
        $.util().log().debug(a_2.class, url);

        if($.util().str().isNotBlank(url)) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            $.getActivity().startActivity(intent);
        }
    }


    /**
     * Asks for the permissions from the current activity; success when all are granted.
     */
    public void h(String[] permissions, g8.a_2 callback){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionsFragment fragment = new PermissionsFragment();
            fragment.permissions = permissions;
            fragment.manager = this;
            fragment.callback = callback;
            ((FragmentActivity) $.getActivity()).getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commitAllowingStateLoss();

        } else {
            callBackSuccess(callback);
        }
    }

    /**
     * Requests the permissions once it is added and reports the answer to the callback.
     */
    public static class PermissionsFragment extends Fragment {
        String[] permissions;
        a_2 manager;
        g8.a_2 callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (manager == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 100);
        }

        @Override
        public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
            if(i == 100){
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();

                if(ints != null && ints.length > 0){
                    boolean granted = true;
                    for(int res : ints){
                        if(res == PackageManager.PERMISSION_DENIED){
                            granted = false;
                            break;
                        }
                    }
                    if(granted){
                        manager.callBackSuccess(callback);
                    }
                    else {
                        manager.callBackError(callback, "被拒绝");
                    }
                }
                else {
                    manager.callBackError(callback, "未知操作");

                }
            }
        }
    }
}
