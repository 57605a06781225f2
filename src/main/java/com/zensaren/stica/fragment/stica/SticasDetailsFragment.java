/*
 * Shows a list of sticas as swipeable ViewPager pages, opening at a given position, and moves one
 * page forward or back when next or previous events arrive on the event bus. newInstance stores
 * the list, start position and mode as arguments, and setupPager reads them back when the view is
 * created. The fragment registers with the bus in onCreateView and unregisters in onDestroyView,
 * so the event handlers only run while the pager and adapter exist.
 */
package com.zensaren.stica.fragment.stica;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.adapter.SticaDetailsPagerAdapter;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.event.ShowNextSticaEvent;
import com.zensaren.stica.event.ShowPreviousSticaEvent;
import com.zensaren.stica.event.ViewSticaAlbumEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;

import java.util.ArrayList;

public class SticasDetailsFragment extends PushNavigationFragment {

    /**
     * Argument keys written by newInstance and read by setupPager and createDescription.
     */
    private static String KEY_STICAS = "com.zensaren.stica.fragment.stica.SticasDetailsFragment.KEY_STICAS";
    private static String KEY_CURRENT_POSITION = "com.zensaren.stica.fragment.stica.SticasDetailsFragment.KEY_CURRENT_POSITION";
    private static String KEY_MODE = "com.zensaren.stica.fragment.stica.SticasDetailsFragment.KEY_MODE";

    @InjectView(R.id.pager) ViewPager mViewPager;

    private SticaDetailsPagerAdapter pagerAdapter;
    private ArrayList<Stica> stickas;
    private int currentPosition;

    public static SticasDetailsFragment newInstance(ArrayList<Stica> stickas, int currentPosition, SticaDetailsFragment.Mode mode) {
        SticasDetailsFragment fragment = new SticasDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_STICAS, stickas);
        args.putSerializable(KEY_MODE, mode);
        args.putInt(KEY_CURRENT_POSITION, currentPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The offscreen limit keeps up to three pages alive on each side of the current one. The
     * current item is set after the adapter, so the start position applies to the new pages.
     */
    private void setupPager() {
        mViewPager.setOffscreenPageLimit(3);
        stickas = (ArrayList<Stica>)getArguments().getSerializable(KEY_STICAS);
        currentPosition = getArguments().getInt(KEY_CURRENT_POSITION);
        pagerAdapter = new SticaDetailsPagerAdapter(getChildFragmentManager(), stickas,
                (SticaDetailsFragment.Mode)getArguments().getSerializable(KEY_MODE));
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(currentPosition);
    }
    /**
     * Reads the mode from the arguments, so it works before any view exists. The flag is true for
     * every mode except NORMAL, FROM_ALBUM and FROM_HUNT.
     */
    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {
        SticaDetailsFragment.Mode mode = (SticaDetailsFragment.Mode) getArguments().getSerializable(KEY_MODE);
        return new PushNavigationFragmentDescription(context.getString(R.string.title_view), mode != SticaDetailsFragment.Mode.NORMAL && mode != SticaDetailsFragment.Mode.FROM_ALBUM && mode != SticaDetailsFragment.Mode.FROM_HUNT);
    }

    // Pass the call on to the child pages.
    @Override
    public void setupView(View rootView) {
        // Needs pagerAdapter, so it must run after onCreateView. Pages the adapter has not cached
        // return null, and instanceof is false for null, so those pages are skipped.
        final int start = 0;
        final int end = pagerAdapter.getCount();
        for (int i=start; i < end; i++) {
            Fragment f = pagerAdapter.getCachedFragment(i);
            if (f instanceof PushNavigationFragment) {
                PushNavigationFragment child = (PushNavigationFragment) f;
                child.setupView(child.getView());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_location_details, container, false);
        ButterKnife.inject(this, rootView);
        // Registers with priority 1 on the event bus. A matching unregister call is made in
        // onDestroyView.
        EventBusManager.defaultBus.register(this, 1);
        setupPager();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBusManager.defaultBus.unregister(this);
    }

    /**
     * Steps forward with a smooth scroll, but only inside the list. For example, with 5 pages and
     * the current item at 4, the new position 5 is not below 5, so nothing happens.
     */
    public void onEventMainThread(ShowNextSticaEvent event) {
        int newPosition = mViewPager.getCurrentItem() + 1;
        if (newPosition < pagerAdapter.getCount()) {
            mViewPager.setCurrentItem(newPosition, true);
        }
    }

    /**
     * At the first page the new position is -1, so the event is ignored.
     */
    public void onEventMainThread(ShowPreviousSticaEvent event) {
        int newPosition = mViewPager.getCurrentItem() - 1;
        if (newPosition >= 0) {
            mViewPager.setCurrentItem(newPosition, true);
        }
    }

    /**
     * The event's contents are not used. It only triggers updateActivityState.
     */
    public void onEventMainThread(ViewSticaAlbumEvent event) {
        updateActivityState();
    }
}
