package app.action;

import com.mimevan.word.model.response.LessonModel;

import m.query.main.MQManager;

/**
 * Lessons: the manager behind b_2.r($).h().
 */
public class LessonAction extends com.mimevan.word.manager.a_2 {
    public LessonAction(MQManager $) {
        super($);
    }

    /**
     * 课程详情页面
     * With useCache the stored copy comes first (o() true), then the server's reply; without it
     * nothing local is read, so the network result is the first delivery. The reply is stored
     * for the next load either way.
     */
    public void a(String code, boolean useCache, g8.a_2 callback) {
        new i8.a_2($).load("lesson/detail", code, useCache, LessonModel.class, callback);
    }
}
