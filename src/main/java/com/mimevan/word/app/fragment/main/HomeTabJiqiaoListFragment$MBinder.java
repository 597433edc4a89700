/*
 * Wires the fragment's two Element fields: bind looks each one up by its layout id through the
 * given finder and stores it on the target. Both unBind overloads set the same fields back to
 * null.
 */
package com.mimevan.word.app.fragment.main;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;

import max.main.MaxContext;
import max.main.manager.BindManager;

public class HomeTabJiqiaoListFragment$MBinder<T extends HomeTabJiqiaoListFragment> implements BindManager.Binder<T> {
   @Override
   public void bind(MaxContext max, BindManager.Finder finder, Object source, T target) {
      target.tl_jiqiao_main = (Element)finder.find(max, source, R.id.tl_jiqiao_main);
      target.vp_jiqiao_main = (Element)finder.find(max, source, R.id.vp_jiqiao_main);
   }

   public void unBind(T target) {
      target.tl_jiqiao_main = null;
      target.vp_jiqiao_main = null;
   }

   /**
    * The untyped source is cast to the fragment type, so a source of any other class throws
    * ClassCastException.
    */
   public void unBind(Object source) {
      this.unBind((T)(HomeTabJiqiaoListFragment)source);
   }
}
