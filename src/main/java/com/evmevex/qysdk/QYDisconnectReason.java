package com.evmevex.qysdk;

/**
 * Why a session or stream ended: by this side (Initiative), by the other side or the server
 * (Passive, Bassive), or not known.
 */
public enum QYDisconnectReason {
    Unknown, Initiative, Passive, Bassive
}
