/*
 * Fills a YPCellMergeDialog's start-cell and end-cell inputs, its keyboard box and its finish
 * button from views found by id in the bound layout, and clears all four in unBind. The fields are
 * package-private, so this same-package class can assign them directly.
 */
package com.mimevan.word.main.dialog;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class YPCellMergeDialog$MQBinder<T extends YPCellMergeDialog> implements MQBinderManager.MQBinder<T> {

	public void bind(MQManager $,  MQBinderManager.MQBinderSource source, Object bindView, T object) {
		object.et_start_cell = (ProElement) source.findView($, bindView, R.id.et_start_cell);
		object.et_end_cell = (ProElement) source.findView($, bindView, R.id.et_end_cell);
		object.ll_merge_cell_box = (ProElement) source.findView($, bindView, R.id.ll_merge_cell_box);
		object.tv_finish = (ProElement) source.findView($, bindView, R.id.tv_finish);
	}

	public void unBind(T object) {
		object.et_start_cell = null;
		object.et_end_cell = null;
		object.ll_merge_cell_box = null;
		object.tv_finish = null;
	}
}
