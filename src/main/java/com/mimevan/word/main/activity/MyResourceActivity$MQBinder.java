/*
 * Binder for MyResourceActivity. bind stores the views with ids rv_my_resource, rl_my_resource and
 * tv_nodata in rvMyResource, rlMyResource and tvNodata, and unBind nulls them. Field names differ
 * from ids, so an id change must be made here and in the annotations.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyResourceActivity$MQBinder<T extends com.mimevan.word.main.activity.MyResourceActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object parent, T target) {
            target.rvMyResource = (ProElement) ($source.findView($, parent, R.id.rv_my_resource));
            target.rlMyResource = (ProElement) ($source.findView($, parent, R.id.rl_my_resource));
            target.tvNodata = (ProElement) ($source.findView($, parent, R.id.tv_nodata));
    }

    @Override
    public void unBind(T target) {
            target.rvMyResource = null;
            target.rlMyResource = null;
            target.tvNodata = null;
    }
}
