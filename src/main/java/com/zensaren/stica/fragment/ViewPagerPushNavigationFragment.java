package com.zensaren.stica.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.adapter.ViewPagerPushNavigationAdapter;
import com.zensaren.stica.view.SlidingTabLayout;

/**
 * Base of the tabbed screens: the pages of the subclass's adapter in a pager, with their titles in
 * a tab strip above it. The pager exists once onCreateView has returned.
 */
public abstract class ViewPagerPushNavigationFragment extends PushNavigationFragment {

    @InjectView(R.id.view_pager)
    protected ViewPager mViewPager;

    @InjectView(R.id.sliding_tabs)
    protected SlidingTabLayout mSlidingTabLayout;

    /**
     * Replaced every time the view is created.
     */
    protected ViewPagerPushNavigationAdapter adapter;

    /**
     * The pages of this screen; called each time the view is created.
     */
    public abstract ViewPagerPushNavigationAdapter createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_pager, container, false);
        ButterKnife.inject(this, view);

        // A new adapter for each view, because the old pager was dropped with the old view.
        adapter = createAdapter();
        mViewPager.setAdapter(adapter);
        // The tab strip takes its titles from the pager's adapter, so the adapter must be set on
        // the pager first.
        mSlidingTabLayout.setViewPager(mViewPager);

        return view;
    }

    /**
     * The pages set themselves up.
     */
    @Override
    public void setupView(View view) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, mViewPager and mSlidingTabLayout are null until onCreateView runs again.
        ButterKnife.reset(this);
    }
}
