/*
 * Binds and clears the four action-row fields of OfficeCreateDialog. bind fetches each row by
 * resource id and casts it to ProElement. unBind nulls the same four fields, so changes to the row
 * list must be made in both methods.
 */
package com.mimevan.word.main.dialog;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class OfficeCreateDialog$MQBinder<T extends OfficeCreateDialog> implements MQBinderManager.MQBinder<T> {
	@Override
	public void unBind(T target) {
		target.rl_action_upload_file = null;
		target.rl_action_create_ppt = null;
		target.rl_action_create_word = null;
		target.rl_action_create_excel = null;
	}

	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object activity, T target) {
		target.rl_action_upload_file = (ProElement) source.findView($, activity, R.id.rl_action_upload_file);
		target.rl_action_create_ppt = (ProElement) source.findView($, activity, R.id.rl_action_create_ppt);
		target.rl_action_create_word = (ProElement) source.findView($, activity, R.id.rl_action_create_word);
		target.rl_action_create_excel = (ProElement) source.findView($, activity, R.id.rl_action_create_excel);
	}
}
