// Stand-in for the SmartConfig (EspTouch) library's task interface
// (com.espressif.iot.esptouch.IEsptouchTask).
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {

    void setPackageBroadcast(boolean broadcast);

    void setEsptouchListener(IEsptouchListener listener);

    /** Blocks until expectCount devices answered (-1: as many as answer) or the time is up. */
    List<IEsptouchResult> executeForResults(int expectCount);

    void interrupt();
}
