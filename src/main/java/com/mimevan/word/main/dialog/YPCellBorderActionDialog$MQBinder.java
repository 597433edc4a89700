/*
 * Copies view references into the annotated fields of a YPCellBorderActionDialog and clears them
 * again. bind looks up each view by its layout id through the supplied binder source and casts it
 * to ProElement, and unBind sets the same eleven fields back to null. The field list here has to
 * match the @MQBindElement fields declared on the dialog, so adding or renaming a field there
 * means editing both methods.
 */
package com.mimevan.word.main.dialog;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class YPCellBorderActionDialog$MQBinder<T extends YPCellBorderActionDialog> implements MQBinderManager.MQBinder<T> {
  /**
   * Each lookup goes through source.findView with the manager and the view or activity passed in.
   * A view whose type is not ProElement makes the cast throw ClassCastException.
   */
  public void bind(MQManager m, MQBinderManager.MQBinderSource source, Object viewOrActivity, T target) {
    target.rl_action_top_border = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_top_border);
    target.rl_action_bottom_border = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_bottom_border);
    target.rl_action_left_border = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_left_border);
    target.rl_action_right_border = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_right_border);
    target.rl_action_clear = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_clear);
    target.rl_action_all_border = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_all_border);
    target.rl_action_wai_border = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_wai_border);
    target.rl_action_color = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_color);
    target.rl_action_border_style = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_border_style);
    target.sl_border_color = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.sl_border_color);
    target.iv_border_style = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.iv_border_style);
  }

  /**
   * Drops every reference bind stored, so the dialog no longer holds the views, and any later use
   * of these fields hits null.
   */
  public void unBind(T target) {
    target.rl_action_top_border = null;
    target.rl_action_bottom_border = null;
    target.rl_action_left_border = null;
    target.rl_action_right_border = null;
    target.rl_action_clear = null;
    target.rl_action_all_border = null;
    target.rl_action_wai_border = null;
    target.rl_action_color = null;
    target.rl_action_border_style = null;
    target.sl_border_color = null;
    target.iv_border_style = null;
  }
}
