// Stand-in for the camera SDK's talk recorder (com.evmevex.util.RecordThread). There is no
// microphone here: while running it sends 20 ms frames of silence (8 kHz, 16-bit) to the view.
package com.evmevex.util;

import com.evmevex.qysdk.QYView;

public class RecordThread extends Thread {
    private volatile boolean paused;
    private QYView view;

    public void setHandlers(QYView view) {
        this.view = view;
    }

    public void pause() {
        paused = true;
    }

    @Override
    public void run() {
        byte[] frame = new byte[320];
        while (!paused) {
            if (view != null) {
                view.sendAudioData(frame);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
