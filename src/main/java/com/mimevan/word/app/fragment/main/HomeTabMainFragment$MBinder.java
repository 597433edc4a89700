/*
 * Wires the three Element fields of HomeTabMainFragment by looking each one up by layout id
 * through the finder. unBind clears all three to null, and its Object overload first casts the
 * source to the fragment type.
 */
package com.mimevan.word.app.fragment.main;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;

import max.main.MaxContext;
import max.main.manager.BindManager;

public class HomeTabMainFragment$MBinder<T extends HomeTabMainFragment> implements BindManager.Binder<T> {
   @Override
   public void bind(MaxContext max, BindManager.Finder finder, Object source, T target) {
      target.tab_bar_home = (Element)finder.find(max, source, R.id.tab_bar_home);
      target.ll_create_excel = (Element)finder.find(max, source, R.id.ll_create_excel);
      target.ll_main_box = (Element)finder.find(max, source, R.id.ll_main_box);
   }

   public void unBind(T target) {
      target.tab_bar_home = null;
      target.ll_create_excel = null;
      target.ll_main_box = null;
   }

   /**
    * Any source that is not a HomeTabMainFragment fails the cast with ClassCastException.
    */
   public void unBind(Object source) {
      this.unBind((T)(HomeTabMainFragment)source);
   }
}
