package com.mimevan.word.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.StrictMode;

import b8.AppConstants;

import com.liulishuo.filedownloader.FileDownloader;

import io.realm.t_2;
import io.realm.w_2;

import l1.a_2;

import m.query.application.MQApplication;

import n4.f_2;

public class MainApplication extends MQApplication {

    private f_2 proxy;

    /**
     * Creates the f_2 on first request and caches it on the application, so later callers share
     * one instance. The context's application must be a MainApplication, otherwise the cast fails.
     */
    public static f_2 getProxy(Context context) {
        MainApplication application = (MainApplication) context.getApplicationContext();
        if (application.proxy == null) {
            f_2 proxy = application.newProxy();
            application.proxy = proxy;
            return proxy;
        }

        return application.proxy;
    }

    private f_2 newProxy() {
        return new f_2(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        a_2.d(this);
        // Registers ProElement as the element class. The generated binders cast every found view
        // to ProElement and depend on this.
        MQApplication.$.binderElementClass(ProElement.class);

        vmp();

        AppConstants.init();

        t_2.F0(this);
        t_2.G0(new w_2.a_2().b().a());

        FileDownloader.setup(this);
    }

    @TargetApi(18)
    void vmp() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

        StrictMode.setVmPolicy(builder.build());

        builder.detectFileUriExposure();
    }

}
