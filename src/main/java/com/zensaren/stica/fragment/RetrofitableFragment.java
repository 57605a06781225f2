package com.zensaren.stica.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zensaren.stica.api.retrofit.Retrofitable;

/**
 * Reports whether replies may be handled: between onAttach and onDetach, while the fragment has its view
 * (a screen put behind another on the back stack has none, and loads again when it is shown).
 */
public abstract class RetrofitableFragment extends Fragment implements Retrofitable {

    private boolean attached;

    @Override
    public boolean isRetrofitable() {
        return attached && getView() != null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set after super.onAttach, so the fragment is already attached when requests are allowed.
        this.attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detaching, isRetrofitable returns false.
        this.attached = false;
    }

}
