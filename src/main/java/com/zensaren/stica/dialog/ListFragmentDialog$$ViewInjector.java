/*
 * ButterKnife binder for ListFragmentDialog. inject requires the list container in the inflated
 * layout and stores it in mListLayout, and reset clears that field after the view is destroyed.
 */
package com.zensaren.stica.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zensaren.stica.R;

public class ListFragmentDialog$$ViewInjector<T extends ListFragmentDialog> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_list, "field 'mListLayout'");
    target.mListLayout = finder.castView(view, R.id.layout_list, "field 'mListLayout'");
  }

  @Override public void reset(T target) {
    target.mListLayout = null;
  }
}
