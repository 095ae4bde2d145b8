package app.adapter;

import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.owon.widget.LightControlSeekBar;

import java.util.List;

import listener.ButtonClickListener;

/**
 * List adapter for scene rows. Each row layout has its own holder class, which caches that
 * layout's child views.
 */
public class SceneAdapter extends BaseAdapter {
	private List devices;
	private boolean celsiusMode;
	private ButtonClickListener listener;

	@Override
	public int getViewTypeCount() {
		// The adapter must use this many view types. Every value getItemViewType returns must lie
		// in 0 to 16, or recycled rows can be handed a layout of the wrong kind.
		return 17;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The base call runs first, so observers refresh the rows before the listener hears of the
		// empty list.
		super.notifyDataSetChanged();

		// An emptied list is reported to the listener.
		if (devices.size() == 0 && this.celsiusMode && listener != null) {
			listener.OnBtnClick(0, "", 0, "", true, 0);
		}
	}

	class Pct503FloatHolder {
		TextView deviceName;

		RadioGroup group;
		RadioButton heatButton;
		RadioButton coolButton;
		RadioButton offButton;

		ImageView icon1;
		ImageView downButton;
		TextView setValueText;

		RelativeLayout deviceLayout;
		LinearLayout container;

		RelativeLayout normalModeLayout;
		RelativeLayout disconnectLayout;
	}

	/**
	 * Like the PCT503 holders but without a cool button.
	 */
	class Pct502Holder {
		TextView deviceName;

		RadioGroup group;
		RadioButton heatButton;
		RadioButton offButton;

		ImageView icon1;
		ImageView downButton;
		TextView setValueText;

		RelativeLayout deviceLayout;
		LinearLayout container;

		RelativeLayout normalModeLayout;
		RelativeLayout disconnectLayout;
	}

	class Pct503TextHolder {
		TextView deviceName;

		RadioGroup group;
		RadioButton heatButton;
		RadioButton coolButton;
		RadioButton offButton;

		ImageView icon1;
		ImageView downButton;
		TextView setValueText;

		RelativeLayout deviceLayout;
		LinearLayout container;

		RelativeLayout normalModeLayout;
		RelativeLayout disconnectLayout;
	}

	class Pct503IconHolder {
		TextView deviceName;

		RadioGroup group;
		RadioButton heatButton;
		RadioButton coolButton;
		RadioButton offButton;

		ImageView icon1;
		ImageView downButton;
		TextView setValueText;

		RelativeLayout deviceLayout;
		LinearLayout container;

		RelativeLayout normalModeLayout;
		RelativeLayout disconnectLayout;
	}

	class TripleModeHolder {
		TextView deviceName;

		RadioGroup group;
		RadioButton heatButton;
		RadioButton coolButton;
		RadioButton offButton;

		ImageView icon1;
		ImageView downButton;
		TextView setValueText;

		RelativeLayout deviceLayout;
		LinearLayout container;

		RelativeLayout normalModeLayout;
		RelativeLayout disconnectLayout;
	}

	class LightBrightnessHolder{
		TextView deviceName;
		TextView deviceIcon;
		ImageView icon;

		RelativeLayout deviceLayout;
		LinearLayout container;

		LightControlSeekBar brightnessSeekBar;

		RelativeLayout normalModeLayout;
		RelativeLayout disconnectLayout;
	}

	class DualSeekBarHolder{
		TextView deviceName;
		TextView deviceIcon;
		ImageView icon;

		RelativeLayout deviceLayout;
		LinearLayout container;

		LightControlSeekBar colorTempSeekBar;
		LightControlSeekBar brightnessSeekBar;

		RelativeLayout normalModeLayout;
		RelativeLayout disconnectLayout;
	}

	class DualSeekBarPanelHolder{
		TextView deviceName;
		TextView deviceIcon;
		ImageView icon;

		RelativeLayout deviceLayout;
		LinearLayout container;

		LightControlSeekBar rgbSeekBar;
		LightControlSeekBar brightnessSeekBar;

		RelativeLayout normalModeLayout;
		RelativeLayout disconnectLayout;
	}

	class PlugOnOffHolder {
		TextView deviceName;
		TextView deviceIcon;
		ImageView icon;

		RelativeLayout deviceLayout;
		LinearLayout container;

		RelativeLayout normalModeLayout;
		RelativeLayout disconnectLayout;
	}

	class CurtainHolder{
		TextView deviceName;
		TextView deviceIcon;
		RadioGroup group;
		RadioButton openButton;
		RadioButton closeButton;

		RelativeLayout deviceLayout;
		LinearLayout container;

		RelativeLayout normalModeLayout;
		RelativeLayout disconnectLayout;
	}

	/**
	 * The only holder without normal-mode and disconnect layouts.
	 */
	class RadioPairHolder {
		TextView deviceName;

		RelativeLayout deviceLayout;
		LinearLayout container;

		RadioGroup armGroup;
		RadioButton armButton;
		RadioButton disarmButton;
	}
}
