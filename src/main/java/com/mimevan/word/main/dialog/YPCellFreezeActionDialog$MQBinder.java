/*
 * Fills the five freeze-pane row fields of YPCellFreezeActionDialog from the layout, looking each
 * up by id through the binder source and casting it to ProElement. unBind sets the same five
 * fields to null. The field names, rl_action_freeze_calcel included, must match the dialog's
 * @MQBindElement declarations exactly, because both methods assign the fields by name.
 */
package com.mimevan.word.main.dialog;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class YPCellFreezeActionDialog$MQBinder<T extends YPCellFreezeActionDialog> implements MQBinderManager.MQBinder<T> {
  public void bind(MQManager m, MQBinderManager.MQBinderSource source, Object viewOrActivity, T target) {
    target.rl_action_freeze_first_row = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_freeze_first_row);
    target.rl_action_freeze_first_column = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_freeze_first_column);
    target.rl_action_freeze_select_row = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_freeze_select_row);
    target.rl_action_freeze_select_column = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_freeze_select_column);
    target.rl_action_freeze_calcel = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_freeze_calcel);
  }

  public void unBind(T target) {
    target.rl_action_freeze_first_row = null;
    target.rl_action_freeze_first_column = null;
    target.rl_action_freeze_select_row = null;
    target.rl_action_freeze_select_column = null;
    target.rl_action_freeze_calcel = null;
  }
}
