/*
 * Screen that uploads a workbook handed over by open() as a cloud spreadsheet. open() parks the
 * model in a static field and starts the activity; onInit takes the model, clears the static
 * field, and fills the name field and extension label from it. Edits to the name and picks from
 * the type sheet keep the name and type fields current. The save button checks whether such a
 * workbook already exists before calling create() or update(). On success both close this screen,
 * open ExcelCloudActivity and fire ExcelSaveCloudFinish with the workbook id, which
 * ExcelSaveLocationActivity listens for.
 */
package com.mimevan.word.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.fragment.ExcelCloudFragment;
import com.mimevan.word.model.common.spreadsheet.SpreadWorkBookModel;
import com.mimevan.word.model.request.CloudSpreadWorkBookCreateModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookCreateResultModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookExistModel;

import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQManager;

@Deprecated
public class ExcelSaveCloudActivity extends BaseMainActivity{

    @MQBindElement(R.id.et_file_name)
    ProElement et_file_name;

    @MQBindElement(R.id.btn_save)
    ProElement btn_save;
    /**
     * Created in onInit; the save flow uses it for the existence check, the create call and the
     * JSON update call.
     */
    j8.CloudWorkBookManager cloudSpreadManager;
    SpreadWorkBookModel spreadWorkBookModel;

    ExcelCloudFragment fragment;

    /**
     * Hand-off slot between open() and onInit(): it is written before the activity starts and set
     * to null once read, so a later instance does not pick up a stale model.
     */
    static SpreadWorkBookModel tempSpreadWorkBookModel;

    /**
     * Current file name and extension; kept in step with the name field and the type sheet, and
     * read when the save button builds the request.
     */
    String name;
    @MQBindElement(R.id.tv_ext)
    ProElement tv_ext;
    String type;

    /**
     * Built on the first tap of the extension label and reused afterwards, so the sheet entries
     * are created only once.
     */
    MQActionSheetDialog actionSheetDialog;

    /**
     * Returns without storing the workbook or starting the screen when the requireLogin() check
     * is false.
     */
    public static void open(MQManager $, SpreadWorkBookModel tempSpreadWorkBookModel) {
        if(!com.mimevan.word.manager.ManagerLocator.forContext($).userAuth().requireLogin()) {
            return;
        }

        ExcelSaveCloudActivity.tempSpreadWorkBookModel = tempSpreadWorkBookModel;
        $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelSaveCloudActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_save_cloud;
    }

    @Override
    protected void onInit() {
        showNavBar("保存到云表格", true);

        cloudSpreadManager = j8.CloudWorkBookManager.newInstance($);


        fragment = new ExcelCloudFragment();

        $.replaceFragment(R.id.fl_main, fragment);

        // Requires open() to have stored a model first; with a null model, the getName() call
        // below throws a NullPointerException.
        spreadWorkBookModel = tempSpreadWorkBookModel;
        tempSpreadWorkBookModel = null;

        name = spreadWorkBookModel.getName();
        type = spreadWorkBookModel.getType();

        et_file_name.text(name);
        // The label shows the extension with a leading dot, e.g. a type of xlsx is shown as .xlsx.
        tv_ext.text("." + type);

        // A single-line input with a Done action, focused at start so the name can be edited
        // straight away.
        et_file_name.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_file_name.toView(EditText.class).setSingleLine();

        et_file_name.toView(EditText.class).requestFocus();

        et_file_name.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes every edit back to both the name field and the model, so the request
                // built on save uses the latest text.
                name = et_file_name.text();
                spreadWorkBookModel.setName(name);
            }
        });

        tv_ext.click(element -> {
            if(actionSheetDialog==null) {
                MQActionSheetDialog.DialogBuilder builder = MQActionSheetDialog.createBuilder($).addCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheetDialog.hide();
                    }
                }).setTitle("请选择保存类型");

                for(String type:b8.FileTypes.EXCEL_TYPES) {
                    builder.addSheet(type, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The loop variable shadows the type field, so the qualified this is
                            // needed to store the picked extension.
                            ExcelSaveCloudActivity.this.type = type;
                            tv_ext.text("." + type);
                            actionSheetDialog.hide();
                        }
                    });
                }

                actionSheetDialog = builder.create();
            }

            actionSheetDialog.show();
        });

        btn_save.click(element -> {
            // The loading indicator stays up through the existence check; it is closed on the
            // failure path, before the conflict dialog, or by create() when its result arrives.
            $.openLoading();

            CloudSpreadWorkBookCreateModel cloudSpreadWorkBookCreateModel = new CloudSpreadWorkBookCreateModel($);
            cloudSpreadWorkBookCreateModel.setName(name);
            cloudSpreadWorkBookCreateModel.setType(type);
            cloudSpreadWorkBookCreateModel.setDescription("");
            cloudSpreadWorkBookCreateModel.setJsondata(spreadWorkBookModel.getJsonData());
            // The size is derived from the JSON string just stored in the request.
            cloudSpreadWorkBookCreateModel.setSize(a8.FileUtil.utf8ByteSize(cloudSpreadWorkBookCreateModel.getJsondata()));

            cloudSpreadManager.checkWorkBookExists(cloudSpreadWorkBookCreateModel.getName(),
                    cloudSpreadWorkBookCreateModel.getType(), new g8.ManagerCallback() {
                        @Override
                        public void onResult(f8.ManagerResult result) {
                            // A failed existence check closes the loading indicator and shows
                            // its message.
                            if(result.succeeded()) {
                                CloudSpreadWorkBookExistModel cloudSpreadWorkBookExistModel = result.dataAs(
                                        CloudSpreadWorkBookExistModel.class);
                                // When the check reports an existing workbook, the user must
                                // choose overwrite, rename or keep both; otherwise the workbook is
                                // created directly.
                                if(cloudSpreadWorkBookExistModel.isExist()) {

                                    $.closeLoading();

                                    //有同名
                                    AlertDialog.Builder builder = new AlertDialog.Builder($.getContext());
                                    builder.setCancelable(false);             //禁止用户取消

                                    builder.setTitle("提示：").setMessage("目标文件已存在，是否要覆盖？");

                                    builder.setNeutralButton("覆盖", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Overwrite sends only the JSON to the existing
                                            // workbook's id; the request's name, type and size are
                                            // not used on this path.
                                            update(cloudSpreadWorkBookExistModel.getId(),
                                                    cloudSpreadWorkBookCreateModel.getJsondata());
                                        }
                                    });
                                    builder.setPositiveButton("重命名", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Rename only refocuses the name field after the
                                            // dialog closes; nothing is saved until save is
                                            // pressed again.
                                            et_file_name.toView(EditText.class).requestFocus();
                                        }
                                    });
                                    builder.setNegativeButton("同时保留", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Keep both sends the same create request as the
                                            // no-conflict path.
                                            create(cloudSpreadWorkBookCreateModel);
                                        }
                                    });

                                    builder.show();
                                } else {
                                    create(cloudSpreadWorkBookCreateModel);
                                }
                            } else {
                                $.closeLoading();
                                $.toast(result.messageOrData());
                            }
                        }
                    });
        });
    }

    /**
     * On success the finish event carries the id parsed from the create result, so listeners
     * receive the new workbook's id.
     */
    private void create(CloudSpreadWorkBookCreateModel cloudSpreadWorkBookCreateModel) {
        $.openLoading();

        cloudSpreadManager.createWorkBook(cloudSpreadWorkBookCreateModel, new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                $.closeLoading();
                if(result.succeeded()) {
                    // The screen finishes before the cloud list opens, so it is not left on the
                    // back stack behind that list.
                    finish();
                    ExcelCloudActivity.open($);
                    CloudSpreadWorkBookCreateResultModel model = result.dataAs(
                            CloudSpreadWorkBookCreateResultModel.class);
                    $.fireEvent("ExcelSaveCloudFinish", model.getId());

                    com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("4010", "云表格保存成功");
                } else {
                    // On failure the screen stays open and result.messageOrData() is shown as a toast.
                    $.toast(result.messageOrData());
                }
            }
        });
    }

    /**
     * Replaces the JSON of an existing workbook; the result is not parsed, and the finish event
     * carries the id that was passed in.
     */
    private void update(String id, String jsonData) {
        $.openLoading();

        cloudSpreadManager.updateWorkBookJson(id, jsonData, new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                $.closeLoading();
                if(result.succeeded()) {
                    finish();
                    ExcelCloudActivity.open($);
                    $.fireEvent("ExcelSaveCloudFinish", id);
                } else {
                    $.toast(result.messageOrData());
                }
            }
        });
    }
}
