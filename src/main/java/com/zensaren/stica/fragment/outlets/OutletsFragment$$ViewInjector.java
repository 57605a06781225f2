/*
 * Butter Knife binding for OutletsFragment: inject stores the required list view in mList and
 * fails if it is missing or cannot be cast; reset clears mList.
 */
package com.zensaren.stica.fragment.outlets;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.zensaren.stica.R;

public class OutletsFragment$$ViewInjector<T extends com.zensaren.stica.fragment.outlets.OutletsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    target.mList = finder.castView(finder.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
  }

  @Override public void reset(T target) {
    target.mList = null;
  }
}
