package com.zensaren.stica.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zensaren.stica.api.retrofit.Retrofitable;

/**
 * Reports whether requests may be made; this is true only between onAttach and onDetach.
 */
public abstract class RetrofitableFragment extends Fragment implements Retrofitable {

    private boolean attached;

    @Override
    public boolean isRetrofitable() {
        return attached;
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
