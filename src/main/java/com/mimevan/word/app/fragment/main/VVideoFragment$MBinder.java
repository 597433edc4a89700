package com.mimevan.word.app.fragment.main;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;

import max.main.MaxContext;
import max.main.manager.BinderManager;

/**
 * Binds the player container (id player_main) and the lock overlay. onInit converts playerMain to
 * MVideoPlayer, so bind must run first.
 */
public class VVideoFragment$MBinder<T extends VVideoFragment> implements BinderManager.Binder<T> {

    @Override
    public void bind(MaxContext context, BinderManager.Finder finder, Object obj, T t) {
        t.playerMain = (Element) finder.find(context, obj, R.id.player_main);
        t.rl_lock = (Element) finder.find(context, obj, R.id.rl_lock);
    }

    public void unBind(T t) {
        t.playerMain = null;
        t.rl_lock = null;
    }

    public void unBind(Object obj) {
        unBind((T) (VVideoFragment) obj);
    }
}
