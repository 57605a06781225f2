package com.zensaren.stica.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensaren.stica.PushNavigationActivity;
import com.zensaren.stica.dialog.BaseFragmentDialog;
import com.zensaren.stica.dialog.ErrorInfoFragmentDialog;
import com.zensaren.stica.utils.ConnectionUtils;
import com.zensaren.stica.utils.GoogleAnalyticsManager;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.ShowingDialogFragment;
import com.zensaren.stica.view.LoaderView;

/**
 * Base for screens shown by PushNavigationActivity: dialogs, pushes, removals, toolbar changes and
 * state updates are forwarded to that activity only while one is attached, and are otherwise
 * dropped. The base onCreateView returns a plain white view, whose background an argument can
 * replace. onViewCreated may add a hidden LoaderView as the topmost child of a ViewGroup root,
 * then sets a white clickable background and hands the view to the subclass's setupView. onResume
 * reports the screen to analytics unless the view's parent was a ViewPager.
 */
public abstract class PushNavigationFragment extends RetrofitableFragment implements ShowingDialogFragment {
    /**
     * Non-null only between onAttach and onDetach, and only when the host is a
     * PushNavigationActivity; every forwarding method checks it first.
     */
    private PushNavigationActivity activity;
    /**
     * The application context is kept after onAttach and not cleared on detach, so
     * showConnectionError can still read resources from it.
     */
    private Context appContext;
    /**
     * Decided in onViewCreated and read in onResume to skip analytics for pages hosted by a
     * ViewPager.
     */
    private boolean inViewPager;
    /**
     * Created at most once, in onViewCreated; addLoaderView, startLoading and stopLoading
     * dereference it, so they need it to have been set.
     */
    private LoaderView loaderView;

    /**
     * This fragment describes itself, features like title and toolbar state depend on the returned description.
     */
    public abstract PushNavigationFragmentDescription createDescription(Context context);

    /**
     * Called from onViewCreated fragment callback after the base class has prepared the view.
     */
    public abstract void setupView(View view);

    /**
     * Shows dialog fragment over current fragment through the hosting activity.
     */
    @Override
    public void showDialog(BaseFragmentDialog dialog) {
        if (activity != null && dialog != null) {
            // This fragment becomes the dialog's target with request code 0 before the activity
            // shows the dialog.
            dialog.setTargetFragment(this, 0);
            activity.showDialog(dialog);
        }
    }

    public void pushFragment(PushNavigationFragment fragment) {
        if (activity != null) {
            activity.pushFragment(fragment);
        }
    }

    /**
     * Passes the given view to the loader view.
     */
    public void addLoaderView(View view) {
        loaderView.showContent(view);
    }

    public void removeFragment(PushNavigationFragment fragment) {
        if (activity != null) {
            activity.removeFragment(fragment);
        }
    }

    public boolean isLoaderDisabled() {
        return false;
    }

    /**
     * The toolbar is collapsed before the loader starts rotating.
     */
    public void startLoading() {
        collapseToolbar();
        loaderView.rotateLoaderHalf();
    }

    public void stopLoading() {
        loaderView.hideLoader();
    }

    public void expandToolbar() {
        if (activity != null) {
            activity.expandToolbar();
        }
    }

    public void collapseToolbar() {
        if (activity != null) {
            activity.collapseToolbar();
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public boolean isAttached() {
        return activity != null;
    }

    public void updateActivityState() {
        if (activity != null) {
            activity.updateState();
        }
    }

    /**
     * Shows a connection error dialog. Without network the "no connection" description is shown, otherwise
     * the API error description is shown and the loader is started.
     */
    public void showConnectionError() {
        Context context = getAppContext();
        if (!ConnectionUtils.isNetworkAvailable(context)) {
            showDialog(ErrorInfoFragmentDialog.newInstance(this, context.getResources().getString(2131165321), context.getResources().getString(2131165452), true));
        } else {
            showDialog(ErrorInfoFragmentDialog.newInstance(this, context.getResources().getString(2131165321), context.getResources().getString(2131165451), false));
            startLoading();
        }
    }

    //--------------------------------------------------------------------------------
    // Fragment Lifecycle
    //--------------------------------------------------------------------------------

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Options menu participation is enabled here so onCreateOptionsMenu below is called for
        // every subclass.
        setHasOptionsMenu(true);
        // The application context is taken from the activity being attached so it outlives that
        // activity.
        appContext = activity.getApplicationContext();
        if (activity instanceof PushNavigationActivity) {
            this.activity = (PushNavigationActivity) activity;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already placed in the menu before this fragment's items are
        // added.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses that do not override this get a bare view with a white background.
        View contentView = new View(getActivity());
        contentView.setBackgroundResource(android.R.color.white);

        if (getArguments() != null) {
            // getInt returns 0 when the key is missing, so the greater-than-zero check keeps the
            // white background in that case.
            int backgroundResource = getArguments().getInt("EXTRA_BACKGROUND_RESOURCE");
            if (backgroundResource > 0) {
                contentView.setBackgroundResource(backgroundResource);
            }
        }

        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference turns the forwarding methods into no-ops once the fragment has
        // left its activity.
        activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment whose view sits in a ViewPager is not reported here.
        if (!inViewPager) {
            GoogleAnalyticsManager.getInstance().trackScreen(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The loader is added only for non-ViewPagerPushNavigationFragment classes, only when none
        // exists yet, and only when the root is a ViewGroup; a later view creation skips this
        // block because loaderView is already set.
        if (!(this instanceof ViewPagerPushNavigationFragment || loaderView != null) && view instanceof ViewGroup) {
            loaderView = new LoaderView(getAppContext());
            ((ViewGroup) view).addView(loaderView, ((ViewGroup) view).getChildCount());
            loaderView.setVisibility(View.GONE);
            view.requestLayout();
        }

        // The parent is read at this point in the lifecycle, and the result is kept for onResume.
        inViewPager = view.getParent() instanceof ViewPager;
        view.setBackgroundColor(Color.WHITE);
        // A clickable root takes the touches on this screen, so they do not reach views beneath
        // it.
        view.setClickable(true);
        // setupView runs last, after the loader, background and click handling are in place, so a
        // subclass can build on them.
        setupView(view);
    }
}
