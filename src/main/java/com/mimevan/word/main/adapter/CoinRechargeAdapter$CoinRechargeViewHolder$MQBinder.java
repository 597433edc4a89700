/*
 * Wires a CoinRechargeAdapter row holder to its four views: bind finds each by id within source
 * and stores it cast to ProElement, and unBind sets the same four fields back to null.
 */
package com.mimevan.word.main.adapter;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinRechargeAdapter$CoinRechargeViewHolder$MQBinder<T extends CoinRechargeAdapter.CoinRechargeViewHolder> implements MQBinderManager.MQBinder<T> {
  public void bind(MQManager mElement, MQBinderManager.MQBinderSource finder, Object source, T target) {

    // The cast throws ClassCastException if the finder returns anything but a ProElement for this
    // id.
    target.ivImage = (ProElement) finder.findView(mElement, source, R.id.iv_image);

    target.tvCoin = (ProElement) finder.findView(mElement, source, R.id.tv_coin);

    target.tvTitle = (ProElement) finder.findView(mElement, source, R.id.tv_title);

    target.rlAction = (ProElement) finder.findView(mElement, source, R.id.rl_action);
  }

  public void unBind(T target) {
    target.ivImage = null;
    target.tvCoin = null;
    target.tvTitle = null;
    target.rlAction = null;
  }
}
