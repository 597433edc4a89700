/*
 * Fills a YPCellSizeDialog's column-width and row-height inputs, the box used for keyboard hiding
 * and the finish button by looking each id up in the bound layout. unBind nulls all four, so the
 * dialog stops referencing those views.
 */
package com.mimevan.word.main.dialog;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class YPCellSizeDialog$MQBinder<T extends YPCellSizeDialog> implements MQBinderManager.MQBinder<T> {

	public void bind(MQManager $,  MQBinderManager.MQBinderSource source, Object bindView, T object) {
		object.et_column_width = (ProElement) source.findView($, bindView, R.id.et_column_width);
		object.et_row_height = (ProElement) source.findView($, bindView, R.id.et_row_height);
		object.ll_cell_size_box = (ProElement) source.findView($, bindView, R.id.ll_cell_size_box);
		object.tv_finish = (ProElement) source.findView($, bindView, R.id.tv_finish);
	}

	public void unBind(T object) {
		object.et_column_width = null;
		object.et_row_height = null;
		object.ll_cell_size_box = null;
		object.tv_finish = null;
	}
}
