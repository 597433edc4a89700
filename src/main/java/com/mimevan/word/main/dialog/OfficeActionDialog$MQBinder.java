/*
 * Binds and clears the five action-row fields of OfficeActionDialog. bind looks up each row by
 * resource id through the binder source and casts it to ProElement. unBind nulls the same five
 * fields. The dialog's click handlers read these fields, so binding must complete before they are
 * wired.
 */
package com.mimevan.word.main.dialog;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class OfficeActionDialog$MQBinder<T extends OfficeActionDialog> implements MQBinderManager.MQBinder<T> {
	@Override
	public void unBind(T target) {
		target.rl_action_open = null;
		target.rl_action_check = null;
		target.rl_action_rename = null;
		target.rl_action_share = null;
		target.rl_action_delete = null;
	}

	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object activity, T target) {
		target.rl_action_open = (ProElement) source.findView($, activity, R.id.rl_action_open);
		target.rl_action_check = (ProElement) source.findView($, activity, R.id.rl_action_check);
		target.rl_action_rename = (ProElement) source.findView($, activity, R.id.rl_action_rename);
		target.rl_action_share = (ProElement) source.findView($, activity, R.id.rl_action_share);
		target.rl_action_delete = (ProElement) source.findView($, activity, R.id.rl_action_delete);
	}
}
