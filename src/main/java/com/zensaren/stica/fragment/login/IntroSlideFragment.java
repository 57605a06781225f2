package com.zensaren.stica.fragment.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.squareup.picasso.Picasso;

/**
 * Shows one full-height intro background image; the resource id travels in the arguments bundle so
 * it is restored when the system recreates the fragment.
 */
public class IntroSlideFragment extends Fragment
{
	static final String KEY_BACKGROUND_RES_ID = "com.zensaren.stica.fragment.login.IntroSlideFragment.KEY_BACKGROUND_RES_ID";

	@InjectView(R.id.image_background)
	ImageView mImage;

	private int backgroundResId;

	public static IntroSlideFragment newInstance(int backgroundResId)
	{
		IntroSlideFragment fragment = new IntroSlideFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_BACKGROUND_RES_ID, backgroundResId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_slide_intro, container, false);
		ButterKnife.inject(this, view);

		backgroundResId = getArguments().getInt(KEY_BACKGROUND_RES_ID);
		// Uses the container's inner height once it is laid out; slides restored with the activity
		// come before the pager's layout, and then the screen's height stands in for it.
		int squareSize = container.getHeight() - container.getPaddingTop() - container.getPaddingBottom();
		if (squareSize <= 0)
		{
			squareSize = getResources().getDisplayMetrics().heightPixels;
		}

		// Fill the container's inner height at a 9:16 aspect ratio
		Picasso.with(getActivity())
				.load(backgroundResId)
				.resize((int) (squareSize * (9f / 16f)), squareSize)
				.into(mImage);

		return view;
	}
}
