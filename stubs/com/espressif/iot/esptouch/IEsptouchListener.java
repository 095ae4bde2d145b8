// Stand-in for the SmartConfig (EspTouch) library's result listener
// (com.espressif.iot.esptouch.IEsptouchListener).
package com.espressif.iot.esptouch;

public interface IEsptouchListener {

    /** Told of each device that reports it joined the network. */
    void onEsptouchResultAdded(IEsptouchResult result);
}
