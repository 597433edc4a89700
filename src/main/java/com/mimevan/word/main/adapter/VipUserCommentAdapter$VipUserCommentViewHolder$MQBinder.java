/*
 * Binds and clears the five view fields of a VipUserCommentAdapter row holder. bind fetches each
 * view by resource id and casts it to ProElement. unBind nulls the same five fields, so the two
 * methods must stay in step when a view is added or removed.
 */
package com.mimevan.word.main.adapter;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class VipUserCommentAdapter$VipUserCommentViewHolder$MQBinder<T extends VipUserCommentAdapter.VipUserCommentViewHolder> implements MQBinderManager.MQBinder<T> {
	@Override
	public void unBind(T holder) {
		holder.sl_main = null;
		holder.iv_avatar = null;
		holder.tv_nickname = null;
		holder.wl_tags = null;
		holder.iv_text = null;
	}

	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource mqBinderSource, Object activity, T holder) {
	    holder.sl_main = (ProElement) mqBinderSource.findView($, activity, R.id.sl_main);
	    holder.iv_avatar = (ProElement) mqBinderSource.findView($, activity, R.id.iv_avatar);
	    holder.tv_nickname = (ProElement) mqBinderSource.findView($, activity, R.id.tv_nickname);
	    holder.wl_tags = (ProElement) mqBinderSource.findView($, activity, R.id.wl_tags);
	    holder.iv_text = (ProElement) mqBinderSource.findView($, activity, R.id.iv_text);
	}
}
