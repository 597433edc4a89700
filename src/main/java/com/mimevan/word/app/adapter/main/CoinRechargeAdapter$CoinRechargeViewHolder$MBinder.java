package com.mimevan.word.app.adapter.main;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;

import max.main.MaxManager;
import max.main.manager.BinderManager;

/**
 * Binds each CoinRechargeViewHolder field to the view with the matching snake_case resource id.
 */
public class CoinRechargeAdapter$CoinRechargeViewHolder$MBinder<T extends CoinRechargeAdapter.CoinRechargeViewHolder> implements BinderManager.Binder<T> {
  public void bind(MaxManager mElement, BinderManager.Finder finder, Object source, T target) {

    target.ivImage = (Element) finder.find(mElement, source, R.id.iv_image);

    target.tvCoin = (Element) finder.find(mElement, source, R.id.tv_coin);

    target.tvTitle = (Element) finder.find(mElement, source, R.id.tv_title);

    target.rlAction = (Element) finder.find(mElement, source, R.id.rl_action);
  }

  /**
   * Nulls every bound field when the holder is unbound.
   */
  public void unBind(T target) {
    target.ivImage = null;
    target.tvCoin = null;
    target.tvTitle = null;
    target.rlAction = null;
  }
}
