/*
 * Hosts either the talent fragment or the master-site fragment in R.id.fl_production, chosen by
 * the "Type" string extra. onCreate goes through the timing wrapper into onCreate$original, which
 * inflates the layout. iniUI then reads Type, sets the matching top bar title and calls
 * showFragment.
 */
package com.melveren.cloudpiano;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.fragment.MaseterFragment;
import com.melveren.cloudpiano.fragment.TalentFragment;

public class ProductionActivity extends ToolBarActivity {

    private TextView tvTitle;
    private LinearLayout llBack;
    private String Type;

    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        iniUI();
    }

    private void iniUI() {
        // Type is read before the title and fragment checks below, which both compare against it.
        Type = getIntent().getStringExtra("Type");

        tvTitle = (TextView) findViewById(R.id.tv_login_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only an exact match with the talent string picks the talent title; any other value gets
        // the master site title.
        if (Type.equals(getString(R.string.talent))) {
            setTopBar(R.string.talent_channel);
        } else {
            setTopBar(R.string.master_site);
        }
        showFragment();
    }

    private void showFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment fragment = null;
        // This is the same test as the title choice, so title and fragment always agree; either
        // fragment receives Type under "title".
        if (Type.equals(getResources().getString(R.string.talent))) {
            fragment = new TalentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", Type);
            fragment.setArguments(bundle);
        } else {
            fragment = new MaseterFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", Type);
            fragment.setArguments(bundle);
        }
        // replace removes any fragment already in the container before adding this one.
        fragmentTransaction.replace(R.id.fl_production, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ProductionActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

}
