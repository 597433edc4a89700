/*
 * Copies the views behind ExcelSaveMobileActivity's eight ProElement fields out of a layout and
 * clears them again. bind looks each one up by its layout id through the given source and casts it
 * to ProElement. unBind sets the same eight fields back to null, so both methods must stay in step
 * with the fields marked @MQBindElement in the host.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSaveMobileActivity$MQBinder<T extends ExcelSaveMobileActivity> implements MQBinderManager.MQBinder<T> {
  /**
   * Every lookup uses the same manager and root view, and the cast expects each id to resolve to a
   * ProElement.
   */
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object view, T host) {
    host.tv_save_path = (com.mimevan.word.main.ProElement) source.findView($, view, R.id.tv_save_path);
    host.rl_action_file_type = (com.mimevan.word.main.ProElement) source.findView($, view, R.id.rl_action_file_type);
    host.rl_action_save_path = (com.mimevan.word.main.ProElement) source.findView($, view, R.id.rl_action_save_path);
    host.rl_action_file_name = (com.mimevan.word.main.ProElement) source.findView($, view, R.id.rl_action_file_name);
    host.tv_save_file_type = (com.mimevan.word.main.ProElement) source.findView($, view, R.id.tv_save_file_type);
    host.et_file_name = (com.mimevan.word.main.ProElement) source.findView($, view, R.id.et_file_name);
    host.btn_save = (com.mimevan.word.main.ProElement) source.findView($, view, R.id.btn_save);
    host.tv_fugai = (com.mimevan.word.main.ProElement) source.findView($, view, R.id.tv_fugai);
  }

  /**
   * After this the host no longer holds references to the bound views.
   */
  public void unBind(T host) {
    host.tv_save_path = null;
    host.rl_action_file_type = null;
    host.rl_action_save_path = null;
    host.rl_action_file_name = null;
    host.tv_save_file_type = null;
    host.et_file_name = null;
    host.btn_save = null;
    host.tv_fugai = null;
  }
}
