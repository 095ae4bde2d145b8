/*
 * Handle of one stream, handed out by QYSession's view factories through OnCreateView or
 * OnCreateWatchVideoConferencing. Control and index calls answer through nested callbacks with an
 * int code, while drawing, audio, capture and record calls return at once. Recording and replay
 * progress come back on the QYViewDelegate set by SetEventDelegate.
 */
package com.evmevex.qysdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

/**
 * One video stream of a device channel (live, replay or talk): connect, draw, capture, record,
 * pan/tilt and replay control.
 */
public interface QYView {

    void StartConnect(OnStartConnect callback);

    void SetEventDelegate(QYViewDelegate delegate);

    void ResetVideoRate();

    int GetVideoRate();

    int CtrlTalk(boolean isOpen);

    void CtrlAudio(boolean isOpen);

    void SetCanvas(SurfaceHolder surfaceHolder);

    Bitmap Capture();

    /**
     * The three capture forms that take a path and file name return a long, a String and an int
     * respectively; the no-argument Capture returns a Bitmap instead.
     */
    long CaptureBackStamp(Context context, String path, String fileName);

    String CaptureString(Context context, String path, String fileName);

    int Capture(Context context, String path, String fileName);

    int StartRecord(int type);

    int EndRecord();

    void CtrlVideo(int cmd, OnCtrlVideo callback);

    void CtrlPTZ(int cmd, int arg, OnCtrlPTZ callback);

    void CtrlReplayTime(long secondsUtc, int speed, OnCtrlReplayTime callback);

    void CtrlReplayTimeV2(QYStroeTime stroeTime, int speed, OnCtrlReplayTimeV2 callback);

    /**
     * Takes a Day from the QYDaysIndex of QYSession.GetStoreFileListDayIndex and answers with that
     * day's QYTimeIndex; the V2 form takes a QYTimeStamp.
     */
    void GetStoreFileIndex(QYDaysIndex.Day day, OnGetStoreFileIndex callback);

    void GetStoreFileIndexV2(QYTimeStamp timeStamp, OnGetStoreFileIndexV2 callback);

    void CtrlPTZPreSet(int cmd, int speed, int index, OnCtrlPTZPreSet callback);

    int sendAudioData(byte[] data);

    int GetWidth();

    int GetHeight();

    void Relase();

    interface OnStartConnect { void on(int result); }
    interface OnCtrlVideo { void on(int ret); }
    interface OnCtrlPTZ { void on(int ret); }
    interface OnCtrlReplayTime { void on(int ret); }
    interface OnCtrlReplayTimeV2 { void on(int ret); }
    interface OnGetStoreFileIndex { void on(int ret, QYTimeIndex index); }
    interface OnGetStoreFileIndexV2 { void on(int ret, QYTimeIndex index); }
    interface OnCtrlPTZPreSet { void on(int ret); }
}
