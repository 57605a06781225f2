/*
 * Offers two login paths. One is a web login page in a WebView; reaching its landing URL triggers
 * an access check. The other is the Facebook login button, whose fetched user is exchanged with
 * the API for a session. Both paths end in fetchProfile, which stores the profile, starts GCM and
 * posts StartNextActivityEvent; failures log the session out and hide the splash screen. On view
 * creation, setupViews picks up from the SessionStore state, and showing the loader or login
 * layout disables view pager swiping through SetViewPagerEnabledEvent posts on the shared bus.
 */
package com.zensaren.stica.fragment.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.zensaren.stica.LoginActivity;
import com.zensaren.stica.R;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.FacebookUser;
import com.zensaren.stica.api.model.UserProfile;
import com.zensaren.stica.api.request.model.LoginFbFuse;
import com.zensaren.stica.api.response.AccessResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.event.HideSplashScreenEvent;
import com.zensaren.stica.event.SetViewPagerEnabledEvent;
import com.zensaren.stica.event.StartNextActivityEvent;
import com.zensaren.stica.fragment.RetrofitableFragment;
import com.zensaren.stica.gcm.GcmManager;
import com.zensaren.stica.store.SessionStore;
import com.zensaren.stica.store.UserStore;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.GoogleAnalyticsManager;
import com.zensaren.stica.utils.TypefaceManager;
import com.zensaren.stica.view.LoaderView;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginFragment
		extends RetrofitableFragment
{
	@InjectView(R.id.toolbar)
	Toolbar mToolbar;

	@InjectView(R.id.webview)
	WebView mWebView;

	@InjectView(R.id.layout_buttons)
	ViewGroup mLayoutButtons;

	/**
	 * Its visibility is the only record of whether the web login page is open; showLoginLayout and
	 * hideLoginLayout check it so each pager event is posted only on a real change.
	 */
	@InjectView(R.id.layout_login)
	LinearLayout mLoginLayout;

	@InjectView(R.id.login_button)
	LoginButton mFbLoginButton;

	@InjectView(R.id.zensaren_login_button)
	Button mZensaRenLoginButton;

	@InjectView(R.id.loader)
	LoaderView mLoader;

	public static LoginFragment newInstance()
	{
		return new LoginFragment();
	}

	/**
	 * WebView settings are reapplied on every click before the page is loaded and the layout is
	 * revealed.
	 */
	@OnClick(R.id.zensaren_login_button)
	public void loginClicked()
	{
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setAppCacheEnabled(false);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setSupportMultipleWindows(true);
		mWebView.loadUrl("https://portal.example/webapp/user/login?app=sticav2");
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);

				// The loader is shown on each page start with no content view; unlike showLoader,
				// this posts no pager event.
				mLoader.showContent(null);
				// Reaching the landing page means the web login went through
				if (url.contains("/webapp/user/landing"))
				{
					// Same request and success path as verifyAccess; here the failure path leaves
					// the session state and loader untouched.
					ZensaRenStica.getApiService().getAccess(new RetrofitableCallback<AccessResponse>(LoginFragment.this)
					{
						@Override
						public void onSuccess(AccessResponse response, Response r)
						{
							// Recording LOGIN makes the next setupViews re-verify access instead
							// of waiting for Facebook.
							SessionStore.getInstance().setState(SessionStore.LocalSessionState.LOGIN);
							fetchProfile(response.firstTimeLogin);
						}

						@Override
						public boolean onFailure(RetrofitError error)
						{
							return false;
						}
					});
				}
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Calls mLoader directly rather than hideLoader, so pager swiping stays disabled
				// while the web login layout is still open.
				mLoader.hideLoader();
			}
		});

		showLoginLayout();
	}

	/**
	 * Fed by the login button's user info callback. A null user while the state is FACEBOOK means
	 * the Facebook session ended, so the state drops to LOGOUT; a null user in any other state is
	 * ignored.
	 */
	private void handleFacebookUser(final GraphUser user)
	{
		if (user == null && SessionStore.getInstance().getState() == SessionStore.LocalSessionState.FACEBOOK)
		{
			SessionStore.getInstance().setState(SessionStore.LocalSessionState.LOGOUT);
			hideSplashScreen();
		}
		else if (user != null)
		{
			showLoader();
			final String fbAccessToken = Session.getActiveSession().getAccessToken();
			final String fbAppId = getString(R.string.app_id_facebook);
			// FACEBOOK is set before the request, so a view rebuilt meanwhile waits for the button
			// callback rather than hiding the splash.
			SessionStore.getInstance().setState(SessionStore.LocalSessionState.FACEBOOK);
			String userEmail = null;
			// The email may be absent if the permission was declined; any exception leaves
			// userEmail null, and the request is still sent.
			try
			{
				userEmail = (String) user.getProperty("email");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			ZensaRenStica.getApiService().loginFbFuse(new LoginFbFuse(fbAccessToken, userEmail, fbAppId), new RetrofitableCallback<FacebookUser>(this)
			{
				@Override
				public void onSuccess(FacebookUser user, Response r)
				{
					// newUser becomes the firstTime flag carried by StartNextActivityEvent.
					fetchProfile(user.newUser);
				}

				@Override
				public boolean onFailure(RetrofitError error)
				{
					hideLoader();
					hideSplashScreen();
					SessionStore.getInstance().logout();
					return false;
				}
			});
		}
	}

	/**
	 * Final step shared by the web, Facebook and stored-session paths; firstTime is passed through
	 * unchanged to the posted event.
	 */
	private void fetchProfile(final boolean firstTime)
	{
		// These breadcrumbs under one key record the last step reached, so a crash report shows
		// where login stopped.
		Crashlytics.setString("last_action_check", "getProfile start");
		showLoader();
		ZensaRenStica.getApiService().getProfile(new RetrofitableCallback<UserProfile>(this)
		{
			@Override
			public void onSuccess(UserProfile profile, Response response)
			{
				// The profile is stored before the event is posted, so whatever handles the event
				// can already read it from UserStore.
				UserStore.getInstance().setProfile(profile);
				GcmManager.initialize(getActivity());
				EventBusManager.defaultBus.post(new StartNextActivityEvent(firstTime));
			}

			@Override
			public boolean onFailure(RetrofitError error)
			{
				if (error != null && error.getResponse() != null)
				{
				}

				// Any profile failure resets the UI and the session, so the user lands back on the
				// logged-out screen.
				hideLoader();
				hideSplashScreen();
				SessionStore.getInstance().logout();
				return false;
			}
		});
	}

	/**
	 * Must run after ButterKnife.inject, since it touches every bound button and the toolbar.
	 */
	private void setupViews()
	{
		Crashlytics.setString("last_action_check", "setupViews start");
		setHasOptionsMenu(true);
		// The toolbar only becomes the action bar, with title and up arrow, when the host is an
		// ActionBarActivity.
		if (getActivity() instanceof ActionBarActivity)
		{
			ActionBarActivity activity = (ActionBarActivity) getActivity();
			mToolbar.setTitleTextAppearance(activity, R.style.TextAppearance_Widget_Sherlock_ActionBar_Title);
			activity.setSupportActionBar(mToolbar);

			activity.getSupportActionBar().setTitle(getString(R.string.title_login));
			activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			activity.getSupportActionBar().setHomeButtonEnabled(true);
			activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
			activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_up_bold);
		}

		mZensaRenLoginButton.setTypeface(TypefaceManager.tertiaryTypeface);

		mFbLoginButton.setTypeface(TypefaceManager.tertiaryTypeface);
		// The email permission is what lets handleFacebookUser read the user's email property.
		mFbLoginButton.setReadPermissions("email");
		// The loader appears at tap time; the error listener hides it, and otherwise
		// handleFacebookUser takes over.
		mFbLoginButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showLoader();
			}
		});
		mFbLoginButton.setOnErrorListener(new LoginButton.OnErrorListener()
		{
			@Override
			public void onError(FacebookException error)
			{
				hideLoader();
			}
		});
		mFbLoginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback()
		{
			@Override
			public void onUserInfoFetched(GraphUser user)
			{
				handleFacebookUser(user);
			}
		});

		// LOGIN checks the saved session against the server, and FACEBOOK waits for the button's
		// user callback. Any other state hides the splash after 1000 ms.
		switch (SessionStore.getInstance().getState())
		{
			case LOGIN:
				verifyAccess();
				break;
			case FACEBOOK:
				break;
			default:
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						hideSplashScreen();
					}
				}, 1000);
				break;
		}

		hideLoader();
		Crashlytics.setString("last_action_check", "setupViews end");
	}

	/**
	 * Returns true only when it actually opened the layout; pager swiping is disabled first.
	 */
	private boolean showLoginLayout()
	{
		if (mLoginLayout.getVisibility() == View.GONE)
		{
			EventBusManager.defaultBus.post(new SetViewPagerEnabledEvent(false));
			mLoginLayout.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	/**
	 * A true result means the back or home press was consumed by closing the layout and
	 * re-enabling the pager.
	 */
	final boolean hideLoginLayout()
	{
		if (mLoginLayout.getVisibility() == View.VISIBLE)
		{
			mLoginLayout.setVisibility(View.GONE);
			EventBusManager.defaultBus.post(new SetViewPagerEnabledEvent(true));
			return true;
		}
		return false;
	}

	/**
	 * Checks that a stored web login is still valid; success joins the web path's flow into
	 * fetchProfile.
	 */
	private void verifyAccess()
	{
		showLoader();
		ZensaRenStica.getApiService().getAccess(new RetrofitableCallback<AccessResponse>(this)
		{
			@Override
			public void onSuccess(AccessResponse response, Response r)
			{
				SessionStore.getInstance().setState(SessionStore.LocalSessionState.LOGIN);
				fetchProfile(response.firstTimeLogin);
			}

			@Override
			public boolean onFailure(RetrofitError error)
			{
				hideSplashScreen();
				hideLoader();
				SessionStore.getInstance().logout();
				return false;
			}
		});
	}

	final void showLoader()
	{
		// Skipped once onDestroyView has reset the bindings, so late network callbacks do nothing
		// to views here.
		if (mLoader != null)
		{
			EventBusManager.defaultBus.post(new SetViewPagerEnabledEvent(false));
			mLoader.showContent(mLayoutButtons);
		}
	}

	final void hideLoader()
	{
		// Re-enables pager swiping even if the web login layout is still open.
		if (mLoader != null)
		{
			EventBusManager.defaultBus.post(new SetViewPagerEnabledEvent(true));
			mLoader.hideLoader();
		}
	}

	final void hideSplashScreen()
	{
		EventBusManager.defaultBus.post(new HideSplashScreenEvent());
	}

	@Override
	public void onAttach(Activity activity)
	{
		Crashlytics.setString("last_action_check", "onAttach start");
		super.onAttach(activity);
		// The back handler is registered only when the host is a LoginActivity.
		if (activity instanceof LoginActivity)
		{
			((LoginActivity) activity).setLoginActivityListener(new LoginActivity.LoginActivityListener()
			{
				// Consumes the back press while the login page or the loader is shown
				@Override
				public boolean onBackPressed()
				{
					// Short-circuits so a visible login layout is closed first; once onDestroyView
					// has reset the bindings the press is not consumed, as in showLoader.
					return mLoader != null && (hideLoginLayout() || mLoader.getVisibility() == View.VISIBLE);
				}
			});
		}
		Crashlytics.setString("last_action_check", "onAttach end");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Crashlytics.setString("last_action_check", "onCreateView start");
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		ButterKnife.inject(this, view);
		setupViews();
		Crashlytics.setString("last_action_check", "onCreateView end");
		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Nulls the bindings that showLoader, hideLoader and the back handler test before use.
		ButterKnife.reset(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Home closes the login layout first; otherwise the press goes to the default handling.
		if (item.getItemId() == android.R.id.home && hideLoginLayout())
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, so returning to the login screen counts as a new screen view.
		GoogleAnalyticsManager.getInstance().trackScreen(this);
	}
}
