package app.action;

import com.mimevan.word.model.response.LessonModel;

import m.query.main.MQManager;

/**
 * Lessons: the manager behind ManagerLocator.forContext($).lessons().
 */
public class LessonAction extends com.mimevan.word.manager.BaseManager {
    public LessonAction(MQManager $) {
        super($);
    }

    /**
     * 课程详情页面
     * With useCache the stored copy comes first (isFirstDelivery()), then the server's reply; without it
     * nothing local is read, so the network result is the first delivery. The reply is stored
     * for the next load either way.
     */
    public void loadLessonDetail(String code, boolean useCache, g8.ManagerCallback callback) {
        new i8.ArticleManager($).load("lesson/detail", code, useCache, LessonModel.class, callback);
    }
}
