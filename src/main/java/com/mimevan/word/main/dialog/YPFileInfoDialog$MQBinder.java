/*
 * Copies the five text views of the file-info dialog out of a view into the dialog's fields by
 * layout id, and clears them again.
 */
package com.mimevan.word.main.dialog;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class YPFileInfoDialog$MQBinder<T extends YPFileInfoDialog> implements MQBinderManager.MQBinder<T> {
  /**
   * Each view is found with source.findView under its own id and cast to ProElement, so a view of
   * another kind at that id fails the cast.
   */
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object view, T target) {
    target.tv_name = (ProElement) source.findView($,view, R.id.tv_name);
    target.tv_size = (ProElement) source.findView($,view, R.id.tv_size);
    target.tv_type = (ProElement) source.findView($,view, R.id.tv_type);
    target.tv_savetime = (ProElement) source.findView($,view, R.id.tv_savetime);
    target.tv_location = (ProElement) source.findView($,view, R.id.tv_location);
  }

  /**
   * Once these fields are null, any later use of them in the dialog throws a NullPointerException.
   */
  public void unBind(T target) {
    target.tv_name = null;
    target.tv_size = null;
    target.tv_type = null;
    target.tv_savetime = null;
    target.tv_location = null;
  }
}
