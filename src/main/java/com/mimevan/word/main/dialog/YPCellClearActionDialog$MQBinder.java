/*
 * Connects the four clear-row views of YPCellClearActionDialog to its annotated fields. bind finds
 * each view by layout id through the binder source and casts it to ProElement, and unBind nulls
 * the same four fields. Both methods must stay in step with the dialog's @MQBindElement fields.
 */
package com.mimevan.word.main.dialog;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class YPCellClearActionDialog$MQBinder<T extends YPCellClearActionDialog> implements MQBinderManager.MQBinder<T> {
  public void bind(MQManager m, MQBinderManager.MQBinderSource source, Object viewOrActivity, T target) {
    target.rl_action_clear_all = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_clear_all);
    target.rl_action_clear_content = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_clear_content);
    target.rl_action_clear_style = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_clear_style);
    target.rl_action_clear_border = (com.mimevan.word.main.ProElement) source.findView(m, viewOrActivity, R.id.rl_action_clear_border);
  }

  public void unBind(T target) {
    target.rl_action_clear_all = null;
    target.rl_action_clear_content = null;
    target.rl_action_clear_style = null;
    target.rl_action_clear_border = null;
  }
}
