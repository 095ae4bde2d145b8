/*
 * Runs when a video view is created for a channel. The view is stored on the fragment even on
 * error. A connection is started with VideoConnectCallback when err is non-negative and the view
 * exists; otherwise 40012 is posted.
 */
package app.ble;

import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYView;

class VideoViewCreatedCallback implements QYSession.OnCreateView {


    final VideoFragment videoFragment;
    final int channel;

    VideoViewCreatedCallback(VideoFragment videoFragment, int channel) {
        this.videoFragment = videoFragment;
        this.channel = channel;
    }

    @Override
    public void on(int err, final QYView qyView) {

        VideoFragment.setQyView(videoFragment, qyView);

        if (err >= 0) {

            if (VideoFragment.getQyView(videoFragment) != null) {

                VideoFragment.getQyView(videoFragment).StartConnect(new VideoConnectCallback(this));

            } else {
                VideoFragment.getUiHandler().sendEmptyMessage(40012);
            }
        } else {
            VideoFragment.getUiHandler().sendEmptyMessage(40012);
        }

        // The event delegate is attached whenever a view exists, whatever err was.
        if (VideoFragment.getQyView(videoFragment) != null) {
            VideoFragment.getQyView(videoFragment).SetEventDelegate(new VideoViewDelegate(this));
        }
    }
}
