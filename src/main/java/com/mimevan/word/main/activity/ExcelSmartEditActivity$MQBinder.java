/*
 * Copies view references from the inflated layout into the editor activity's ProElement fields,
 * and clears them again. bind looks up each field by its layout id through the binder source's
 * findView and casts the result to ProElement. unBind sets the same fields back to null. The 33
 * assignments in each method match, one for one, the MQBindElement annotations on
 * ExcelSmartEditActivity, so a field added there needs a line in both methods here.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * The type bound accepts ExcelSmartEditActivity or any subclass, so a subclass gets the same 33
 * field assignments without a binder of its own.
 */
public class ExcelSmartEditActivity$MQBinder<T extends ExcelSmartEditActivity> implements MQBinderManager.MQBinder<T> {
    public ExcelSmartEditActivity$MQBinder() {
    }

    /**
     * Every lookup uses the same rootView and binder source, so all fields must come from the one
     * inflated layout. The cast to ProElement throws ClassCastException if findView returns
     * another type. The activity's onInit reads rl_top_box, tv_scale, rl_editor_box and others
     * directly, so this must have run before it, or those calls see null fields.
     */
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object rootView, T activity) {
        activity.rv_sheets = (ProElement)binderSource.findView($, rootView, R.id.rv_sheets);
        activity.tv_name = (ProElement)binderSource.findView($, rootView, R.id.tv_name);
        activity.rl_sheet_box = (ProElement)binderSource.findView($, rootView, R.id.rl_sheet_box);
        activity.tv_scale = (ProElement)binderSource.findView($, rootView, R.id.tv_scale);
        activity.et_excel = (ProElement)binderSource.findView($, rootView, R.id.et_excel);
        activity.iv_return = (ProElement)binderSource.findView($, rootView, R.id.iv_return);
        activity.iv_ok = (ProElement)binderSource.findView($, rootView, R.id.iv_ok);
        activity.ll_main = (ProElement)binderSource.findView($, rootView, R.id.ll_main);
        activity.iv_cancel = (ProElement)binderSource.findView($, rootView, R.id.iv_cancel);
        activity.rl_editor_box = (ProElement)binderSource.findView($, rootView, R.id.rl_editor_box);
        activity.ll_style_box = (ProElement)binderSource.findView($, rootView, R.id.ll_style_box);
        activity.view_zegai = (ProElement)binderSource.findView($, rootView, R.id.view_zegai);
        activity.sv_edit_style = (ProElement)binderSource.findView($, rootView, R.id.sv_edit_style);
        activity.rl_edit_go = (ProElement)binderSource.findView($, rootView, R.id.rl_edit_go);
        activity.rl_edit_align_left = (ProElement)binderSource.findView($, rootView, R.id.rl_edit_align_left);
        activity.rl_edit_align_center = (ProElement)binderSource.findView($, rootView, R.id.rl_edit_align_center);
        activity.rl_edit_align_right = (ProElement)binderSource.findView($, rootView, R.id.rl_edit_align_right);
        activity.rl_header_action_save = (ProElement)binderSource.findView($, rootView, R.id.rl_header_action_save);
        activity.rl_header_action_undo = (ProElement)binderSource.findView($, rootView, R.id.rl_header_action_undo);
        activity.rl_header_action_redo = (ProElement)binderSource.findView($, rootView, R.id.rl_header_action_redo);
        activity.rl_edit_bold = (ProElement)binderSource.findView($, rootView, R.id.rl_edit_bold);
        activity.rl_edit_fontsize = (ProElement)binderSource.findView($, rootView, R.id.rl_edit_fontsize);
        activity.rl_edit_italic = (ProElement)binderSource.findView($, rootView, R.id.rl_edit_italic);
        activity.rl_edit_underline = (ProElement)binderSource.findView($, rootView, R.id.rl_edit_underline);
        activity.view_background = (ProElement)binderSource.findView($, rootView, R.id.view_background);
        activity.view_color = (ProElement)binderSource.findView($, rootView, R.id.view_color);
        activity.rl_edit_color = (ProElement)binderSource.findView($, rootView, R.id.rl_edit_color);
        activity.rl_edit_background = (ProElement)binderSource.findView($, rootView, R.id.rl_edit_background);
        activity.rl_icon_box = (ProElement)binderSource.findView($, rootView, R.id.rl_icon_box);
        activity.rl_top_box = (ProElement)binderSource.findView($, rootView, R.id.rl_top_box);
        activity.rl_header_action_close = (ProElement)binderSource.findView($, rootView, R.id.rl_header_action_close);
        activity.rl_header_action_more = (ProElement)binderSource.findView($, rootView, R.id.rl_header_action_more);
        activity.rl_edit_menu = (ProElement)binderSource.findView($, rootView, R.id.rl_edit_menu);
    }

    /**
     * Clears exactly the fields bind set, so the activity keeps no view references after
     * unbinding. Any listener that still runs afterwards and touches one of these fields, such as
     * a posted runnable or a manager callback, will find null.
     */
    public void unBind(T activity) {
        activity.rv_sheets = null;
        activity.tv_name = null;
        activity.rl_sheet_box = null;
        activity.tv_scale = null;
        activity.et_excel = null;
        activity.iv_return = null;
        activity.iv_ok = null;
        activity.ll_main = null;
        activity.iv_cancel = null;
        activity.rl_editor_box = null;
        activity.ll_style_box = null;
        activity.view_zegai = null;
        activity.sv_edit_style = null;
        activity.rl_edit_go = null;
        activity.rl_edit_align_left = null;
        activity.rl_edit_align_center = null;
        activity.rl_edit_align_right = null;
        activity.rl_header_action_save = null;
        activity.rl_header_action_undo = null;
        activity.rl_header_action_redo = null;
        activity.rl_edit_bold = null;
        activity.rl_edit_fontsize = null;
        activity.rl_edit_italic = null;
        activity.rl_edit_underline = null;
        activity.view_background = null;
        activity.view_color = null;
        activity.rl_edit_color = null;
        activity.rl_edit_background = null;
        activity.rl_icon_box = null;
        activity.rl_top_box = null;
        activity.rl_header_action_close = null;
        activity.rl_header_action_more = null;
        activity.rl_edit_menu = null;
    }
}
