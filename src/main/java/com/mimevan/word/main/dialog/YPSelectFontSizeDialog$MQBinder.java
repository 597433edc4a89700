/*
 * Copies the font-size list view out of a view into rv_fontsizes by its layout id, and nulls it on
 * unbind so the dialog drops the reference.
 */
package com.mimevan.word.main.dialog;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class YPSelectFontSizeDialog$MQBinder<T extends YPSelectFontSizeDialog> implements MQBinderManager.MQBinder<T> {
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object view, T target) {
    target.rv_fontsizes = (ProElement) source.findView($,view, R.id.rv_fontsizes);
  }

  public void unBind(T target) {
    target.rv_fontsizes = null;
  }
}
