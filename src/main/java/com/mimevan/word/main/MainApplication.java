/*
 * Application subclass that sets up the app's libraries when the process starts and keeps one
 * HttpProxyCacheServer per process. onCreate runs each setup step in order, and getProxy hands out
 * the shared proxy, creating it on the first call.
 */
package com.mimevan.word.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.StrictMode;

import b8.AppConstants;

import com.liulishuo.filedownloader.FileDownloader;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import com.awen.photo.Awen;

import m.query.application.MQApplication;

import com.danikula.videocache.HttpProxyCacheServer;

public class MainApplication extends MQApplication {

    /**
     * Null until the first getProxy call, and then reused for the life of the application.
     */
    private HttpProxyCacheServer proxy;

    /**
     * Creates the proxy on first request and caches it on the application, so later callers share
     * one instance. The context's application must be a MainApplication, otherwise the cast fails.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MainApplication application = (MainApplication) context.getApplicationContext();
        if (application.proxy == null) {
            HttpProxyCacheServer proxy = application.newProxy();
            application.proxy = proxy;
            return proxy;
        }

        return application.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Awen.init(this);
        // Registers ProElement as the element class; the binder classes cast every view they find
        // to ProElement.
        MQApplication.$.binderElementClass(ProElement.class);

        applyVmPolicy();

        AppConstants.init();

        Realm.init(this);
        // With deleteRealmIfMigrationNeeded, a schema change deletes the stored Realm data instead
        // of migrating it.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());

        FileDownloader.setup(this);
    }

    @TargetApi(18)
    void applyVmPolicy() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

        StrictMode.setVmPolicy(builder.build());

        builder.detectFileUriExposure();
    }

}
