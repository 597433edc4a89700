/*
 * Dialog that lists fixed font sizes, marks the current one, and applies a tapped size to the
 * selected cells. onCreate builds the adapter and gives it the sizes and the size passed to the
 * constructor. It then attaches the adapter to the list and scrolls to the marked row. A click
 * hands the size to the cell manager and closes the dialog.
 */
package com.mimevan.word.main.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.ExcelSmartEditActivity;
import com.mimevan.word.main.adapter.FontSizeAdapter;

import g8.ManagerCallback;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class YPSelectFontSizeDialog extends YPActionDialog {
    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_select_fontsize;
    }

    /**
     * Size given by the caller, used only to mark and scroll to the matching row.
     */
    int fontSize;
    /**
     * The 23 sizes offered, in ascending order; the rows follow this array's order.
     */
    int[] fontSizes = new int[]{8,9,10,11,12,14,16,18,20,24,28,32,36,40,44,48,54,60,66,72,80,88,96};
    FontSizeAdapter fontSizeAdapter;

    @MQBindElement(R.id.rv_fontsizes)
    ProElement rv_fontsizes;

    public YPSelectFontSizeDialog(MQManager $, int fontSize) {
        super($);
        this.fontSize = fontSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
        setTitle("设置字体大小");

        fontSizeAdapter = new FontSizeAdapter($);

        // The adapter takes a List<Integer>, so each int is boxed into the list one by one.
        List<Integer> fontSizeSource = new ArrayList<>();
        for(int size: fontSizes) {
            fontSizeSource.add(size);
        }
        fontSizeAdapter.setDataSource(fontSizeSource);
        fontSizeAdapter.setSelectFontSize(fontSize);

        // setup rv
        rv_fontsizes
                .toRecycleView()
                .setLayoutManager(new LinearLayoutManager($.getContext()));
        rv_fontsizes.toRecycleView().setAdapter(fontSizeAdapter);
        // The scroll comes after setAdapter, because the position refers to the adapter's rows.
        rv_fontsizes.toRecycleView().scrollToPosition(fontSizeAdapter.getSelectPosition());

        // set item click
        fontSizeAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(int position, Integer item) {
                // Applies the picked size to every selected cell. The activity records and saves
                // the change only in the callback, once setFontSize reports a result.
                smartExcelManager.getCellManager().setFontSize(smartExcelManager.getSelectCellModels(), item, new ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        $.getActivity(ExcelSmartEditActivity.class).updateDoAndSave();
                    }
                });
                // The dialog closes right after asking for the change, without waiting for the
                // callback.
                dismiss();
            }
        });
    }
}
