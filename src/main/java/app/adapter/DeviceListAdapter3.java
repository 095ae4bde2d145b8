package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import app.ble.HvacDeviceFragment;
import app.dialog.CustomDialog;
import app.text.ByteLimitWatcher;
import app.text.ToastUtil;
import com.app.smartowon.R;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

/**
 * device list adapter
 */
public class DeviceListAdapter3 extends BaseAdapter {
    
    private Context context;
    
    private List devices;
    
    
    private boolean editMode;
    
    HvacDeviceFragment controller;
    
    CustomDialog callback;
    
    
    SharePreferenceUtil modeHelper;
    
    public DeviceListAdapter3(HvacDeviceFragment fragment, List infos,
        boolean editMode) {
        // Get the top activity
        this.context = fragment.getActivity();
        if (null != devices) {
            devices.clear();
            devices = null;
        }
        // Set the list of devices
        this.devices = new ArrayList<DeviceAllInfoBean>();
        // Every element of infos must be a DeviceAllInfoBean or the cast throws. The list is
        // copied, so removals in getCount() leave the caller's list intact, but the beans are
        // shared and humidity changes reach the caller.
        for (int i = 0; i < infos.size(); i++) {
            devices.add((DeviceAllInfoBean) infos.get(i));
        }
        this.editMode = editMode;
        
        controller = fragment;
        
        modeHelper = new SharePreferenceUtil(context, "owon_info");
        
    }


    
    private void showRenameDialog(final DeviceAllInfoBean device, String name) {
        // Closes any open dialog before the field is reassigned, so at most one dialog stays
        // shown.
        dismissDialog();
        callback = new CustomDialog(this.context);
        callback.clearContentLayout();
        
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView textView = (TextView) contentView.findViewById(R.id.password_text);
        textView.setText(context.getString(R.string.enter_name));
        final EditText passwordInput = (EditText) contentView.findViewById(R.id.wifi_input_password);
        passwordInput.setHint(name);
        // Type 49668 is limited to 10 bytes and checked with the short-name rule; all other types
        // allow 22 bytes.
        if (device.getDeviceType() == 49668) {
            passwordInput.addTextChangedListener(new ByteLimitWatcher(10, passwordInput));
        } else {
            passwordInput.addTextChangedListener(new ByteLimitWatcher(22, passwordInput));
        }
        callback.replaceContentLayout(contentView);
        callback.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty. The trimmed text is what gets validated
                // and passed to renameDevice.
                if (passwordInput.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(context, R.string.msg_name_cannot_be_null);
                } else {
                    if (device.getDeviceType() == 49668) {
                        if (RegexUtil.isValidShortName(passwordInput.getText().toString().trim())== false) {
                            ToastUtil.showToast(context, R.string.ac201a_max_name_char);
                            return;
                        }
                    } else {
                        if (RegexUtil.isValidDeviceName(passwordInput.getText().toString().trim()) == false) {
                            ToastUtil.showToast(context, R.string.device_regex_string);
                            return;
                        }
                    }
                    
                    controller.renameDevice(device, passwordInput.getText().toString().trim());
                    dismissDialog();
                }
            }
        });
        callback.show();
        
    }
    
    
    /**
     * Returns 0.0 for null, empty or unparsable input and never returns null.
     */
    private Double parseDoubleSafe(String value) {
        Double result = 0.0d;
        try {
            if (value != null) {
                if (!value.equals("")) {
                    result = Double.valueOf(value);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }


    
    /**
     * Rounds through DecimalFormat("0"), which uses half-even rounding: "2.5" gives 2, "3.5" gives
     * 4, "2.7" gives 3. Null, empty, unparsable or out-of-int-range input yields 0.
     */
    private Integer parseIntSafe(String value) {
        Integer result = 0;
        try {
            if (value != null) {
                if (!value.equals("")) {
                    Double value2 = Double.valueOf(value);
                    DecimalFormat df = new DecimalFormat("0");
                    result = Integer.parseInt(df.format(value2));
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
    
    
    /**
     * The dismissed dialog stays referenced in callback until the next dialog replaces it.
     */
    private void dismissDialog() {
        if (callback != null) {
            callback.dismiss();
        }
    }


    
    private void refreshItem(final DeviceAllInfoBean device) {
        dismissDialog();
        callback = new CustomDialog(this.context);
        callback.showSingleLineContent(this.context, new String[]{context.getString(R.string.text_repair)});
        callback.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        callback.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.refreshDevice(device);
                dismissDialog();
            }
        });
        callback.show();
    }


    
    /**
     * Uses the same prompt as refreshItem and showRepairDialogP; only the controller call differs.
     */
    private void showRepairDialogO(final DeviceAllInfoBean device) {
        dismissDialog();
        callback = new CustomDialog(this.context);
        callback.showSingleLineContent(this.context, new String[]{context.getString(R.string.text_repair)});
        callback.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        callback.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.repairDevice(device);
                dismissDialog();
            }
        });
        callback.show();
    }


    
    private void showRepairDialogP(final DeviceAllInfoBean device) {
        dismissDialog();
        callback = new CustomDialog(this.context);
        callback.showSingleLineContent(this.context, new String[]{context.getString(R.string.text_repair)});
        callback.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        callback.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.confirmRepair(device);
                dismissDialog();
            }
        });
        callback.show();
    }


    
    private void showRemoveDialog(final DeviceAllInfoBean device) {
        dismissDialog();
        callback = new CustomDialog(this.context);
        callback.showSingleLineContent(this.context, new String[]{context.getString(R.string.text_remove_confirm)});
        callback.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        callback.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.removeDevice(device);
                dismissDialog();
            }
        });
        callback.show();
    }


    @Override
    public int getCount() {
    
    	// Merge each 33538 entry into the 770 entry with the same IEEE and drop it from the list
    	for(int i = 0; i < devices.size(); i++)
    	{
    		if(((DeviceAllInfoBean)devices.get(i)).getDeviceType() == 33538)
        	{
    			for(int j = 0; j < devices.size(); j++)
    			{
    				if(((DeviceAllInfoBean)devices.get(j)).getDeviceType() == 770)
    				{
    					// equals is called on the 770 entry's IEEE, so entries of that type need a
    					// non-null IEEE.
    					if(((DeviceAllInfoBean)devices.get(j)).getIeee().equals(((DeviceAllInfoBean)devices.get(i)).getIeee()))
    					{
    						((DeviceAllInfoBean)devices.get(j)).setHumidity(((DeviceAllInfoBean)devices.get(i)).getHumidity());
    						devices.remove(i);
    						// Stops at the first matching 770 entry; a 33538 entry is merged into
    						// one entry at most.
    						break;
    					}
    				}
    			}
        	}
    	}
    	
        return devices.size();
    }


    @Override
    public Object getItem(int position) {
        // Returns the position, not the device, so callers must look up devices themselves.
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * Maps the device type (and for some types its status or pair code) to a row layout type.
     */
 @Override
    public int getItemViewType(int position) {
        // Types not listed fall through to 0, the same as 769. Results range from 0 to 16, and
        // BaseAdapter requires each to be below getViewTypeCount().
        int type = 0;
        int deviceType = ((DeviceAllInfoBean) devices.get(position)).getDeviceType();
       
         if (deviceType == 769) {
             type = 0;
         } else if (deviceType == 49665 || deviceType == 49666) {
            int status =((DeviceAllInfoBean) devices.get(position)).getStatus();
             // Status 1 gives 2, status 2 gives 3, and any other status gives 1.
             switch(status){
             	case 1:
             		type = 2;
                 break;
             	case 2:
             		type =3;
                 break;
             	default:
             		type = 1;
             		break;
             }    
         } else if (deviceType == 770 || deviceType == 33538 || deviceType == 37634) {
             // 33538 rows appear only when no 770 entry with the same IEEE exists; otherwise
             // getCount() has already removed them.
             type = 4;
         } else if (deviceType == 49921) {
             type = 5;
         } else if (deviceType == 49922) {
             type = 6;
         } else if (deviceType == 54017) {
             type = 9;
         } else if (deviceType == 49681) {
             type = ((DeviceAllInfoBean) devices.get(position)).getPairCode() == 65535 ? 8 : 7;
         } else if (deviceType == 49667) {
             // The 65535 test is reversed here compared with 49681 and 49682: 65535 gives 10, any
             // other pair code gives 11.
             type = ((DeviceAllInfoBean) devices.get(position)).getPairCode() == 65535 ? 10 : 11;
         } else if (deviceType == 49668) {
             type = 12;
         } else if (deviceType == 49682) {
             type = ((DeviceAllInfoBean) devices.get(position)).getPairCode() == 65535 ? 15 : 14;
         } else if (deviceType == 50450) {
             type = 13;
         } else if (deviceType == 50471) {
             type = 16;
         }
         
         return type;
     }

}
