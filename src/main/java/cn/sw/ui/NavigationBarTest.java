/*
 * Activity whose onCreate sets its content view, requires one view to be present and builds a list
 * of four empty maps.
 */
package cn.sw.ui;

import android.app.Activity;
import android.os.Bundle;

import com.app.smartowon.R;

import app.ble.BleDeviceFragment;
import app.ble.CadFragment;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NavigationBarTest extends Activity {
	String tag="NavigationBarTest";
	private BleDeviceFragment bleFragment;
	private CadFragment cadFragment;
	protected void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		   setContentView(R.array.country_code_list);
		   // requireNonNull makes onCreate fail at once with NullPointerException if that view is
		   // not found.
		   java.util.Objects.requireNonNull(findViewById(R.color.COLOR_2));
		
		   List<Map<String,Object>> navs=new LinkedList<Map<String,Object>>();
		   // Four iterations, i = 0 to 3, so navs ends with four separate empty HashMaps.
		   for (int i=0; i <4; ++i) {
			 Map<String, Object> map = new HashMap<String,Object>(); 
			 navs.add(map);
		   }
		   throw null;
	}
}
