// Stand-in for the SmartConfig (EspTouch) library's task interface (esptouch.EspTouchClient, the
// name the app gives it).
package esptouch;

import java.util.List;

public interface EspTouchClient {

    /** Told of each device that reports it joined the network. */
    interface ResultListener {
        void onResult(EspTouchResult result);
    }

    void setBroadcast(boolean broadcast);

    void setResultListener(ResultListener listener);

    /** Blocks until expectCount devices answered (-1: as many as answer) or the time is up. */
    List<EspTouchResult> execute(int expectCount);

    void cancel();
}
