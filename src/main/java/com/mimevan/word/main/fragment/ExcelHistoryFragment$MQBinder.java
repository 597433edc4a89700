/*
 * Copies seven views from the fragment's layout into its ProElement fields on bind, and sets those
 * same seven fields to null on unbind. ExcelHistoryFragment reads these fields in load, so bind
 * has to run before load.
 */
package com.mimevan.word.main.fragment;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelHistoryFragment$MQBinder<T extends ExcelHistoryFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager query, MQBinderManager.MQBinderSource source, Object target, T t) {
        // Each view is found by its id through source, using the query and target it was given,
        // and cast to ProElement. The ids match the @MQBindElement ids on the fragment's fields.
        t.rv_main=(ProElement) source.findView(query, target, R.id.rv_main);
        t.tv_nodata=(ProElement) source.findView(query, target, R.id.tv_nodata);
        t.rl_content=(ProElement) source.findView(query, target, R.id.rl_content);
        t.ll_edit_action=(ProElement) source.findView(query, target, R.id.ll_edit_action);
        t.ll_edit_action_cancel=(ProElement) source.findView(query, target, R.id.ll_edit_action_cancel);
        t.ll_edit_action_delete=(ProElement) source.findView(query, target, R.id.ll_edit_action_delete);
        t.ll_edit_action_share=(ProElement) source.findView(query, target, R.id.ll_edit_action_share);
    }

    @Override
    public void unBind(T t) {
        // Clears exactly the fields that bind set, so the fragment keeps no view references after
        // unbinding.
        t.rv_main=null;
        t.tv_nodata=null;
        t.rl_content=null;
        t.ll_edit_action=null;
        t.ll_edit_action_cancel=null;
        t.ll_edit_action_delete=null;
        t.ll_edit_action_share=null;
    }
}
