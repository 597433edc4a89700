/*
 * Binds four layout views into OfficeEditActivity: bind looks each one up by resource id under the
 * given root and stores it in the matching ProElement field, and unBind sets the same four fields
 * back to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class OfficeEditActivity$MQBinder<T extends OfficeEditActivity> implements MQBinderManager.MQBinder<T> {
@Override
public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object root, T activity) {
  activity.wlMain = (ProElement)source.findView(manager, root, R.id.wlMain);
  activity.rl_top_box = (ProElement)source.findView(manager, root, R.id.rl_top_box);
  activity.rl_header_action_close = (ProElement)source.findView(manager, root, R.id.rl_header_action_close);
  activity.rl_header_action_more = (ProElement)source.findView(manager, root, R.id.rl_header_action_more);
}

@Override
public void unBind(T activity) {
  // Every field that bind sets is cleared here, so the activity keeps no view references after
  // unbinding.
  activity.wlMain = null;
  activity.rl_top_box = null;
  activity.rl_header_action_close = null;
  activity.rl_header_action_more = null;
}
}
