/*
 * Attaches a HomeRecommendView to its layout and detaches it again: bind looks up each of the
 * three elements by resource id through the finder and stores it in the view's field, and unBind
 * sets those same fields back to null.
 */
package com.mimevan.word.app.view.ui;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;

import max.main.MaxContext;
import max.main.manager.BindManager;

public class HomeRecommendView$MBinder<T extends HomeRecommendView> implements BindManager.Binder<T> {
    @Override
    public void bind(MaxContext max, BindManager.Finder finder, Object obj, T view) {
        HomeRecommendView homeRecommendView = (HomeRecommendView) view;
        homeRecommendView.rvRecommends = (Element) finder.find(max, obj, R.id.rv_recommends);
        homeRecommendView.titleText = (Element) finder.find(max, obj, R.id.title_text);
        homeRecommendView.llAllLesson = (Element) finder.find(max, obj, R.id.ll_all_lesson);
    }

    public void unBind(T t) {
        t.rvRecommends = null;
        t.titleText = null;
        t.llAllLesson = null;
    }

    public void unBind(Object obj) {
        // The cast lets the untyped overload reuse the typed one.
        unBind((T) obj);
    }
}
