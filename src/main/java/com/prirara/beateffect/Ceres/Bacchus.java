/*
 * Inflates fragment_privacy_policy as its whole view. It has no state or logic of its own.
 */
package com.prirara.beateffect.Ceres;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.beateffect.R;

/**
 * Shows the privacy policy.
 */
public class Bacchus extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public Bacchus() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_privacy_policy, container, false);
    }
}
