/*
 * Binds the tab strip (tl_main) and the pager (vp_main) of PSMainActivity into its tlMain and
 * vpMain fields, and unBind clears both fields to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PSMainActivity$MQBinder<T extends PSMainActivity> implements MQBinderManager.MQBinder<T> {
@Override
public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object root, T activity) {
  activity.tlMain = (ProElement)source.findView(manager, root, R.id.tl_main);
  activity.vpMain = (ProElement)source.findView(manager, root, R.id.vp_main);
}

@Override
public void unBind(T activity) {
  activity.tlMain = null;
  activity.vpMain = null;
}
}
