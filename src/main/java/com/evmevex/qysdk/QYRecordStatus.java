package com.evmevex.qysdk;

/**
 * State of a local recording.
 */
public enum QYRecordStatus {
    Start, End, WriteError
}
