package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TaoDetailActivity$MQBinder<T extends TaoDetailActivity> implements MQBinderManager.MQBinder<T> {

public void bind(MQManager $, MQBinderManager.MQBinderSource $s, Object resource, T $t){ 
$t.rlTaobaoLoading=(ProElement)$s.findView($, resource, R.id.rl_taobao_loading); 
$t.ivImage=(ProElement)$s.findView($, resource, R.id.iv_image); 
$t.tvClick=(ProElement)$s.findView($, resource, R.id.tv_click); 
$t.tvTitile=(ProElement)$s.findView($, resource, R.id.tv_titile); 
$t.tvPrice=(ProElement)$s.findView($, resource, R.id.tv_price); 
$t.rlBuy=(ProElement)$s.findView($, resource, R.id.rl_buy); 
$t.wvTaoDetail=(ProElement)$s.findView($, resource, R.id.wv_tao_detail); 
$t.tvOldPrice=(ProElement)$s.findView($, resource, R.id.tv_old_price); 
$t.tvQuan=(ProElement)$s.findView($, resource, R.id.tv_quan); 
}

/**
 * Only views are cleared; model and its listeners keep their references.
 */
public void unBind(T $t) {  
$t.rlTaobaoLoading=null; 
$t.ivImage=null; 
$t.tvClick=null; 
$t.tvTitile=null; 
$t.tvPrice=null; 
$t.rlBuy=null; 
$t.wvTaoDetail=null; 
$t.tvOldPrice=null; 
$t.tvQuan=null; 
}
}
