/*
 * Handles the result of starting a connection on the video view. A non-negative result binds the
 * view to the fragment's video surface, records the channel as selected and as the user's last
 * channel, then posts 40008; a negative result posts 40012.
 */
package app.ble;

import com.evmevex.qysdk.QYView;

class VideoConnectCallback implements QYView.OnStartConnect {


    final VideoViewCreatedCallback callback;

    VideoConnectCallback(VideoViewCreatedCallback videoViewCreatedCallback) {
        this.callback = videoViewCreatedCallback;


    }

    @Override
    public void on(int result) {
        if (result >= 0) {

            VideoFragment.getQyView(callback.videoFragment).SetCanvas(VideoFragment.getVideoSurface(callback.videoFragment).getHolder());
            VideoFragment.setSelectedChannel(callback.videoFragment, callback.channel);
            VideoFragment.getUserInfo().setLastChannel(VideoFragment.getSelectedChannel(callback.videoFragment));
            VideoFragment.getUiHandler().sendEmptyMessage(40008);

        } else {
            VideoFragment.getUiHandler().sendEmptyMessage(40012);
        }
    }
}
