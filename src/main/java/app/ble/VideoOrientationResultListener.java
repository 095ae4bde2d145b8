/*
 * Final step of the flip flow started by VideoOrientationCallback. It always closes the fragment's
 * dialog, then shows the flip-success toast for a non-negative result and the flip-failed toast
 * otherwise.
 */
package app.ble;

import com.app.smartowon.R;
import com.evmevex.qysdk.QYSession;

import app.text.ToastUtil;

class VideoOrientationResultListener implements QYSession.OnSetVideoOrientation {


    final VideoOrientationCallback callback;

    VideoOrientationResultListener(VideoOrientationCallback videoOrientationCallback) {
        this.callback = videoOrientationCallback;

    }

    @Override
    public void on(int result) {
        callback.videoFragment.disMissMyDialog();
        // Both channel branches show the same text, so the toast depends only on the sign of
        // result.
        if (result >= 0) {
            if (callback.channel == 0) {
                ToastUtil.showToast(VideoFragment.getContextOf(callback.videoFragment), R.string.video_flip_success);
            } else {
                ToastUtil.showToast(VideoFragment.getContextOf(callback.videoFragment), R.string.video_flip_success);
            }
        } else {
            if (callback.channel == 0) {
                ToastUtil.showToast(VideoFragment.getContextOf(callback.videoFragment), R.string.video_flip_fail);
            } else {
                ToastUtil.showToast(VideoFragment.getContextOf(callback.videoFragment), R.string.video_flip_fail);
            }
        }
    }
}
