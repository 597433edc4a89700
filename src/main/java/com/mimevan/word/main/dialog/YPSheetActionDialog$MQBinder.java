/*
 * Copies the four action rows of the sheet-action dialog out of a view into its fields by layout
 * id, and sets them back to null on unbind.
 */
package com.mimevan.word.main.dialog;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class YPSheetActionDialog$MQBinder<T extends YPSheetActionDialog> implements MQBinderManager.MQBinder<T> {
  /**
   * Each row is found with source.findView under its own id and cast to ProElement before it is
   * stored.
   */
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object view, T target) {
    target.rl_action_saveas = (ProElement) source.findView($,view, R.id.rl_action_saveas);
    target.rl_action_sheet_move_hou = (ProElement) source.findView($,view, R.id.rl_action_sheet_move_hou);
    target.rl_action_sheet_move_qian = (ProElement) source.findView($,view, R.id.rl_action_sheet_move_qian);
    target.rl_delete = (ProElement) source.findView($,view, R.id.rl_delete);
  }

  public void unBind(T target) {
    target.rl_action_saveas = null;
    target.rl_action_sheet_move_hou = null;
    target.rl_action_sheet_move_qian = null;
    target.rl_delete = null;
  }
}
