/*
 * Keeps one shared workbook session: an Apache POI Workbook opened from a local file or a cloud
 * cache file, or created new, together with one SmartTableSheetModel per sheet and the SmartTable
 * view that draws the selected sheet. Loading reads every sheet on a worker thread into cell-model
 * grids indexed [column][row]. loadSheetContent then hands the selected grid, its merged ranges
 * and its chart to the table, whose draw formats call the protected getters for text, colours,
 * borders and sizes. The save paths evaluate formulas and write the workbook to a file on a worker
 * thread, then update the file fields and the open and save history, while the sheet-list
 * operations keep sheetModels, each model's position and selectSheetPoisition in the workbook's
 * sheet order. instance must run before the helper managers are used, and initTableConfig must run
 * before any method that touches the table.
 */
package com.mimevan.word.manager.ui;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.CellRange;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.draw.LeftTopDrawFormat;
import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.data.format.grid.IGridFormat;
import com.bin.david.form.data.format.selected.BaseSelectFormat;
import com.bin.david.form.data.format.selected.IDrawOver;
import com.bin.david.form.data.format.tip.BaseBubbleTip;
import com.bin.david.form.data.format.tip.MultiLineBubbleTip;
import com.bin.david.form.data.table.ArrayTableData;
import com.bin.david.form.matrix.MatrixHelper;
import com.bin.david.form.utils.DensityUtils;
import com.bin.david.form.utils.DrawUtils;
import com.daivd.chart.component.axis.HorizontalAxis;
import com.daivd.chart.component.axis.VerticalAxis;
import com.daivd.chart.data.ChartData;
import com.daivd.chart.data.LineData;
import com.daivd.chart.data.style.FontStyle;
import com.daivd.chart.data.style.LineStyle;
import com.daivd.chart.provider.component.cross.VerticalCross;
import com.daivd.chart.provider.component.point.Point;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.bin.david.form.core.SmartTable;
import com.daivd.chart.core.LineChart;
import com.daivd.chart.core.base.BaseChart;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mimevan.word.R;
import com.mimevan.word.main.activity.ExcelSmartSaveAsActivity;
import com.mimevan.word.model.common.smarttable.SmartTableActionModel;
import com.mimevan.word.model.common.smarttable.SmartTableCellBorderModel;
import com.mimevan.word.model.common.smarttable.SmartTableCellModel;
import com.mimevan.word.model.common.smarttable.SmartTableColorModel;
import com.mimevan.word.model.common.smarttable.SmartTableSheetModel;
import com.mimevan.word.model.common.smarttable.SmartWorkBookInfoModel;
import com.mimevan.word.model.realm.SmartWorkBookHistoryModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookModel;
import com.mimevan.word.model.response.UserModel;

import i8.UserAuthManager;

import j8.ExcelHistoryManager;
import j8.SpreadWorkBookManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

import org.apache.poi.hssf.usermodel.HSSFChart;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressBase;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * A single shared instance lives in staticSmartExcelManager. instance creates or refreshes it,
 * getShareManager only reads it, and destroy clears it.
 */
public class SmartExcelManager extends com.mimevan.word.manager.BaseManager {
    /**
     * Name given by createExcel, and by loadExcel for a created workbook when no name is passed.
     */
    public static final String NEW_FILE_NAME = "工作簿";
    /**
     * Upper-case type such as "XLS" or "XLSX", taken from the local extension, the cloud model or
     * createExcel. getWorkBook falls back on it when the path itself has neither extension.
     */
    String fileType;
    private c8.SmartExcelCallback callback;
    j8.CloudWorkBookManager cloudSpreadManager;
    ExcelHistoryManager excelHistoryManager;
    SpreadWorkBookManager spreadSheetManager;
    private UserAuthManager userAuthManager;
    protected SmartTable<SmartTableCellModel> smartTable;
    /**
     * Holds the local file path for a local workbook. For a cloud workbook it holds the key
     * "<id>_<userId>" built by setCloudInfo, and the bytes live at cacheFileFullName.
     */
    private String fileFullName;
    private String fileName;
    private Workbook workbook;
    /**
     * Byte length of the file, read from disk whenever the local or cloud file information is set.
     */
    private long fileSize = 0;
    /**
     * Open and save times go into the workbook history only when they are greater than zero; see
     * updateOpenTime and updateSaveTime.
     */
    long openTime = 0;
    long saveTime = 0;
    /**
     * Factor applied to each cell's font size before the sp-to-pixel conversion in setTextPaint;
     * for example, 11 becomes 13.
     */
    private float fontScale = 1.2f;
    private boolean isAssetsFile = true;
    /**
     * Smallest grid shown: a sheet with fewer rows or columns is padded with empty cell models up
     * to 100 rows by 26 columns.
     */
    private int minRowNum = 100;
    private int minColumnNum = 26;

    /**
     * When true, getFileFullName and getFilePath return cacheFileFullName instead of fileFullName.
     * The save-as methods set it before writing and restore the earlier value when the write or
     * upload fails.
     */
    private boolean isCloud = false;

    private void setCloud(boolean isCloud) {
        this.isCloud = isCloud;
    }

    /**
     * Dirty flag: the sheet operations and failed cloud saves set it, and a successful write
     * clears it.
     */
    boolean isNeedSave = false;
    /**
     * True while the workbook has no file of its own. It makes isNeedSave() return true and sends
     * save() to the save-as screen.
     */
    private boolean isCreateExcel = false;

    public boolean isCreateExcel() {
        return isCreateExcel;
    }

    /**
     * One index shared by the workbook's sheets and sheetModels; it names the sheet that the table
     * shows and that the cell helpers act on.
     */
    private int selectSheetPoisition = 0;
    /**
     * Set while an undo or redo is being applied, so that a second request is rejected instead of
     * overlapping.
     */
    private boolean isDoing = false;

    public void setDoing(boolean doing) {
        this.isDoing = doing;
    }

    public boolean isDoing() {
        return isDoing;
    }

    /**
     * One model per workbook sheet, at the same index as its sheet.
     */
    private List<SmartTableSheetModel> sheetModels = new ArrayList<>();
    /**
     * While set, getContent replaces each drawn cell's value with its freshly evaluated formula
     * result; updateFormula turns it on for one draw pass.
     */
    boolean isUpdateFormulaValue = false;
    private SmartExcelCellManager smartExcelCellManager;
    private SmartExcelDoActionManager smartExcelDoActionManager;
    private SmartExcelActionManager smartExcelActionManager;
    /**
     * Null before the first instance call and again after destroy.
     */
    static SmartExcelManager staticSmartExcelManager;

    private SmartExcelManager(MQManager manager) {
        super(manager);

        // Registers Aalto's StAX input, output and event factory classes under these property
        // names before any workbook is opened or written.
        System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");
    }

    public static SmartExcelManager getShareManager() {
        return staticSmartExcelManager;
    }

    public static SmartExcelManager instance(MQManager manager) {
        // The first call builds the manager. Later calls reuse it and only swap in the new
        // MQManager, so state such as the open workbook survives.
        if (staticSmartExcelManager == null) {
            staticSmartExcelManager = new SmartExcelManager(manager);
        } else {
            staticSmartExcelManager.$ = manager;
        }
        // The helper managers are looked up again on every call, so they follow the latest
        // MQManager as well.
        staticSmartExcelManager.smartExcelActionManager = SmartExcelActionManager.instance(manager);
        staticSmartExcelManager.userAuthManager = com.mimevan.word.manager.ManagerLocator.forContext(manager).userAuth();
        staticSmartExcelManager.cloudSpreadManager = j8.CloudWorkBookManager.newInstance(manager);
        staticSmartExcelManager.spreadSheetManager = SpreadWorkBookManager.newInstance(manager);
        staticSmartExcelManager.excelHistoryManager = ExcelHistoryManager.newInstance(manager);
        staticSmartExcelManager.smartExcelCellManager = SmartExcelCellManager.instance(manager);
        staticSmartExcelManager.smartExcelDoActionManager = SmartExcelDoActionManager.instance(manager);
        return staticSmartExcelManager;
    }

    public void destroy() {
        // Closes the open workbook before the reference is dropped. An IOException is only
        // printed, and the workbook is still cleared.
        if (workbook != null) {
            try {
                staticSmartExcelManager.getWorkBook().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            staticSmartExcelManager.workbook = null;
        }
        // After this, getShareManager returns null and the next instance call builds a fresh
        // manager.
        staticSmartExcelManager = null;
    }

    public Cell createCell(final SmartTableCellModel smartTableCellModel) {
        // Returns the POI cell at the model's row and column in the selected sheet. A missing row
        // is created at the default height and a missing cell is created empty; an existing cell
        // is returned unchanged.
        int rowIndex = smartTableCellModel.getRowIndex();
        Sheet sheet = getWorkBook().getSheetAt(selectSheetPoisition);
        Row row = sheet.getRow(rowIndex);
        if (row == null) {
            row = createRealRow(rowIndex);
        }
        int columnIndex = smartTableCellModel.getColumnIndex();
        Cell cell = row.getCell(columnIndex);
        if (cell == null) {
            cell = row.createCell(columnIndex);
        }
        return cell;
    }

    public Row createRealRow(int rowIndex) {
        Row row = getSelectSheet().createRow(rowIndex);
        // getRowHeightDp treats exactly this height as the default and fits such rows to
        // their text.
        row.setHeightInPoints(14.25f);
        return row;
    }

    public int getSheetPositionByName(Context context, String name) {
        if (workbook != null) {
            // POI's getSheetIndex gives -1 for a name it does not know, so this method returns -1
            // both for an unknown name and when no workbook is loaded.
            return getWorkBook().getSheetIndex(name);
        }
        return -1;
    }

    final void callSaveCloudFail(String cacheFileFullName, String cause, boolean isCloud, g8.ManagerCallback callback) {
        // Used by the cloud save paths on failure. It removes the half-written cache file, marks
        // the workbook as still needing a save, and restores the cloud flag from before the
        // attempt.
        if (cacheFileFullName != null) {
            File file = new File(cacheFileFullName);
            if (file.exists()) {
                file.delete();
            }
            setNeedSave(true);
        }
        setCloud(isCloud);
        callBackError(callback, cause);
    }

    private void save(String fileFullName, g8.ManagerCallback callback) {
        // Runs the write on a worker thread; onFinish receives the Boolean that run returns and
        // reports it on the caller's side.
        $.util().thread().run(new m.query.utils.ThreadUtils.MQThreadListener() {
            @Override
            public void onFinish(Object result) {
                if ((Boolean) result) {
                    // A local write records the new path, name, type and size through
                    // setLocalFileInfo. Cloud writes skip this, because their path is only a cache
                    // file.
                    if (!isCloud()) {
                        // 更新本地文件信息
                        setLocalFileInfo(fileFullName);
                    }
                    isNeedSave = false;
                    saveTime = $.util().date().time();
                    // A first save of a created workbook stores its save time for local files and
                    // clears the created state, so later saves write in place.
                    if (isCreateExcel()) {
                        if (!isCloud()) {
                            updateSaveTime();
                        }
                        isCreateExcel = false;
                    }
                    callBackSuccess(callback);
                } else {
                    callBackError(callback, "保存失败");
                }
            }

            @Override
            public Object run() {
                try {
                    // Formulas are evaluated before writing so the file holds current cached
                    // results. Any exception in evaluation or writing makes the save report
                    // failure.
                    getCellManager().getFormulaUpdater().evaluateAll();
                    try (OutputStream outputStream = new FileOutputStream(fileFullName)) {
                        getWorkBook().write(outputStream);
                        outputStream.flush();
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    public void save(final g8.ManagerCallback callback) {
        // Does nothing when no workbook is open or nothing has changed, and in that case the
        // callback is never called.
        if (getWorkBook() != null && isNeedSave()) {
            if (isCreateExcel()) {
                // A created workbook has no path yet, so the save-as screen opens and the caller
                // gets a warning instead of a success.
                saveAs();
                callBackWarning(callback, "请选择需要保存的位置");
            } else if (isCloud()) {
                saveCloud(callback);
            } else {
                // A local workbook is written over its own file, and on success its save time and
                // size are stored in the history.
                save(getFileFullName(), new g8.ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        if (result.succeeded()) {
                            updateSaveTime();
                            updateFileSize();
                        }
                        callBack(callback, result);
                    }
                });
            }
        }
    }

    public void saveAs() {
        ExcelSmartSaveAsActivity.open($);
    }

    public boolean allowMoveBackSheet(int position) {
        // With three sheets, positions 0 and 1 may move back and position 2 may not; a single
        // sheet never moves.
        if (getWorkBook().getNumberOfSheets() <= 1) {
            return false;
        }
        return position < getWorkBook().getNumberOfSheets() - 1;
    }

    public boolean allowMoveFrontSheet(int position) {
        if (getWorkBook().getNumberOfSheets() <= 1) {
            return false;
        }
        return position > 0;
    }

    public static class RenameSheetException extends Exception {
        public RenameSheetException(String message) {
            super(message);
        }
    }

    /**
     * Builds the history record of the open workbook. A local file gets user id "0" and its file
     * path. A cloud workbook gets the logged-in user's id and the "<id>_<userId>" key, and the
     * method returns null when no user is logged in.
     */
    public SmartWorkBookInfoModel getSmartWorkBookInfo() {
        if (getWorkBook() != null) {
            SmartWorkBookInfoModel model = new SmartWorkBookInfoModel($);
            String filePath = "";
            model.setCloud(isCloud());
            model.setCachePath(cacheFileFullName);
            model.setLastTime(openTime);
            model.setName(getFileName());
            model.setType(getFileType());
            model.setSize(fileSize);
            model.setUserId("0");
            if (isCloud()) {
                UserModel userModel = userAuthManager.loggedInUser();
                if (userModel == null) {
                    return null;
                }
                model.setUserId(userModel.getId());
                filePath = getCloudPath();
            } else {
                filePath = getFileFullName();
            }
            model.setPath(filePath);
            return model;
        }
        return null;
    }

    final void updateFileSize() {
        // Like the other update methods, this writes nothing until saveTime is greater than zero.
        if (saveTime > 0) {
            getSmartWorkBookInfo().getSmartWorkBookHistoryModel().saveSize(fileSize);
        }
    }

    final void updateSaveTime() {
        if (saveTime > 0) {
            getSmartWorkBookInfo().getSmartWorkBookHistoryModel().saveLastSaveTime(saveTime);
        }
    }

    public long getSaveTime() {
        return saveTime;
    }

    private SmartTableCellModel[][] getEmptyTableData() {
        // Indexed [column][row] like every stored grid, so this gives 26 columns of 100 null
        // cells.
        return new SmartTableCellModel[minColumnNum][minRowNum];
    }

    private SmartTableCellModel createEmptyCellModel(Sheet sheet, int columnIndex, int rowIndex) {
        return createCellModel(sheet, null, columnIndex, rowIndex);
    }

    private SmartTableCellModel createEmptyCellModel(int columnIndex, int rowIndex) {
        return createCellModel(null, columnIndex, rowIndex);
    }

    public SmartTableCellModel createCellModel(Cell cell, int columnIndex, int rowIndex) {
        return createCellModel(getSelectSheet(), cell, columnIndex, rowIndex);
    }

    public SmartTableCellModel createCellModel(final Sheet sheet, final Cell cell, int columnIndex, int rowIndex) {
        // Builds the display model for one grid position. A real cell supplies its display and
        // real values, alignment, font, colours and four border styles and colours; a null cell
        // gets font size 11, empty colours and no alignment, which getAlign resolves at draw time.
        SmartTableCellModel smartTableCellModel = new SmartTableCellModel($);
        smartTableCellModel.setColumnIndex(columnIndex);
        smartTableCellModel.setRowIndex(rowIndex);
        SmartTableCellBorderModel border = new SmartTableCellBorderModel();
        smartTableCellModel.setSmartTableCellBorder(border);
        if (cell != null) {
            smartTableCellModel.setValue(d8.ExcelCellUtils.getDisplayValue(cell));
            smartTableCellModel.setRealValue(d8.ExcelCellUtils.getRealValue(cell));
            // 对齐方式
            smartTableCellModel.setAlign(d8.ExcelCellUtils.getAlign(cell));
            smartTableCellModel.setFontBold(d8.ExcelCellUtils.isBold(getWorkBook(), cell));
            smartTableCellModel.setTextUnderline(d8.ExcelCellUtils.isUnderline(getWorkBook(), cell));
            smartTableCellModel.setTextItalic(d8.ExcelCellUtils.isItalic(getWorkBook(), cell));
            smartTableCellModel.setTextColor(d8.ExcelCellUtils.getTextColor(getWorkBook(), cell));
            smartTableCellModel.setFontSize(d8.ExcelCellUtils.getFontSize(getWorkBook(), cell));
            smartTableCellModel.setBackgroundColor(d8.ExcelCellUtils.getBackgroundColor(getWorkBook(), cell));
            smartTableCellModel.setSmartTableCellBorder(border);

            border.setBorderRightColor(d8.ExcelCellUtils.getBorderRightColor(getWorkBook(), cell.getCellStyle()));
            border.setBorderLeftColor(d8.ExcelCellUtils.getBorderLeftColor(getWorkBook(), cell.getCellStyle()));
            border.setBorderTopColor(d8.ExcelCellUtils.getBorderTopColor(getWorkBook(), cell.getCellStyle()));
            border.setBorderBottomColor(d8.ExcelCellUtils.getBorderBottomColor(getWorkBook(), cell.getCellStyle()));

            border.setBorderRight(d8.ExcelCellUtils.getBorderRight(cell));
            border.setBorderLeft(d8.ExcelCellUtils.getBorderLeft(cell));
            border.setBorderTop(d8.ExcelCellUtils.getBorderTop(cell));
            border.setBorderBottom(d8.ExcelCellUtils.getBorderBottom(cell));
        } else {
            smartTableCellModel.setFontSize(11);
            smartTableCellModel.setTextColor(SmartTableColorModel.createEmpty());
            smartTableCellModel.setBackgroundColor(SmartTableColorModel.createEmpty());
            smartTableCellModel.setAlign(null);
        }
        // Width and height come from the sheet for empty positions too, so padded cells follow the
        // sheet's column widths and row heights.
        smartTableCellModel.setWidth(d8.ExcelCellUtils.getColumnWidth(sheet, columnIndex));
        smartTableCellModel.setHeight(d8.ExcelCellUtils.getRowHeight(sheet, rowIndex));
        return smartTableCellModel;
    }

    private String getCloudPath() {
        // For cloud workbooks fileFullName holds the "<id>_<userId>" key set by setCloudInfo, not
        // a file path.
        return fileFullName;
    }

    public String getFilePath() {
        // Returns the file that holds the workbook's bytes: the cache file for a cloud workbook
        // and the local path otherwise.
        if (isCloud()) {
            return cacheFileFullName;
        }
        return fileFullName;
    }

    final void downloadFileByCloudJsonData(final CloudSpreadWorkBookModel cloudSpreadWorkBookModel, final g8.ManagerCallback callback) {
        // The cloud model's JSON data is handed to the cloud manager together with a fresh cache
        // path, and DownloadCallback receives the outcome.
        final String downloadPath = createRandomCachePath();
        cloudSpreadManager.loadJsonData(cloudSpreadWorkBookModel.getJsonData(), new DownloadCallback(this, cloudSpreadWorkBookModel, downloadPath, callback));
    }

    final void loadCloudForCache(CloudSpreadWorkBookModel model, String filePath, boolean reader, g8.ManagerCallback callback) {
        // setCloudInfo runs first, so loadExcel sees isCloud() as true and skips local file
        // handling; the workbook is then read from filePath.
        setCloudInfo(model, filePath, reader);
        loadExcel(filePath, false, null, callback);
    }

    final void setCloudInfo(CloudSpreadWorkBookModel model, String filePath, boolean reader) {
        // Nothing changes when no user is logged in. Otherwise the manager switches to cloud mode,
        // with the cache file as its data and "<id>_<userId>" as its key.
        UserModel userModel = userAuthManager.loggedInUser();
        if (userModel != null) {
            String userId = userModel.getId();
            File file = new File(filePath);
            setCloud(true);
            cacheFileFullName = filePath;
            fileFullName = model.getId() + "_" + userId;
            fileName = model.getName();
            fileType = model.getType().toUpperCase();
            fileSize = file.length();
            saveTime = model.getLastLongTime();
            // With reader set, the cache path and the cloud save time are also written to the
            // history record.
            if (reader) {
                updateCachePath(filePath);
                updateSaveTime();
            }
        }
    }

    public void saveAsCloud(String name, String shareUserList, final g8.ManagerCallback callback) {
        // Writes the workbook to a new cache file, uploads it as a new cloud workbook, and then
        // adopts the returned cloud model as the open workbook.
        final String cacheFilePath = createRandomCachePath();

        // Kept so that a failure can restore the earlier mode through callSaveCloudFail.
        final boolean isCloud = isCloud();
        // Set before the write so that save's onFinish does not treat the cache path as a local
        // file.
        setCloud(true);
        save(cacheFilePath, new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if (result.succeeded()) {
                    cloudSpreadManager.uploadNewWorkBook(cacheFilePath, name, new g8.ManagerCallback() {
                        @Override
                        public void onResult(f8.ManagerResult result) {
                            if (result.succeeded()) {
                                CloudSpreadWorkBookModel workBookModel = result.messageOrData();
                                setCloudInfo(workBookModel, cacheFilePath, true);
                                callBackSuccessResult(callback, workBookModel);
                            } else {
                                callSaveCloudFail(cacheFilePath, result.messageOrData(), isCloud, callback);
                            }
                        }
                    });
                } else {
                    callSaveCloudFail(cacheFilePath, "保存失败", isCloud, callback);
                }
            }
        });
    }

    public void saveAsMobild(String path, final g8.ManagerCallback callback) {
        // A type other than the workbook's own (the save-as screen offers XLSX and XLS) gets a
        // copy of the workbook in that format.
        if (path.toLowerCase().endsWith(".xls") != (getWorkBook() instanceof HSSFWorkbook)) {
            // For example, an XSSF workbook saved to "report.xls" is copied into a new
            // HSSFWorkbook. The copy replaces the open workbook, so later edits and saves use the
            // new format.
            workbook = convertWorkBook(getWorkBook(), path.toLowerCase().endsWith(".xls") ? new HSSFWorkbook() : new XSSFWorkbook());
        }
        final boolean isCloud = isCloud();
        // Cleared before the write so that save's onFinish records the new path as the local file;
        // on failure the earlier mode comes back.
        setCloud(false);
        save(path, new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if (result.succeeded()) {
                    // A successful save-as counts as opening the new file, so the open time is
                    // reset.
                    openTime = $.util().date().time();
                    updateSaveTime();
                    callBackSuccess(callback, result.messageOrData());
                } else {
                    setCloud(isCloud);
                    callBackError(callback, result.messageOrData());
                }
            }
        });
    }

    /** Copies sheets, cells, formulas, merged blocks, sizes, fonts, alignment and borders into target. */
    private Workbook convertWorkBook(Workbook source, Workbook target) {
        // Maps each source style index to the style already built in the target, so each distinct
        // source style yields one target font and style however many cells share it.
        java.util.Map<Short, org.apache.poi.ss.usermodel.CellStyle> styles = new java.util.HashMap<>();
        for (int i = 0; i < source.getNumberOfSheets(); i++) {
            Sheet from = source.getSheetAt(i);
            Sheet to = target.createSheet(from.getSheetName());
            // Merged regions are added before any rows are copied, in the order they appear in the
            // source sheet.
            for (CellRangeAddress range : from.getMergedRegions()) {
                to.addMergedRegion(range);
            }
            for (Row row : from) {
                Row copy = to.createRow(row.getRowNum());
                // Row heights are copied from each existing row. Column widths are copied per
                // cell, so only columns that contain a cell get a width.
                copy.setHeight(row.getHeight());
                for (Cell cell : row) {
                    to.setColumnWidth(cell.getColumnIndex(), from.getColumnWidth(cell.getColumnIndex()));
                    Cell c = copy.createCell(cell.getColumnIndex());
                    // Formulas are copied as text and values by type. Other cell types, such as
                    // blank or error cells, come out as empty cells that still receive the copied
                    // style.
                    switch (cell.getCellType()) {
                        case FORMULA: c.setCellFormula(cell.getCellFormula()); break;
                        case NUMERIC: c.setCellValue(cell.getNumericCellValue()); break;
                        case BOOLEAN: c.setCellValue(cell.getBooleanCellValue()); break;
                        case STRING: c.setCellValue(cell.getStringCellValue()); break;
                        default: break;
                    }
                    // A cache hit reuses the target style; a miss rebuilds font, alignment,
                    // wrapping, borders and number format from the source style.
                    org.apache.poi.ss.usermodel.CellStyle style = styles.get(cell.getCellStyle().getIndex());
                    if (style == null) {
                        org.apache.poi.ss.usermodel.CellStyle old = cell.getCellStyle();
                        org.apache.poi.ss.usermodel.Font oldFont = source.getFontAt(old.getFontIndex());
                        org.apache.poi.ss.usermodel.Font font = target.createFont();
                        font.setFontName(oldFont.getFontName());
                        font.setFontHeight(oldFont.getFontHeight());
                        font.setBold(oldFont.getBold());
                        font.setItalic(oldFont.getItalic());
                        font.setUnderline(oldFont.getUnderline());
                        style = target.createCellStyle();
                        style.setFont(font);
                        style.setAlignment(old.getAlignment());
                        style.setVerticalAlignment(old.getVerticalAlignment());
                        style.setWrapText(old.getWrapText());
                        style.setBorderTop(old.getBorderTop());
                        style.setBorderBottom(old.getBorderBottom());
                        style.setBorderLeft(old.getBorderLeft());
                        style.setBorderRight(old.getBorderRight());
                        // The number format is matched by its format string, because format
                        // indexes differ between the two workbook types.
                        style.setDataFormat(target.createDataFormat().getFormat(old.getDataFormatString()));
                        styles.put(old.getIndex(), style);
                    }
                    c.setCellStyle(style);
                }
            }
        }
        return target;
    }

    private String createRandomCachePath() {
        // A file under the cache directory named by the MD5 of the current time in milliseconds
        // with ".data" appended, so two calls in the same millisecond give the same path.
        return $.dirCache() + "/" + $.util().encrypt().md5($.util().date().timeInMillis() + "") + ".data";
    }

    private void saveCloud(final g8.ManagerCallback callback) {
        // A cloud save writes over the current cache file, and SaveCallback receives the result of
        // the local write.
        final String cacheFileFullName = this.cacheFileFullName;
        save(cacheFileFullName, new SaveCallback(this, cacheFileFullName, callback));
    }

    /**
     * Saves the workbook over the cloud workbook of this id (a save-as onto an existing cloud
     * name): written to a cache file, uploaded whatever the cloud copy holds, then opened as that
     * cloud workbook.
     */
    public void saveOverCloud(final String id, final g8.ManagerCallback callback) {
        final String cacheFilePath = createRandomCachePath();
        // The earlier cloud flag is kept for restoring on failure, and cloud mode is set before
        // the write so save's onFinish skips local file handling.
        final boolean isCloud = isCloud();
        setCloud(true);
        save(cacheFilePath, new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if (!result.succeeded()) {
                    callSaveCloudFail(cacheFilePath, "保存失败", isCloud, callback);
                    return;
                }
                // The cache file is sent as the new content of workbook id, together with the file
                // type and the current time.
                cloudSpreadManager.updateWorkBookFile(id, cacheFilePath, fileType, $.util().date().time(), 0, new g8.ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        if (!result.succeeded()) {
                            callSaveCloudFail(cacheFilePath, result.messageOrData(), isCloud, callback);
                            return;
                        }
                        // After the upload the cloud model is fetched again, and setCloudInfo
                        // adopts it with the cache file as its data.
                        cloudSpreadManager.loadWorkBookInfo(id, false, new g8.ManagerCallback() {
                            @Override
                            public void onResult(f8.ManagerResult result) {
                                if (result.succeeded()) {
                                    setCloudInfo(result.dataAs(CloudSpreadWorkBookModel.class), cacheFilePath, true);
                                    callBackSuccess(callback);
                                } else {
                                    callSaveCloudFail(cacheFilePath, result.messageOrData(), isCloud, callback);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void updateCachePath(String cacheFileFullName) {
        // Writes the cache path to the history record only once a save time is known.
        if (saveTime > 0) {
            getSmartWorkBookInfo().getSmartWorkBookHistoryModel().saveCachePath(cacheFileFullName);
        }
    }

    private void updateOpenTime() {
        if (openTime > 0) {
            getSmartWorkBookInfo().getSmartWorkBookHistoryModel().saveLastTime(openTime);
        }
    }

    // 重命名
    public boolean renameSheet(int position, String name) throws RenameSheetException {
        // Blank names and positions outside the workbook return false without changes.
        if ($.util().str().isBlank(name)) {
            return false;
        }
        if (position < 0) {
            return false;
        }
        if (position >= getWorkBook().getNumberOfSheets()) {
            return false;
        }
        if (getWorkBook().getSheetAt(position) == null) {
            return false;
        }
        // Renaming to the current name succeeds without marking the workbook as changed.
        if (name.equals(getSheetModel(position).getName())) {
            return true;
        }
        if (existSheetName(name)) {
            throw new RenameSheetException("重命名失败，工作表名称已存在");
        }
        // The model and the workbook sheet are renamed together, so lookups by name stay aligned.
        getSheetModel(position).setName(name);
        getWorkBook().setSheetName(position, name);
        isNeedSave = true;
        return true;
    }

    //新增
    public void createSheet(final g8.ManagerCallback callback) {
        // The sheet is created and read on a worker thread. The callback receives the new
        // SmartTableSheetModel, or an error when no models are loaded or reading fails.
        $.util().thread().run(new m.query.utils.ThreadUtils.MQThreadListener() {
            @Override
            public void onFinish(Object result) {
                if (result != null) {
                    callBackSuccessResult(callback, result);
                } else {
                    callBackError(callback);
                }
            }

            @Override
            public Object run() {
                List<SmartTableSheetModel> sheetModelList = getSheetModels();
                // An empty model list means nothing is loaded, and the method returns null without
                // creating a sheet.
                if (sheetModelList != null && sheetModelList.size() > 0) {
                    String sheetName = "Sheet1";
                    int i = 1;
                    // Takes the first unused "SheetN". With Sheet1 and Sheet3 present it picks
                    // Sheet2; with Sheet1 and Sheet2 present it picks Sheet3.
                    while (true) {
                        sheetName = "Sheet" + i;
                        if (!sheetExist(sheetName)) {
                            break;
                        }
                        i++;
                    }
                    Sheet sheet = getWorkBook().createSheet(sheetName);
                    if (sheet != null) {
                        SmartTableSheetModel sheetModel = new SmartTableSheetModel($);
                        sheetModel.setName(sheetName);
                        // The new sheet is appended, so its position is the last index.
                        sheetModel.setPosition(getWorkBook().getNumberOfSheets() - 1);
                        try {
                            // If reading the new sheet fails, the workbook sheet stays but no
                            // model is added, and the callback gets an error.
                            readExcelCellToSheetModel(sheetModel);
                            sheetModelList.add(sheetModel);
                            setNeedSave(true);
                            return sheetModel;
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                }
                return null;
            }
        });
    }

    // 删除工作表
    public boolean deleteSheet(int position) {
        // The last remaining sheet can never be deleted. The workbook and the model list are
        // trimmed at the same index to keep them aligned, and the later models' positions move
        // down by one.
        if (getWorkBook().getNumberOfSheets() > 1 && position >= 0 && position < getWorkBook().getNumberOfSheets()) {
            getWorkBook().removeSheetAt(position);
            getSheetModels().remove(position);
            // With four sheets, deleting position 1 leaves the former models 2 and 3 at indexes 1
            // and 2, and this loop sets their positions to match.
            for (int i = position; i < getSheetModels().size(); i++) {
                getSheetModels().get(i).setPosition(i);
            }
            // When the deleted sheet was selected, the selection moves to the previous sheet.
            // Deleting sheet 0 keeps the selection at 0, which is now the former sheet 1. A
            // selection after the deleted sheet moves down with its sheet.
            if (selectSheetPoisition == position) {
                // For example, with sheet 2 selected among four, deleting sheet 1 moves the
                // selection to 1, which is the same sheet.
                selectSheetPoisition = Math.max(position - 1, 0);
            } else if (selectSheetPoisition > position) {
                selectSheetPoisition--;
            }
            isNeedSave = true;
            return true;
        }
        return false;
    }

    // 上移工作表
    public boolean moveFrontSheet(int position) {
        if (allowMoveFrontSheet(position)) {
            SmartTableSheetModel model = getSheetModel(position);
            // The workbook sheet and its model are moved together, so the list order and the
            // model positions keep matching the workbook order. The selection follows its sheet,
            // whichever of the two it is on.
            getWorkBook().setSheetOrder(model.getName(), position - 1);

            // Swaps the model with its left neighbour in the list and exchanges their positions,
            // mirroring setSheetOrder above.
            SmartTableSheetModel frontModel = getSheetModels().get(position - 1);
            getSheetModels().set(position - 1, model);
            getSheetModels().set(position, frontModel);
            model.setPosition(position - 1);
            frontModel.setPosition(position);
            if (selectSheetPoisition == position) {
                selectSheetPoisition = position - 1;
            } else if (selectSheetPoisition == position - 1) {
                selectSheetPoisition = position;
            }
            isNeedSave = true;
            return true;
        }
        return false;
    }

    // 下移工作表
    public boolean moveBackSheet(int position) {
        if (allowMoveBackSheet(position)) {
            // The workbook moves the sheet by name to the next index. For example, moving position
            // 1 of three sheets puts it at 2 and the former sheet 2 at 1.
            SmartTableSheetModel model = getSheetModel(position);
            getWorkBook().setSheetOrder(model.getName(), position + 1);

            SmartTableSheetModel backModel = getSheetModels().get(position + 1);
            getSheetModels().set(position + 1, model);
            getSheetModels().set(position, backModel);
            model.setPosition(position + 1);
            backModel.setPosition(position);
            // The selection follows the sheet it was on, whichever of the two swapped sheets that
            // is.
            if (selectSheetPoisition == position) {
                selectSheetPoisition = position + 1;
            } else if (selectSheetPoisition == position + 1) {
                selectSheetPoisition = position;
            }
            isNeedSave = true;
            return true;
        }
        return false;
    }

    private boolean sheetExist(String sheetName) {
        // Asks the workbook directly, so it reflects sheets whose models have not been read yet.
        return getWorkBook().getSheet(sheetName) != null;
    }

    public boolean existSheetName(String name) {
        return getWorkBook().getSheet(name) != null;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileNameIncludeExtension() {
        // For example, name "report" and type "XLSX" give "report.xlsx".
        return fileName + "." + getFileType().toLowerCase();
    }

    public Workbook getWorkBook() {
        if (workbook == null) {
            // The workbook is opened once, on first use, and cached in the field until destroy or
            // a save-as conversion replaces it.
            try (FileInputStream is = new FileInputStream(getFileFullName())) {
                //不同的文件类型，实例化不同的对象
                if (getFileFullName().toLowerCase().endsWith("xls")) {
                    //  Excel 2003
                    workbook = new HSSFWorkbook(is);
                } else if (getFileFullName().toLowerCase().endsWith("xlsx")) {
                    //  Excel 2007/2010
                    workbook = new XSSFWorkbook(is);
                } else if (fileType != null) {
                    // Cloud cache files end in ".data", so the type comes from fileType instead;
                    // any other type leaves workbook null.
                    if (fileType.toUpperCase().equals("XLS")) {
                        workbook = new HSSFWorkbook(is);
                    }
                    if (fileType.toUpperCase().equals("XLSX")) {
                        workbook = new XSSFWorkbook(is);
                    }
                }
                // A created workbook has no file of its own yet, so the stored path is cleared
                // after reading.
                if (isCreateExcel()) {
                    setLocalFileInfo("");
                }
            } catch (IOException e) {
                // A read error only prints, so callers see a null workbook.
                e.printStackTrace();
            }
        }
        return workbook;
    }

    void setWorkBook(Workbook workbook) {
        this.workbook = workbook;
    }

    public List<SmartTableSheetModel> getSheetModels() {
        return sheetModels;
    }

    public List<SmartTableCellModel> getCurrentCells(List<SmartTableCellModel> range) {
        // Maps each given model to the model at the same column and row in the selected sheet's
        // current grid, which is indexed [column][row].
        List<SmartTableCellModel> cellModels = new ArrayList<>();
        for (SmartTableCellModel cellModel : range) {
            int columnIndex = cellModel.getColumnIndex();
            int rowIndex = cellModel.getRowIndex();
            cellModels.add(getSelectSheetModel().getCells()[columnIndex][rowIndex]);
        }
        return cellModels;
    }

    public SmartTableCellModel getSelectCellModel() {
        // The table's selected column and row index the grid, which is stored as [column][row].
        int columnIndex = getSmartTable().getProvider().getOperation().getSelectColumn();
        int rowIndex = getSmartTable().getProvider().getOperation().getSelectRow();
        return getSelectSheetModel().getCells()[columnIndex][rowIndex];
    }

    public List<SmartTableCellModel> getSelectCellModels() {
        List<SmartTableCellModel> cellModels = new ArrayList<>();
        // Each selected table cell is looked up in the current grid by its col and row fields.
        for (com.bin.david.form.data.Cell position : getSmartTable().getProvider().getOperation().getSelectCells()) {
            int columnIndex = position.col;
            int rowIndex = position.row;
            cellModels.add(getSelectSheetModel().getCells()[columnIndex][rowIndex]);
        }
        return cellModels;
    }

    public List<SmartTableSheetModel> createExcel() {
        // The first entry of EXCEL_TYPES decides whether the new workbook is XLSX or XLS. Any
        // other value leaves workbook null and the method returns null.
        this.fileName = NEW_FILE_NAME;
        fileType = b8.FileTypes.EXCEL_TYPES[0];
        if (fileType.equals("XLSX")) {
            workbook = new XSSFWorkbook();
        }
        if (fileType.equals("XLS")) {
            workbook = new HSSFWorkbook();
        }
        if (workbook != null) {
            // The single starting sheet is read into a model like a loaded sheet, so it is padded
            // to the minimum grid.
            Sheet sheet = getWorkBook().createSheet("Sheet1");
            SmartTableSheetModel sheetModel = new SmartTableSheetModel($);
            sheetModel.setName(sheet.getSheetName());
            sheetModel.setPosition(0);
            try {
                readExcelCellToSheetModel(sheetModel);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            sheetModels.add(sheetModel);
            // Marks the workbook as created, so saving goes through the save-as screen.
            isCreateExcel = true;
            openTime = $.util().date().time();
            return sheetModels;
        }
        return null;
    }

    private String getFileFullName() {
        // Same choice as getFilePath: the cache file for cloud workbooks and the local path
        // otherwise.
        if (isCloud()) {
            return cacheFileFullName;
        }
        return fileFullName;
    }

    final void downloadFile(String cloudPath, final g8.ManagerCallback callback) {
        final String downloadPath = createRandomCachePath();
        // A time query parameter makes each request URL differ. The file goes to a new cache path,
        // which the success callback receives.
        FileDownloader.getImpl().create(cloudPath + "?time=" + $.util().date().timeInMillis()).setPath(downloadPath).setListener(new FileDownloadListener() {
            @Override
            protected void blockComplete(BaseDownloadTask task) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                callBackSuccessResult(callback, downloadPath);
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Both error and warn end the download with an error callback; the other progress
                // events are ignored.
                callBackError(callback);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

            }

            @Override
            protected void warn(BaseDownloadTask task) {
                callBackError(callback);
            }
        }).start();
    }

    public int getSelectSheetPoisition() {
        return selectSheetPoisition;
    }

    public boolean isCloud() {
        return isCloud;
    }

    private String cacheFileFullName;

    public String getFileTypeInfo() {
        // Compares the type case-insensitively; anything other than XLS or XLSX gets the
        // unknown-type label.
        if (getFileType().toUpperCase().equals("XLS")) {
            return "Excel 97-2003 工作表";
        }
        if (getFileType().toUpperCase().equals("XLSX")) {
            return "Excel 2007-2019 工作表";
        }
        return "未知类型";
    }

    public void loadSheetContent(int position) {
        // Before switching sheets, the current sheet's zoom and scroll are stored in its model so
        // they can be restored on return.
        if (selectSheetPoisition != position) {
            SmartTableSheetModel selectSheetModel = getSheetModels().get(selectSheetPoisition);
            selectSheetModel.setZoom(getSmartTable().getMatrixHelper().getZoom());
            selectSheetModel.setTranslateX(getSmartTable().getMatrixHelper().getTranslateX());
            selectSheetModel.setTranslateY(getSmartTable().getMatrixHelper().getTranslateY());
        }
        // The new selection is set first, because the draw callbacks below read the selected
        // sheet.
        this.selectSheetPoisition = position;
        SmartTableSheetModel sheetModel = getSheetModel(position);
        SmartTableCellModel[][] newTableData = sheetModel.getCells();
        // The target sheet's saved zoom and scroll are applied to the table before the new data is
        // set.
        getSmartTable().getMatrixHelper().setZoom(sheetModel.getZoom());
        getSmartTable().getMatrixHelper().setTranslateX(sheetModel.getTranslateX());
        getSmartTable().getMatrixHelper().setTranslateY(sheetModel.getTranslateY());

        // A sheet without a grid is shown as the 26 by 100 empty grid.
        if (newTableData == null || newTableData.length == 0) {
            // 填充空数据
            newTableData = getEmptyTableData();
        }
        // The draw format sizes each cell from its model and styles its text from the protected
        // getters, so subclasses can change how cells look.
        final ArrayTableData tableData = ArrayTableData.create(smartTable, "", newTableData, new TextDrawFormat<SmartTableCellModel>() {
            @Override
            public int measureWidth(Column<SmartTableCellModel> columnInfo, int position, TableConfig drawConfig) {
                // Width comes from getColumnWidthDp, converted to pixels and multiplied by the
                // table's width scale; a null cell measures zero.
                SmartTableCellModel smartTableCellModel = columnInfo.getDatas().get(position);

                int pixelWidth = 0;
                if (smartTableCellModel != null) {
                    float widthDp = getColumnWidthDp(smartTableCellModel);
                    if (widthDp == 0) {
                        widthDp = 0;
                    }
                    pixelWidth = DensityUtils.dp2px($.getContext(), widthDp);
                } else {
                    pixelWidth = DensityUtils.dp2px($.getContext(), 0);
                }
                float scaleFactor = drawConfig.getWidthScale();
                return (int) (pixelWidth * scaleFactor);
            }

            @Override
            public int measureHeight(Column<SmartTableCellModel> rowInfo, int position, TableConfig drawConfig) {
                // Height comes from getRowHeightDp, converted to pixels and multiplied by the
                // table's height scale; a null cell falls back to the library's own measurement.
                SmartTableCellModel smartTableCellModel = rowInfo.getDatas().get(position);
                if (smartTableCellModel != null) {
                    float heightDp = getRowHeightDp(smartTableCellModel);
                    if (heightDp == 0) {
                        heightDp = 0;
                    }

                    int pixelHeight = DensityUtils.dp2px($.getContext(), heightDp);
                    float scaleFactor = drawConfig.getHeightScale();
                    return (int) (pixelHeight * scaleFactor);
                }
                return super.measureHeight(rowInfo, position, drawConfig);
            }

            @Override
            protected void drawText(Canvas c, String text, Rect rect, Paint paint) {
                // Text is split into lines by getSplitString and drawn as multiple lines inside
                // the cell rectangle.
                DrawUtils.drawMultiText(c, paint, rect, getSplitString(text));
            }

            @Override
            public void setTextPaint(TableConfig config, CellInfo<SmartTableCellModel> cell, Paint paint) {
                // The defaults are applied first, and then the model's alignment, size, colour,
                // bold, underline and italic override them on the shared paint.
                super.setTextPaint(config, cell, paint);
                if (cell.data != null) {
                    config.getPaint().setTextAlign(getAlign(cell.data));
                    // Font size 11 times 1.2 is 13.2, truncated to 13, then converted to pixels
                    // and multiplied by the table zoom.
                    int fontSize = (int) (getFontSize(cell.data) * fontScale);
                    config.getPaint().setTextSize(DensityUtils.sp2px($.getContext(), fontSize) * config.getZoom());
                    config.getPaint().setColor(getTextColor(cell.data));
                    config.getPaint().setFakeBoldText(getFontBold(cell.data));
                    config.getPaint().setUnderlineText(getTextUnderline(cell.data));

                    boolean isTextItalic = getTextItalic(cell.data);
                    // Italic is drawn as a horizontal skew of -0.25, because the paint has no
                    // italic style of its own.
                    config.getPaint().setTextSkewX(isTextItalic ? -0.25f : 0);

                }
            }
        });
        // Merged regions read from the sheet become the table's merged cell ranges.
        if (sheetModel.getRanges() != null) {
            tableData.setUserCellRange(sheetModel.getRanges());
        }
        // Each cell's displayed string comes from getContent; null cells show an empty string.
        tableData.setFormat(new IFormat<SmartTableCellModel>() {
            @Override
            public String format(SmartTableCellModel smartTableCellModel) {
                if (smartTableCellModel != null) {
                    return getContent(smartTableCellModel);
                }
                return "";
            }
        });
        // A minimum width of zero lets columns be as narrow as the measured widths.
        tableData.setMinWidth(0);

        smartTable.setTableData(tableData);

        // A sheet without chart data still gets a draw-over callback, but that callback draws
        // nothing.
        loadChart(sheetModel.getChartData());
        // After each redraw, the selection saved in the sheet model is restored, or cleared when
        // there is none.
        smartTable.setOnDrawFinishListener(new SmartTable.OnDrawFinishListener() {
            @Override
            public void onDrawFinish() {
                if (getSelectSheetModel().getSelectCell() != null) {
                    smartExcelCellManager.selectCell(getSelectSheetModel().getSelectCell());
                } else {
                    smartExcelCellManager.clearSelection();
                }
            }
        });

    }

    // 在表格右上角绘制工作表中的折线图
    private void loadChart(final ChartData<LineData> chartData) {
        // A new chart is built for each sheet switch and drawn from the table's draw-over
        // callback, not as a separate view.
        final LineChart lineChart = new LineChart($.getContext());
        Resources resources = $.getContext().getResources();
        FontStyle.setDefaultTextSpSize($.getContext(), 12);
        lineChart.getProvider().setOpenCross(false);
        lineChart.setLineModel(1);
        VerticalAxis leftVerticalAxis = lineChart.getLeftVerticalAxis();
        HorizontalAxis horizontalAxis = lineChart.getHorizontalAxis();
        lineChart.getRightVerticalAxis().setDisplay(true);
        leftVerticalAxis.setAxisDirection(3);
        leftVerticalAxis.setDrawGrid(true);
        horizontalAxis.setAxisDirection(2);
        horizontalAxis.setDrawGrid(false);
        leftVerticalAxis.getAxisStyle().setWidth($.getContext(), 1);
        // One dash pattern is shared by the vertical and horizontal grid lines.
        DashPathEffect effect = new DashPathEffect(new float[]{1f, 2f, 4f, 8f}, 1f);
        leftVerticalAxis.getGridStyle().setWidth($.getContext(), 1).setColor(resources.getColor(R.color.arc_text)).setEffect(effect);
        horizontalAxis.getGridStyle().setWidth($.getContext(), 1).setColor(resources.getColor(R.color.arc_text)).setEffect(effect);
        LineStyle lineStyle = new VerticalCross().getCrossStyle();
        lineStyle.setWidth($.getContext(), 1);
        lineStyle.setColor(resources.getColor(R.color.arc21));
        Point pointStyle = new Point();
        pointStyle.getPointStyle().setWidth(0);
        lineChart.getProvider().setPoint(pointStyle);
        lineChart.getProvider().setShowText(false);
        lineChart.setShowChartName(true);
        // Title and legend each take 0.2 of the chart area on their sides.
        lineChart.getChartTitle().setDirection(1);
        lineChart.getChartTitle().setPercent(0.2f);
        FontStyle titleStyle = lineChart.getChartTitle().getFontStyle();
        titleStyle.setTextColor(resources.getColor(R.color.arc_temp));
        titleStyle.setTextSpSize($.getContext(), 15);
        lineChart.getLegend().setDirection(3);
        lineChart.getLegend().setPercent(0.2f);
        lineChart.setFirstAnim(false);
        if (chartData != null) {
            lineChart.setChartData(chartData);
        }
        // The chart is painted over the table on every draw, after the cells, so it stays fixed to
        // the top-right corner of the drawn area.
        smartTable.getProvider().setDrawOver(new IDrawOver() {
            @Override
            public void draw(Canvas canvas, Rect rect, Rect showRect, TableConfig config) {
                if (chartData != null) {
                    // With a 1000 by 800 table at zoom 1, the chart is 900 by 600 and placed 50
                    // pixels in from the right and top edges.
                    double tableWidth = smartTable.getWidth() * smartTable.getConfig().getZoom();
                    int chartWidth = (int) (tableWidth * 0.9);
                    double tableHeight = smartTable.getHeight() * smartTable.getConfig().getZoom();
                    int chartHeight = (int) (tableHeight * 0.75);
                    setChartSize(lineChart, chartWidth, chartHeight);
                    int margin = (int) (smartTable.getConfig().getZoom() * 50f);
                    canvas.translate(rect.right - chartWidth - margin, rect.top + margin);
                    Paint paint = config.getPaint();
                    paint.setStyle(Paint.Style.FILL);
                    // Opaque white fills the chart area so that cells underneath do
                    // not show through.
                    paint.setColor(Color.WHITE);
                    canvas.drawRect(0f, 0f, chartWidth, chartHeight, paint);
                    lineChart.draw(canvas);
                }
            }
        });
    }

    // 通过反射设置图表的宽高
    private void setChartSize(LineChart chart, int width, int height) {
        try {
            // The chart's size is written into BaseChart's declared width and height fields by
            // reflection. If those fields are not found, the error is only printed and the chart
            // keeps its size.
            Field widthField = BaseChart.class.getDeclaredField("width");
            Field heightField = BaseChart.class.getDeclaredField("height");
            widthField.setAccessible(true);
            heightField.setAccessible(true);
            widthField.set(chart, width);
            heightField.set(chart, height);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public SmartTableSheetModel getSelectSheetModel() {
        // Returns null when the selected index is past the end of the model list.
        return getSheetModel(selectSheetPoisition);
    }

    public Sheet getSelectSheet() {
        return getWorkBook().getSheetAt(selectSheetPoisition);
    }

    public SmartTable<SmartTableCellModel> getSmartTable() {
        return smartTable;
    }

    /**
     * Rebuilds a model's merged ranges, cell grid and chart from the workbook sheet at the model's
     * position, replacing what it held. The grid is built as [row][column] and stored transposed.
     */
    final void readExcelCellToSheetModel(SmartTableSheetModel sheetModel) {
        //清空合并单元格
        if (sheetModel.getRanges() == null) {
            sheetModel.setRanges(new ArrayList<>());
        } else {
            sheetModel.getRanges().clear();
        }
        // This call makes sure the workbook is open before its sheets are read.
        getWorkBook();
        Sheet sheet = getWorkBook().getSheetAt(sheetModel.getPosition());
        int regionCount = sheet.getNumMergedRegions();
        //读取所有合并单元格区域
        List<CellRangeAddress> regionList = new ArrayList<>();
        for (int i1 = 0; i1 < regionCount; i1++) {
            regionList.add(sheet.getMergedRegion(i1));
        }

        int mergerCellSize = regionList.size();
        for (int i = 0; i < mergerCellSize; i++) {
            CellRangeAddressBase mergerCellModel = regionList.get(i);
            // CellRange takes first row, last row, first column and last column, in that order.
            CellRange cellRangeModel = new CellRange(mergerCellModel.getFirstRow(), mergerCellModel.getLastRow(), mergerCellModel.getFirstColumn(), mergerCellModel.getLastColumn());
            sheetModel.getRanges().add(cellRangeModel);
        }
        HSSFChart[] charts = null;
        int chartRowNum = 0;
        // Charts are read only from XLS sheets, and each chart adds 40 rows of room to the grid.
        if (sheet instanceof HSSFSheet) {
            charts = HSSFChart.getSheetCharts((HSSFSheet) sheet);
            chartRowNum = charts.length * 40;
        }
        // A sheet whose last row index is 9 with one chart gives 9 + 40 + 1 = 50 rows, which is
        // then raised to the minimum of 100.
        int rowNum = sheet.getLastRowNum() + chartRowNum + 1;
        if (rowNum < minRowNum) {
            rowNum = minRowNum;
        }
        SmartTableCellModel[][] cell = new SmartTableCellModel[rowNum][];
        int maxCellNum = 0; // 最大列数
        // POI's getLastCellNum is one past the last cell index, so it counts columns directly; a
        // missing row counts as one column. The widest row sets the grid width, with at least 26
        // columns.
        for (int i = 0; i < rowNum; i++) {
            if (i < sheet.getLastRowNum() + 1) {
                Row row = sheet.getRow(i);
                int colNum = row != null ? row.getLastCellNum() : 1;
                if (maxCellNum < colNum) {
                    maxCellNum = colNum;
                }
            }
        }
        if (maxCellNum < minColumnNum) {
            maxCellNum = minColumnNum;
        }
        // Rows within the sheet get maxCellNum models each, built from real cells where present.
        // Padding rows below the sheet get minColumnNum empty models each.
        for (int i = 0; i < rowNum; i++) {
            if (i < sheet.getLastRowNum() + 1) {
                Row row = sheet.getRow(i);
                SmartTableCellModel[] cells = new SmartTableCellModel[maxCellNum];
                for (int j = 0; j < maxCellNum; j++) {
                    cells[j] = createCellModel(sheet, row != null ? row.getCell(j) : null, j, i);
                }
                cell[i] = cells;
            } else {
                SmartTableCellModel[] cells = new SmartTableCellModel[minColumnNum];
                for (int j = 0; j < minColumnNum; j++) {
                    cells[j] = createEmptyCellModel(sheet, j, i);
                }
                cell[i] = cells;
            }
        }
        // 获取Excel 图表数据
        if (charts != null) {
            // For each series, the cells in its value range are read from this sheet's rows.
            for (HSSFChart chart : charts) {
                //图表名称
                String chartTitle = chart.getChartTitle();
                //图表类型  柱状图 拆线图
                chart.getType();
                //图表数据
                HSSFChart.HSSFSeries[] series = chart.getSeries();

                List<LineData> valueList = new ArrayList<>();
                List<String> labels = new ArrayList<>();
                for (HSSFChart.HSSFSeries chartSeries : series) {
                    //图表数据
                    ArrayList<Double> value = new ArrayList<>();
                    int lastCol, lastRow, firstCol, firstRow;
                    CellRangeAddressBase cellRange = chartSeries.getValuesCellRange();
                    firstCol = cellRange.getFirstColumn();
                    lastCol = cellRange.getLastColumn();
                    firstRow = cellRange.getFirstRow();
                    lastRow = cellRange.getLastRow();

                    // The series range is clamped to the rows and columns built above, and its
                    // values are read from this chart's own sheet. Zero values are skipped, and each
                    // kept value is labelled with its row index.
                    for (int col = Math.max(firstCol, 0); col <= lastCol; col++) {
                        for (int row = Math.max(firstRow, 0); row <= lastRow && row < cell.length; row++) {
                            if (cell[row] == null || col >= cell[row].length) {
                                continue;
                            }
                            SmartTableCellModel cellModel = cell[row][col];
                            Cell chartCell = cellModel == null || sheet.getRow(row) == null ? null : sheet.getRow(row).getCell(col);
                            if (chartCell != null) {
                                double v = chartCell.getNumericCellValue();
                                if (v != 0) {
                                    value.add(v);
                                    labels.add(row + "");
                                }
                            }
                        }
                    }
                    // Each series becomes one line with a fixed name, a width of 3 and a colour
                    // resource.
                    valueList.add(new LineData("系列1", "", 3, $.getContext().getResources().getColor(R.color.arc23), value));
                    // The chart data is replaced after every series, so the model ends with the
                    // last chart read. Its labels gather across all of that chart's series, and an
                    // empty title gets a default title.
                    sheetModel.setChartData(new ChartData<>(chartTitle == null || chartTitle.length() == 0 ? "图表标题" : chartTitle, labels, valueList));
                }
            }
        }

        // The [row][column] array built here goes through transformColumnArray before it is stored.
        // Everywhere else, getCells() is read as [column][row].
        sheetModel.setCells(ArrayTableData.transformColumnArray(cell));
    }

    /**
     * Returns null when the model's row is past the sheet's last row, the row is missing, or its
     * column is past the row's getLastCellNum; otherwise it returns whatever POI holds at that
     * column, which may also be null.
     */
    public Cell getCell(SmartTableCellModel smartTableCellModel) {

        Sheet sheet = getSelectSheet();
        if (smartTableCellModel.getRowIndex() > sheet.getLastRowNum()) {
            return null;
        } else {
            Row row = sheet.getRow(smartTableCellModel.getRowIndex());
            if (row != null) {
                if (smartTableCellModel.getColumnIndex() > row.getLastCellNum()) {
                    return null;
                }
                return row.getCell(smartTableCellModel.getColumnIndex());
            }
        }
        return null;
    }

    public SmartTableSheetModel getSheetModel(int sheetIndex) {
        // Returns null for an index at or past the end of the list.
        if (sheetModels != null && sheetModels.size() > sheetIndex) {
            return sheetModels.get(sheetIndex);
        }
        return null;
    }

    // 列字母转为从 0 开始的列序号，例如 A -> 0，AA -> 26
    public int getColumnIndexByLetter(String letter) throws Exception {
        char[] chars = letter.toUpperCase().trim().toCharArray();
        int length = chars.length;
        int index = 0;
        for (int i = 0; i < length; i++) {
            int ch = chars[i];
            if (ch < 'A' || ch > 'Z') {
                throw new Exception("Characters[" + (char) ch + "] not between A and Z.");
            }
            // Each letter counts as 1 to 26 and is weighted by a power of 26 by its place. For
            // example, "BC" gives 2 × 26 + 3 = 55, and after the decrement below, 54.
            index += (int) ((ch - 64) * Math.pow(26.0, length - i - 1));
        }
        // The decrement turns the one-based column number into a zero-based index.
        index--;
        return index;
    }

    public int[] getPaletteColors() {
        List<Integer> colors = new ArrayList<>();
        // Only XLS workbooks have a custom palette; for XLSX the list stays empty and the method
        // returns null.
        if (getWorkBook() instanceof HSSFWorkbook) {
            HSSFPalette palette = ((HSSFWorkbook) getWorkBook()).getCustomPalette();
            // Reads palette indexes 8 through 64 and skips those that give no colour or no hex
            // value.
            for (int i = 8; i <= 64; i++) {
                HSSFColor color = palette.getColor(i);
                if (color != null) {
                    String hexColor = d8.ExcelCellUtils.toHexColor(color);
                    if (hexColor != null) {
                        colors.add($.util().color().parse(hexColor));
                    }
                }
            }
        }
        if (colors.size() > 0) {
            int[] result = new int[colors.size()];
            for (int i = 0; i < colors.size(); i++) {
                result[i] = colors.get(i);
            }
            return result;
        }
        return null;
    }

    public void initTableConfig(SmartTable<SmartTableCellModel> smartTable) {
        final Context context = $.getContext();
        this.smartTable = smartTable;
        // A table cell counts as real only when the selected sheet holds a POI cell at its
        // position.
        smartTable.setRealColumnsRule(new com.bin.david.form.core.RealColumns.Rule<SmartTableCellModel>() {
            @Override
            public boolean isRealCell(SmartTableCellModel smartTableCellModel) {
                return getCell(smartTableCellModel) != null;
            }
        });
        // Row and column sequence headers are shown; column titles are not.
        smartTable.getConfig().setShowXSequence(true);
        smartTable.getConfig().setShowYSequence(true);
        smartTable.getConfig().setShowColumnTitle(false);

        int emptyTitleBackgroundColor = android.support.v4.content.ContextCompat.getColor(context, R.color.arc_bg);
        int itemBackgroundColor = android.support.v4.content.ContextCompat.getColor(context, R.color.excel_bg);

        // These paddings are set to zero again near the end of this method, so zero is the value
        // in effect.
        smartTable.getConfig().setVerticalPadding(DensityUtils.dp2px(context, 10)).setHorizontalPadding(DensityUtils.dp2px(context, 5))
                .setXSequenceBackground(new BaseBackgroundFormat(emptyTitleBackgroundColor))
                .setYSequenceBackground(new BaseBackgroundFormat(emptyTitleBackgroundColor))
                .setXSequenceCellBgFormat(new BaseCellBackgroundFormat<Integer>() {
                    @Override
                    public int getBackGroundColor(Integer integer) {
                        return emptyTitleBackgroundColor;
                    }
                }).setYSequenceCellBgFormat(new BaseCellBackgroundFormat<Integer>() {
            @Override
            public int getBackGroundColor(Integer integer) {
                return emptyTitleBackgroundColor;
            }
        }).setLeftAndTopBackgroundColor(emptyTitleBackgroundColor)
                .setContentGridStyle(new com.bin.david.form.data.style.LineStyle().setColor(itemBackgroundColor))
                .setLeftTopDrawFormat(new LeftTopDrawFormat() {
                    @Override
                    protected Context getContext() {
                        return context;
                    }

                    @Override
                    protected int getResourceID() {
                        return R.mipmap.excel_triangle;
                    }
                });
        // Cell backgrounds come from getBackgroundColor; null cells get 0.
        smartTable.getConfig().setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cell) {
                if (cell.data != null) {
                    return getBackgroundColor((SmartTableCellModel) cell.data);
                }
                return 0;
            }
        });

        // Each cell draws its own four borders from its border model, with a style of NONE
        // skipping that side.
        smartTable.getConfig().setTableGridFormat(new IGridFormat() {
            @Override
            public void drawContentGrid(Canvas canvas, int row, int col, Rect rect, CellInfo xCell, Paint paint) {
                if (xCell.data != null) {
                    int backgroundColor = getBackgroundColor((SmartTableCellModel) xCell.data);

                    Path path = new Path();
                    SmartTableCellBorderModel borderModel = getBorder((SmartTableCellModel) xCell.data);

                    int originColor = paint.getColor();
                    if (borderModel.getBorderTop() != BorderStyle.NONE.getCode()) {

                        // Dashed borders use a 5-on, 5-off dash; every other non-none style is
                        // drawn solid. An empty border colour is drawn transparent.
                        if (borderModel.getBorderTop() == BorderStyle.DASHED.getCode()) {
                            paint.setPathEffect(new DashPathEffect(new float[]{5f, 5f, 5f, 5f}, 1f));
                        } else {
                            paint.setPathEffect(null);
                        }
                        path.rewind();
                        path.moveTo(rect.left, rect.top);
                        path.lineTo(rect.right, rect.top);
                        if (borderModel.getBorderTopColor().isEmpty()) {
                            paint.setColor(Color.TRANSPARENT);
                        } else {
                            paint.setColor(borderModel.getBorderTopColor().getValue());
                        }
                        canvas.drawPath(path, paint);
                    }
                    if (borderModel.getBorderLeft() != BorderStyle.NONE.getCode()) {
                        if (borderModel.getBorderLeft() == BorderStyle.DASHED.getCode()) {
                            paint.setPathEffect(new DashPathEffect(new float[]{5f, 5f, 5f, 5f}, 1f));
                        } else {
                            paint.setPathEffect(null);
                        }

                        path.rewind();
                        path.moveTo(rect.left, rect.top);
                        path.lineTo(rect.left, rect.bottom);
                        if (borderModel.getBorderLeftColor().isEmpty()) {
                            paint.setColor(Color.TRANSPARENT);
                        } else {
                            paint.setColor(borderModel.getBorderLeftColor().getValue());
                        }
                        canvas.drawPath(path, paint);
                    }
                    if (borderModel.getBorderRight() != BorderStyle.NONE.getCode()) {
                        if (borderModel.getBorderRight() == BorderStyle.DASHED.getCode()) {
                            paint.setPathEffect(new DashPathEffect(new float[]{5f, 5f, 5f, 5f}, 1f));
                        } else {
                            paint.setPathEffect(null);
                        }

                        path.rewind();
                        path.moveTo(rect.right, rect.top);
                        path.lineTo(rect.right, rect.bottom);
                        if (borderModel.getBorderRightColor().isEmpty()) {
                            paint.setColor(Color.TRANSPARENT);
                        } else {
                            paint.setColor(borderModel.getBorderRightColor().getValue());
                        }
                        canvas.drawPath(path, paint);
                    }
                    if (borderModel.getBorderBottom() != BorderStyle.NONE.getCode()) {

                        if (borderModel.getBorderBottom() == BorderStyle.DASHED.getCode()) {
                            paint.setPathEffect(new DashPathEffect(new float[]{5f, 5f, 5f, 5f}, 1f));
                        } else {
                            paint.setPathEffect(null);
                        }
                        path.rewind();
                        path.moveTo(rect.left, rect.bottom);
                        path.lineTo(rect.right, rect.bottom);
                        if (borderModel.getBorderBottomColor().isEmpty()) {
                            paint.setColor(Color.TRANSPARENT);
                        } else {
                            paint.setColor(borderModel.getBorderBottomColor().getValue());
                        }
                        canvas.drawPath(path, paint);
                    }
                    // The path effect is reset so the next cell's borders do not inherit a dash.
                    paint.setPathEffect(null);

                }
            }
        });

        smartTable.getConfig().setVerticalPadding(0).setSequenceHorizontalPadding(0).setHorizontalPadding(0);
        // Pinch zoom is allowed between 0.5 and 3 times.
        smartTable.setZoom(true, 3f, 0.5f);
        smartTable.setSelectFormat(new BaseSelectFormat());

        com.bin.david.form.data.style.FontStyle textPaintStyle = new com.bin.david.form.data.style.FontStyle();
        textPaintStyle.setTextColor(context.getResources().getColor(android.R.color.white));
        // The bubble tip shows a cell's comment split into lines. In this class hasComment returns
        // false, so no tip shows unless it is overridden.
        BaseBubbleTip itemCommentFormat = new MultiLineBubbleTip<Column>(context, R.mipmap.round_rect, R.mipmap.triangle, textPaintStyle) {
            @Override
            public String[] format(Column column, int position) {
                SmartTableCellModel model = (SmartTableCellModel) column.getDatas().get(position);
                String comment = getComment(model);
                return comment.split("\n");
            }

            @Override
            public boolean isShowTip(Column column, int position) {
                SmartTableCellModel model = (SmartTableCellModel) column.getDatas().get(position);
                if (model != null) {
                    return hasComment(model);
                }
                return false;
            }
        };
        itemCommentFormat.setColorFilter(android.support.v4.content.ContextCompat.getColor(context, R.color.column_bg));
        itemCommentFormat.setAlpha(0.9f);
        smartTable.getProvider().setTip(itemCommentFormat);

        // Zoom and scroll changes are written into the selected sheet's model, which
        // loadSheetContent restores on the next switch back to it.
        smartTable.getMatrixHelper().setOnZoomListener(new MatrixHelper.OnZoomListener() {
            @Override
            public void onZoom(float scale) {
                SmartTableSheetModel sheetModel = getSelectSheetModel();
                if (sheetModel != null) {
                    sheetModel.setZoom(scale);
                }
            }
        });
        smartTable.getMatrixHelper().setOnTranslateListener(new MatrixHelper.OnTranslateListener() {
            @Override
            public void onTranslate(int tx, int ty) {
                SmartTableSheetModel sheetModel = getSelectSheetModel();
                if (sheetModel != null) {
                    sheetModel.setTranslateX(tx);
                    sheetModel.setTranslateY(ty);
                }
            }
        });
    }

    /**
     * Decides whether the comment tip appears for a cell; false here.
     */
    protected boolean hasComment(SmartTableCellModel cellModel) {
        return false;
    }

    /**
     * Draw-time getters: the table's formats read cell styling only through these protected
     * methods.
     */
    protected SmartTableCellBorderModel getBorder(SmartTableCellModel cellModel) {
        return cellModel.getSmartTableCellBorder();
    }

    protected boolean getFontBold(SmartTableCellModel cellModel) {
        return cellModel.isFontBold();
    }

    protected boolean getTextUnderline(SmartTableCellModel cellModel) {
        return cellModel.isTextUnderline();
    }

    protected boolean getTextItalic(SmartTableCellModel cellModel) {
        return cellModel.isTextItalic();
    }

    protected int getTextColor(SmartTableCellModel cellModel) {
        // An empty text colour draws as black.
        if (cellModel.getTextColor().isEmpty()) {
            return $.util().color().parse("#000000");
        }
        return cellModel.getTextColor().getValue();
    }

    protected int getBackgroundColor(SmartTableCellModel cellModel) {
        // An empty background gives 0, a fully transparent colour.
        if (cellModel.getBackgroundColor().isEmpty()) {
            return 0;
        }
        return cellModel.getBackgroundColor().getValue();
    }

    protected int getFontSize(SmartTableCellModel cellModel) {
        return cellModel.getFontSize();
    }

    protected float getColumnWidthDp(SmartTableCellModel model) {
        // Stored width × 6 × 1.2; for example, a width of 10 gives 72 before conversion by
        // DensityUtils.dp2px.
        return model.getWidth() * 6.0f * 1.2f;
    }

    /**
     * Rows at the default POI height of 14.25 are fitted to their text. With font size 11 each
     * line needs 15, so a two-line value gets 30; with size 10 a one-line value needs 14, which is
     * within range, so the row keeps 14.25.
     */
    protected float getRowHeightDp(SmartTableCellModel model) {
        int rows = d8.ExcelCellUtils.getLineCount(model.getValue());
        // 行高
        int rowHeight = getFontSize(model) + 4;
        float height = model.getHeight();
        if (height == 14.25f) {
            if (rows >= 1) {
                float totalHeight = rowHeight * rows;
                // The height is replaced when it is shorter than the text or more than half a line
                // taller than it; heights other than the default are kept as stored.
                if (height < totalHeight || height > (rowHeight * (rows + 0.5)))
                    height = totalHeight;
            }
        }
        return height;
    }

    /**
     * Returns the text drawn in a cell. Numbers with a decimal part that would overflow the column
     * are shortened: either rounded to a whole number or cut to as many decimals as fit.
     */
    protected String getContent(SmartTableCellModel cellModel) {

        // While a formula refresh is running, the stored value is replaced by the cell's current
        // formula result before it is shown.
        if (isUpdateFormulaValue) {
            Cell cell = getCell(cellModel);
            if (cell != null) {
                String formulaCellValue = d8.ExcelCellUtils.getFormulaResult(getWorkBook(), cell);
                if (formulaCellValue != null) {
                    cellModel.setValue(formulaCellValue);
                }
            }
        }

        String sourceValue = cellModel.getValue();
        String destValue = sourceValue;
        // Only values that isNumber accepts and that split into exactly two parts on "." are
        // shortened; all other values are shown as stored.
        if (d8.ExcelCellUtils.isNumber(sourceValue)) {
            String[] cellValue = sourceValue.split("\\.");
            if (cellValue.length == 2) {
                String left = cellValue[0];
                String right = cellValue[1];
                // Each character is estimated at 0.09 × font size. For "123.4567" at size 11 that
                // is 0.99, so the integer part takes 2.97 and the whole value 7.92.
                double width = 0.09d * getFontSize(cellModel);
                double colLength = left.length() * width;
                double valueWidth = sourceValue.length() * width;
                // Column widths are in 1/256 of a character; for example, a width of 2048 gives 8
                // − 0.625 = 7.375, which is less than 7.92, so the value is shortened.
                double cellWidth = getSelectSheet().getColumnWidth(cellModel.getColumnIndex()) / 256.0 - 0.625;
                if (cellWidth < valueWidth) {
                    // When even the integer part plus two characters does not fit, the value is
                    // rounded to a whole number and shown without a decimal point.
                    if (cellWidth < (colLength + width + width)) {
                        destValue = String.valueOf(Math.round(Double.parseDouble(sourceValue)));
                    } else {
                        // pos is the first number of decimals that would overflow. In the example
                        // above, i = 3 gives 2.97 + 2.97 + 1.98 = 7.92, which is more than 7.375,
                        // so the value keeps 3 decimals: 123.457. If no i overflows, pos stays 0
                        // and the value is rounded to a whole number, but it is printed as a
                        // double ("123.0").
                        int pos = 0;
                        for (int i = 1; i < right.length(); i++) {
                            if (i * width + colLength + width + width > cellWidth) {
                                pos = i;
                                break;
                            }
                        }

                        BigDecimal decimal = BigDecimal.valueOf(Double.parseDouble(sourceValue));
                        // Rounding is half-up at pos decimals; setScale(3) on 123.4567 gives
                        // 123.457.
                        double rounded = decimal.setScale(pos, BigDecimal.ROUND_HALF_UP).doubleValue();
                        destValue = String.valueOf(rounded);
                    }
                }
            }
        }

        if (destValue != null) {
            return destValue;
        }
        return "";
    }

    /**
     * Cells without their own alignment use the default alignment for the POI cell, which may be
     * null for a padded position.
     */
    protected Paint.Align getAlign(SmartTableCellModel cellModel) {
        if (cellModel.getAlign() == null) {
            return d8.ExcelCellUtils.getDefaultAlign(getCell(cellModel));
        }
        return cellModel.getAlign();
    }

    /**
     * Comment text for the bubble tip; null here.
     */
    protected String getComment(SmartTableCellModel cellModel) {
        return null;
    }

    public boolean isNeedSave() {
        // A created workbook needs saving whatever the dirty flag says.
        if (isCreateExcel()) {
            return true;
        }
        return isNeedSave;
    }

    public void setNeedSave(boolean isNeedSave) {
        this.isNeedSave = isNeedSave;
    }

    /**
     * A blank path clears only the stored path and keeps the name and type. Otherwise name, type,
     * size and save time are read from the file.
     */
    public void setLocalFileInfo(String fileFullName) {
        if ($.util().str().isBlank(fileFullName)) {
            this.fileFullName = "";
        } else {
            File file = new File(fileFullName);
            this.fileFullName = fileFullName;
            // For "/data/report.xlsx" the name becomes "report" and the type "XLSX".
            this.fileName = file.getName().substring(0, file.getName().lastIndexOf("."));
            this.fileType = getFileFullName().substring(getFileFullName().lastIndexOf(".") + 1).toUpperCase();
            fileSize = file.length();

            SmartWorkBookInfoModel smartWorkBookInfoModel = getSmartWorkBookInfo();
            if (smartWorkBookInfoModel != null) {
                SmartWorkBookHistoryModel historyModel = smartWorkBookInfoModel.getSmartWorkBookHistoryModel();
                if (historyModel != null) {
                    saveTime = historyModel.getLastSaveTime();
                }
                // With no save time in the history, the file's last-modified time in seconds is
                // used instead.
                if (saveTime == 0) {
                    saveTime = file.lastModified() / 1000;
                }
            }
        }
    }

    public void loadCloud(String id, final g8.ManagerCallback callback) {
        // Fetches the cloud workbook's information and leaves loading to
        // SmartExcelManagerCloudLoadCallback.
        cloudSpreadManager.loadWorkBookInfo(id, true, new SmartExcelManagerCloudLoadCallback(this, callback));
    }

    /**
     * Records the open time and created state and, for local files, the file information. It then
     * reads every sheet on a worker thread and returns sheetModels, or an error when no workbook
     * could be opened.
     */
    public void loadExcel(final String path, boolean isCreateExcel, String newFileName, final g8.ManagerCallback callback) {
        this.openTime = $.util().date().time();
        this.isCreateExcel = isCreateExcel;
        if (!isCloud()) {
            setLocalFileInfo(path);
            if (isCreateExcel) {
                // A created workbook takes the given name, or the default name when none is given.
                fileName = $.util().str().isBlank(newFileName) ? NEW_FILE_NAME : newFileName;
            }
        }
        if (sheetModels == null) {
            sheetModels = new ArrayList<>();
        }
        $.util().thread().run(new m.query.utils.ThreadUtils.MQThreadListener() {
            @Override
            public void onFinish(Object result) {
                // The open time goes to the history only for existing files, because a created
                // workbook has no record yet.
                if (result != null) {
                    if (!isCreateExcel()) {
                        updateOpenTime();
                    }
                    callBackSuccessResult(callback, sheetModels);
                } else {
                    callBackError(callback);
                }
            }

            @Override
            public Object run() {
                // A workbook that cannot be opened makes run return null, which onFinish reports
                // as an error.
                Workbook wb = getWorkBook();
                if (wb == null) {
                    return null;
                }
                int sheetSize = getWorkBook().getNumberOfSheets();
                for (int i = 0; i < sheetSize; i++) {
                    Sheet sheet = getWorkBook().getSheetAt(i);
                    SmartTableSheetModel sheetModel = new SmartTableSheetModel($);
                    sheetModel.setName(sheet.getSheetName());
                    sheetModel.setPosition(i);
                    try {
                        readExcelCellToSheetModel(sheetModel);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    // Models are appended to the existing list in sheet order. A sheet that fails
                    // to read still gets its model, without a grid.
                    sheetModels.add(sheetModel);

                }
                return wb;
            }
        });
    }

    public void reloadSheetModel(final g8.ManagerCallback callback) {
        // The notifying flag stays set while the sheet is re-read on the worker thread. It is
        // cleared before the table is rebuilt from the new model; a failed read is reported as an
        // error and rebuilds nothing.
        getSmartTable().getIsNotifying().set(true);
        $.util().thread().run(new ThreadUtils.MQThreadListener() {
            @Override
            public void onFinish(Object result) {
                getSmartTable().getIsNotifying().set(false);
                // A non-null result is the exception thrown while reading.
                if (result != null) {
                    callBackError(callback);
                    return;
                }
                loadSheetContent(getSelectSheetPoisition());
                callBackSuccess(callback);
            }

            @Override
            public Object run() {
                try {
                    readExcelCellToSheetModel(getSelectSheetModel());
                } catch (Exception e) {
                    e.printStackTrace();
                    return e;
                }
                return null;
            }
        });
    }

    /**
     * Same re-read as reloadSheetModel, but the table is not rebuilt, so the new model shows only
     * after a later loadSheetContent.
     */
    public void reloadSheetModelNoUpdate(final g8.ManagerCallback callback) {
        getSmartTable().getIsNotifying().set(true);
        $.util().thread().run(new ThreadUtils.MQThreadListener() {
            @Override
            public void onFinish(Object result) {
                getSmartTable().getIsNotifying().set(false);
                if (result != null) {
                    callBackError(callback);
                    return;
                }
                callBackSuccess(callback);
            }

            @Override
            public Object run() {
                try {
                    readExcelCellToSheetModel(getSelectSheetModel());
                } catch (Exception e) {
                    e.printStackTrace();
                    return e;
                }
                return null;
            }
        });
    }

    public void setOnClickCellListener(final SmartTable.OnClickCellListener<SmartTableCellModel> listener) {
        // The clicked cell is saved in the sheet model before the caller's listener runs, so
        // loadSheetContent can restore the selection after a redraw.
        getSmartTable().setOnClickCellListener(new SmartTable.OnClickCellListener<SmartTableCellModel>() {
            @Override
            public void onClickCell(SmartTableCellModel model, boolean state) {
                getSelectSheetModel().setSelectCell(model);
                if (listener != null) {
                    listener.onClickCell(model, state);
                }
            }
        });
    }

    public void setOnDoubleClickListener(SmartTable.OnDoubleClickCellListener<SmartTableCellModel> listener) {
        smartTable.setOnDoubleClickCellListener(listener);
    }

    public void setOnLongClickCellListener(SmartTable.OnLongClickCellListener<SmartTableCellModel> listener) {
        getSmartTable().setOnLongClickCellListener(listener);
    }

    // 以原始比例截取表格中有内容的区域
    public Bitmap shotTable() {
        // Zoom and scroll are reset so the bitmap is drawn at scale 1 from the top-left, and the
        // saved values are restored after drawing.
        float configZoom = getSmartTable().getConfig().getZoom();
        float matrixZoom = getSmartTable().getMatrixHelper().getZoom();
        int translateX = getSmartTable().getMatrixHelper().getTranslateX();
        int translateY = getSmartTable().getMatrixHelper().getTranslateY();
        getSmartTable().getConfig().setZoom(1f);
        getSmartTable().getMatrixHelper().setZoom(1f);
        getSmartTable().getMatrixHelper().setTranslateX(0);
        getSmartTable().getMatrixHelper().setTranslateY(0);
        int maxRow = 0;
        int maxColumn = 0;
        // Finds the furthest row and column with a non-blank real value or a background colour,
        // extending each to the end of its merged region.
        for (int column = 0; column < getSelectSheetModel().getCells().length; column++) {
            for (int row = 0; row < getSelectSheetModel().getCells()[column].length; row++) {
                SmartTableCellModel model = getSelectSheetModel().getCells()[column][row];
                if (model != null
                        && ($.util().str().isNotBlank(model.getRealValue()) || !model.getBackgroundColor().isEmpty())) {
                    if (column > maxColumn) {
                        CellRangeAddressBase range = getCellManager().getMergedRange(row, column);
                        if (range != null) {
                            maxColumn = range.getLastColumn();
                        } else {
                            maxColumn = column;
                        }
                    }
                    if (row > maxRow) {
                        CellRangeAddressBase range = getCellManager().getMergedRange(row, column);
                        if (range != null) {
                            maxRow = range.getLastRow();
                        } else {
                            maxRow = row;
                        }
                    }
                }
            }
        }
        // The content area runs from cell (0,0) to the furthest used cell, with the header row and
        // column added to the bitmap size.
        Rect firstRect = getSmartTable().getProvider().getCellRect(0, 0);
        Rect lastRect = getSmartTable().getProvider().getCellRect(maxRow, maxColumn);
        Rect contentRect = new Rect();
        contentRect.union(firstRect);
        contentRect.union(lastRect);
        int xSequenceHeight = getSmartTable().getXSequence().getHeight();
        int ySequenceWidth = getSmartTable().getYSequence().getWidth();
        Bitmap bitmap = getSmartTable().drawToBitmap(contentRect.width() + ySequenceWidth, contentRect.height() + xSequenceHeight);
        getSmartTable().getConfig().setZoom(configZoom);
        getSmartTable().getMatrixHelper().setZoom(matrixZoom);
        getSmartTable().getMatrixHelper().setTranslateX(translateX);
        getSmartTable().getMatrixHelper().setTranslateY(translateY);
        return bitmap;
    }

    public void updateFormula(Runnable task) {
        // The formula flag stays set until the next draw finishes, so that draw shows fresh
        // formula results; the task then runs once.
        smartTable.notifyDataChanged();
        isUpdateFormulaValue = true;
        smartTable.setOnDrawFinishListener(new SmartTable.OnDrawFinishListener() {
            @Override
            public void onDrawFinish() {
                isUpdateFormulaValue = false;
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    public String makeShareFile() {
        // Copies the workbook's current file into the cache share folder as "<name>.<type>" and
        // returns that path; for example, "share_file/report.xlsx".
        String shareFileUrl = "";
        String sourceFile = getFilePath();
        String shareFileDir = $.dirCache() + "/share_file/";
        File shareFileDirFile = new File(shareFileDir);
        // File.delete removes the folder only when it is empty, so an older copy with the same
        // name is deleted on its own below.
        shareFileDirFile.delete();
        shareFileDirFile.mkdir();
        shareFileUrl = shareFileDir + fileName + "." + fileType.toLowerCase();
        File singleShareFile = new File(shareFileUrl);
        if (singleShareFile.exists()) {
            singleShareFile.delete();
        }
        // The source is passed to copyFile only when it is not already the share path.
        if (!shareFileUrl.equals(sourceFile)) {
            a8.FileUtil.copyFile(sourceFile, shareFileUrl);
        }
        return shareFileUrl;
    }

    /**
     * Unlike isNeedSave(), this reads only the dirty flag and ignores the created state.
     */
    public boolean isCloseNeedSave() {
        return isNeedSave;
    }

    public void undo(final g8.ManagerCallback callback) {
        // Rejects a request while an earlier undo or redo is still being applied; an empty undo
        // stack reports an error and clears the busy flag.
        if (isDoing()) {
            callBackError(callback, "你的手速也太快了吧，上一个操作还没执行完呢！");
        } else {
            setDoing(true);
            final SmartTableActionModel actionModel = smartExcelActionManager.popUndo();
            if (actionModel != null) {
                // true selects the undo direction. The callback reports success with the action
                // whatever result applyAction gives.
                smartExcelDoActionManager.applyAction(actionModel, true, new g8.ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        setDoing(false);
                        callBackSuccessResult(callback, actionModel);
                    }
                });
            } else {
                setDoing(false);
                callBackError(callback, "你的手速也太快了！");
            }
        }
    }

    public void redo(final g8.ManagerCallback callback) {
        if (isDoing()) {
            callBackError(callback, "你的手速也太快了吧，上一个操作还没执行完呢！");
        } else {
            setDoing(true);
            final SmartTableActionModel actionModel = smartExcelActionManager.popRedo();
            if (actionModel != null) {
                // false selects the redo direction; the busy flag clears when applyAction calls
                // back.
                smartExcelDoActionManager.applyAction(actionModel, false, new g8.ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        setDoing(false);
                        callBackSuccessResult(callback, actionModel);
                    }
                });
            } else {
                setDoing(false);
                callBackError(callback, "你的手速也太快了！");
            }
        }
    }

    public boolean isRedo() {
        return smartExcelActionManager.isRedo();
    }

    public boolean isUndo() {
        return smartExcelActionManager.isUndo();
    }

    public SmartExcelActionManager getActionManager() {
        return smartExcelActionManager;
    }

    public SmartExcelCellManager getCellManager() {
        return smartExcelCellManager;
    }

    /**
     * Size as read when the file information was last set, not the size of the workbook in memory.
     */
    public long getFileSize() {
        return fileSize;
    }
}
