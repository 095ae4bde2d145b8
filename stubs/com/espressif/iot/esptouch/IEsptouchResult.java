// Stand-in for the SmartConfig (EspTouch) library's result interface
// (com.espressif.iot.esptouch.IEsptouchResult).
package com.espressif.iot.esptouch;

public interface IEsptouchResult {

    boolean isSuc();

    boolean isCancelled();
}
