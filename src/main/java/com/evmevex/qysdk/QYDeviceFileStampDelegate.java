package com.evmevex.qysdk;

/**
 * Receives the stamps of an uploaded file.
 */
public interface QYDeviceFileStampDelegate {

    void onFilePathTimeStamp(QYFilePathStamp filePathStamp);
}
