/*
 * Sets the fragment's mText from the view with id tutorial_text, failing with a message naming the
 * field when the layout lacks it; reset clears it again.
 */
package com.zensaren.stica.fragment.tutorial;

import butterknife.ButterKnife;

import com.zensaren.stica.R;

/**
 * Binds the text of TutorialFragment.
 */
public class TutorialFragment$$ViewInjector<T extends TutorialFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mText = finder.castView(finder.findRequiredView(source, R.id.tutorial_text, "field 'mText'"), R.id.tutorial_text, "field 'mText'");
  }

  @Override public void reset(T target) {
    target.mText = null;
  }
}
