package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Assigns each annotated view of SettingUserActivity by its id. A field left out here stays null
 * and makes loadUser or onInit fail on its first use.
 */
public class SettingUserActivity$MQBinder<T extends SettingUserActivity> implements MQBinderManager.MQBinder<T> {

public void bind(MQManager $, MQBinderManager.MQBinderSource $s, Object resource, T $t){ 
$t.rl_action_avatar=(ProElement)$s.findView($, resource, R.id.rl_action_avatar); 
$t.iv_avatar=(ProElement)$s.findView($, resource, R.id.iv_avatar); 
$t.ll_password=(ProElement)$s.findView($, resource, R.id.ll_password); 
$t.rl_action_nickname=(ProElement)$s.findView($, resource, R.id.rl_action_nickname); 
$t.tv_nickname=(ProElement)$s.findView($, resource, R.id.tv_nickname); 
$t.rl_action_phone=(ProElement)$s.findView($, resource, R.id.rl_action_phone); 
$t.tv_phone=(ProElement)$s.findView($, resource, R.id.tv_phone); 
$t.rl_action_email=(ProElement)$s.findView($, resource, R.id.rl_action_email); 
$t.tv_email=(ProElement)$s.findView($, resource, R.id.tv_email); 
$t.rl_action_password=(ProElement)$s.findView($, resource, R.id.rl_action_password); 
$t.rl_action_delete_user=(ProElement)$s.findView($, resource, R.id.rl_action_delete_user); 
}

/**
 * Nulls all eleven view fields. A click, picker or upload callback that runs after this and
 * reaches loadUser would dereference null.
 */
public void unBind(T $t) {  
$t.rl_action_avatar=null; 
$t.iv_avatar=null; 
$t.ll_password=null; 
$t.rl_action_nickname=null; 
$t.tv_nickname=null; 
$t.rl_action_phone=null; 
$t.tv_phone=null; 
$t.rl_action_email=null; 
$t.tv_email=null; 
$t.rl_action_password=null; 
$t.rl_action_delete_user=null; 
}
}
