package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.realm.LessonPlayHistoryModel;

import java.util.List;

import m.query.main.MQManager;

/**
 * A course: sessions of items (videos), the courseware in extend.file, and recommendations.
 * need_buy holds while the user has neither unlocked it nor VIP.
 */
public class LessonModel extends ArticleModel {
    public LessonModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("sessions")
    List<LessonSessionModel> sessions;

    @Expose
    @SerializedName("recommends")
    List<ArticleModel> recommends;

    @Expose
    @SerializedName("need_buy")
    boolean needBuy;

    public List<LessonSessionModel> getSessions() {
        return sessions;
    }

    public List<ArticleModel> getRecommends() {
        return recommends;
    }

    public boolean isNeedBuy() {
        return needBuy;
    }

    public int getConsumeCoin() {
        return getExtend() == null ? 0 : getExtend().getConsumeCoin();
    }

    public int getLessonItemCount() {
        int count = 0;
        if (sessions != null) {
            for (LessonSessionModel session : sessions) {
                count += session.getItems() == null ? 0 : session.getItems().size();
            }
        }
        return count;
    }

    /** Where the user stopped in this lesson: the stored record, made on first use. */
    public LessonPlayHistoryModel getPlayHistoryModel() {
        return LessonPlayHistoryModel.getOrCreate(getId());
    }
}
