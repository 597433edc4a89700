/*
 * Binds and clears the view fields of a VipAdapter row holder for the MQ binder framework. bind
 * looks up each of the seven row views by resource id through the binder source and casts the
 * result to ProElement. unBind nulls the same seven fields so the holder no longer refers to its
 * views.
 */
package com.mimevan.word.main.adapter;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class VipAdapter$VipViewHolder$MQBinder<T extends VipAdapter.VipViewHolder> implements MQBinderManager.MQBinder<T> {
	@Override
	public void unBind(T holder) {
		// Each field that bind assigns is cleared here, so a field added to one method must also
		// be added to the other.
		holder.ivChangeImage = null;
		holder.iv_check = null;
		holder.tvName = null;
		holder.tvDetail = null;
		holder.tv_price = null;
		holder.tv_old_price = null;
		holder.rl_main = null;
	}

	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource mqBinderSource, Object activity, T holder) {
	    // The casts assume findView returns a ProElement for these ids; any other element type
	    // fails with a ClassCastException at bind time.
	    holder.ivChangeImage = (ProElement) mqBinderSource.findView($, activity, R.id.iv_change_image);
	    holder.iv_check = (ProElement) mqBinderSource.findView($, activity, R.id.iv_check);
	    holder.tvName = (ProElement) mqBinderSource.findView($, activity, R.id.tv_name);
	    holder.tvDetail = (ProElement) mqBinderSource.findView($, activity, R.id.tv_detail);
	    holder.tv_price = (ProElement) mqBinderSource.findView($, activity, R.id.tv_price);
	    holder.tv_old_price = (ProElement) mqBinderSource.findView($, activity, R.id.tv_old_price);
	    holder.rl_main = (ProElement) mqBinderSource.findView($, activity, R.id.rl_main);
	}
}
