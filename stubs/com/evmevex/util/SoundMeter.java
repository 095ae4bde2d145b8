// Stand-in for the camera SDK's microphone level meter (com.evmevex.util.SoundMeter). There is no
// microphone here: the level stays 0.
package com.evmevex.util;

public class SoundMeter {
    public static double change_voice;
    private String path;

    public void start(String path) {
        this.path = path;
    }

    public void stop() {
        path = null;
        change_voice = 0;
    }

    public double getAmplitude() {
        return change_voice;
    }
}
