/*
 * Settings screen whose only wired control is a logout button. Pressing it signs out of the
 * Hyphenate chat client and finishes the host activity.
 */
package com.melveren.cloudpiano.huanxin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.melveren.cloudpiano.R;

public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is not null here because onCreateView has already returned the inflated layout.
        Button logoutBtn = (Button) getView().findViewById(R.id.btn_logout);
        logoutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EMClient.getInstance().logout(true);
                // The activity finishes right after logout is called, without waiting for any
                // result.
                getActivity().finish();
            }
        });
    }
}
