/*
 * Binds the nine view fields of a TaoDetailActivity (or subclass) by looking up each layout id
 * through the MQBinderSource and casting it to ProElement; unBind nulls them. Field names are
 * camel-case forms of the ids, so R.id.tv_titile fills tvTitile and R.id.rl_taobao_loading fills
 * rlTaobaoLoading.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TaoDetailActivity$MQBinder<T extends TaoDetailActivity> implements MQBinderManager.MQBinder<T> {

public void bind(MQManager $, MQBinderManager.MQBinderSource viewSource, Object root, T screen){ 
screen.rlTaobaoLoading=(ProElement)viewSource.findView($, root, R.id.rl_taobao_loading); 
screen.ivImage=(ProElement)viewSource.findView($, root, R.id.iv_image); 
screen.tvClick=(ProElement)viewSource.findView($, root, R.id.tv_click); 
screen.tvTitile=(ProElement)viewSource.findView($, root, R.id.tv_titile); 
screen.tvPrice=(ProElement)viewSource.findView($, root, R.id.tv_price); 
screen.rlBuy=(ProElement)viewSource.findView($, root, R.id.rl_buy); 
screen.wvTaoDetail=(ProElement)viewSource.findView($, root, R.id.wv_tao_detail); 
screen.tvOldPrice=(ProElement)viewSource.findView($, root, R.id.tv_old_price); 
screen.tvQuan=(ProElement)viewSource.findView($, root, R.id.tv_quan); 
}

/**
 * Clears every field set in bind, leaving the screen without view references until the next bind.
 */
public void unBind(T screen) {  
screen.rlTaobaoLoading=null; 
screen.ivImage=null; 
screen.tvClick=null; 
screen.tvTitile=null; 
screen.tvPrice=null; 
screen.rlBuy=null; 
screen.wvTaoDetail=null; 
screen.tvOldPrice=null; 
screen.tvQuan=null; 
}
}
