/*
 * Fills the row and column delete fields of YPCellDeleteActionDialog from the layout through the
 * binder source, casting each to ProElement, and nulls both in unBind. Keep both methods in step
 * with the dialog's @MQBindElement fields.
 */
package com.mimevan.word.main.dialog;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class YPCellDeleteActionDialog$MQBinder<T extends YPCellDeleteActionDialog> implements MQBinderManager.MQBinder<T> {
  public void bind(MQManager m, MQBinderManager.MQBinderSource source, Object viewOrActivity, T target) {
    target.rl_action_delete_row = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_delete_row);
    target.rl_action_delete_column = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_delete_column);
  }

  public void unBind(T target) {
    target.rl_action_delete_row = null;
    target.rl_action_delete_column = null;
  }
}
