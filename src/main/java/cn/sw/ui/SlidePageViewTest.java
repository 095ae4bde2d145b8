/*
 * Activity that shows a SlidePageView starting at page 0 and logs each page change through its
 * listener. A button click moves the view to position 5 and calls refreshPage.
 */
package cn.sw.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.w.song.widget.scroll.SlidePageView;

import com.app.smartowon.R;

public class SlidePageViewTest extends Activity {
	private String tag = "SlidePageViewTest";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.array.danale_repeat_plan);
		// slidePageView is final so that the anonymous click listener can capture it.
		final SlidePageView slidePageView = (SlidePageView) findViewById(R.color.COLOR_2_20);
		Button button = (Button) findViewById(R.color.COLOR_2_50);
		// Page 0 is selected before the change listener is attached.
		slidePageView.setCurrPagePosition(0);
		slidePageView.setOnPageViewChangedListener(new SlidePageView.OnPageViewChangedListener() {
			@Override
			public void onPageViewChanged(int currPagePosition,View currView) {
				 Log.v(tag, "currPagePosition=" + currPagePosition);
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidePageView.setCurrPagePosition(5);
				slidePageView.refreshPage();
				}
			});	
   }
}
