/*
 * Hosts the phone spreadsheet editor: one sheet of a workbook shown in a SmartTable, a horizontal
 * strip of sheet tabs, a style toolbar, and a single-line cell editor that swaps places with the
 * tab strip. Loading, sheet switching, undo/redo and saving go to SmartExcelManager, and cell
 * styling and edit commit or cancel go to its cell manager; their callbacks refresh the toolbar
 * icons, the undo/redo buttons (updateDo) and the save button (updateNeedSave). onInit wires
 * things in a fixed order: table config, listeners, initExcel (which picks the source from the
 * intent), then the first-run help prompt. The flags isEditor, notifyUpdateText and isEditReturn
 * are shared by the cell click listener, the text watcher and the editor buttons, and decide
 * whether text in et_excel is written back to the selected cell. finish is held back by a save
 * prompt unless compelFinish or the discard choice sets the bypass flags.
 */
package com.mimevan.word.main.activity;

import com.bin.david.form.matrix.MatrixHelper;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bin.david.form.core.SmartTable;
import com.gyf.barlibrary.ImmersionBar;
import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.adapter.SmartSheetAdapter;
import com.mimevan.word.main.dialog.YPActionDialog;
import com.mimevan.word.main.dialog.YPCellBorderActionDialog;
import com.mimevan.word.main.dialog.YPSelectFontSizeDialog;
import com.mimevan.word.main.widget.YPHorizontalScrollView;
import com.mimevan.word.manager.ui.SmartExcelManager;
import com.mimevan.word.model.common.smarttable.SmartTableActionModel;
import com.mimevan.word.model.common.smarttable.SmartTableCellModel;
import com.mimevan.word.model.common.smarttable.SmartTableSheetModel;
import com.mimevan.word.model.response.AppConfigModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQEventManager;

public class ExcelSmartEditActivity extends BaseMainActivity implements ColorPickerDialogListener {
    /**
     * Intent extra keys read by initExcel and written by openNoCheck; both sides must use the same
     * constants.
     */
    private static final String EXTRA_OPEN_FULL_FILENAME = "EXTRA_OPEN_FULL_FILENAME";
    private static final String EXTRA_CREATE = "EXTRA_CREATE";
    /**
     * Request code used by browseFiles and matched in onActivityResult to accept the picked file.
     */
    private static final int REQUESTCODE_PICK_FILE = 746;
    private static final String EXTRA_CLOUD_SPREAD_WORK_BOOK_ID = "EXTRA_CLOUD_SPREAD_WORK_BOOK_ID";
    private static final String EXTRA_CLOUD_SPREAD_WORK_BOOK = "EXTRA_CLOUD_SPREAD_WORK_BOOK";
    /**
     * Dialog ids passed to the color picker and handed back in onColorSelected, where they select
     * which cell property the chosen color is applied to.
     */
    public static final int COLOR_PICKER_ID_TEXT_COLOR = 1;
    public static final int COLOR_PICKER_ID_BACKGROUND_COLOR = 2;
    public static final int COLOR_PICKER_ID_BORDER_COLOR = 3;
    private static final String EXTRA_FULL_FILE_TITLE = "EXTRA_FULL_FILE_TITLE";
    /**
     * Preference key for the first-run help. initShowHelp reads it, and showHelp writes the same
     * string literal, so the prompt appears only until the user answers it once.
     */
    private static final String KEY_is_pop_excel_smart_help = "is_pop_excel_smart_help_v2";

    /**
     * Set by iv_return just before it appends a line break, so the text watcher keeps that one
     * break instead of treating it as Enter and committing the cell; the watcher clears it on the
     * next change.
     */
    private boolean isEditReturn = false;
    /**
     * True while the cell editor panel is shown. Change it only through setEditor, which also
     * swaps the editor box and the sheet box, so the flag and the screen stay in step.
     */
    private boolean isEditor = false;
    /**
     * Blocks a second save while one is running. It is set only when the manager reports unsaved
     * changes, and cleared in the save callback.
     */
    private boolean isSaveing = false;
    /**
     * Set only when the user picks the do-not-save button in the close prompt, so the re-entered
     * finish call reaches super.finish.
     */
    private boolean enableFinish = false;
    /**
     * When false, the next text change in et_excel is not written to the selected cell and the
     * flag goes back to true. It is cleared just before openEditor fills the box with a newly
     * opened cell's value, so that programmatic fill is not written back as an edit.
     */
    private boolean notifyUpdateText = true;
    /**
     * Reset to true on every cell click and set to false when a title cell is clicked, so the
     * double-click that follows a header click opens no editor.
     */
    boolean doubleClickShowEditor = true;
    /**
     * Set by compelFinish to skip the unsaved-changes prompt in finish.
     */
    boolean isCompelFinish = false;
    SmartSheetAdapter smartSheetAdapter;
    @MQBindElement(R.id.rv_sheets)
    ProElement rv_sheets;
    @MQBindElement(R.id.tv_name)
    ProElement tv_name;
    @MQBindElement(R.id.rl_sheet_box)
    ProElement rl_sheet_box;
    @MQBindElement(R.id.tv_scale)
    ProElement tv_scale;
    @MQBindElement(R.id.et_excel)
    ProElement et_excel;
    @MQBindElement(R.id.iv_return)
    ProElement iv_return;
    @MQBindElement(R.id.iv_ok)
    ProElement iv_ok;
    @MQBindElement(R.id.ll_main)
    ProElement ll_main;
    @MQBindElement(R.id.iv_cancel)
    ProElement iv_cancel;
    @MQBindElement(R.id.rl_editor_box)
    ProElement rl_editor_box;
    @MQBindElement(R.id.ll_style_box)
    ProElement ll_style_box;
    @MQBindElement(R.id.view_zegai)
    ProElement view_zegai;
    @MQBindElement(R.id.sv_edit_style)
    ProElement sv_edit_style;
    @MQBindElement(R.id.rl_edit_go)
    ProElement rl_edit_go;
    @MQBindElement(R.id.rl_edit_align_left)
    ProElement rl_edit_align_left;
    @MQBindElement(R.id.rl_edit_align_center)
    ProElement rl_edit_align_center;
    @MQBindElement(R.id.rl_edit_align_right)
    ProElement rl_edit_align_right;
    @MQBindElement(R.id.rl_header_action_save)
    ProElement rl_header_action_save;
    @MQBindElement(R.id.rl_header_action_undo)
    ProElement rl_header_action_undo;
    @MQBindElement(R.id.rl_header_action_redo)
    ProElement rl_header_action_redo;
    @MQBindElement(R.id.rl_edit_bold)
    ProElement rl_edit_bold;
    @MQBindElement(R.id.rl_edit_fontsize)
    ProElement rl_edit_fontsize;
    @MQBindElement(R.id.rl_edit_italic)
    ProElement rl_edit_italic;
    @MQBindElement(R.id.rl_edit_underline)
    ProElement rl_edit_underline;
    @MQBindElement(R.id.view_background)
    ProElement view_background;
    @MQBindElement(R.id.view_color)
    ProElement view_color;
    @MQBindElement(R.id.rl_edit_color)
    ProElement rl_edit_color;
    @MQBindElement(R.id.rl_edit_background)
    ProElement rl_edit_background;
    @MQBindElement(R.id.rl_icon_box)
    ProElement rl_icon_box;
    @MQBindElement(R.id.rl_top_box)
    ProElement rl_top_box;
    @MQBindElement(R.id.rl_header_action_close)
    ProElement rl_header_action_close;
    @MQBindElement(R.id.rl_header_action_more)
    ProElement rl_header_action_more;
    @MQBindElement(R.id.rl_edit_menu)
    ProElement rl_edit_menu;
    /**
     * Found by id in onInit, not by the binder, because it is a SmartTable of cell models and not
     * a ProElement.
     */
    SmartTable<SmartTableCellModel> table;
    SmartExcelManager smartExcelManager;
    e8.AppConfigManager appManager;
    com.mimevan.word.manager.ui.GuideVideoManager guideVideoManager;
    MQElement guide_view;
    /**
     * Kept in a field so each button handler in showSaveDialog can dismiss the dialog it belongs
     * to.
     */
    private AlertDialog saveAlertDialog;
    @Override
    protected void onInit() {
        // Makes the status bar transparent with dark icons. The line below then pads rl_top_box by
        // the status bar height plus a small extra so the header does not sit under the status
        // bar.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
        rl_top_box.padding(0, $.statusHeight() + $.px(5.0F), 0, 0);
        smartExcelManager = SmartExcelManager.instance($);
        appManager = com.mimevan.word.manager.ManagerLocator.forContext($).appConfig();

        table = findViewById(R.id.table);
        // Shows the zoom level as a whole percentage while pinching and hides it when the gesture
        // ends. The int cast truncates, so a zoom of 1.256 shows "125%" and 0.5 shows "50%".
        table.setOnScaleGestureListener(new MatrixHelper.OnScaleGestureListener() {
            @Override
            public void onScale(ScaleGestureDetector detector) {
                tv_scale.visible(View.VISIBLE);
                tv_scale.text((int) (table.getZoom() * 100) + "%");
            }

            @Override
            public void onScaleBegin(ScaleGestureDetector detector) {
                tv_scale.text((int) (table.getZoom() * 100) + "%");
                tv_scale.visible(View.VISIBLE);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                tv_scale.visible(View.GONE);
            }
        });

        // Starting state: the editor is hidden and the sheet tabs are shown, which matches what
        // setEditor(false) would set while isEditor is still false.
        rl_editor_box.visible(View.GONE);
        ll_style_box.visible(View.VISIBLE);

        rl_sheet_box.visible(View.VISIBLE);
        tv_scale.visible(View.GONE);

        // Order matters: the table must be configured and the listeners set before initExcel loads
        // content into it, and the help prompt comes last, over the loaded screen.
        initSmartExcelManager();
        initEvent();
        initExcel();
        initShowHelp();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_edit_smart;
    }

    /**
     * Applies the manager's table config and routes cell gestures. A click on a title cell opens
     * the cell action dialog; a click on a data cell refreshes the toolbar and, in editor mode,
     * moves the editor; a double-click opens the editor.
     */
    private void initSmartExcelManager() {
        smartExcelManager.initTableConfig(table);
        smartExcelManager.setOnDoubleClickListener(new SmartTable.OnDoubleClickCellListener<SmartTableCellModel>() {
            @Override
            public void onDoubleClickCell(SmartTableCellModel cellModel, boolean isTitleCell) {
                // Opens the manager's current selected cell, not the cellModel argument, so it
                // relies on the selection having been updated before this callback runs.
                if(isDoubleClickShowEditor()) {
                    openEditor(smartExcelManager.getSelectCellModel());
                }
            }
        });
        smartExcelManager.setOnClickCellListener(new SmartTable.OnClickCellListener<SmartTableCellModel>() {
            @Override
            public void onClickCell(SmartTableCellModel cellModel, boolean isTitleCell) {
                setDoubleClickShowEditor(true);
                if(isTitleCell) {
                    setDoubleClickShowEditor(false);
                    showCellActionDialog();
                }else {
                    // While editing, the previous cell is committed first. The new cell is opened
                    // only in the commit callback, so the old cell keeps its text before et_excel
                    // is refilled. If there is no previous selection, the new cell opens straight
                    // away.
                    if(isEditor()) {
                        //关闭上一个编辑框
                        SmartTableCellModel old = smartExcelManager.getSelectCellModel();
                        if(old != null) {
                            finishCellEdit(old, false, new Runnable() {
                                @Override
                                public void run() {
                                    //直接打开编辑框
                                    setNotifyUpdateText(false);
                                    openEditor(cellModel);
                                }
                            });
                        }else {
                            //直接打开编辑框
                            openEditor(cellModel);
                        }
                    }
                    // The style icons always reflect the clicked cell alone. isUpdate is false, so
                    // a plain click does not touch the undo/redo or save buttons.
                    updateStyle(cellModel.toList(), false);
                }
            }
        });
        // Long press acts only on title cells; a long press on a data cell does nothing here.
        smartExcelManager.setOnLongClickCellListener(new SmartTable.OnLongClickCellListener<SmartTableCellModel>() {
            @Override
            public void onLongClickCell(SmartTableCellModel cellModel, boolean isTitleCell) {
                if(isTitleCell) {
                    showCellActionDialog();
                }
            }
        });
    }

    private void initEvent() {
        // After a save-as, the save button and the shown file name are refreshed, since the saved
        // copy can have a different name.
        $.setEvent("ExcelSmartEditSaveAsMobileFinish", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption options) {
                //保存到本地成功
                updateNeedSave();
                tv_name.text(smartExcelManager.getFileNameIncludeExtension());
            }
        });
        $.setEvent("ExcelSmartEditSaveAsCloudFinish", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption options) {
                //保存到云端成功
                updateNeedSave();
                tv_name.text(smartExcelManager.getFileNameIncludeExtension());
            }
        });

        // Runs after the first layout pass so the scroll view's extent is known. view_zegai is
        // hidden while isScrollRightVal, given a 10-unit px value, returns true, and shown
        // otherwise; the scroll listener below repeats the same check on every scroll.
        sv_edit_style.toView(YPHorizontalScrollView.class).post(new Runnable() {
            @Override
            public void run() {
                if(sv_edit_style.toView(YPHorizontalScrollView.class).isScrollRightVal($.px(10))) {
                    view_zegai.visible(View.GONE);
                }else {
                    view_zegai.visible(View.VISIBLE);
                }
            }
        });

        sv_edit_style.toView(YPHorizontalScrollView.class).setOnScrollChangedListener(new YPHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if(sv_edit_style.toView(YPHorizontalScrollView.class).isScrollRightVal($.px(10))) {
                    view_zegai.visible(View.GONE);
                }else {
                    view_zegai.visible(View.VISIBLE);
                }
            }
        });

        // The IME Done action and a hardware Enter key-down both commit the cell and move on
        // through finishCellEdit(true). Returning true consumes the event, so no newline reaches
        // the text.
        et_excel.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_excel.toView(EditText.class).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                finishCellEdit(true);
                return true;
            }
        });
        et_excel.toView(EditText.class).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((KeyEvent.KEYCODE_ENTER == keyCode)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    finishCellEdit(true);
                    return true;
                }
                return false;
            }
        });
        et_excel.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only active in editor mode. Text set while the editor is closed, such as the
                // clears in cancelEditor and finishEditor, never reaches a cell.
                if(isEditor()) {
                    boolean isReturn = false;
                    // Only an insert whose whole new text is a single line break counts as Enter.
                    // Pasting "ab\n" gives count 3 and a new substring of "ab\n", so it is kept as
                    // text.
                    if(!isEditReturn && count > 0) {
                        String newSub = s.toString().substring(start, start + count);
                        if(newSub.equals("\n") || newSub.equals("\r\n") || newSub.equals("\r")) {
                            isReturn = true;
                        }

                        if(isReturn) {
                            // Only the line break is taken out: Enter typed at position 3 of
                            // "abcdef" keeps "abcdef".
                            String sub = s.toString().substring(0, start) + s.toString().substring(start + count);
                            // Setting the text runs this watcher again with the break removed,
                            // which writes the cleaned text to the selected cell. The caret is
                            // then moved to the end before the commit.
                            et_excel.text(sub);
                            et_excel.toView(EditText.class).setSelection(et_excel.text().length());
                            //关闭编辑，打开下一个
                            finishCellEdit(true);
                            return;
                        }
                    }

                    // Cleared after one change, so only the line break appended by iv_return is
                    // spared the Enter handling.
                    isEditReturn = false;

                    // Write-through of typed text to the selected cell. The equality check skips
                    // the write and the redraw when the box only shows what the cell already
                    // holds, as happens right after a cell is opened.
                    if(isNotifyUpdateText()) {
                        //触发修改过程
                        SmartTableCellModel scm = smartExcelManager.getSelectCellModel();
                        if (scm != null) {
                            //避免重新选单元格，重新执行修改
                            if (!et_excel.text().equals(scm.getValue())) {
                                scm.setValue(et_excel.text());
                                table.invalidate();
                            }
                        }
                    }else {
                        setNotifyUpdateText(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Always appends the line break at the end of the text, not at the caret, then moves the
        // caret to the end.
        iv_return.click(element -> {
            //手动换行
            isEditReturn = true;
            et_excel.text(et_excel.text() + "\n");
            et_excel.toView(EditText.class).setSelection(et_excel.text().length());
        });
        iv_cancel.click(element -> {
            //关闭编辑器
            cancelEditor();
        });
        iv_ok.click(element -> {
            //关闭编辑器，确定输入
            finishEditor();
        });

        // Opens the editor on the current selection; does nothing when no cell is selected.
        rl_edit_go.click(element -> {
            openEditor();
        });

        // Alignment applies to every selected cell. The callback re-reads the selection to set the
        // icons and refreshes undo/redo and save, since the change is undoable.
        rl_edit_align_left.click(element -> {
            smartExcelManager.getCellManager().setAlignment(smartExcelManager.getSelectCellModels(), Paint.Align.LEFT, new g8.ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateStyleAlign(smartExcelManager.getSelectCellModels(), true);
                }
            });

        });
        rl_edit_align_center.click(element -> {
            smartExcelManager.getCellManager().setAlignment(smartExcelManager.getSelectCellModels(), Paint.Align.CENTER, new g8.ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateStyleAlign(smartExcelManager.getSelectCellModels(), true);
                }
            });

        });
        rl_edit_align_right.click(element -> {
            smartExcelManager.getCellManager().setAlignment(smartExcelManager.getSelectCellModels(), Paint.Align.RIGHT, new g8.ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateStyleAlign(smartExcelManager.getSelectCellModels(), true);
                }
            });

        });
        rl_edit_bold.click(element -> {
            // Toggles against the whole selection: if every selected cell is bold, all are
            // cleared; if any is not, all are made bold. Italic and underline below follow the
            // same rule.
            smartExcelManager.getCellManager().setBold(smartExcelManager.getSelectCellModels(), !isFontBold(smartExcelManager.getSelectCellModels()), new g8.ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateStyleFontBold(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        rl_edit_italic.click(element -> {
            smartExcelManager.getCellManager().setItalic(smartExcelManager.getSelectCellModels(), !isTextItalic(smartExcelManager.getSelectCellModels()), new g8.ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateStyleTextIatlic(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });
        rl_edit_underline.click(element -> {
            smartExcelManager.getCellManager().setUnderline(smartExcelManager.getSelectCellModels(), !isTextUnderline(smartExcelManager.getSelectCellModels()), new g8.ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateStyleTextUnderline(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });
        rl_header_action_save.click(element -> {
            save();
        });
        rl_header_action_undo.click(element -> {
            undo();
        });
        rl_header_action_redo.click(element -> {
            redo();
        });

        rl_edit_fontsize.click(element -> {
            // Needs a selected cell, else nothing opens; the dialog starts at that one cell's font
            // size, even when several cells are selected.
            if(smartExcelManager.getSelectCellModel() != null) {
                new YPSelectFontSizeDialog($, smartExcelManager.getSelectCellModel().getFontSize()).show();
            }
        });

        rl_edit_color.click(element -> {
            openColorPickerDialog(COLOR_PICKER_ID_TEXT_COLOR);
        });
        rl_edit_background.click(element -> {
            openColorPickerDialog(COLOR_PICKER_ID_BACKGROUND_COLOR);
        });
        // Adds a new sheet; on success switches to it by its position and marks the workbook as
        // needing a save.
        rl_icon_box.click(element -> {
            smartExcelManager.createSheet(new g8.ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    if(result.succeeded()) {
                        SmartTableSheetModel sheet = result.dataAs(SmartTableSheetModel.class);
                        onSelectSheet(sheet.getPosition());
                        updateNeedSave();
                    }else {
                        $.toast("创建失败");
                    }
                }
            });
        });
        // Goes through the overridden finish, so unsaved changes still trigger the save prompt.
        rl_header_action_close.click(element -> {
            finish();
        });
        // Commits any open edit before the file action dialog opens, so those actions see the
        // committed cell text.
        rl_header_action_more.click(element -> {
            finishEditor();
            YPActionDialog.openFileActionDialog($);
        });

        // finishEditor runs first because showCellActionDialog does nothing while isEditor is
        // true.
        rl_edit_menu.click(element -> {
            finishEditor();
            showCellActionDialog();
        });
    }

    /**
     * Resets all three icons, then highlights each alignment that every cell shares. With an empty
     * list all three come out highlighted, because isAlign returns true for no cells.
     */
    private void updateStyleAlign(List<SmartTableCellModel> cells, boolean isUpdate) {
        rl_edit_align_left.childAt(0).image(R.mipmap.icon_excel_edit_align_left);
        rl_edit_align_right.childAt(0).image(R.mipmap.icon_excel_edit_align_right);
        rl_edit_align_center.childAt(0).image(R.mipmap.icon_excel_edit_align_center);
        if(isAlign(cells, Paint.Align.LEFT)) {
            rl_edit_align_left.childAt(0).image(R.mipmap.icon_excel_edit_align_left_yes);
        }
        if(isAlign(cells, Paint.Align.CENTER)) {
            rl_edit_align_center.childAt(0).image(R.mipmap.icon_excel_edit_align_center_yes);
        }
        if(isAlign(cells, Paint.Align.RIGHT)) {
            rl_edit_align_right.childAt(0).image(R.mipmap.icon_excel_edit_align_right_yes);
        }
        if(isUpdate) {
            updateDoAndSave();
        }
    }

    private void updateStyleTextUnderline(List<SmartTableCellModel> cells, boolean isUpdate) {
        rl_edit_underline.childAt(0).image(R.mipmap.icon_excel_edit_underline);
        if(isTextUnderline(cells)) {
            rl_edit_underline.childAt(0).image(R.mipmap.icon_excel_edit_underline_yes);
        }
        if(isUpdate) {
            updateDoAndSave();
        }
    }

    private void updateStyleTextIatlic(List<SmartTableCellModel> cells, boolean isUpdate) {
        rl_edit_italic.childAt(0).image(R.mipmap.icon_excel_edit_italic);
        if(isTextItalic(cells)) {
            rl_edit_italic.childAt(0).image(R.mipmap.icon_excel_edit_italic_yes);
        }
        if(isUpdate) {
            updateDoAndSave();
        }
    }

    private void updateStyleFontBold(List<SmartTableCellModel> cells, boolean isUpdate) {
        rl_edit_bold.childAt(0).image(R.mipmap.icon_excel_edit_bold);
        if(isFontBold(cells)) {
            rl_edit_bold.childAt(0).image(R.mipmap.icon_excel_edit_bold_yes);
        }
        if(isUpdate) {
            updateDoAndSave();
        }
    }

    /**
     * True only if every cell has the given alignment; one mismatch is enough for false. An empty
     * list gives true.
     */
    private boolean isAlign(List<SmartTableCellModel> scms, Paint.Align align) {
        boolean isAlign = true;

        for(SmartTableCellModel scm : scms) {
            if(scm.getAlign() != align) {
                isAlign = false;
            }
        }

        return isAlign;
    }

    /**
     * All-or-nothing check over the cells: true only if every one is underlined, and true for an
     * empty list.
     */
    private boolean isTextUnderline(List<SmartTableCellModel> scms) {
        boolean isTextUnderline = true;

        for(SmartTableCellModel scm : scms) {
            if(!scm.isTextUnderline()) {
                isTextUnderline = false;
            }
        }

        return isTextUnderline;
    }

    /**
     * True only when every cell is italic; an empty list gives true.
     */
    private boolean isTextItalic(List<SmartTableCellModel> scms) {
        boolean isTextItalic = true;

        for(SmartTableCellModel scm : scms) {
            if(!scm.isTextItalic()) {
                isTextItalic = false;
            }
        }

        return isTextItalic;
    }

    /**
     * True only when every cell is bold; an empty list gives true. The bold toggle uses this to
     * pick the new state.
     */
    private boolean isFontBold(List<SmartTableCellModel> scms) {
        boolean isBold = true;

        for(SmartTableCellModel scm : scms) {
            if(!scm.isFontBold()) {
                isBold = false;
            }
        }

        return isBold;
    }

    /**
     * In editor mode, undo only throws away the current input and touches no history. Otherwise it
     * undoes the last action behind a loading overlay, and on failure shows the result message.
     */
    private void undo() {
        if(isEditor()) {
            cancelEditor();
        }else {
            $.openLoading();
            smartExcelManager.undo(new g8.ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    $.closeLoading();
                    if(result.succeeded()) {
                        SmartTableActionModel sheet = result.dataAs(SmartTableActionModel.class);
                        // The returned action carries the sheet it happened on, and updateDo
                        // switches to that sheet so the undone change is visible.
                        updateDo(sheet);
                        updateNeedSave();
                    }else {
                        $.alert(result.messageOrData());
                    }
                }
            });
        }

    }

    /**
     * Mirrors undo: in editor mode it only cancels the edit; otherwise it redoes the next action
     * and switches to that action's sheet.
     */
    private void redo() {
        if(isEditor()) {
            cancelEditor();
        }else {
            $.openLoading();
            smartExcelManager.redo(new g8.ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    $.closeLoading();
                    if(result.succeeded()) {
                        SmartTableActionModel sheet = result.dataAs(SmartTableActionModel.class);
                        updateDo(sheet);
                        updateNeedSave();
                    }else {
                        $.alert(result.messageOrData());
                    }
                }
            });
        }
    }

    /**
     * The loading overlay and the isSaveing guard are set only when the manager reports unsaved
     * changes; otherwise save still runs without them. The callback always closes the loading
     * overlay and clears the flag.
     */
    private void save() {
        if(isSaveing) {
            $.toast("正在保存中...");
        }else {
            if(smartExcelManager.isNeedSave()) {
                $.openLoading();
                isSaveing = true;
            }
            smartExcelManager.save(new g8.ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    $.closeLoading();
                    isSaveing = false;

                    // Both failure and warning only show the message. Only a clean success
                    // refreshes the save button.
                    if(result.failed()) {
                        $.toast(result.messageOrData());
                    }else if(result.warned()) {
                        $.toast(result.messageOrData());
                    }else {
                        updateNeedSave();//更新保存状态
                    }
                }
            });
        }
    }

    /**
     * The first call builds the horizontal tab list and its listeners. Later calls reuse the
     * adapter, swap in the new sheets and select index 0 again, so tab selection starts at the
     * first sheet on every load.
     */
    private void fillSheets(List<SmartTableSheetModel> sheets) {
        if(smartSheetAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_sheets.toRecycleView().setLayoutManager(linearLayoutManager);

            smartSheetAdapter = new SmartSheetAdapter($);
            smartSheetAdapter.setSelectIndex(0);//第一张表格
            smartSheetAdapter.setDataSource(sheets);
            rv_sheets.toRecycleView().setAdapter(smartSheetAdapter);
            smartSheetAdapter.setOnItemLongClickListener(new MQRecyclerViewAdapter.OnItemLongClickListener<SmartTableSheetModel>() {
                @Override
                public boolean onItemLongClick(int i, SmartTableSheetModel data) {
                    //选择表格
                    if(smartSheetAdapter.getSelectIndex() != i) {
                        onSelectSheet(i);
                    }
                    showSheetDialog(i);
                    return true;
                }
            });
            smartSheetAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<SmartTableSheetModel>() {
                @Override
                public void onItemClick(int i, SmartTableSheetModel data) {
                    //选择表格
                    if(smartSheetAdapter.getSelectIndex() != i) {
                        onSelectSheet(i);
                    }else {
                        showSheetDialog(i);
                    }
                }
            });
        }else {
            smartSheetAdapter.setSelectIndex(0);//第一张表格
            smartSheetAdapter.setDataSource(sheets);
            smartSheetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the tab position through to the sheet action dialog.
     */
    private void showSheetDialog(int position) {
        YPActionDialog.openSheetActionDialog($, position);
    }

    /**
     * The cell action dialog is not shown in editor mode.
     */
    private void showCellActionDialog() {
        if(!isEditor()) {
            YPActionDialog.openCellActionDialog($);
        }
    }

    /**
     * Does nothing when the position is already selected. Because fillSheets selects 0, asking for
     * sheet 0 right after a load neither reloads it nor refreshes the tabs.
     */
    private void onSelectSheet(int sheetPositon) {
        if(smartSheetAdapter.getSelectIndex() == sheetPositon) {
            return;
        }

        //选择sheet，然后加载
        smartSheetAdapter.setSelectIndex(sheetPositon);

        loadSheetContent(sheetPositon);
    }

    /**
     * Reloads whichever sheet the tab strip has selected and redraws the tabs.
     */
    public void loadSelectSheetContent() {
        smartExcelManager.loadSheetContent(smartSheetAdapter.getSelectIndex());
        smartSheetAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the given sheet's content without changing the tab selection; callers such as
     * onSelectSheet set the selection first.
     */
    public void loadSheetContent(int position) {
        smartExcelManager.loadSheetContent(position);
        smartSheetAdapter.notifyDataSetChanged();
    }

    /**
     * The source is chosen in order: a local file path, then a cloud workbook id, then a Uri from
     * the launching intent, and only if none is present a new blank workbook.
     */
    private void initExcel() {
        String fullFileName = getIntent().getStringExtra(EXTRA_OPEN_FULL_FILENAME);
        boolean isCreate = getIntent().getBooleanExtra(EXTRA_CREATE, false);
        String cloudSpreadBookId = getIntent().getStringExtra(EXTRA_CLOUD_SPREAD_WORK_BOOK_ID);
        String fullFileTitle = getIntent().getStringExtra(EXTRA_FULL_FILE_TITLE);

        if($.util().str().isNotBlank(fullFileName)) {
            loadExcel(fullFileName, isCreate, fullFileTitle);
        }else if($.util().str().isNotBlank(cloudSpreadBookId)) {
            loadCloud(cloudSpreadBookId);
        }else {
            Uri uri = getIntent().getData();
            if(uri != null) {
                // A file from another app opens only inside the checkExcelFreeUse callback, which
                // counts a free use and records a stats event before resolving the Uri to a local
                // path and loading it.
                checkExcelFreeUse(new Runnable() {
                    @Override
                    public void run() {
                        j8.CloudWorkBookManager.newInstance($).countFreeUse();
                        com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("4012", "其他应用打开");
                        String path = a8.FileUtil.getLocalPath($.getContext(), uri);

                        loadExcel(path);
                    }
                }, true);
            }else {
                createExcel();
            }
        }
    }

    /**
     * A null result from the manager leaves the screen without sheets.
     */
    private void createExcel() {
        List<SmartTableSheetModel> sheets = smartExcelManager.createExcel();
        if(sheets != null) {
            initSheet(sheets);
        }
    }

    private void loadCloud(String cloudId) {
        $.openLoading();
        smartExcelManager.loadCloud(cloudId, new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                $.closeLoading();
                // The login check runs after loading: with no logged-in user the activity closes
                // whatever the result was. Only a logged-in user with a successful result gets the
                // sheets shown.
                if(com.mimevan.word.manager.ManagerLocator.forContext($).userAuth().loggedInUser() != null) {
                    if (result.succeeded()) {
                        List<SmartTableSheetModel> sheets = result.dataAs(List.class);
                        initSheet(sheets);
                    } else {
                        $.toast("云表格打开失败");
                        finish();
                    }
                }else {
                    $.toast("用户授权过期，请重新登录");
                    finish();
                }
            }
        });
    }

    private void loadExcel(String fullFileName) {
        loadExcel(fullFileName, false, null);
    }

    /**
     * Any failure shows the file-not-found toast and closes the activity, so the editor is never
     * left open with nothing loaded.
     */
    private void loadExcel(String fullFileName, boolean isCreate, String fullFileTitle) {
        $.openLoading();
        smartExcelManager.loadExcel(fullFileName, isCreate, fullFileTitle, new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                $.closeLoading();
                if (result.succeeded()) {
                    List<SmartTableSheetModel> sheets = result.dataAs(List.class);
                    initSheet(sheets);
                } else {
                    $.toast("打开失败，文件不存在");
                    finish();
                }
            }
        });
    }

    /**
     * Fills the tabs first, which selects index 0, then loads sheet 0's content so the table and
     * the selected tab agree. It then sets the name and the save and undo/redo buttons for the
     * fresh workbook.
     */
    private void initSheet(List<SmartTableSheetModel> sheets) {
        fillSheets(sheets);
        smartExcelManager.loadSheetContent(0);

        tv_name.text(smartExcelManager.getFileNameIncludeExtension());
        updateNeedSave();
        updateDo();
    }

    private void openEditor(SmartTableCellModel scm)
    {
        openEditor(scm, null);
    }

    /**
     * A null cell is ignored. A null value means the cell's real value is used. When
     * notifyUpdateText is false, the cell is first set to that value directly, because the watcher
     * will skip the fill below. Showing the keyboard is posted so it runs after requestFocus has
     * been applied.
     */
    public void openEditor(SmartTableCellModel scm, String value)
    {
        if(scm != null) {
            setEditor(true);
            if(value == null) {
                value = scm.getRealValue();
            }
            if(!isNotifyUpdateText()) {
                if(!value.equals(scm.getValue())) {
                    scm.setValue(value);
                    table.invalidate();
                }
            }
            et_excel.text(value);
            et_excel.toView(EditText.class).requestFocus();
            et_excel.toView(EditText.class).setSelection(et_excel.text().length());
            et_excel.toView().post(new Runnable() {
                @Override
                public void run() {
                    $.inputShow(et_excel);
                }
            });

        }
    }

    /**
     * Opens the editor only when a cell is selected.
     */
    public void openEditor() {
        if(smartExcelManager.getSelectCellModel() != null) {
            openEditor(smartExcelManager.getSelectCellModel());
        }
    }


    /**
     * With unsaved changes and no bypass flag, this shows the prompt and returns without closing.
     * The do-not-save button sets enableFinish and calls finish again, which then reaches
     * super.finish. The save button only starts a save, so the activity stays open.
     */
    @Override
    public void finish() {
        if(!isCompelFinish) {
            if(smartExcelManager.isCloseNeedSave()) {
                if (!enableFinish) {
                    showSaveDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            save();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            enableFinish = true;
                            finish();
                        }
                    });
                }

                if (!enableFinish) {
                    return;
                }
            }
        }

        super.finish();
    }

    /**
     * Leaves editor mode before clearing et_excel, so the watcher ignores the clear; the cell
     * manager discards the pending edit.
     */
    public void cancelEditor() {
        setEditor(false);
        smartExcelManager.getCellManager().cancelEdit();
        //取消编辑器输入
        et_excel.text("");
        $.inputHide(et_excel);
        et_excel.toView(EditText.class).clearFocus();
    }

    /**
     * Commits the open edit and closes the editor. setEditor(false) runs before the text is
     * cleared so the empty string is not written into the cell. Undo/redo and save are refreshed
     * because the commit can add history.
     */
    private void finishEditor() {
        if(isEditor()) {
            setEditor(false);
            smartExcelManager.getCellManager().commitEdit(false, null);
            $.inputHide(et_excel);
            et_excel.toView(EditText.class).clearFocus();//输入框失去焦点
            et_excel.text("");
            updateDo();
            updateNeedSave();
        }
    }

    /**
     * Commits the open edit. With autoOpenEditor, the first cell returned by the commit is opened
     * next with notifyUpdateText off, so loading its value is not written back as an edit.
     */
    private void finishCellEdit(boolean autoOpenEditor) {
        //关闭编辑，打开下一个
        List<SmartTableCellModel> cells = smartExcelManager.getCellManager().commitEdit(autoOpenEditor, null);
        if(autoOpenEditor) {
            if (cells != null && cells.size() > 0) {
                setNotifyUpdateText(false);
                openEditor(cells.get(0));
            }
        }
        updateDo();
        updateNeedSave();
    }

    /**
     * Commits just the given cell and hands the callback to commitCells. The cell click listener
     * uses the callback to open the next cell after this one is saved.
     */
    private void finishCellEdit(SmartTableCellModel cell, boolean autoOpenEditor, Runnable callback) {
        smartExcelManager.getCellManager().commitCells(cell.toList(), autoOpenEditor, callback);
        updateDo();
        updateNeedSave();
    }

    /**
     * Opens only when a workbook and a selected cell exist. The starting color is the last one
     * used for that id, stored as a preference, or black for text and border and white for
     * background. The manager's palette replaces the presets when it is non-empty.
     */
    public void openColorPickerDialog(int id) {

        if(smartExcelManager != null &&
                smartExcelManager.getWorkBook() != null &&
                smartExcelManager.getSelectCellModel() != null) {

            com.jaredrummler.android.colorpicker.ColorPickerDialog.Builder builder = com.jaredrummler.android.colorpicker.ColorPickerDialog.newBuilder()
                    .setDialogType(1)
                    .setAllowCustom(false)
                    .setDialogId(id)
                    .setShowAlphaSlider(false);


            int selectColor = 0;
            if(id == COLOR_PICKER_ID_TEXT_COLOR) {
                if(!$.propExist("APP_PROP_LAST_TEXT_COLOR")) {
                    selectColor = $.util().color().parse("#000000");
                }else {
                    selectColor = $.prop("APP_PROP_LAST_TEXT_COLOR", Integer.class);
                }
                builder.setColor(selectColor);
            }

            if(id == COLOR_PICKER_ID_BACKGROUND_COLOR) {
                if(!$.propExist("APP_PROP_LAST_BACKGROUND_COLOR")) {
                    selectColor = $.util().color().parse("#FFFFFF");
                }else {
                    selectColor = $.prop("APP_PROP_LAST_BACKGROUND_COLOR", Integer.class);
                }
                builder.setColor(selectColor);
            }

            if(id == COLOR_PICKER_ID_BORDER_COLOR) {
                if(!$.propExist("APP_PROP_LAST_BORDER_COLOR")) {
                    selectColor = $.util().color().parse("#000000");
                }else {
                    selectColor = $.prop("APP_PROP_LAST_BORDER_COLOR", Integer.class);
                }
                builder.setColor(selectColor);
            }

            int[] paletteColors = smartExcelManager.getPaletteColors();
            if(paletteColors != null && paletteColors.length > 0) {
                builder.setPresets(paletteColors);
            }

            builder.show(this);
        }
    }
    /**
     * Applies the color to every selected cell. The text and background colors are stored as the
     * last used ones only in the manager's callback. The border id only stores the color and opens
     * the border dialog, leaving the cells unchanged here.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        List<SmartTableCellModel> cells = smartExcelManager.getSelectCellModels();

        if(cells != null) {
            if(dialogId == COLOR_PICKER_ID_TEXT_COLOR) {
                smartExcelManager.getCellManager().setTextColor(cells, color, new g8.ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        updateDoAndSave();
                        $.prop("APP_PROP_LAST_TEXT_COLOR", color);
                    }
                });
            }

            if(dialogId == COLOR_PICKER_ID_BACKGROUND_COLOR) {
                smartExcelManager.getCellManager().setBackgroundColor(cells, color, new g8.ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        $.prop("APP_PROP_LAST_BACKGROUND_COLOR", color);
                        updateDoAndSave();
                    }
                });
            }

            if(dialogId == COLOR_PICKER_ID_BORDER_COLOR) {
                $.prop("APP_PROP_LAST_BORDER_COLOR", color);
                new YPCellBorderActionDialog($).show();
            }
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }


    /**
     * Keeps the flag, the edit-go icon and the panel visibility together: the editor box and the
     * sheet tab box are never shown at the same time.
     */
    private void setEditor(boolean isEditor) {
        this.isEditor = isEditor;
        if(isEditor) {
            rl_edit_go.childAt(0).image(R.mipmap.icon_excel_edit_go_yes);
            rl_editor_box.visible(View.VISIBLE);
            rl_sheet_box.visible(View.GONE);
        }else {
            rl_edit_go.childAt(0).image(R.mipmap.icon_excel_edit_go);
            rl_editor_box.visible(View.GONE);
            rl_sheet_box.visible(View.VISIBLE);
        }
    }

    /**
     * Creating a workbook skips the free-use check; opening an existing file runs only through
     * checkExcelFreeUse's callback.
     */
    public static void open(MQManager $, boolean isCreate, String fullFileName, String fullFileTitle) {
        if(isCreate) {
            openNoCheck($, isCreate, fullFileName, fullFileTitle);
        }else {
            $.getActivity(BaseMainActivity.class).checkExcelFreeUse(new Runnable() {
                @Override
                public void run() {
                    openNoCheck($, isCreate, fullFileName, fullFileTitle);
                }
            });
        }
    }

    /**
     * Loads the app config to decide whether opening a blank workbook needs the free-use check and
     * whether it counts a use. If the load fails or gives no model, both stay true, so the check
     * is done and a use is counted.
     */
    public static void open(MQManager $) {

        com.mimevan.word.manager.ManagerLocator.forContext($).appConfig().loadConfig(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                boolean check = true;
                boolean addusercount = true;
                if(result.succeeded()) {
                    AppConfigModel model = result.dataAs(AppConfigModel.class);
                    if(model != null) {
                        //表格设置中，不是免费开放，那么就需要检测（收费）
                        check = !model.isFreeCreateExcel();
                        //新建表格是否增加使用次数
                        addusercount = model.isCreateExcelAddFreeUse();
                    }
                }

                if(check) {
                    // Copied into a final local so the runnable can capture it, since addusercount
                    // is reassigned above.
                    boolean isaddusercount_f = addusercount;
                    $.getActivity(BaseMainActivity.class).checkExcelFreeUse(new Runnable() {
                        @Override
                        public void run() {
                            if (isaddusercount_f) {
                                j8.CloudWorkBookManager.newInstance($).countFreeUse();
                            }
                            Intent intent = new Intent($.getContext(), ExcelSmartEditActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
                        }
                    });
                }
                else {
                    if(addusercount) {
                        j8.CloudWorkBookManager.newInstance($).countFreeUse();
                    }
                    Intent intent = new Intent($.getContext(), ExcelSmartEditActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
                }
            }
        });
    }

    /**
     * Opens an existing file with a fixed default title.
     */
    public static void open(MQManager $, String fullFileName) {
        open($, false, fullFileName, "工作簿");
    }

    /**
     * Starts the editor on a local file and counts a free use each time. Both stats events are
     * recorded, whatever the source.
     */
    static void openNoCheck(MQManager $, boolean isCreate, String fullFileName, String fullFileTitle) {
        com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("4005", "打开云表格");
        Intent intent = new Intent($.getContext(), ExcelSmartEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(EXTRA_OPEN_FULL_FILENAME, fullFileName);
        intent.putExtra(EXTRA_CREATE, isCreate);
        intent.putExtra(EXTRA_FULL_FILE_TITLE, fullFileTitle);
        j8.CloudWorkBookManager.newInstance($).countFreeUse();
        com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("4004", "打开本地表格");
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }
    /**
     * Cloud workbooks are opened by OfficeEditActivity, not by this activity.
     */
    public static void openCloudId(MQManager $, String cloudId) {
        OfficeEditActivity.openCloudId($, cloudId);
    }

    /**
     * Redraws the tab strip, for example after a sheet is renamed or changed by a dialog.
     */
    public void updateSheet() {
        smartSheetAdapter.notifyDataSetChanged();
    }

    public void updateDoAndSave() {
        updateNeedSave();
        updateDo();
    }

    public void updateDo() {
        updateDo(null);
    }

    /**
     * Turns the undo and redo buttons on or off from the manager's history state. When an action
     * is given, it also switches to that action's sheet; onSelectSheet ignores the sheet that is
     * already shown.
     */
    private void updateDo(SmartTableActionModel action) {
        //检测可否撤销或返回
        if(smartExcelManager.isUndo()) {
            rl_header_action_undo.childAt(0).image(R.mipmap.icon_excel_edit_undo_yes);
            rl_header_action_undo.clickable(true);
        }else {
            rl_header_action_undo.childAt(0).image(R.mipmap.icon_excel_edit_undo_no);
            rl_header_action_undo.clickable(false);
        }

        if(smartExcelManager.isRedo()) {
            rl_header_action_redo.childAt(0).image(R.mipmap.icon_excel_edit_redo_yes);
            rl_header_action_redo.clickable(true);
        }else {
            rl_header_action_redo.childAt(0).image(R.mipmap.icon_excel_edit_redo_no);
            rl_header_action_redo.clickable(false);
        }
        if(action != null) {
            onSelectSheet(action.getSheetPosition());
        }
    }

    /**
     * The save button is lit and clickable only while the manager reports unsaved changes.
     */
    public void updateNeedSave() {
        if(smartExcelManager.isNeedSave()) {
            rl_header_action_save.childAt(0).image(R.mipmap.icon_excel_edit_save_yes);
            rl_header_action_save.clickable(true);
        }else {
            rl_header_action_save.childAt(0).image(R.mipmap.icon_excel_edit_save_no);
            rl_header_action_save.clickable(false);
        }
    }

    /**
     * Refreshes all four style icon groups without touching history, then refreshes undo/redo and
     * save once when isUpdate is true.
     */
    public void updateStyle(List<SmartTableCellModel> cells, boolean isUpdate) {
        updateStyleAlign(cells, false);
        updateStyleFontBold(cells, false);
        updateStyleTextUnderline(cells, false);
        updateStyleTextIatlic(cells, false);

        if(isUpdate) {
            updateDoAndSave();
        }
    }

    /**
     * Changes only the tab highlight; it does not load the sheet's content.
     */
    public void setSelectSheetIndex(int i) {
        smartSheetAdapter.setSelectIndex(i);
    }

    /**
     * The dialog can't be dismissed by tapping outside or pressing back. The positive button only
     * closes it; the neutral button runs saveClick and the negative button runs noSave, and each
     * then dismisses it through the saveAlertDialog field.
     */
    private void showSaveDialog(final DialogInterface.OnClickListener saveClick, final DialogInterface.OnClickListener noSave)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("提示：")
                .setMessage("是否保存对当前工作簿的更改？");

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveAlertDialog.dismiss();
            }
        });

        builder.setNeutralButton("保存", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(saveClick != null) {
                    saveClick.onClick(dialog, which);
                }
                saveAlertDialog.dismiss();
            }
        });

        builder.setNegativeButton("不保存", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(noSave != null) {
                    noSave.onClick(dialog, which);
                }

                saveAlertDialog.dismiss();
            }
        });
        saveAlertDialog = builder.create();
        saveAlertDialog.show();
    }

    /**
     * Writes the first-run key at once, so the prompt in initShowHelp is not shown again whichever
     * answer was chosen. The guide overlay is inflated once and reused. With skipGuide it is
     * hidden straight away, so only the key is written.
     */
    public void showHelp(boolean  skipGuide) {
        $.prop("is_pop_excel_smart_help_v2", true);
        if(guide_view == null) {
            guide_view = $.layoutInflateResId(R.layout.view_excel_edit_smart_guide, getFullContent());
            //状态栏高度
            guide_view.find(R.id.rl_guide_content_box).marginTop($.statusHeight());
        }
        guide_view.visible(View.VISIBLE);
        guide_view.find(R.id.tv_guide_video_exit).click(element -> {
            guide_view.visible(View.GONE);
            if(guideVideoManager != null) {
                guideVideoManager.stop();
            }
        });
        if(!skipGuide) {
            guide_view.find(R.id.rl_guide_video_box).click(element -> {
                //屏蔽点击事件
            });
            guide_view.find(R.id.tv_guide_video_prev).visible(View.GONE);

            com.bumptech.glide.Glide.with($.getContext())
                    .load(R.mipmap.excel_smart_edit_guide_slide_tools)
                    .into(guide_view.find(R.id.iv_excel_smart_tools).toImageView());
            guide_view.find(R.id.rl_guide_video_box).visible(View.GONE);
            guide_view.find(R.id.rl_guide1_box).visible(View.VISIBLE);

            // The first guide page leads into the video steps. The video manager is created on
            // first use and kept in a field, so the exit button and onDestroy can stop or release
            // it.
            guide_view.find(R.id.tv_guide1).click(element -> {
                guide_view.find(R.id.rl_guide1_box).visible(View.GONE);
                guide_view.find(R.id.rl_guide_video_box).visible(View.VISIBLE);
                if(guideVideoManager == null) {
                    guideVideoManager = com.mimevan.word.manager.ui.GuideVideoManager.instance($, guide_view.find(R.id.player_main));
                }
                guideVideoManager.start();

                guide_view.find(R.id.tv_guide_video_next).text("下一个教学");
                guide_view.find(R.id.tv_guide_video_text).text(guideVideoManager.getCurrentStep());

                // Advances to the next step or, on the last step, closes the overlay and stops the
                // video. The previous and next buttons are then updated from the new position.
                guide_view.find(R.id.tv_guide_video_next).click(element1 -> {
                    if(guideVideoManager.hasNextStep()) {
                        guide_view.find(R.id.tv_guide_video_text).text(guideVideoManager.nextStep());
                    }else {
                        guide_view.visible(View.GONE);
                        if(guideVideoManager != null) {
                            guideVideoManager.stop();
                        }
                    }

                    if(guideVideoManager.hasPreviousStep()) {
                        guide_view.find(R.id.tv_guide_video_prev).visible(View.VISIBLE);
                    }else {
                        guide_view.find(R.id.tv_guide_video_prev).visible(View.GONE);
                    }

                    if(!guideVideoManager.hasNextStep()) {
                        guide_view.find(R.id.tv_guide_video_next).text("我已学会，开始体验");
                    }
                });

                // Steps back when possible, then sets the previous button's visibility and the
                // next button's label from the new position.
                guide_view.find(R.id.tv_guide_video_prev).click(element2 -> {
                    if(guideVideoManager.hasPreviousStep()) {
                        guide_view.find(R.id.tv_guide_video_text).text(guideVideoManager.previousStep());
                    }

                    if(guideVideoManager.hasPreviousStep()) {
                        guide_view.find(R.id.tv_guide_video_prev).visible(View.VISIBLE);
                    }else {
                        guide_view.find(R.id.tv_guide_video_prev).visible(View.GONE);
                    }

                    if(guideVideoManager.hasNextStep()) {
                        guide_view.find(R.id.tv_guide_video_next).text("下一个教学");
                    }else {
                        guide_view.find(R.id.tv_guide_video_next).text("我已学会，开始体验");
                    }
                });
            });
        }else {
            guide_view.visible(View.GONE);
        }
    }

    /**
     * A missing key reads as null and counts as never shown, so a first launch always gets the
     * prompt.
     */
    private void initShowHelp() {
        Boolean isShowExcelSmartHelp = $.prop(KEY_is_pop_excel_smart_help, Boolean.class);

        if(isShowExcelSmartHelp == null || !isShowExcelSmartHelp) {
            $.confirm("新手教学",
                    "是否要进入电子表格手机版新手教学？",
                    "对，我是小白",
                    "不要，我是老司机",
                    () -> {
                        showHelp(false);
                    },
                    () -> {
                        showHelp(true);
                    }
            );
        }
    }

    /**
     * Releases the manager and, if the guide video was ever started, its player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        smartExcelManager.destroy();
        if(guideVideoManager != null) {
            guideVideoManager.destroy();
        }
    }

    /**
     * Single-file picker restricted to Excel types and starting at the external storage directory.
     * The result comes back to onActivityResult under REQUESTCODE_PICK_FILE.
     */
    private void browseFiles() {
        new com.leon.lfilepickerlibrary.LFilePicker()
                .withActivity($.getActivity())
                .withChooseMode(true)
                .withFileFilter(b8.FileTypes.EXCEL_TYPES)
                .withStartPath($.dirSDCard())
                .withTitle("选择Excel文件")
                .withMaxNum(1)
                .withMutilyMode(false)
                .withRequestCode(REQUESTCODE_PICK_FILE)
                .start();
    }

    /**
     * Loads only the first returned path; a null or empty path list is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUESTCODE_PICK_FILE && data != null) {
            List<String> files = data.getStringArrayListExtra("paths");
            if(files != null && files.size() > 0) {
                loadExcel(files.get(0));
            }
        }
    }

    public boolean isDoubleClickShowEditor() {
        return doubleClickShowEditor;
    }

    public void setDoubleClickShowEditor(boolean doubleClickShowEditor) {
        this.doubleClickShowEditor = doubleClickShowEditor;
    }

    public boolean isEditor() {
        return isEditor;
    }

    public boolean isNotifyUpdateText() {
        return notifyUpdateText;
    }

    public void setNotifyUpdateText(boolean notifyUpdateText) {
        this.notifyUpdateText = notifyUpdateText;
    }

    /**
     * Closes without the unsaved-changes prompt.
     */
    public void compelFinish() {
        isCompelFinish = true;
        finish();
    }
}
