package com.mimevan.word.app.adapter.main;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;

import max.main.MaxManager;
import max.main.manager.BinderManager;

/**
 * Binds each CoinChangeViewHolder field by resource id. Field names are camelCase forms of the
 * snake_case ids, e.g. btnChange from btn_change.
 */
public class CoinChangeAdapter$CoinChangeViewHolder$MBinder<T extends CoinChangeAdapter.CoinChangeViewHolder> implements BinderManager.Binder<T> {
  public void bind(MaxManager mElement, BinderManager.Finder finder, Object source, T target) {

    target.btnChange = (Element) finder.find(mElement, source, R.id.btn_change);

    target.ivChangeImage = (Element) finder.find(mElement, source, R.id.iv_change_image);

    target.tvName = (Element) finder.find(mElement, source, R.id.tv_name);

    target.tvDetail = (Element) finder.find(mElement, source, R.id.tv_detail);

    target.tvDescription = (Element) finder.find(mElement, source, R.id.tv_description);
  }

  /**
   * Nulls every bound field when the holder is unbound.
   */
  public void unBind(T target) {
    target.btnChange = null;
    target.ivChangeImage = null;
    target.tvName = null;
    target.tvDetail = null;
    target.tvDescription = null;
  }
}
