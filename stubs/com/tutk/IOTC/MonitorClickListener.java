// Stand-in for the P2P camera SDK's monitor tap listener (com.tutk.IOTC.MonitorClickListener).
package com.tutk.IOTC;

public interface MonitorClickListener {
    void OnClick();
}
