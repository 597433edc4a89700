package com.mimevan.word.manager.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import cn.sharesdk.framework.ShareSDK;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mimevan.word.app.activity.main.WebBrowserActivity;

import base.ApiResult;
import base.BaseManager;
import callback.ResultCallback;
import config.ApiConfig;
import dialog.Dialogs;
import max.main.MaxContext;
import max.main.MaxCore;
import max.main.android.activity.BaseActivity;
import max.main.manager.HttpManager;
import model.AppConfig;
import response.ConfigResponse;

public class AppManager extends BaseManager {

    private static final String DETAIL_DATA_KEY = "YOUR_DETAIL_DATA_KEY";

    public AppManager(MaxContext max) {
        super(max);
    }

    public static AppManager create(MaxContext max) {
        return new AppManager(max);
    }

    public String getChannelName() {
        String channel = (String) app.metaDataApplication("APPSTORE_CHANNEL");

        if (channel.equals("{APPSTORE_CHANNEL}")) {
            channel = "华为智汇云";
        }

        channel = "WORD6_" + channel;

        return channel;
    }


    public boolean isAlipayInstalled(){
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(app.getContext().getPackageManager());
        return componentName != null;
    }

    public boolean isWechatSupported(){
        String appId = ShareSDK.getDevinfo("Wechat", "AppId");

        IWXAPI api = WXAPIFactory.createWXAPI(app.getContext(), appId);
        int wxSdkVersion = api.getWXAppSupportAPI();
        return wxSdkVersion > 0;
    }

    public String buildApiUrl(String api, Object... arrayList) {
        String url = "http://203.0.113.10:8002/" + api;

        if (arrayList != null && arrayList.length > 0) {
            url = app.util().string().format(url, (Object[]) arrayList);
        }

        return url;
    }

    private static AppConfig appConfig;

    public void loadConfig(ResultCallback callback) {
        if (appConfig == null) {
            String channel = getChannelName();
            String version = this.app.appVersion();

            httpGet(AppManager.create(this.app).buildApiUrl("main/app/get_config?app=1&version={0}&channel={1}", version, channel) ,new HttpManager.HttpCallback() {
                @Override
                public void onFailure(HttpManager.HttpResult http) {
                    callBackNetworkError(callback);

                }

                @Override
                public void onSuccess(HttpManager.HttpResult http) {
                    ConfigResponse response = ConfigResponse.create(app, http.getBody());

                    if (response.isSuccess()) {
                        appConfig = response.parseData(AppConfig.class);

                        if(appConfig == null){
                            appConfig = new AppConfig(app);
                        }

                        if(AppManager.this.app.util().string().isNotEmpty(appConfig.getApiPath())){
                            ApiConfig.apiUrl = ApiConfig.getBaseUrl() + appConfig.getApiPath();
                        }
                        callBackSuccess(callback, appConfig);
                    }
                    else {
                        callBackError(callback, response.getMessage());
                    }
                }
            });
        }
        else {
            callBackSuccess(callback, appConfig);
        }
    }

    public void reloadConfig(boolean ignoreCache, ResultCallback callback) {
        if (ignoreCache) {
            appConfig = null;
        }
        loadConfig(callback);
    }


    public AppConfig getCachedConfig() {
        return appConfig;
    }


    public String getDetailData(){
        String sourceFilePath = app.assetsFile("detail.data");

        try {
          return MaxCore.instance().cipher().decrypt(sourceFilePath, DETAIL_DATA_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public int checkUpdateStatus(AppConfig appConfig){
        int state = 0;
        if(appConfig != null){
            String lowestVersion = appConfig.getLowestVersion();
            String latestVersion = appConfig.getLatestVersion();
            String currentVersion = app.appVersion();
            if(appConfig.isOlder(currentVersion, lowestVersion)){
                if(appConfig.isOlder(currentVersion, latestVersion)){
                    state = 2;
                }
                else {
                    state = 1;
                }
            }

        }

        return state;
    }

    public void checkQqInstalled(Runnable onInstalled){
        app.confirm("为了判断QQ是否安装，需要读取应用的安装列表，是否继续？", new QqInstallCheckListener(this, onInstalled), new Dialogs.ClickListener() {
            @Override
            public void onClick() {

            }
        });
    }

    public void openPrivacyPolicy(boolean openExternal) {
        String channel = (String) app.metaDataApplication("APPSTORE_CHANNEL");
        String url = "https://www.vendor.example/portal/page/privacyby?by=ywd&v=104";
        if (openExternal) {
            openExternalUrl(url);
        }
        else {
            url = url + "&disablePull=1&loading=1";
            openInWebBrowser(url);
        }
    }

    public void openDefaultPrivacyPolicy(){
        openPrivacyPolicy(false);
    }


    public void openFavoriteList(){
        String url = "https://www.vendor.example/portal/page/collectionlist?type=2&v=104&disablePull=1&loading=1";

        openInWebBrowser(url);
    }

    public void openExternalUrl(String url) {
        app.util().log().debug(AppManager.class, url);

        if(app.util().string().isNotEmpty(url)) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            app.getActivity().startActivity(intent);
        }
    }

    public void openInWebBrowser(String url){
        Intent intent = new Intent(app.getContext(), WebBrowserActivity.class);
        intent.putExtra("STRING_EXTRA_URL", url);
        app.getActivity().startActivity(intent);
    }

    public void openUserPrivacyPolicy(boolean openExternal){
        String channel = (String) app.metaDataApplication("APPSTORE_CHANNEL");
        String url = "https://www.vendor.example/portal/page/privacyby?by=ywd_user&v=104";

        if(openExternal){
            openExternalUrl(url);
        }else {
            url = url + "&disablePull=1&loading=1";
            openInWebBrowser(url);
        }

    }

    public void openDefaultUserPrivacyPolicy(){
        openUserPrivacyPolicy(false);
    }

    public void openCollectionList(){
        String url = "https://www.vendor.example/portal/page/collectionlist?type=1&v=104&disablePull=1&loading=1";
        openInWebBrowser(url);
    }


    public void requestPermissions(String[] permissions, ResultCallback callback){
        this.app.getActivity(BaseActivity.class).setActivityRequestPermissionsResult(new BaseActivity.PermissionsResultListener() {
            @Override
            public void onPermissionsResult(int i, String[] strings, int[] ints) {
                if(i == 100){
                    ApiResult result;

                    if(ints != null && ints.length > 0){
                        boolean granted = true;
                        for(int res : ints){
                            if(res == PackageManager.PERMISSION_DENIED){
                                granted = false;
                                break;
                            }
                        }
                        if(granted){
                            result = ApiResult.success();
                        }
                        else {
                            result = ApiResult.error("被拒绝");
                        }
                    }
                    else {
                        result = ApiResult.error("未知操作");

                    }

                    callback.onResult(result);
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            this.app.requestPermission(permissions, 100);

        } else {
            callback.onResult(ApiResult.success());
        }
    }


    public void onAgreementChanged(boolean agreed) {

    }
}
