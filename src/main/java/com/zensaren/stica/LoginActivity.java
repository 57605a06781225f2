package com.zensaren.stica;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.zensaren.stica.event.HideSplashScreenEvent;
import com.zensaren.stica.event.SetViewPagerEnabledEvent;
import com.zensaren.stica.event.StartNextActivityEvent;
import com.zensaren.stica.fragment.login.IntroSlideFragment;
import com.zensaren.stica.fragment.login.LoginFragment;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.GooglePlayServicesManager;
import com.zensaren.stica.view.DisableableViewPager;

/**
 * The launcher: intro slides behind the login buttons, and a splash until the session is known.
 * A finished login moves on to the main screen.
 */
public class LoginActivity extends RetrofitableActivity {

	/**
	 * One page per drawable; getCount is this array's length, so adding a drawable adds a page.
	 */
	private static final int[] INTRO_SLIDES = {R.drawable.intro_slide_1, R.drawable.intro_slide_2, R.drawable.intro_slide_3};

	/** Asked first on back; returns true when it consumed the press. */
	public interface LoginActivityListener {
		boolean onBackPressed();
	}

	private DisableableViewPager mPager;
	private View mSplash;

	/**
	 * Null until a fragment sets it; back then gets the default behaviour.
	 */
	private LoginActivityListener loginActivityListener;

	public void setLoginActivityListener(LoginActivityListener listener) {
		loginActivityListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Analytics and location start here, before any screen is tracked.
		GooglePlayServicesManager.Status status = GooglePlayServicesManager.checkAvailability(this);
		// Only a warning dialog; login goes on without the services.
		if (!status.available) {
			GooglePlayServicesManager.showErrorDialog(this, status.statusCode);
		}
		setContentView(R.layout.activity_login);
		mPager = (DisableableViewPager) findViewById(R.id.intro_pager);
		mSplash = findViewById(R.id.splash);
		EventBusManager.defaultBus.register(this);
		// Only on a fresh start. After recreation the fragment manager restores LoginFragment, and
		// adding it again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.login_container, LoginFragment.newInstance()).commit();
		}
		// The slides size themselves by the pager's height, so they are added once it is laid out.
		mPager.post(new Runnable() {
			@Override
			public void run() {
				mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
					@Override
					public Fragment getItem(int position) {
						return IntroSlideFragment.newInstance(INTRO_SLIDES[position]);
					}

					@Override
					public int getCount() {
						return INTRO_SLIDES.length;
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register in onCreate.
		EventBusManager.defaultBus.unregister(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (loginActivityListener == null || !loginActivityListener.onBackPressed()) {
			super.onBackPressed();
		}
	}

	public void onEventMainThread(HideSplashScreenEvent event) {
		mSplash.setVisibility(View.GONE);
	}

	public void onEventMainThread(SetViewPagerEnabledEvent event) {
		mPager.setPagingEnabled(event.enabled);
	}

	public void onEventMainThread(StartNextActivityEvent event) {
		Intent intent = new Intent(this, MainActivity.class);
		// Carries the launch extras over, such as the notification's open-inbox flag that
		// MainActivity reads.
		intent.putExtras(getIntent());
		// event.animate doubles as the first-login flag that lets the tutorial show.
		intent.putExtra(MainActivity.EXTRA_FIRST_TIME, event.animate);
		startActivity(intent);
		// Finished so that back from the main screen does not return to login.
		finish();
	}
}
