/*
 * Lists integer font sizes and marks the one equal to selectFontSize with a visible check; the row
 * container is the click target.
 */
package com.mimevan.word.main.adapter;

import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * The font sizes to pick from, the current one checked.
 */
public class FontSizeAdapter extends MQRecyclerViewAdapter<FontSizeAdapter.FontSizeViewHolder, Integer> {
    int selectFontSize;

    public FontSizeAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_font_size;
    }

    @Override
    public void onBind(FontSizeViewHolder holder, int position, Integer data) {
        holder.tv_size.text(String.valueOf(data));
        // data is unboxed for the comparison with the int field, so sizes match by value.
        holder.tv_check.visible(data == selectFontSize ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only stores the size; visible rows show the new check only after the adapter redraws.
     */
    public void setSelectFontSize(int selectFontSize) {
        this.selectFontSize = selectFontSize;
    }

    /** Position of the current size, 0 when it is not in the list. */
    public int getSelectPosition() {
        // indexOf boxes the int and matches by equals. With sizes [12, 14, 16], a selection of 14
        // gives 1, while 15 gives -1, which is raised to 0.
        int position = getDataSource().indexOf(selectFontSize);
        return Math.max(position, 0);
    }

    public static class FontSizeViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.rl_main)
        ProElement rl_main;
        @MQBindElement(R.id.tv_size)
        ProElement tv_size;
        @MQBindElement(R.id.tv_check)
        ProElement tv_check;

        public FontSizeViewHolder(MQElement $) {
            super($);
        }

        @Override
        protected View getClickView() {
            return rl_main.toView();
        }
    }
}
