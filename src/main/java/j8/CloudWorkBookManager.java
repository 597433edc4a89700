package j8;

import com.mimevan.word.model.request.CloudSpreadWorkBookCreateModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookCreateResultModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookExistModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookModel;
import com.mimevan.word.model.response.ExcelFreeResultModel;
import com.mimevan.word.model.response.UserModel;
import com.mimevan.word.model.response.WPSUrlModel;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

/**
 * The user's cloud documents: the free quota, the list, create, upload, update, rename, delete,
 * and the web-office address of a document. Replies that may be cached are kept per user in the
 * app's props.
 */
public class CloudWorkBookManager extends com.mimevan.word.manager.BaseManager {
    public CloudWorkBookManager(MQManager $) {
        super($);
    }

    public static CloudWorkBookManager newInstance(MQManager $) {
        return new CloudWorkBookManager($);
    }

    String cacheKey(String name) {
        UserModel user = com.mimevan.word.manager.ManagerLocator.forContext($).userAuth().loggedInUser();
        return "cloud_spread_" + name + "_" + (user == null ? "0" : user.getId());
    }

    /** Counts one use of the free quota. */
    public void countFreeUse() {
        api("cloud/use", null, true, null, false, null, null);
    }

    public void createWorkBook(CloudSpreadWorkBookCreateModel model, g8.ManagerCallback callback) {
        api("cloud/create", model.toBody(), true, CloudSpreadWorkBookCreateResultModel.class, false, null, callback);
    }

    public void deleteWorkBooks(List<String> ids, g8.ManagerCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", String.join(",", ids));
        api("cloud/delete", params, true, null, false, null, callback);
    }

    public void checkWorkBookExists(String name, String type, g8.ManagerCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("type", type);
        api("cloud/exist", params, false, CloudSpreadWorkBookExistModel.class, false, null, callback);
    }

    /** The free quota; with cache, the stored reply comes first. */
    public void loadFreeQuota(boolean cache, g8.ManagerCallback callback) {
        api("cloud/free", null, false, ExcelFreeResultModel.class, false, cache ? cacheKey("free") : null, callback);
    }

    /** One page of documents, newest first; with cache, the stored first page comes first. */
    public void loadWorkBookPage(int page, int pageSize, boolean cache, g8.ManagerCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        api("cloud/list", params, false, CloudSpreadWorkBookModel.class, true, cache && page == 1 ? cacheKey("list") : null, callback);
    }

    public void loadWorkBookInfo(String id, boolean cache, g8.ManagerCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        api("cloud/info", params, false, CloudSpreadWorkBookModel.class, false, cache ? cacheKey("info_" + id) : null, callback);
    }

    /** Fetches the text at the URL (a document's JSON form); data() holds it. */
    public void loadJsonData(String url, g8.ManagerCallback callback) {
        http(url.startsWith(apiUrl) ? url.substring(apiUrl.length()) : url, null, false, callback);
    }

    public void loadWpsUrl(String id, g8.ManagerCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        api("cloud/wps_url", params, false, WPSUrlModel.class, false, null, callback);
    }

    /** Renames a document. */
    public void renameWorkBook(String id, String name, String type, g8.ManagerCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("name", name);
        params.put("type", type);
        api("cloud/rename", params, true, null, false, null, callback);
    }

    /** Uploads the file over the document whose cloud path is "<id>_<userId>". */
    public void uploadToCloudPath(String cloudPath, String filePath, g8.ManagerCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", cloudPath.split("_")[0]);
        upload("cloud/upload", filePath, params, null, callback);
    }

    /** Uploads the file as a new document; messageOrData() is its CloudSpreadWorkBookModel. */
    public void uploadNewWorkBook(String filePath, String name, g8.ManagerCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        upload("cloud/upload_new", filePath, params, CloudSpreadWorkBookModel.class, callback);
    }

    /**
     * Uploads the file over the document, saved at saveTime. warned() means the cloud copy was saved
     * after lastSaveTime; 0 overwrites it all the same.
     */
    public void updateWorkBookFile(String cloudId, String filePath, String type, long saveTime, long lastSaveTime, g8.ManagerCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", cloudId);
        params.put("type", type);
        params.put("lasttime", String.valueOf(saveTime));
        params.put("last_save_time", String.valueOf(lastSaveTime));
        upload("cloud/upload", filePath, params, null, callback);
    }

    /** Replaces the JSON form of a document. */
    public void updateWorkBookJson(String id, String jsonData, g8.ManagerCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("jsondata", jsonData);
        api("cloud/update_json", params, true, null, false, null, callback);
    }

    /** Drops the cached list and quota, so the next loads come from the server. */
    public void clearListCache(g8.ManagerCallback callback) {
        $.prop(cacheKey("list"), (Object) null);
        $.prop(cacheKey("free"), (Object) null);
        callBackSuccess(callback);
    }

    /** Reads the file as Base64 off the main thread, then posts it with the params as "file". */
    void upload(String path, String filePath, Map<String, String> params, Class cls, g8.ManagerCallback callback) {
        $.util().thread().run(new ThreadUtils.MQThreadListener() {
            @Override
            public Object run() {
                try (FileInputStream in = new FileInputStream(filePath)) {
                    return $.util().base64().encodeStr($.util().bytes().parse(in));
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onFinish(Object file) {
                if (file == null) {
                    callBackError(callback, "文件读取失败");
                    return;
                }
                params.put("file", (String) file);
                api(path, params, true, cls, false, null, callback);
            }
        });
    }
}
