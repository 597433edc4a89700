/*
 * Binds and clears the nine view fields of AgreeUserPrivacyDialog. bind looks up each view on the
 * given dialog by resource id and casts it to ProElement. unBind sets the same nine fields to
 * null. AgreeUserPrivacyDialog's click handlers and web view calls read these fields, so bind has
 * to run before they are used.
 */
package com.mimevan.word.main.dialog;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class AgreeUserPrivacyDialog$MQBinder<T extends AgreeUserPrivacyDialog> implements MQBinderManager.MQBinder<T> {
	@Override
	public void unBind(T dialog) {
		dialog.tv_user = null;
		dialog.tv_privacy = null;
		dialog.btn_no_agree = null;
		dialog.btn_agree = null;
		dialog.wv_privacy = null;
		dialog.ll_privacy = null;
		dialog.ll_home = null;
		dialog.iv_back = null;
		dialog.tv_title = null;
	}

	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource mqBinderSource, Object dialog, T target) {
		// Each lookup uses the dialog object passed in as the view source, and the result is
		// written to target.
		target.tv_user = (ProElement) mqBinderSource.findView($, dialog, R.id.tv_user);
		target.tv_privacy = (ProElement) mqBinderSource.findView($, dialog, R.id.tv_privacy);
		target.btn_no_agree = (ProElement) mqBinderSource.findView($, dialog, R.id.btn_no_agree);
		target.btn_agree = (ProElement) mqBinderSource.findView($, dialog, R.id.btn_agree);
		target.wv_privacy = (ProElement) mqBinderSource.findView($, dialog, R.id.wv_privacy);
		target.ll_privacy = (ProElement) mqBinderSource.findView($, dialog, R.id.ll_privacy);
		target.ll_home = (ProElement) mqBinderSource.findView($, dialog, R.id.ll_home);
		target.iv_back = (ProElement) mqBinderSource.findView($, dialog, R.id.iv_back);
		target.tv_title = (ProElement) mqBinderSource.findView($, dialog, R.id.tv_title);
	}
}
