/*
 * Binds player_main and video_surface_box of a VerticalVideoActivity (or subclass) through the
 * MQBinderSource, casting each to ProElement; unBind sets both back to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class VerticalVideoActivity$MQBinder<T extends VerticalVideoActivity> implements MQBinderManager.MQBinder<T> {

public void bind(MQManager $, MQBinderManager.MQBinderSource viewSource, Object root, T screen){ 
screen.player_main=(ProElement)viewSource.findView($, root, R.id.player_main); 
screen.video_surface_box=(ProElement)viewSource.findView($, root, R.id.video_surface_box); 
}

public void unBind(T screen) {  
screen.player_main=null; 
screen.video_surface_box=null; 
}
}
