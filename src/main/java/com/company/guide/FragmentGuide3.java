/*
 * Guide page that inflates guide3 through the base class and then wires the experience button on
 * that view.
 */
package com.company.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldanix.vecenapp.R;

/** Last guide page: its button closes the guide. */
public class FragmentGuide3 extends FragmentGuide0 {

    @Override
    protected int getLayoutId() {
        return R.layout.guide3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base inflation calls the getLayoutId override above, so the button lookup searches
        // guide3.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.btn_experience).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host activity ends the guide, whichever guide page came before.
                getActivity().finish();
            }
        });
        return view;
    }
}
