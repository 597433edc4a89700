/*
 * Fills the view fields of a SettingPasswordActivity (or subclass). bind looks up each layout id
 * through the supplied MQBinderSource and casts the result to ProElement. unBind sets the same
 * four fields back to null, so bind must run again before the screen uses them.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SettingPasswordActivity$MQBinder<T extends SettingPasswordActivity> implements MQBinderManager.MQBinder<T> {

public void bind(MQManager $, MQBinderManager.MQBinderSource viewSource, Object root, T screen){ 
screen.et_old_password=(ProElement)viewSource.findView($, root, R.id.et_old_password); 
screen.iv_clear=(ProElement)viewSource.findView($, root, R.id.iv_clear); 
screen.et_new_password=(ProElement)viewSource.findView($, root, R.id.et_new_password); 
screen.et_re_newpassword=(ProElement)viewSource.findView($, root, R.id.et_re_newpassword); 
}

public void unBind(T screen) {  
screen.et_old_password=null; 
screen.iv_clear=null; 
screen.et_new_password=null; 
screen.et_re_newpassword=null; 
}
}
