package app.gateway;

public enum ZoneType {
    /**
     * 65535 is 0xFFFF; SIREN_SENSOR is the only other code wider than one byte.
     */
    NULL(65535),
    DOOR_SENSOR(0x15),          //门磁
    MOTION_SENSOR(0x0d),        //人体感应
    SMOKE_SENSOR(0x28),         //烟感
    SIREN_SENSOR(0x0225),       //声光报警器
    WATER_SENSOR(0x2a),         //水浸
    GAS_SENSOR(0x2b),           //燃气
    SOS_TRIGGER_SENSOR(0x2c),   //紧急按钮
    VIBRATION_SENSOR(0x2d);     //vibration sensor

    public int code;

    ZoneType(int code) {
        this.code = code;
    }
}
