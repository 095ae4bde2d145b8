/*
 * Lists the time-zone labels with the current one highlighted and returns the user's choice to the
 * caller as a list index. onCreate builds the parallel offset and label lists, then finds the
 * views. It then looks up the index of the offset passed in as "timezone" and hands it to the
 * adapter. Row taps move the highlight. Leaving by the title-bar icon or the back key sets result
 * code 1011 with the index under "timezonevalue" and finishes.
 */
package com.app.owon.DGVideo.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import java.util.ArrayList;

import owon.sdk.entity.ResponseBean;

import app.video.adapter.TimezoneAdapter;

public class VideoTimezoneSelectActivity extends BaseActionBarActivity implements View.OnClickListener{

    private TextView title_tv;

    private TimezoneAdapter mListAdapter;
    private ListView mListView;
    /**
     * mTimezone is the offset received from the caller; mSelectTimezone is a list index, not an
     * offset.
     */
    private int mTimezone, mSelectTimezone;
    private ArrayList<String> mRegionString;
    private ArrayList<Integer> mRegionValue;

    private void findView(){
        title_tv = (TextView) findViewById(R.id.title_tv);
        findViewById(R.id.left_iv).setOnClickListener(this);
        mListView  = (ListView) findViewById(R.id.timezone_select_lv);
    }

    private void initData(){
        title_tv.setText(R.string.setting_text);
        // A missing extra falls back to 8, which is index 0. If the offset is not found in the
        // list, mSelectTimezone keeps its default of 0.
        mTimezone = getIntent().getIntExtra("timezone",8);
        for(int i=0; i<mRegionValue.size(); i++){
            if(mRegionValue.get(i) == mTimezone){
                mSelectTimezone = i;
                break;
            }
        }
        mListAdapter = new TimezoneAdapter(this,mRegionString,mRegionValue,mSelectTimezone);
        mListView.setAdapter(mListAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the index is kept. The caller maps it back to an offset through its own
                // list, so both lists must stay in the same order.
                mSelectTimezone = i;
                mListAdapter.setSelectedIndex(i);
                mListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Must run before initData, which searches mRegionValue and passes both lists to the adapter.
     */
    private void initTimeRegion(){
        mRegionValue = new ArrayList();
        mRegionString = new ArrayList();
        mRegionValue.add(8);
        mRegionValue.add(9);
        mRegionValue.add(10);
        mRegionValue.add(11);
        mRegionValue.add(12);
        mRegionValue.add(-11);
        mRegionValue.add(-10);
        mRegionValue.add(-9);
        mRegionValue.add(-8);
        mRegionValue.add(-7);
        mRegionValue.add(-6);
        mRegionValue.add(-5);
        mRegionValue.add(-4);
        mRegionValue.add(-3);
        mRegionValue.add(-2);
        mRegionValue.add(-1);
        mRegionValue.add(0);
        mRegionValue.add(1);
        mRegionValue.add(2);
        mRegionValue.add(3);
        mRegionValue.add(4);
        mRegionValue.add(5);
        mRegionValue.add(6);
        mRegionValue.add(7);

        mRegionString.add(getString(R.string.beijin));
        mRegionString.add(getString(R.string.seoul));
        mRegionString.add(getString(R.string.sydney));
        mRegionString.add(getString(R.string.honiara));
        mRegionString.add(getString(R.string.wellington));
        mRegionString.add(getString(R.string.midwayislands));
        mRegionString.add(getString(R.string.hawaii));
        mRegionString.add(getString(R.string.alaska));
        mRegionString.add(getString(R.string.losangeles));
        mRegionString.add(getString(R.string.salinelake));
        mRegionString.add(getString(R.string.chicago));
        mRegionString.add(getString(R.string.newyork));
        mRegionString.add(getString(R.string.santiago));
        mRegionString.add(getString(R.string.riodejaneiro));
        mRegionString.add(getString(R.string.southgeorgiaisland));
        mRegionString.add(getString(R.string.nok));
        mRegionString.add(getString(R.string.london));
        mRegionString.add(getString(R.string.paris));
        mRegionString.add(getString(R.string.cairo));
        mRegionString.add(getString(R.string.moscow));
        mRegionString.add(getString(R.string.abudhabi));
        mRegionString.add(getString(R.string.islamabad));
        mRegionString.add(getString(R.string.dhaka));
        mRegionString.add(getString(R.string.bangkok));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTimeRegion();
        findView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.dg_video_timezone_select_layout, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                // The intent only carries the extras back to the caller through setResult; its
                // target class is never started.
                Intent intent = new Intent(getContext(),VideoTimezoneSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("timezonevalue", mSelectTimezone);
                intent.putExtras(bundle);
                this.setResult(1011, intent);
                finish();
                break;
        }
    }

    /* 按返回键时回传所选时区 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns the same result as the title-bar icon, so leaving either way hands back the
        // current choice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getContext(),VideoTimezoneSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("timezonevalue", mSelectTimezone);
            intent.putExtras(bundle);
            this.setResult(1011, intent);
            finish();
        }
        return false;
    }

    @Override
    public void getMessage(ResponseBean bean) {
    }
}
