// Stand-in for the Facebook SDK 3 for Android (com.facebook.android:facebook 3.x) in this project:
// Facebook login and sharing are a sign-in service that cannot be reached here. Signing in takes
// the account a setting names: the system property "facebook.user" (Session.USER_PROPERTY), the
// account's e-mail address, set by the start or a test.
// A click opens the active session for read (or closes an open one). The button follows that
// session: it shows "Log in with Facebook" or "Log out", reports a failed login to the error
// listener, and tells the user info callback who is signed in (null when nobody is).
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginButton extends Button {

	public interface OnErrorListener {
		void onError(FacebookException error);
	}

	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Session.StatusCallback sessionCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			fetchUserInfo();
			setButtonText();
			if (exception != null && onErrorListener != null) {
				onErrorListener.onError((FacebookException) exception);
			}
		}
	};
	private List<String> readPermissions = new ArrayList<String>();
	private Fragment fragment;
	private OnClickListener clickListener;
	private OnErrorListener onErrorListener;
	private UserInfoChangedCallback userInfoChangedCallback;
	private Session trackedSession;
	private Session userInfoSession;

	public LoginButton(Context context) {
		super(context);
		finishInit();
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		finishInit();
	}

	public LoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		finishInit();
	}

	private void finishInit() {
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logInOrOut();
				if (clickListener != null) {
					clickListener.onClick(v);
				}
			}
		});
		setButtonText();
	}

	/** The button keeps its own click handling; this listener is told of each click after it. */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	public void setReadPermissions(String... permissions) {
		readPermissions = new ArrayList<String>(Arrays.asList(permissions));
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public void setOnErrorListener(OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		userInfoChangedCallback = callback;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		track(Session.getActiveSession());
		fetchUserInfo();
		setButtonText();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		track(null);
	}

	private void track(Session session) {
		if (trackedSession != null) {
			trackedSession.removeCallback(sessionCallback);
		}
		trackedSession = session;
		if (session != null) {
			session.addCallback(sessionCallback);
		}
	}

	private void logInOrOut() {
		Session session = Session.getActiveSession();
		// An open session closes at once; the SDK's button first asks the user to confirm logging
		// out.
		if (session != null && session.isOpened()) {
			session.closeAndClearTokenInformation();
			return;
		}
		if (session == null || session.isClosed()) {
			session = new Session(getContext());
			Session.setActiveSession(session);
		}
		track(session);
		Session.OpenRequest request = fragment != null ? new Session.OpenRequest(fragment) : new Session.OpenRequest(activity());
		session.openForRead(request.setPermissions(readPermissions));
	}

	private Activity activity() {
		Context context = getContext();
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return (Activity) context;
	}

	/**
	 * Once per newly opened session the signed-in user is looked up (the Graph API's /me, from
	 * the setting) and reported; while no session is open, null is reported.
	 */
	private void fetchUserInfo() {
		final Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			if (session != userInfoSession) {
				userInfoSession = session;
				final GraphUser me = me(session);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (session == userInfoSession && userInfoChangedCallback != null) {
							userInfoChangedCallback.onUserInfoFetched(me);
						}
					}
				});
			}
		} else {
			userInfoSession = null;
			if (userInfoChangedCallback != null) {
				userInfoChangedCallback.onUserInfoFetched(null);
			}
		}
	}

	/** The signed-in account; its e-mail is given only with the "email" permission. */
	private static GraphUser me(Session session) {
		String email = System.getProperty(Session.USER_PROPERTY);
		Map<String, Object> fields = new HashMap<String, Object>();
		// The id is the e-mail's hash with the sign bit cleared, so one address always gets the
		// same non-negative id; the SDK's comes from the server.
		fields.put("id", String.valueOf(email.hashCode() & 0x7fffffff));
		if (session.getPermissions().contains("email")) {
			fields.put("email", email);
		}
		return new GraphUser(new JSONObject(fields));
	}

	private void setButtonText() {
		Session session = Session.getActiveSession();
		setText(session != null && session.isOpened() ? "Log out" : "Log in with Facebook");
	}
}
