/*
 * Gives one entry point to the managers. forContext wraps an MQManager, and each accessor then
 * builds a new manager over that same MQManager on every call; nothing is cached or reused between
 * calls. Callers chain the two, as BaseManager.http does with forContext($).userAuth(). A
 * manager's instance fields therefore last only as long as the caller keeps the object it was
 * handed.
 */
package com.mimevan.word.manager;

import com.mimevan.word.manager.app.AppPropManager;
import com.mimevan.word.manager.app.StatManager;

import m.query.main.MQManager;

/**
 * Hands out the managers. It holds no state of its own: the managers keep shared state in static
 * fields or in the app's props.
 */
public class ManagerLocator {
    final MQManager $;

    ManagerLocator(MQManager $) {
        this.$ = $;
    }

    /**
     * Creates a new locator on every call rather than sharing one; it carries only the MQManager.
     */
    public static ManagerLocator forContext(MQManager $) {
        return new ManagerLocator($);
    }

    /**
     * Like every accessor below, this returns a fresh instance, so two calls never give back the
     * same object.
     */
    public e8.AppConfigManager appConfig() {
        return new e8.AppConfigManager($);
    }

    public AppPropManager props() {
        return new AppPropManager($);
    }

    public i8.ArticleManager articles() {
        return new i8.ArticleManager($);
    }

    public i8.CollectionManager collections() {
        return new i8.CollectionManager($);
    }

    public i8.AdManager ads() {
        return new i8.AdManager($);
    }

    public com.mimevan.word.manager.app.impls.WebJsBridge jsBridge() {
        return new com.mimevan.word.manager.app.impls.WebJsBridge($);
    }

    public app.action.LessonAction lessons() {
        return new app.action.LessonAction($);
    }

    public i8.ShareManager sharing() {
        return new i8.ShareManager($);
    }

    public i8.CustomerServiceManager customerService() {
        return new i8.CustomerServiceManager($);
    }

    public app.action.ResourceAction resources() {
        return new app.action.ResourceAction($);
    }

    public i8.SliderManager sliders() {
        return new i8.SliderManager($);
    }

    public i8.TaskManager tasks() {
        return new i8.TaskManager($);
    }

    public StatManager stats() {
        return new StatManager($);
    }

    public i8.UserAuthManager userAuth() {
        return new i8.UserAuthManager($);
    }

    public i8.WalletManager wallet() {
        return new i8.WalletManager($);
    }
}
