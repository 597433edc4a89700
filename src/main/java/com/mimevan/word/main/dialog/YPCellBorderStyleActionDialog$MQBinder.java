/*
 * Fills and clears the two style-row fields of YPCellBorderStyleActionDialog. bind looks each view
 * up by its layout id through the binder source and casts it to ProElement, and unBind sets both
 * back to null. These fields must match the dialog's @MQBindElement declarations.
 */
package com.mimevan.word.main.dialog;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class YPCellBorderStyleActionDialog$MQBinder<T extends YPCellBorderStyleActionDialog> implements MQBinderManager.MQBinder<T> {
  public void bind(MQManager m, MQBinderManager.MQBinderSource source, Object viewOrActivity, T target) {
    target.rl_action_border_style_thin = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_border_style_thin);
    target.rl_action_border_style_dashed = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_border_style_dashed);
  }

  public void unBind(T target) {
    target.rl_action_border_style_thin = null;
    target.rl_action_border_style_dashed = null;
  }
}
