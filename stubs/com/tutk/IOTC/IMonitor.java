// Stand-in for the P2P camera SDK's video view interface (com.tutk.IOTC.IMonitor).
package com.tutk.IOTC;

public interface IMonitor {
    void SetOnMonitorClickListener(MonitorClickListener listener);

    void enableDither(boolean dither);

    void attachCamera(Camera camera, int channel);

    void deattachCamera();
}
