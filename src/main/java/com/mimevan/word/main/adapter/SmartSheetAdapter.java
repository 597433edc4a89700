/*
 * Sheet tabs for the smart editor. onBind compares each position with selectIndex to pick the
 * background and text colours, and setSelectIndex redraws every tab so only one stays highlighted.
 */
package com.mimevan.word.main.adapter;

import android.graphics.Color;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.common.smarttable.SmartTableSheetModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * The editor's sheet tabs: each sheet's name, the selected one highlighted.
 */
public class SmartSheetAdapter extends MQRecyclerViewAdapter<SmartSheetAdapter.SheetViewHolder, SmartTableSheetModel> {
    /**
     * Starts at 0, so the first sheet is highlighted until another index is set. It is a plain
     * position and is not stored in the sheet model.
     */
    int selectIndex;

    public SmartSheetAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_smart_sheet;
    }

    @Override
    public void onBind(SheetViewHolder holder, int position, SmartTableSheetModel data) {
        holder.tv_name.text(data.getName());
        boolean selected = position == selectIndex;
        // The selected tab gets a white background and green text; the others are transparent with
        // grey text.
        holder.rl_main.toView().setBackgroundColor(selected ? $.util().color().parse("#FFFFFF") : Color.TRANSPARENT);
        holder.tv_name.toTextView().setTextColor($.util().color().parse(selected ? "#1E7145" : "#666666"));
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public static class SheetViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.rl_main)
        ProElement rl_main;
        @MQBindElement(R.id.tv_name)
        ProElement tv_name;

        public SheetViewHolder(MQElement $) {
            super($);
        }

        @Override
        protected View getClickView() {
            return rl_main.toView();
        }
    }
}
