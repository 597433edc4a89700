/*
 * Stores one local history entry for a spreadsheet workbook in the default Realm database, keyed
 * by file path and tagged with a user id. Static helpers add an entry, find one by path, list the
 * entries visible to the current user, and delete by path. Each instance save* method opens the
 * default Realm, writes one or more fields inside a write transaction, and closes the instance
 * afterwards. The public getters and setters go through the realmGet$/realmSet$ accessors so that
 * a Realm proxy subclass can route them to storage. save copies size and name from the file on
 * disk, and the description, JSON and time from a workbook model, then marks the entry as saved.
 */
package com.mimevan.word.model.realm;

import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.common.spreadsheet.SpreadWorkBookModel;
import com.mimevan.word.model.response.UserModel;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.Sort;
import io.realm.SpreadWorkBookHistoryModelRealmProxyInterface;
import io.realm.Realm;

import java.io.File;
import java.util.List;

import m.query.application.MQApplication;
import m.query.utils.JsonUtils;

public class SpreadWorkBookHistoryModel extends RealmObject implements SpreadWorkBookHistoryModelRealmProxyInterface {
    String userId;
    String path;
    String name;
    String jsonData;
    String description;
    long lastTime;
    long size;
    boolean isHasSave;

    /**
     * Inserts a managed copy of the given object. The argument itself stays unmanaged, so later
     * save* calls on it change only its Java fields.
     */
    public static void add(final SpreadWorkBookHistoryModel spreadWorkBookHistoryModel) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(spreadWorkBookHistoryModel);
            }
        });

        realm.close();
    }

    /**
     * Returns the first entry whose path equals the argument, or null. The result is a managed
     * object tied to the default instance opened here, which this method leaves open.
     */
    public static SpreadWorkBookHistoryModel get(String path) {
        return Realm.getDefaultInstance().where(SpreadWorkBookHistoryModel.class).equalTo("path", path).findFirst();
    }


    /**
     * The lookup and deletion happen in one transaction on the same instance. A path with no
     * entry deletes nothing. An error cancels the transaction; the instance is closed either way.
     */
    public static void remove(String path) {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();

        try {
            SpreadWorkBookHistoryModel excelModel = realm.where(SpreadWorkBookHistoryModel.class).equalTo("path", path).findFirst();
            if(excelModel != null) {
                excelModel.deleteFromRealm();
            }

            realm.commitTransaction();
        } catch (RuntimeException e) {
            realm.cancelTransaction();
            throw e;
        } finally {
            realm.close();
        }
    }

    public void setUserId(String userId) {
        this.realmSet$userId(userId);
    }

    public void setPath(String path) {
        this.realmSet$path(path);
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public void setJsonData(String jsonData) {
        this.realmSet$jsonData(jsonData);
    }

    public void setDescription(String description) {
        this.realmSet$description(description);
    }

    public void setLastTime(long lastTime) {
        this.realmSet$lastTime(lastTime);
    }

    public void setSize(long size) {
        this.realmSet$size(size);
    }

    public SpreadWorkBookHistoryModel() {
        // Realm proxy instances need their state initialised
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUserId() {
        return this.realmGet$userId();
    }

    public String getPath() {
        return this.realmGet$path();
    }

    public String getName() {
        return this.realmGet$name();
    }

    public String getJsonData() {
        return this.realmGet$jsonData();
    }

    public String getDescription() {
        return this.realmGet$description();
    }

    public long getLastTime() {
        return this.realmGet$lastTime();
    }

    public long getSize() {
        return this.realmGet$size();
    }

    /**
     * On a managed entry, Realm accepts field writes only inside a write transaction, so the
     * setter runs within executeTransaction on the newly opened instance.
     */
    public void saveName(final String name) {
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$name(name);
            }
        });

        realm.close();
    }


    /**
     * Refreshes every stored field except userId and path from the workbook model in a single
     * transaction, so readers see all the new values together.
     */
    public void save(final SpreadWorkBookModel spreadWorkBookModel) {
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                // Size and name come from the file at the model's path, not from the model itself.
                // File.length gives 0 for a missing file, and "/docs/a.xlsx" yields the name
                // "a.xlsx".
                File file = new File(spreadWorkBookModel.getPath());

                setSize(file.length());
                setName(file.getName());
                setDescription(spreadWorkBookModel.getDescription());
                setJsonData(spreadWorkBookModel.getJsonData());
                // The list query sorts by lastTime descending, so a newer value here moves the
                // entry toward the front of get().
                setLastTime(spreadWorkBookModel.$().util().date().time());
                // This uses the plain setter instead of saveHasSave because the code is already
                // inside a transaction.
                setHasSave(true);
            }
        });

        realm.close();
    }

    public void saveHasSave(final boolean isHasSave) {
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$isHasSave(isHasSave);
            }
        });

        realm.close();
    }

    public void saveDescription(final String description) {
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$description(description);
            }
        });

        realm.close();
    }

    public void saveLastTime(final long lastTime) {
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$lastTime(lastTime);
            }
        });

        realm.close();
    }

    /**
     * saveHasSave, saveDescription, saveLastTime, saveSize and saveJsonData all use the same
     * pattern: a fresh instance, one write transaction, then close.
     */
    public void saveSize(final long size) {

        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                realmSet$size(size);
            }
        });

        realm.close();
    }

    public void saveJsonData(final String jsonData) {
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$jsonData(jsonData);
            }
        });

        realm.close();
    }

    /**
     * Lists the entries tagged with user id "0", plus those of the logged-in user if there is one,
     * with the largest lastTime first.
     */
    public static List<SpreadWorkBookHistoryModel> get() {

        Realm realm = Realm.getDefaultInstance();

        UserModel userModel = ManagerLocator.forContext(MQApplication.$).userAuth().loggedInUser();

        // With no logged-in user, only "0" entries match. With a user whose id is "42", the
        // in-filter matches both "0" and "42".
        String[] userIds = new String[]{"0"};

        if(userModel != null) {
            userIds = new String[]{"0", userModel.getId()};
        }

        // The instance stays open here because the returned results are live and read through it.
        return realm.where(SpreadWorkBookHistoryModel.class).in("userId", userIds).findAllSorted("lastTime", Sort.DESCENDING);
    }

    /**
     * These accessors read and write the Java fields directly. The public getters and setters call
     * them so a proxy subclass can override them.
     */
    public String realmGet$userId() {
        return this.userId;
    }

    public String realmGet$path() {
        return this.path;
    }

    public String realmGet$name() {
        return this.name;
    }

    public String realmGet$jsonData() {
        return this.jsonData;
    }

    public String realmGet$description() {
        return this.description;
    }

    public long realmGet$lastTime() {
        return this.lastTime;
    }

    public long realmGet$size() {
        return this.size;
    }

    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    public void realmSet$path(String path) {
        this.path = path;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$jsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void realmSet$description(String description) {
        this.description = description;
    }

    public void realmSet$lastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void realmSet$size(long size) {
        this.size = size;
    }

    public void realmSet$isHasSave(boolean isHasSave) {
        this.isHasSave = isHasSave;
    }

    public boolean realmGet$isHasSave() {
        return this.isHasSave;
    }

    public boolean isHasSave() {
        return this.realmGet$isHasSave();
    }

    /**
     * Rebuilds the workbook model by parsing the stored jsonData, which is the string save copies
     * from the model's getJsonData.
     */
    public SpreadWorkBookModel toSpreadWorkBookModel() {
        String jsonData = this.getJsonData();
        return JsonUtils.instance().parse(SpreadWorkBookModel.class, jsonData);
    }

    /**
     * Unlike saveHasSave, this opens no transaction. On a managed entry it must run inside one, as
     * it does within save.
     */
    public void setHasSave(boolean isHasSave) {
        this.realmSet$isHasSave(isHasSave);
    }
}
