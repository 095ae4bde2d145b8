/*
 * Receives playback and recording events from a video view. Only the replay-time change reaches
 * the fragment; volume, size and disconnect events do nothing, and recording status is only
 * logged.
 */
package app.ble;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.evmevex.qysdk.QYDisconnectReason;
import com.evmevex.qysdk.QYRecordStatus;
import com.evmevex.qysdk.QYViewDelegate;

class VideoViewDelegate implements QYViewDelegate {


    final VideoViewCreatedCallback callback;

    VideoViewDelegate(VideoViewCreatedCallback videoViewCreatedCallback) {
        this.callback = videoViewCreatedCallback;
    }

    @Override
    public void onReplayTimeChange(long curPlayBackTime) {
        // Stores the playback time on the fragment, then posts 40036 to the UI handler with the
        // same value as a string under the "time" key.
        VideoFragment.setRecordTimeMillis(callback.videoFragment, curPlayBackTime);
        Message message = new Message();
        message.what = 40036;
        Bundle bundle = new Bundle();
        bundle.putString("time", String.valueOf(curPlayBackTime));
        message.setData(bundle);
        VideoFragment.getUiHandler().sendMessage(message);
    }

    @Override
    public void onVolumeChange(double fVolume) {


    }

    @Override
    public void onVideoSizeChange(int width, int height) {

    }

    @Override
    public void onDisConnect(QYDisconnectReason reason) {
        switch (reason) {
            default:
                break;
        }
    }

    @Override
    public void onRecordStatus(QYRecordStatus status) {
        // Logs Start, End and WriteError; any other status value passes through without a log
        // line.
        switch (status) {
            case Start:
                Log.i("写入开始", "status------" + status);
                break;
            case End:
                Log.i("写入结束", "status------" + status);

                break;
            case WriteError:
                Log.i("写入失败", "status------" + status);

                break;
        }
    }

}
