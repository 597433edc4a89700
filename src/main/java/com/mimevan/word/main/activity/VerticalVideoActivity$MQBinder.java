package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Binds the player view and its surface box by id. unBind nulls both, while onDestroy checks only
 * videoPlayer.
 */
public class VerticalVideoActivity$MQBinder<T extends VerticalVideoActivity> implements MQBinderManager.MQBinder<T> {

public void bind(MQManager $, MQBinderManager.MQBinderSource $s, Object resource, T $t){ 
$t.player_main=(ProElement)$s.findView($, resource, R.id.player_main); 
$t.video_surface_box=(ProElement)$s.findView($, resource, R.id.video_surface_box); 
}

public void unBind(T $t) {  
$t.player_main=null; 
$t.video_surface_box=null; 
}
}
