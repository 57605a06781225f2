/*
 * Shows one tutorial page: newInstance records the page's index in the arguments, and onCreateView
 * inflates the layout, binds mText and looks the text up by that index.
 */
package com.zensaren.stica.fragment.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;

/**
 * One page of the tutorial: the text of its position in R.array.tutorial_pages.
 */
public class TutorialFragment extends Fragment {

    private static final String KEY_POSITION = "com.zensaren.stica.fragment.tutorial.TutorialFragment.KEY_POSITION";

    @InjectView(R.id.tutorial_text)
    TextView mText;

    /**
     * Arguments come back when the system recreates the fragment, so the page index survives that
     * recreation.
     */
    public static TutorialFragment newInstance(int position) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        ButterKnife.inject(this, view);
        // The position must be a valid index into tutorial_pages, or the lookup throws; with three
        // pages, only 0 to 2 work.
        mText.setText(getResources().getStringArray(R.array.tutorial_pages)[getArguments().getInt(KEY_POSITION)]);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
