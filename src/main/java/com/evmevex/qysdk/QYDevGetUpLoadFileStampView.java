package com.evmevex.qysdk;

/**
 * Asks for the start and end stamps of an uploaded file.
 */
public interface QYDevGetUpLoadFileStampView {

    void getCzswTimeStamp(String devKey);
}
