package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SettingPasswordActivity$MQBinder<T extends SettingPasswordActivity> implements MQBinderManager.MQBinder<T> {

public void bind(MQManager $, MQBinderManager.MQBinderSource $s, Object resource, T $t){ 
$t.et_old_password=(ProElement)$s.findView($, resource, R.id.et_old_password); 
$t.iv_clear=(ProElement)$s.findView($, resource, R.id.iv_clear); 
$t.et_new_password=(ProElement)$s.findView($, resource, R.id.et_new_password); 
$t.et_re_newpassword=(ProElement)$s.findView($, resource, R.id.et_re_newpassword); 
}

/**
 * Any callback that reads these fields after unBind dereferences null.
 */
public void unBind(T $t) {  
$t.et_old_password=null; 
$t.iv_clear=null; 
$t.et_new_password=null; 
$t.et_re_newpassword=null; 
}
}
