package com.mimevan.word.app.fragment.main;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;

import max.main.MaxContext;
import max.main.manager.BinderManager;

/**
 * Binds the single web view field by id and clears it on unBind. onInit uses that field, so bind
 * must run first.
 */
public class WeLessonTextFragment$MBinder<T extends WeLessonTextFragment> implements BinderManager.Binder<T> {

    @Override
    public void bind(MaxContext context, BinderManager.Finder finder, Object obj, T t) {
        t.wv_welesson_text = (Element) finder.find(context, obj, R.id.wv_welesson_text);
    }

    public void unBind(T t) {
        t.wv_welesson_text = null;
    }

    public void unBind(Object obj) {
        unBind((T) (WeLessonTextFragment) obj);
    }
}
