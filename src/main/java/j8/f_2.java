package j8;

import com.mimevan.word.model.realm.SpreadWorkBookHistoryModel;

import java.io.File;

import m.query.main.MQManager;

/**
 * The workbook history.
 */
public class f_2 extends com.mimevan.word.manager.a_2 {
    public f_2(MQManager $) {
        super($);
    }

    public static f_2 P0(MQManager $) {
        return new f_2($);
    }

    /**
     * Drops the entries whose file is gone; run once at the home screen's start.
     */
    public void K0() {
        for (SpreadWorkBookHistoryModel model : SpreadWorkBookHistoryModel.get()) {
            if (model.getPath() == null || !new File(model.getPath()).exists()) {
                SpreadWorkBookHistoryModel.remove(model.getPath());
            }
        }
    }
}
