/*
 * Binds the eleven view fields of a SettingUserActivity (or subclass). bind looks up each layout
 * id through the MQBinderSource and casts it to ProElement, and unBind nulls the same fields. Each
 * field name matches the id in its @MQBindElement annotation on the activity, so a renamed or
 * removed id must be changed in both places.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SettingUserActivity$MQBinder<T extends SettingUserActivity> implements MQBinderManager.MQBinder<T> {

public void bind(MQManager $, MQBinderManager.MQBinderSource viewSource, Object root, T screen){ 
screen.rl_action_avatar=(ProElement)viewSource.findView($, root, R.id.rl_action_avatar); 
screen.iv_avatar=(ProElement)viewSource.findView($, root, R.id.iv_avatar); 
screen.ll_password=(ProElement)viewSource.findView($, root, R.id.ll_password); 
screen.rl_action_nickname=(ProElement)viewSource.findView($, root, R.id.rl_action_nickname); 
screen.tv_nickname=(ProElement)viewSource.findView($, root, R.id.tv_nickname); 
screen.rl_action_phone=(ProElement)viewSource.findView($, root, R.id.rl_action_phone); 
screen.tv_phone=(ProElement)viewSource.findView($, root, R.id.tv_phone); 
screen.rl_action_email=(ProElement)viewSource.findView($, root, R.id.rl_action_email); 
screen.tv_email=(ProElement)viewSource.findView($, root, R.id.tv_email); 
screen.rl_action_password=(ProElement)viewSource.findView($, root, R.id.rl_action_password); 
screen.rl_action_delete_user=(ProElement)viewSource.findView($, root, R.id.rl_action_delete_user); 
}

/**
 * After unBind every bound field is null, so code that touches them, such as loadUser, must not
 * run until bind has been called again.
 */
public void unBind(T screen) {  
screen.rl_action_avatar=null; 
screen.iv_avatar=null; 
screen.ll_password=null; 
screen.rl_action_nickname=null; 
screen.tv_nickname=null; 
screen.rl_action_phone=null; 
screen.tv_phone=null; 
screen.rl_action_email=null; 
screen.tv_email=null; 
screen.rl_action_password=null; 
screen.rl_action_delete_user=null; 
}
}
