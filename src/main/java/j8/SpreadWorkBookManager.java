package j8;

import android.content.Intent;
import android.net.Uri;

import com.mimevan.word.model.common.spreadsheet.SpreadWorkBookModel;
import com.mimevan.word.model.realm.SpreadWorkBookHistoryModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookModel;
import com.mimevan.word.model.response.UserModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Workbooks of the older JSON form (SpreadWorkBookModel): written out as XLS or XLSX files.
 */
public class SpreadWorkBookManager extends com.mimevan.word.manager.BaseManager {
    public SpreadWorkBookManager(MQManager $) {
        super($);
    }

    public static SpreadWorkBookManager newInstance(MQManager $) {
        return new SpreadWorkBookManager($);
    }

    /**
     * Writes the model's sheets to fileName, XLS when the file or the model's type says so, else
     * XLSX. Runs on the caller's thread; false when it fails.
     */
    public Boolean writeWorkBookFile(SpreadWorkBookModel model, String fileName, boolean unused) {
        boolean xls = fileName.toLowerCase().endsWith(".xls") || "XLS".equalsIgnoreCase(model.getType());
        try (Workbook workbook = xls ? new HSSFWorkbook() : new XSSFWorkbook();
             OutputStream out = new FileOutputStream(fileName)) {
            if (model.getSheets() != null) {
                for (SpreadWorkBookModel.SpreadSheetModel sheetModel : model.getSheets()) {
                    Sheet sheet = workbook.createSheet(sheetModel.name);
                    List<List<String>> rows = sheetModel.rows;
                    for (int r = 0; rows != null && r < rows.size(); r++) {
                        Row row = sheet.createRow(r);
                        for (int c = 0; c < rows.get(r).size(); c++) {
                            row.createCell(c).setCellValue(rows.get(r).get(c));
                        }
                    }
                }
            }
            if (workbook.getNumberOfSheets() == 0) {
                workbook.createSheet("Sheet1");
            }
            workbook.write(out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes the model to its path (writeWorkBookFile) on a worker thread, then records the save in the
     * workbook's history row, created for the current user when there is none.
     */
    public void saveWorkBook(SpreadWorkBookModel model, g8.ManagerCallback callback) {
        $.util().thread().run(new ThreadUtils.MQThreadListener() {
            @Override
            public Object run() {
                return writeWorkBookFile(model, model.getPath(), false);
            }

            @Override
            public void onFinish(Object ok) {
                if (!Boolean.TRUE.equals(ok)) {
                    callBackError(callback, "保存失败，请检查保存位置");
                    return;
                }
                SpreadWorkBookHistoryModel row = model.getSpreadWorkBookHistoryModel();
                if (row == null) {
                    UserModel user = com.mimevan.word.manager.ManagerLocator.forContext($).userAuth().loggedInUser();
                    row = new SpreadWorkBookHistoryModel();
                    row.setUserId(user == null ? "0" : user.getId());
                    row.setPath(model.getPath());
                    SpreadWorkBookHistoryModel.add(row);
                }
                row.save(model);
                callBackSuccess(callback);
            }
        });
    }

    /** Shares a cloud workbook: its detail (link) from the server, then shareCloudWorkBook. */
    public void shareCloudCopy(SpreadWorkBookModel model, g8.ManagerCallback callback) {
        CloudWorkBookManager.newInstance($).loadWorkBookInfo(model.getCloudId(), false, result -> {
            if (result.succeeded()) {
                ExcelShareManager.newInstance($).shareCloudWorkBook(result.dataAs(CloudSpreadWorkBookModel.class), callback);
            } else {
                callBack(callback, result);
            }
        });
    }

    /** Hands a local file to the system share sheet under the title. */
    public void shareLocalFile(String path, String title, String name, g8.ManagerCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        $.getContext().startActivity(chooser);
        callBackSuccess(callback);
    }
}
