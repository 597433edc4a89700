package com.mimevan.word.manager;

import com.mimevan.word.manager.app.AppPropManager;
import com.mimevan.word.manager.app.StatManager;

import m.query.main.MQManager;

/**
 * Hands out the managers. It holds no state of its own: the managers keep shared state in static
 * fields or in the app's props.
 */
public class b_2 {
    final MQManager $;

    b_2(MQManager $) {
        this.$ = $;
    }

    public static b_2 r(MQManager $) {
        return new b_2($);
    }

    public e8.a_2 a() {
        return new e8.a_2($);
    }

    public AppPropManager b() {
        return new AppPropManager($);
    }

    public i8.a_2 c() {
        return new i8.a_2($);
    }

    public i8.b_2 d() {
        return new i8.b_2($);
    }

    public i8.d_2 f() {
        return new i8.d_2($);
    }

    public com.mimevan.word.manager.app.impls.c_2 g() {
        return new com.mimevan.word.manager.app.impls.c_2($);
    }

    public app.action.LessonAction h() {
        return new app.action.LessonAction($);
    }

    public i8.g_2 i() {
        return new i8.g_2($);
    }

    public i8.c_2 e() {
        return new i8.c_2($);
    }

    public app.action.ResourceAction j() {
        return new app.action.ResourceAction($);
    }

    public i8.h_2 k() {
        return new i8.h_2($);
    }

    public i8.TaskManager l() {
        return new i8.TaskManager($);
    }

    public StatManager n() {
        return new StatManager($);
    }

    public i8.l_2 p() {
        return new i8.l_2($);
    }

    public i8.m_2 q() {
        return new i8.m_2($);
    }
}
