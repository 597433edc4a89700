/*
 * Copies view references into a YPCellActionDialog. bind looks up each of the sixteen action ids
 * through binderSource and casts the result to ProElement, and unBind sets the same sixteen fields
 * back to null. Field names and ids match one to one, so adding a button means adding a line to
 * both methods and an annotated field on the dialog.
 */
package com.mimevan.word.main.dialog;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * The type bound lets the same binder fill any subclass of YPCellActionDialog.
 */
public class YPCellActionDialog$MQBinder<T extends YPCellActionDialog> implements MQBinderManager.MQBinder<T> {

	/**
	 * object is the source searched for each id; a lookup that yields an element other than a
	 * ProElement throws ClassCastException at its line.
	 */
	public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object object, T target) {
				target.rl_action_copy = (ProElement) binderSource.findView($, object, R.id.rl_action_copy);
				target.rl_action_size = (ProElement) binderSource.findView($, object, R.id.rl_action_size);
				target.rl_action_reset_size = (ProElement) binderSource.findView($, object, R.id.rl_action_reset_size);
				target.rl_action_clear = (ProElement) binderSource.findView($, object, R.id.rl_action_clear);
				target.rl_action_edit = (ProElement) binderSource.findView($, object, R.id.rl_action_edit);
				target.rl_action_merge = (ProElement) binderSource.findView($, object, R.id.rl_action_merge);
				target.rl_action_split = (ProElement) binderSource.findView($, object, R.id.rl_action_split);
				target.rl_action_insert = (ProElement) binderSource.findView($, object, R.id.rl_action_insert);
				target.rl_action_delete = (ProElement) binderSource.findView($, object, R.id.rl_action_delete);
				target.rl_action_dong = (ProElement) binderSource.findView($, object, R.id.rl_action_dong);
				target.rl_action_border = (ProElement) binderSource.findView($, object, R.id.rl_action_border);
				target.rl_action_paste_all = (ProElement) binderSource.findView($, object, R.id.rl_action_paste_all);
				target.rl_action_paste_content = (ProElement) binderSource.findView($, object, R.id.rl_action_paste_content);
				target.rl_action_paste_formual = (ProElement) binderSource.findView($, object, R.id.rl_action_paste_formual);
				target.rl_action_paste_style = (ProElement) binderSource.findView($, object, R.id.rl_action_paste_style);
				target.rl_action_autosum = (ProElement) binderSource.findView($, object, R.id.rl_action_autosum);
	}

	/**
	 * Clears the same fields that bind filled, in the same order, so any later read of them sees
	 * null.
	 */
	public void unBind(T target) {
		target.rl_action_copy = null;
		target.rl_action_size = null;
		target.rl_action_reset_size = null;
		target.rl_action_clear = null;
		target.rl_action_edit = null;
		target.rl_action_merge = null;
		target.rl_action_split = null;
		target.rl_action_insert = null;
		target.rl_action_delete = null;
		target.rl_action_dong = null;
		target.rl_action_border = null;
		target.rl_action_paste_all = null;
		target.rl_action_paste_content = null;
		target.rl_action_paste_formual = null;
		target.rl_action_paste_style = null;
		target.rl_action_autosum = null;
	}
}
