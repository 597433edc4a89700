/*
 * Assigns the eight action rows of a YPFileActionDialog from views found by id in the bound
 * layout, casting each to ProElement: save-as, image, the two share targets, info, help, delete
 * and rl_xiaobai. unBind nulls the same eight fields, so bind must run again before the dialog's
 * click handlers are used.
 */
package com.mimevan.word.main.dialog;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class YPFileActionDialog$MQBinder<T extends YPFileActionDialog> implements MQBinderManager.MQBinder<T> {

	public void bind(MQManager $,  MQBinderManager.MQBinderSource source, Object bindView, T object) {
		object.rl_action_saveas = (ProElement) source.findView($, bindView, R.id.rl_action_saveas);
		object.rl_action_image = (ProElement) source.findView($, bindView, R.id.rl_action_image);
		object.rl_share_qq = (ProElement) source.findView($, bindView, R.id.rl_share_qq);
		object.rl_share_wechat = (ProElement) source.findView($, bindView, R.id.rl_share_wechat);
		object.rl_info = (ProElement) source.findView($, bindView, R.id.rl_info);
		object.rl_helper = (ProElement) source.findView($, bindView, R.id.rl_helper);
		object.rl_delete = (ProElement) source.findView($, bindView, R.id.rl_delete);
		object.rl_xiaobai = (ProElement) source.findView($, bindView, R.id.rl_xiaobai);
	}

	public void unBind(T object) {
		object.rl_action_saveas = null;
		object.rl_action_image = null;
		object.rl_share_qq = null;
		object.rl_share_wechat = null;
		object.rl_info = null;
		object.rl_helper = null;
		object.rl_delete = null;
		object.rl_xiaobai = null;
	}
}
