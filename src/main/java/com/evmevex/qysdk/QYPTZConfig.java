/*
 * Pan-tilt-zoom settings: serial-line parameters (baud rate, parity, data and stop bits) plus
 * motion settings such as position mode, preset point, scan speed and a cruise track. The track
 * lives in a fixed 64-slot array created by the constructor; setTract copies into it and tractcnt
 * records how many points count.
 */
package com.evmevex.qysdk;

/**
 * PTZ配置
 */
public class QYPTZConfig {
    private int baudRate; //波特率(1200、4800、9600、14400、19200、38400、56000、57600、115200、125000、128000、256000)
    private int check; //校验位(0:无校验、1:偶校验、2:奇校验)
    private int dataBit; //数据位(5、6、7、8)
    private int position; //方位位置(自动扫边;自动扫描;预置点巡航;巡航轨迹巡航;自动扫描+自动扫边)
    private int presetPoint; //预置点(0~255)
    private int speed; //扫描速度（转/秒）(0~100)
    private int stopBit; //停止位(1、150(1.5)、2)
    private final int[] tract; //巡航轨迹(0~255)(至多支持64个巡航点)
    private int tractcnt; //巡航点个数(至多支持64个点)

    public QYPTZConfig(){
        tract = new int[64];
    }

    public int getBaudRate() {
        return this.baudRate;
    }

    public int getCheck() {
        return this.check;
    }

    public int getDataBit() {
        return this.dataBit;
    }

    public int getPosition() {
        return this.position;
    }

    public int getPresetPoint() {
        return this.presetPoint;
    }

    public int getSpeed() {
        return this.speed;
    }

    public int getStopBit() {
        return this.stopBit;
    }

    public int[] getTract() {
        return this.tract;
    }

    public int getTractcnt() {
        return this.tractcnt;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public void setDataBit(int dataBit) {
        this.dataBit = dataBit;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPresetPoint(int presetPoint) {
        this.presetPoint = presetPoint;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStopBit(int stopBit) {
        this.stopBit = stopBit;
    }

    /**
     * Copies element by element into the existing 64-slot array: entries past newTract.length are
     * reset to 0 and entries of newTract beyond index 63 are dropped, so setTract(new int[]{3, 7})
     * leaves 3, 7 then 62 zeros. A null argument throws NullPointerException, and tractcnt is left
     * unchanged, so it must be set separately.
     */
    public void setTract(int[] newTract) {
        for (int index = 0; index < tract.length; index++) {
            if (index < newTract.length) {
                tract[index] = newTract[index];
            } else {
                tract[index] = 0;
            }
        }
    }

    public void setTractcnt(int tractcnt) {
        this.tractcnt = tractcnt;
    }
}
