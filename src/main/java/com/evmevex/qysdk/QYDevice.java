package com.evmevex.qysdk;

import android.view.SurfaceView;

/**
 * The phone acting as a device that sends its own video.
 */
public interface QYDevice {

    void SetCanvas(SurfaceView surfaceView);

    void StartConnect(OnStartConnect onStartConnect);

    void Release();

    void SetEventDelegate(QYDeviceSessionDelegate delegate);

    int GetNetSpeed();

    interface OnStartConnect { void on(int result); }
}
