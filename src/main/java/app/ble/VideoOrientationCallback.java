/*
 * Handles the reply to reading a session channel's video orientation. On success it sends a
 * set-orientation request for the same session and channel, handled by
 * VideoOrientationResultListener. On failure it closes the fragment's dialog and shows the
 * flip-failed toast.
 */
package app.ble;

import com.app.smartowon.R;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYVideoOrientation;

import app.text.ToastUtil;

class VideoOrientationCallback implements QYSession.OnGetVideoOrientation {


    final VideoFragment videoFragment;
    final long sessionId;
    final int channel;

    VideoOrientationCallback(VideoFragment videoFragment, long sessionId, int channel) {
        this.videoFragment = videoFragment;
        this.sessionId = sessionId;
        this.channel = channel;

    }

    @Override
    public void on(int err, QYVideoOrientation videoOrientation) {
        if (err == 0) {

            VideoFragment.session.SetVideoOrientation(sessionId, channel, new VideoOrientationResultListener(this));

        } else {
            videoFragment.disMissMyDialog();
            // Both channel branches show the same flip-failed message.
            if (channel == 0) {
                ToastUtil.showToast(VideoFragment.getContextOf(videoFragment), R.string.video_flip_fail);
            } else {
                ToastUtil.showToast(VideoFragment.getContextOf(videoFragment), R.string.video_flip_fail);
            }
        }
    }
}
