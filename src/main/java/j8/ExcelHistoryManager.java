package j8;

import com.mimevan.word.model.common.smarttable.SmartWorkBookInfoModel;
import com.mimevan.word.model.realm.SmartWorkBookHistoryModel;
import com.mimevan.word.model.realm.SpreadWorkBookHistoryModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookModel;
import com.mimevan.word.model.response.UserModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;

/**
 * The workbook history.
 */
public class ExcelHistoryManager extends com.mimevan.word.manager.BaseManager {
    public ExcelHistoryManager(MQManager $) {
        super($);
    }

    public static ExcelHistoryManager newInstance(MQManager $) {
        return new ExcelHistoryManager($);
    }

    /**
     * Drops the entries whose file is gone; run once at the home screen's start.
     */
    public void removeMissingFiles() {
        for (SpreadWorkBookHistoryModel model : SpreadWorkBookHistoryModel.get()) {
            if (model.getPath() == null || !new File(model.getPath()).exists()) {
                SpreadWorkBookHistoryModel.remove(model.getPath());
            }
        }
    }

    /** The smart editor's recent workbooks of this device and the signed-in user, last opened first. */
    public List<SmartWorkBookInfoModel> listSmartWorkBooks() {
        UserModel user = com.mimevan.word.manager.ManagerLocator.forContext($).userAuth().loggedInUser();
        String[] userIds = user == null ? new String[]{"0"} : new String[]{"0", user.getId()};
        List<SmartWorkBookInfoModel> list = new ArrayList<>();
        for (SmartWorkBookHistoryModel row : SmartWorkBookHistoryModel.get(userIds)) {
            SmartWorkBookInfoModel model = new SmartWorkBookInfoModel($);
            model.setUserId(row.getUserId());
            model.setPath(row.getPath());
            model.setName(row.getName());
            model.setType(row.getType());
            model.setSize(row.getSize());
            model.setLastTime(row.getLastTime());
            model.setCachePath(row.getCachePath());
            model.setCloud(row.isCloud());
            list.add(model);
        }
        return list;
    }

    /**
     * The local copy of a cloud workbook when it is still current (saved here no earlier than the
     * cloud copy changed), else null.
     */
    public String findCurrentCachePath(CloudSpreadWorkBookModel model) {
        UserModel user = com.mimevan.word.manager.ManagerLocator.forContext($).userAuth().loggedInUser();
        if (user == null) {
            return null;
        }
        SmartWorkBookHistoryModel row = SmartWorkBookHistoryModel.get(model.getId() + "_" + user.getId(), user.getId());
        if (row == null || row.getCachePath() == null || !new File(row.getCachePath()).exists()
                || row.getLastSaveTime() < model.getLastLongTime()) {
            return null;
        }
        return row.getCachePath();
    }

    public void removeByPath(String path) {
        SmartWorkBookHistoryModel.remove(path);
    }

    /** Drops the rows of a cloud workbook, whatever user opened it. */
    public void removeByCloudId(String cloudId) {
        for (SmartWorkBookHistoryModel row : SmartWorkBookHistoryModel.get(new String[]{"0", userId()})) {
            if (row.getPath() != null && row.getPath().startsWith(cloudId + "_")) {
                SmartWorkBookHistoryModel.remove(row.getPath());
            }
        }
    }

    String userId() {
        UserModel user = com.mimevan.word.manager.ManagerLocator.forContext($).userAuth().loggedInUser();
        return user == null ? "0" : user.getId();
    }
}
