/*
 * Shows a dialog whose five rows hold the open workbook's name, size, type, save time and
 * location, all read from smartExcelManager in onCreate. The rows are filled once and are not
 * refreshed while the dialog is open.
 */
package com.mimevan.word.main.dialog;

import a8.FileUtil;

import android.os.Bundle;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.utils.DateUtils;

public class YPFileInfoDialog extends YPActionDialog {
    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_file_info;
    }

    @MQBindElement(R.id.tv_name)
    ProElement tv_name;
    @MQBindElement(R.id.tv_size)
    ProElement tv_size;
    @MQBindElement(R.id.tv_type)
    ProElement tv_type;
    @MQBindElement(R.id.tv_savetime)
    ProElement tv_savetime;
    @MQBindElement(R.id.tv_location)
    ProElement tv_location;

    public YPFileInfoDialog(MQManager $) {
        super($);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
        setTitle("文件信息");

        // Joins the base name and the lowercased type, so a name of report with type XLSX shows as
        // report.xlsx.
        tv_name.text(smartExcelManager.getFileName() + "." + smartExcelManager.getFileType().toLowerCase());
        tv_size.text(FileUtil.formatBytes(smartExcelManager.getFileSize()));
        tv_type.text(smartExcelManager.getFileTypeInfo());
        // The stored time is multiplied by 1000L before parsing, treating it as seconds. The long
        // literal keeps the product from overflowing int: 1700000000 becomes 1700000000000. The
        // result is formatted only to the minute.
        tv_savetime.text($.util().date().toString($.util().date().parse(smartExcelManager.getSaveTime() * 1000L), DateUtils.DatePattern.ONLY_MINUTE.getValue()));
        // A cloud file shows a fixed label in place of a local path.
        if(smartExcelManager.isCloud()) {
            tv_location.text("来自云表格");
        } else {
            tv_location.text(smartExcelManager.getFilePath());
        }
    }
}
