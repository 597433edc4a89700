/*
 * Copies the insert-row and insert-column views out of the bound layout into a
 * YPCellInsertActionDialog's fields, casting each to ProElement, and nulls both again in unBind.
 * bind must therefore run before the dialog's click handlers touch those fields.
 */
package com.mimevan.word.main.dialog;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class YPCellInsertActionDialog$MQBinder<T extends YPCellInsertActionDialog> implements MQBinderManager.MQBinder<T> {

	public void bind(MQManager $,  MQBinderManager.MQBinderSource source, Object bindView, T object) {
		object.rl_action_insert_row = (ProElement) source.findView($, bindView, R.id.rl_action_insert_row);
		object.rl_action_insert_column = (ProElement) source.findView($, bindView, R.id.rl_action_insert_column);
	}

	public void unBind(T object) {
		object.rl_action_insert_row = null;
		object.rl_action_insert_column = null;
	}
}
