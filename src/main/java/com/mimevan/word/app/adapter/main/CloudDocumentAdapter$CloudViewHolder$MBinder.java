/*
 * Copies seven view references from a layout into a CloudViewHolder and clears them again. bind
 * looks up each resource id through the given finder, casts the result to Element and stores it in
 * the matching holder field. unBind sets those same fields back to null, so it must stay in step
 * with bind whenever a field is added or removed.
 */
package com.mimevan.word.app.adapter.main;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;

import max.main.MaxManager;
import max.main.manager.BinderManager;

public class CloudDocumentAdapter$CloudViewHolder$MBinder<T extends CloudDocumentAdapter.CloudViewHolder> implements BinderManager.Binder<T> {
  public void bind(MaxManager mElement, BinderManager.Finder finder, Object source, T target) {

    target.sl_img_click_bg = (Element) finder.find(mElement, source, R.id.sl_img_click_bg);

    target.iv_icon = (Element) finder.find(mElement, source, R.id.iv_icon);

    target.tv_name = (Element) finder.find(mElement, source, R.id.tv_name);

    target.tv_size = (Element) finder.find(mElement, source, R.id.tv_size);

    target.tv_time = (Element) finder.find(mElement, source, R.id.tv_time);

    target.cb_main = (Element) finder.find(mElement, source, R.id.cb_main);

    target.iv_action = (Element) finder.find(mElement, source, R.id.iv_action);
  }

  public void unBind(T target) {
    target.sl_img_click_bg = null;
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_size = null;
    target.tv_time = null;
    target.cb_main = null;
    target.iv_action = null;
  }
}
