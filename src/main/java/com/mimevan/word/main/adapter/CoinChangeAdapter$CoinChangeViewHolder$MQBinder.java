/*
 * Wires a CoinChangeAdapter row holder to its views: bind asks the finder for five views by id
 * within source and stores each on the holder as a ProElement, and unBind clears the same five
 * fields.
 */
package com.mimevan.word.main.adapter;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinChangeAdapter$CoinChangeViewHolder$MQBinder<T extends CoinChangeAdapter.CoinChangeViewHolder> implements MQBinderManager.MQBinder<T> {
  public void bind(MQManager mElement, MQBinderManager.MQBinderSource finder, Object source, T target) {

    target.btnChange = (ProElement) finder.findView(mElement, source, R.id.btn_change);

    target.ivChangeImage = (ProElement) finder.findView(mElement, source, R.id.iv_change_image);

    target.tvName = (ProElement) finder.findView(mElement, source, R.id.tv_name);

    target.tvDetail = (ProElement) finder.findView(mElement, source, R.id.tv_detail);

    target.tvDescription = (ProElement) finder.findView(mElement, source, R.id.tv_description);
  }

  public void unBind(T target) {
    // After this the holder keeps no reference to the row's views, so any later use of these
    // fields sees null.
    target.btnChange = null;
    target.ivChangeImage = null;
    target.tvName = null;
    target.tvDetail = null;
    target.tvDescription = null;
  }
}
