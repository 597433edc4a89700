package com.mimevan.word.app.fragment.main;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;

import max.main.MaxContext;
import max.main.manager.BindManager;

public class HomeTabLessonFragment$MBinder<T extends HomeTabLessonFragment> implements BindManager.Binder<T> {
   @Override
   public void bind(MaxContext max, BindManager.Finder finder, Object source, T target) {
      // Fills the content and rl_main fields by layout id. unBind sets both back to null.
      target.content = (Element)finder.find(max, source, R.id.content);
      target.rl_main = (Element)finder.find(max, source, R.id.rl_main);
   }

   public void unBind(T target) {
      target.content = null;
      target.rl_main = null;
   }

   public void unBind(Object source) {
      // A source that is not a HomeTabLessonFragment fails with ClassCastException.
      this.unBind((T)(HomeTabLessonFragment)source);
   }
}
