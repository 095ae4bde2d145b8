/*
 * Shows a static page of extra pairing-code information: it inflates a fixed layout as its
 * content, titles the action bar and closes when the left icon is tapped, and it handles no device
 * responses.
 */
package com.app.owon.hvac.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import owon.sdk.entity.ResponseBean;

public class AC211MoreInfoActivity extends BaseActionBarActivity {
    private View mMainView;

    @Override
    public void getMessage(ResponseBean responseBean) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.ac211_pair_code_more));
        // findViewById searches the activity's window, so left_iv must already exist there once
        // super.onCreate returns.
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public View setMainContainer() {
        mMainView = LayoutInflater.from(getContext()).inflate(R.layout.hvac_pair_code_more_ac211,null);
        return mMainView;
    }

}
