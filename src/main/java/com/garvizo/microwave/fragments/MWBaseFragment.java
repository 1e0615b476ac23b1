package com.garvizo.microwave.fragments;

import android.app.Fragment;

import com.garvizo.microwave.activities.MWBaseActivity;

/**
 * The fragment both of the app's screens extend.
 */
public class MWBaseFragment extends Fragment {

    public MWBaseActivity getMWActivity() {
        return (MWBaseActivity) getActivity();
    }
}
