/*
 * Maps product models to integer codes. Most codes are built from a high byte and a low byte.
 * Because << binds tighter than |, 0xc2 << 8 | 0x01 is 0xc201, or 49665.
 */
package app.gateway;

public enum ProductModel {
    TRV527(50471),
    PCT512(50450),

    PCT501(769),

    PCT502(49922),

    PCT503(49921),

    PCT504(0xd3 << 8 | 0x01),


    WA201(0xc2 << 8 | 0x01),


    WA201N(0xc2 << 8 | 0x02),

    AC211(0xc2 << 8 | 0x11),

    AC201P(0xc2 << 8 | 0x03),

    AC201A(0xc2 << 8 | 0x04),

    AC211E(0xc2 << 8 | 0x12),


    LIGHT_601_ONLY_ON_OFF(1 << 8),

    LIGHT_ONLY_BRIGHTTNESS(1 << 8 | 1),

    LIGHT_BRIGHTTNESS_COLORTEMP(1 << 8 | 2),

    LIGHT_LEEDARSON_ONLY_ON_OFF(2 << 8 | 0x20),

    /**
     * This is the bare value 2 with no high byte, unlike LIGHT_601_ONLY_ON_OFF, which is 1 << 8 =
     * 256.
     */
    LIGHT_PANEL_ONLY_ON_OFF(2),

    LIGHT_LO_COLOR_TEMP_GOODVB(1 << 8 | 0x0c),

    LIGHT_EXTEND_LO_COLOR_TEMP_GOODVB(1 << 8 | 0x0d),

    LIGHT_EXTEND_COLOR_TEMP_ZLL_GOODVB(2 << 8 | 0x10),

    LIGHT_COLOR_TEMP_ZLL_GOODVB(2 << 8 | 0x20),


    SMART_PLUG(9),//智能插座
    SMART_PLUG_CT(13),
    SMART_PC321(0xc0 << 8 | 0x0d),//PC321
    /**
     * The low byte here is decimal 81 (0x51), so the code is 0xff00 + 81 = 65361.
     */
    SMART_PLUG_TRACK(0xff << 8 | 81),//TRACK PLUG

    SMART_PLUG_THREEPHASE(0x51),//智能三相插座


    SENSOR(4 << 8 | 2),

    SENSOR_SIREN(4 << 8 | 3),//声光警报


    CURTAIN(2 << 8 | 0),//窗帘


    CURTAIN_OWON(0xc4 << 8 | 0x12),

    LOCK(0xc4 << 8 | 0x51),//智能锁

    TEMP_SENSOR(3 << 8 | 2),

    HUM_SENSOR(0x83 << 8 | 2),

    HUM_TEMP_SENSOR(147 << 8 | 2),

    ILLUMINATION_SENSOR(1 << 8 | 6),  //光照度

    SCENE_205(0x80 << 8 | 5),//场景面板
    SCENE_206(0x80 << 8 | 6),//场景面板
    SCENE_603(0x80 << 8 | 4),//场景面板
    SCENE_602(0x80 << 8 | 8),//场景面板

    REMOTE_603(0x88 << 8 | 3),//遥控603
    REMOTE_602(0x88 << 8 | 2),//遥控602
    REMOTE_600(0x81 << 8 | 3),//遥控600
    REMOTE_204(0x88 << 8 | 1),//遥控204
    REMOTE_205(0x01 << 8 | 3),//遥控205
    SCENE_600(0x80 << 8 | 7),
    REMOTE_600_D(0x81 << 8 | 4),//遥控600D

    OPS_305(0x01 << 8 | 7),



    FDS315(0xf3 << 8 | 0x15),//FDS315
    ;
    public int code;

    /**
     * The parameter, though called name, is stored as the code.
     */
    ProductModel(int name) {
        this.code = name;

    }
}
