/*
 * Wires a MyFragment's view fields to its layout and clears them again. bind looks up 21 view ids
 * through the given finder and stores each result, cast to Element, in the matching fragment
 * field. Both unBind overloads null those same 21 fields, so after unBind the fragment holds no
 * view references until bind runs again. bind must run before the fragment touches any of these
 * fields, because they stay null until then.
 */
package com.mimevan.word.app.fragment.main;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;

import max.main.MaxContext;
import max.main.manager.BinderManager;

public class MyFragment$MBinder<T extends MyFragment> implements BinderManager.Binder<T> {

    /**
     * Every lookup passes the same context and source object, so all fields come from one view
     * tree; a found object that is not an Element throws ClassCastException at its cast, and the
     * fields assigned before it stay set.
     */
    @Override
    public void bind(MaxContext context, BinderManager.Finder finder, Object obj, T t) {
        t.rl_action_vip = (Element) finder.find(context, obj, R.id.rl_action_vip);
        t.tvAppVersion = (Element) finder.find(context, obj, R.id.tv_app_version);
        t.ll_action_coin_change = (Element) finder.find(context, obj, R.id.ll_action_coin_change);
        t.rl_action_coin_change = (Element) finder.find(context, obj, R.id.rl_action_coin_change);
        t.rl_action_task = (Element) finder.find(context, obj, R.id.rl_action_task);
        t.rl_action_myorder = (Element) finder.find(context, obj, R.id.rl_action_myorder);
        t.rl_action_setting = (Element) finder.find(context, obj, R.id.rl_action_setting);
        t.ll_header_action_creator = (Element) finder.find(context, obj, R.id.ll_header_action_creator);
        t.rl_action_about = (Element) finder.find(context, obj, R.id.rl_action_about);
        t.tv_my_gold = (Element) finder.find(context, obj, R.id.tv_my_gold);
        t.tv_my_collect = (Element) finder.find(context, obj, R.id.tv_my_collect);
        t.tv_my_post = (Element) finder.find(context, obj, R.id.tv_my_post);
        t.ll_action_vip_box = (Element) finder.find(context, obj, R.id.ll_action_vip_box);
        t.ll_header_action_gold = (Element) finder.find(context, obj, R.id.ll_header_action_gold);
        t.ll_header_action_collection = (Element) finder.find(context, obj, R.id.ll_header_action_collection);
        t.rl_action_commission = (Element) finder.find(context, obj, R.id.rl_action_commission);
        t.iv_avatar = (Element) finder.find(context, obj, R.id.iv_avatar);
        t.tv_user_name = (Element) finder.find(context, obj, R.id.tv_user_name);
        t.rl_action_history = (Element) finder.find(context, obj, R.id.rl_action_history);
        t.iv_vip = (Element) finder.find(context, obj, R.id.iv_vip);
        t.rl_action_coin_recharge = (Element) finder.find(context, obj, R.id.rl_action_coin_recharge);
    }

    /**
     * Nulls exactly the fields that bind sets, one for one, so a field added to bind needs a
     * matching line here.
     */
    public void unBind(T t) {
        t.rl_action_vip = null;
        t.tvAppVersion = null;
        t.ll_action_coin_change = null;
        t.rl_action_coin_change = null;
        t.rl_action_task = null;
        t.rl_action_myorder = null;
        t.rl_action_setting = null;
        t.ll_header_action_creator = null;
        t.rl_action_about = null;
        t.tv_my_gold = null;
        t.tv_my_collect = null;
        t.tv_my_post = null;
        t.ll_action_vip_box = null;
        t.ll_header_action_gold = null;
        t.ll_header_action_collection = null;
        t.rl_action_commission = null;
        t.iv_avatar = null;
        t.tv_user_name = null;
        t.rl_action_history = null;
        t.iv_vip = null;
        t.rl_action_coin_recharge = null;
    }

    /**
     * Untyped entry point: the object must be a MyFragment, or the cast throws ClassCastException
     * before any field is cleared.
     */
    public void unBind(Object obj) {
        unBind((T) (MyFragment) obj);
    }
}
