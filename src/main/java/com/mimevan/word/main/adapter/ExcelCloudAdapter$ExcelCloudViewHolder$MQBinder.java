/*
 * Fills each view field of an ExcelCloudViewHolder from the row layout, and releases those fields
 * again. bind looks up every widget by its resource id through the binder source and casts it to
 * ProElement. unBind nulls the same seven fields, so a holder needs bind again before it can be
 * used.
 */
package com.mimevan.word.main.adapter;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelCloudAdapter$ExcelCloudViewHolder$MQBinder<T extends ExcelCloudAdapter.ExcelCloudViewHolder> implements MQBinderManager.MQBinder<T> {

    public void bind(MQManager query, MQBinderManager.MQBinderSource source, Object inject, T target) {
        target.rl_main_box = (ProElement)source.findView(query, inject, R.id.rl_main_box);
        target.iv_icon = (ProElement)source.findView(query, inject, R.id.iv_icon);
        target.tv_name = (ProElement)source.findView(query, inject, R.id.tv_name);
        target.tv_size = (ProElement)source.findView(query, inject, R.id.tv_size);
        target.tv_time = (ProElement)source.findView(query, inject, R.id.tv_time);
        target.cb_main = (ProElement)source.findView(query, inject, R.id.cb_main);
        target.iv_action = (ProElement)source.findView(query, inject, R.id.iv_action);
    }

    /**
     * Clears exactly the fields that bind fills, so a field added to one method must be added to
     * the other.
     */
    public void unBind(T target) {
        target.rl_main_box = null;
        target.iv_icon = null;
        target.tv_name = null;
        target.tv_size = null;
        target.tv_time = null;
        target.cb_main = null;
        target.iv_action = null;
    }
}
