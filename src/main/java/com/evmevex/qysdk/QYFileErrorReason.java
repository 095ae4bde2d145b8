package com.evmevex.qysdk;

/**
 * Outcome of writing an uploaded file.
 */
public enum QYFileErrorReason {
    WriteSuccess, SaveFileMaxSpace, UnknownError
}
