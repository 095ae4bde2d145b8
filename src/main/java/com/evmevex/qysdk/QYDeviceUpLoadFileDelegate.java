package com.evmevex.qysdk;

/**
 * Events of a file upload.
 */
public interface QYDeviceUpLoadFileDelegate {

    void onFileErrorInfo(QYFileErrorReason reason);

    void onFolderPath(String fileNamePaths);
}
