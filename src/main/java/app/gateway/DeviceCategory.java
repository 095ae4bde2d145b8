/*
 * Lists the device categories, each with an integer code kept in the public code field. The codes
 * fall in bands of hundreds: the 100s for the PCT, WA, AC and TRV models, the 200s for plugs, the
 * 300s for lights, lock and curtains, the 400s for alarm-type sensors and the 500s for humidity,
 * temperature and illumination sensors.
 */
package app.gateway;

public enum DeviceCategory {
    PCT512(100),
    PCT501(101),

    PCT502(102),

    PCT503(103),
    PCT504(104),

    WA201(105),

    WA201N(106),

    WA211(107),

    AC201P(108),

    AC201A(109),

    AC211E(110),


    TRV527(111),

    HUM_TEMP_SENSOR(500),

    TEMP_SENSOR(501),

    HUM_SENSOR(502),

    LIGHT_601_ONLY_ON_OFF(300),

    LIGHT_PANEL_ONLY_ON_OFF(301),

    LIGHT_ONLY_BRIGHTTNESS(302),

    LIGHT_BRIGHTTNESS_COLORTEMP(303),

    LIGHT_LEEDARSON_ONLY_ON_OFF(304),

    LIGHT_LO_COLOR_TEMP_GOODVB(305),

    LIGHT_EXTEND_LO_COLOR_TEMP_GOODVB(306),

    LIGHT_EXTEND_COLOR_TEMP_ZLL_GOODVB(307),

    LIGHT_COLOR_TEMP_ZLL_GOODVB(308),


    LOCK(305),

    CURTAIN_OWON(306),

    CURTAIN(307),

    ILLUMINATION_SENSOR(503),


    SMART_PC321(200),
    SMART_PLUG_CT(201),
    SMART_PLUG_THREEPHASE(202),//智能三相插座
    SMART_PLUG(203),//智能插座
    SMART_PLUG_TRACK(204),//TRACK PLUG


    SENSOR_SIREN(400),//声光警报

    SOS_TRIGGER_SENSOR(401),//紧急按钮

    DOOR_SENSOR(402),//门磁

    MOTION_SENSOR(403),//人体

    SMOKE_SENSOR(404),//烟感

    WATER_SENSOR(405),//水浸

    GAS_SENSOR(406),//燃气

    VIBRATION_SENSOR(407),  //震动

    OPS_305(409),  //OPS 305
    FDS315_SENSOR(408),  //FDS315

    ;
    public int code;

    DeviceCategory(int code) {
        this.code = code;
    }
}
