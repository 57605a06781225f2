package com.zensaren.stica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

/** The start with no session: the splash goes, the intro slides and both login buttons show. */
public class StartTest extends AppRun {

	@Test
	public void firstStartShowsIntroAndLoginButtons() {
		LoginActivity activity = launch();
		until("the splash to hide", () -> activity.findViewById(R.id.splash).getVisibility() == View.GONE);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.intro_pager);
		assertEquals(3, pager.getAdapter().getCount());
		// isShown is true only when the view and all its ancestors are visible, so both buttons
		// must be on screen.
		assertTrue(activity.findViewById(R.id.login_button).isShown());
		assertTrue(activity.findViewById(R.id.zensaren_login_button).isShown());
	}
}
