package com.zensaren.stica;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.zensaren.stica.dialog.BaseFragmentDialog;
import com.zensaren.stica.event.ReloadThisActivityEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.ShowingDialogFragment;

/**
 * Hosts a stack of PushNavigationFragments in R.id.fragment_container, shows their dialogs and keeps the
 * toolbar's title and home indicator in step with the fragment on top.
 */
public abstract class PushNavigationActivity extends RetrofitableActivity implements ShowingDialogFragment {

	/**
	 * Null until setupToolbar; expandToolbar, collapseToolbar and updateState do nothing before it
	 * is set.
	 */
	private Toolbar toolbar;
	private TextView titleText;
	private int rootIndicatorResource;
	private int pushedIndicatorResource;

	/**
	 * Makes the toolbar the action bar; the home indicator is rootIndicator on the first screen and
	 * pushedIndicator above it, and the title goes into the toolbar's view titleTextViewId.
	 */
	public void setupToolbar(Toolbar toolbar, int rootIndicator, int pushedIndicator, int titleTextViewId) {
		this.toolbar = toolbar;
		rootIndicatorResource = rootIndicator;
		pushedIndicatorResource = pushedIndicator;
		titleText = (TextView) toolbar.findViewById(titleTextViewId);
		setSupportActionBar(toolbar);
		// The title goes into titleText instead of the action bar's own title.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The background bus is held only while started; subclasses register the default bus
		// themselves.
		EventBusManager.backgroundBus.register(this);
	}

	@Override
	protected void onStop() {
		EventBusManager.backgroundBus.unregister(this);
		super.onStop();
	}

	/** Sets the first screen, dropping any stack. */
	public void showFragment(PushNavigationFragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		// Pops every entry, so the new screen is the root and the home indicator returns to the
		// root icon.
		manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		manager.beginTransaction().replace(R.id.fragment_container, fragment).commit();
		// Runs the commit now, so updateState sees the new fragment on top.
		manager.executePendingTransactions();
		updateState();
	}

	/** Shows the fragment as its description asks: on the back stack, animated, or on a cleared stack. */
	public void pushFragment(PushNavigationFragment fragment) {
		PushNavigationFragmentDescription description = fragment.createDescription(this);
		FragmentManager manager = getSupportFragmentManager();
		if (description.clearStack) {
			manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		FragmentTransaction transaction = manager.beginTransaction();
		if (description.animated) {
			// Fade for enter, exit and both pop directions.
			transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
		}
		transaction.replace(R.id.fragment_container, fragment);
		if (description.addToBackStack) {
			// The description's text names the back stack entry.
			transaction.addToBackStack(description.toString());
		}
		transaction.commit();
		manager.executePendingTransactions();
		updateState();
	}

	/** Puts the fragment in place of the one on top, which is not kept. */
	public void removeFragment(PushNavigationFragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		// No addToBackStack, so the back stack count and the home indicator stay as they are.
		manager.beginTransaction().replace(R.id.fragment_container, fragment).commit();
		manager.executePendingTransactions();
		updateState();
	}

	@Override
	public void showDialog(BaseFragmentDialog dialog) {
		dialog.show(getSupportFragmentManager(), dialog.getDialogTag());
	}

	public void expandToolbar() {
		if (toolbar != null) {
			// Only shows the action bar; nothing here hides it.
			getSupportActionBar().show();
		}
	}

	public void collapseToolbar() {
		if (toolbar != null) {
			toolbar.collapseActionView();
		}
	}

	/** Title and home indicator from the fragment on top. */
	public void updateState() {
		Fragment top = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// Nothing changes without a toolbar or when the top fragment is of another type.
		if (toolbar == null || !(top instanceof PushNavigationFragment)) {
			return;
		}
		PushNavigationFragmentDescription description = ((PushNavigationFragment) top).createDescription(this);
		if (titleText != null) {
			titleText.setText(description.fragmentName);
		}
		// Any entry counts as pushed: one push gives a count of 1 and the pushed indicator, and
		// popping back to 0 restores the root one.
		boolean pushed = getSupportFragmentManager().getBackStackEntryCount() > 0;
		getSupportActionBar().setHomeAsUpIndicator(pushed ? pushedIndicatorResource : rootIndicatorResource);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home goes back only while there is a stack; on the root screen it falls through, so
		// subclasses decide (drawer or finish).
		if (item.getItemId() == android.R.id.home && getSupportFragmentManager().getBackStackEntryCount() > 0) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Pops run later; executing them now lets updateState read the new top.
		getSupportFragmentManager().executePendingTransactions();
		updateState();
	}

	/** The connection is back: the screen on top loads again. */
	public void onEventMainThread(ReloadThisActivityEvent event) {
		Fragment top = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (top != null) {
			// Detach then attach in one transaction rebuilds the fragment's view, which loads its
			// content again.
			getSupportFragmentManager().beginTransaction().detach(top).attach(top).commit();
		}
	}
}
