/*
 * Builds each pager page through the subclass's createFragment and remembers it by position, so
 * callers can reach the live page later. The references are weak, so the table never keeps a
 * fragment alive on its own.
 */
package com.zensaren.stica.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zensaren.stica.utils.GoogleAnalyticsManager;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

public abstract class ViewPagerPushNavigationAdapter
  extends FragmentPagerAdapter
{
  protected Hashtable<Integer, WeakReference<Fragment>> fragmentRefs = new Hashtable<>();

  public ViewPagerPushNavigationAdapter(FragmentManager fragmentManager)
  {
    super(fragmentManager);
  }

  @Override
  public Fragment getItem(int position)
  {
    Fragment fragment = createFragment(position);
    // A later getItem for the same position replaces the entry with the newly created fragment.
    this.fragmentRefs.put(position, new WeakReference<>(fragment));
    // The first page is tracked as a screen, except in the details pager
    if ((position == 0) && (!(this instanceof SticaDetailsPagerAdapter)))
      GoogleAnalyticsManager.getInstance().trackScreen(fragment);
    return fragment;
  }

  public abstract Fragment createFragment(int position);

  public Fragment getCachedFragment(int position)
  {
    // Returns null when no page was created for that position or when its fragment has been
    // collected.
    WeakReference<Fragment> reference = this.fragmentRefs.get(position);
    if (reference == null)
      return null;
    return reference.get();
  }
}
