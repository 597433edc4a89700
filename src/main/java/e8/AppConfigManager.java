/*
 * Handles app-level settings and outside pages. The server config is fetched once and kept in a
 * static field shared by every instance, so later loadConfig calls answer from memory until
 * reloadConfig clears it. checkUpdateStatus compares the running version against that config. The
 * channel sent with the config request comes from manifest meta-data. Permissions are asked
 * through a fragment with no UI: it is added to the current activity, reports the grant result to
 * the callback, and removes itself.
 */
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
public class AppConfigManager extends com.mimevan.word.manager.BaseManager {

    static final String PRIVACY_URL = "https://www.vendor.example/portal/page/privacyby?by=ywd&v=104";
    static final String USER_AGREEMENT_URL = "https://www.vendor.example/portal/page/privacyby?by=ywd_user&v=104";

    public AppConfigManager(MQManager $) {
        super($);
    }

    Object metaDataApplication(String key) {
        try {
            // Any failure, including a missing meta-data bundle, yields null instead of throwing.
            return $.getContext().getPackageManager().getApplicationInfo($.packageName(), PackageManager.GET_META_DATA).metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public String getChannelName() {
        String channel = (String) metaDataApplication("APPSTORE_CHANNEL");

        // The literal placeholder means the build substituted no channel, so a fixed store name is
        // used instead.
        if (channel.equals("{APPSTORE_CHANNEL}")) {
            channel = "华为智汇云";
        }

        // "abc" becomes "WORD6_abc".
        channel = "WORD6_" + channel;

        return channel;
    }

    /**
     * Static, so the cached config outlives each manager and lasts for the whole process.
     */
    private static AppConfigModel appConfig;

    public void loadConfig(final g8.ManagerCallback callback) {
        // Only a null cache triggers a request, so calls made before the first reply arrives each
        // send their own request.
        if (appConfig == null) {
            String channel = getChannelName();
            String version = $.appVersion();

            Map<String, String> params = new HashMap<>();
            params.put("app", "1");
            params.put("version", version);
            params.put("channel", channel);
            api("main/app/get_config", params, false, AppConfigModel.class, false, null, result -> {
                if (result.succeeded()) {
                    // Only a successful reply is cached. A failure leaves the field null so the
                    // next call retries, and the callback gets the result either way.
                    appConfig = result.dataAs(AppConfigModel.class);
                }
                callBack(callback, result);
            });
        }
        else {
            callBackSuccessResult(callback, appConfig);
        }
    }

    public void reloadConfig(boolean ignoreCache, g8.ManagerCallback callback) {
        if (ignoreCache) {
            // Without ignoreCache this behaves exactly like loadConfig and may answer from the
            // cache.
            appConfig = null;
        }
        loadConfig(callback);
    }


    public AppConfigModel getCachedConfig() {
        return appConfig;
    }

    /**
     * 0 up to date, 1 a newer version exists, 2 this version is below the lowest supported one.
     */
    public int checkUpdateStatus(AppConfigModel appConfig){
        int state = 0;
        if(appConfig != null){
            String lowestVersion = appConfig.getMinVersion();
            String latestVersion = appConfig.getCurrentVersion();
            String currentVersion = $.appVersion();
            // The lowest supported version is checked first, so a build below both it and the
            // latest version gets 2, not 1. A null config gives 0.
            if(appConfig.isAppNewVersion(currentVersion, lowestVersion)){
                state = 2;
            }
            else if(appConfig.isAppNewVersion(currentVersion, latestVersion)){
                state = 1;
            }

        }

        return state;
    }

    public void openPrivacyPolicy() {
        openExternalUrl(PRIVACY_URL);
    }

    public void openUserAgreement() {
        openExternalUrl(USER_AGREEMENT_URL);
    }

    /**
     * The user agreement as a page that loads its address.
     */
    public String userAgreementHtml() {
        // A refresh delay of 0 makes a WebView that loads this page go straight to the agreement's
        // address.
        return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + USER_AGREEMENT_URL + "\"></head></html>";
    }

    public String privacyPolicyHtml() {
        return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + PRIVACY_URL + "\"></head></html>";
    }

    public void openExternalUrl(String url) {
        $.util().log().debug(AppConfigManager.class, url);

        // A blank address is only logged and nothing is opened.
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
    public void requestPermissions(String[] permissions, g8.ManagerCallback callback){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionsFragment fragment = new PermissionsFragment();
            // These fields are set directly and are never put into the fragment's arguments or
            // saved state.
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
        AppConfigManager manager;
        g8.ManagerCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system recreates comes back without its fields, so it removes itself
            // without asking for anything or reporting a result.
            if (manager == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Request code 100 ties this request to the check in onRequestPermissionsResult.
            requestPermissions(permissions, 100);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
            if(requestCode == 100){
                // Removed before the result is read, so the fragment never lingers, whatever the
                // answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();

                // An empty grant array, as from an interrupted request, is reported as an error.
                if(grantResults != null && grantResults.length > 0){
                    boolean granted = true;
                    for(int res : grantResults){
                        // A single denial fails the whole request: camera granted with storage
                        // denied still reports an error.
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
