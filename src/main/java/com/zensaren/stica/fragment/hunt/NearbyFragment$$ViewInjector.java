/*
 * Butter Knife binding for NearbyFragment. inject finds five required views and casts each into a
 * field of the target: the map, its layout, the main layout, the list and the no-merchants text.
 * It then wires the enlarge and zoom-out buttons to the fragment's handler methods. reset nulls
 * the five fields.
 */
package com.zensaren.stica.fragment.hunt;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.zensaren.stica.R;

public class NearbyFragment$$ViewInjector<T extends NearbyFragment> implements Injector<T> {
  /**
   * target is final because the anonymous click listeners below capture it.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gm, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.gm, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.map_layout, "field 'mMapLayout'");
    target.mMapLayout = finder.castView(view, R.id.map_layout, "field 'mMapLayout'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, R.id.main_layout, "field 'mMainLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.no_merchants_text, "field 'mNoMerchantsText'");
    target.mNoMerchantsText = finder.castView(view, R.id.no_merchants_text, "field 'mNoMerchantsText'");
    // The two map buttons are only wired to click handlers and are not kept in fields.
    view = finder.findRequiredView(source, R.id.enlarge_button, "method 'enlargeClicked'");
    // The debouncing listener ignores a click that arrives right after another, so a quick double
    // tap calls enlargeClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.enlargeClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.zoomout_button, "method 'zoomoutClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.zoomoutClicked(v);
        }
      });
  }

  /**
   * Only the fields are cleared; the button listeners stay on the views they were set on.
   */
  @Override public void reset(T target) {
    target.mMapView = null;
    target.mMapLayout = null;
    target.mMainLayout = null;
    target.mRecyclerView = null;
    target.mNoMerchantsText = null;
  }
}
