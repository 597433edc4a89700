package com.mimevan.word.app.fragment.main;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;

import max.main.MaxContext;
import max.main.manager.BinderManager;

/**
 * Binds the single web view field by id and clears it on unBind. onInit uses that field, so bind
 * has to run first.
 */
public class VTextFragment$MBinder<T extends VTextFragment> implements BinderManager.Binder<T> {

    @Override
    public void bind(MaxContext context, BinderManager.Finder finder, Object obj, T t) {
        t.wv_lesson_detail_content = (Element) finder.find(context, obj, R.id.wv_lesson_detail_content);
    }

    public void unBind(T t) {
        t.wv_lesson_detail_content = null;
    }

    public void unBind(Object obj) {
        unBind((T) (VTextFragment) obj);
    }
}
