/*
 * Supplies a pager with one SticaDetailsFragment per stica, all in the same mode. Each fragment
 * also receives whether a page exists before it and after it. For three stickas, position 0 gets
 * false and true, and position 2 gets true and false.
 */
package com.zensaren.stica.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.fragment.stica.SticaDetailsFragment;

import java.util.ArrayList;

public class SticaDetailsPagerAdapter
  extends ViewPagerPushNavigationAdapter
{
  private SticaDetailsFragment.Mode mode;
  private ArrayList<Stica> stickas;

  public SticaDetailsPagerAdapter(FragmentManager fragmentManager, ArrayList<Stica> stickas, SticaDetailsFragment.Mode mode)
  {
    super(fragmentManager);
    this.stickas = stickas;
    this.mode = mode;
  }

  @Override
  public int getCount()
  {
    return this.stickas.size();
  }

  @Override
  public Fragment createFragment(int position)
  {
    return SticaDetailsFragment.newInstance(this.stickas.get(position), this.mode, position != 0, this.stickas.size() > position + 1);
  }
}
