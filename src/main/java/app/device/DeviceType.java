/*
 * Lists the known device models, each with a short code and a mutable subtype, and maps a received
 * code, with an optional subtype, back to its constant. Lookup scans the constants in declaration
 * order and accepts a code match only when DeviceUtils.isValidForDevice approves the code and
 * subtype pair. The subtype is then written into that matched constant. The static predicates
 * compare by identity with single constants, and isTwsDevice and isNoxSabOrSaw group several of
 * them.
 */
package app.device;

public enum DeviceType {
    DEVICE_TYPE_PHONE(-1, 0),
    DEVICE_TYPE_NOX1(2, 0),
    DEVICE_TYPE_PILLOW(3, 0),
    DEVICE_TYPE_Z3(4, 0),
    DEVICE_TYPE_M600(8, 0),
    DEVICE_TYPE_Z2(9, 0),
    DEVICE_TYPE_SLEEPDOT(10, 0),
    DEVICE_TYPE_NOX_2B(11, 0),
    DEVICE_TYPE_NOX_2W(12, 0),
    DEVICE_TYPE_SLEEPDOT_502(16, 0),
    DEVICE_TYPE_SLEEPDOT_502T(17, 0),
    DEVICE_TYPE_Z4(22, 4),
    DEVICE_TYPE_NOX_SAW(23, 0),
    DEVICE_TYPE_NOX_SAB(24, 0),
    DEVICE_TYPE_Z4_TWB(26, 0),
    DEVICE_TYPE_Z4_TWP(27, 0),
    DEVICE_TYPE_EW201B(29, 0),
    DEVICE_TYPE_EW201W(30, 0),
    DEVICE_TYPE_BINATONE(33, 0),
    DEVICE_TYPE_P3(34, 3),
    DEVICE_TYPE_Z400TWP_2(37, 0),
    DEVICE_TYPE_Z400TWP_3(20489, 0),
    DEVICE_TYPE_M800(38, 0),
    DEVICE_TYPE_BINATONE_MTU(42, 0),
    DEVICE_TYPE_SN913E(44, 0),
    DEVICE_TYPE_P200A(46, 0),
    DEVICE_TYPE_Z400T_2(47, 0),
    DEVICE_TYPE_BM8701_2(49, 0),
    DEVICE_TYPE_BG001A(50, 0),
    DEVICE_TYPE_M8701W(52, 0),
    DEVICE_TYPE_EW202W(53, 0),
    DEVICE_TYPE_BG002(54, 0),
    DEVICE_TYPE_SDC10(58, 0),
    DEVICE_TYPE_M901L(59, 0),

    /**
     * Codes above 32767 wrap when cast to short: 32777 is stored as -32759 and 32787 as -32749, so
     * fromCode only finds these constants when given those negative values.
     */
    DEVICE_TYPE_BM8701(32777, 0),
    DEVICE_TYPE_FH601W(32787, 0),

    DEVICE_TYPE_ZP100(20482, 0),
    DEVICE_TYPE_SM100(20494, 0),
    DEVICE_TYPE_SM200(20495, 0),
    DEVICE_TYPE_SM300(20737, 0),
    DEVICE_TYPE_P102T(20491, 0),
    DEVICE_TYPE_P401M(20490, 0),

    /**
     * Code 0 is listed last, and codes are unique, so fromCode(0) reaches this constant only after
     * every other code has failed to match.
     */
    DEVICE_TYPE_CUSTOM(0, 0);

    private short code;
    private int subtype;

    /**
     * The int code is narrowed to short here, which is where the wrap for values above 32767
     * happens.
     */
    DeviceType(int code, int subtype) {
        this.code = (short) code;
        this.subtype = subtype;
    }

    public static boolean isNoxSaw(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_NOX_SAW;
    }

    public static boolean isSn913e(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_SN913E;
    }

    public static boolean isZ400twp2(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_Z400TWP_2;
    }

    public static boolean isZ400twp3(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_Z400TWP_3;
    }

    public static boolean isTwsDevice(DeviceType deviceType) {
        // DEVICE_TYPE_Z400TWP_3 is not part of this group, unlike DEVICE_TYPE_Z400TWP_2.
        return isZ4Twb(deviceType) || isZ4Twp(deviceType) || isZ400twp2(deviceType);
    }

    public static boolean isZ4Twb(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_Z4_TWB;
    }

    public static boolean isZ4Twp(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_Z4_TWP;
    }

    /**
     * Passes subtype 0, so for a code whose subtypes are range-checked this can return null; for
     * example, fromCode(22) fails because Z4 only accepts subtypes 3 to 4.
     */
    public static DeviceType fromCode(short code) {
        return fromCodeAndSubtype(code, 0);
    }

    /**
     * No two constants share a code, so at most one can match; if the subtype check fails for that
     * code, the loop ends and null is returned. For example, (3, 7) gives null because PILLOW
     * accepts only 0 to 6, while (22, 3) returns DEVICE_TYPE_Z4.
     */
    public static DeviceType fromCodeAndSubtype(short code, int subtype) {
        for (DeviceType deviceType : DeviceType.values()) {
            if (deviceType.getCode() == code && DeviceUtils.isValidForDevice(code,subtype)) {
                // This overwrites the subtype on the single shared enum constant, so every holder
                // of that constant sees whatever subtype the latest lookup stored.
                deviceType.setSubtype(subtype);
                return deviceType;
            }
        }
        return null;
    }

    public static boolean isBg001a(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_BG001A;
    }

    public static boolean isBg002(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_BG002;
    }

    public static boolean isBm8701(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_BM8701;
    }

    public static boolean isBm87012(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_BM8701_2;
    }

    public static boolean isEw201w(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_EW201W;
    }

    public static boolean isEw202w(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_EW202W;
    }

    public static boolean isFh601w(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_FH601W;
    }

    public static boolean isM600(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_M600;
    }

    public static boolean isM800(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_M800;
    }

    public static boolean isM8701w(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_M8701W;
    }

    public static boolean isM901l(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_M901L;
    }

    public static boolean isNox1(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_NOX1;
    }

    public static boolean isNox2b(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_NOX_2B;
    }

    public static boolean isNox2w(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_NOX_2W;
    }

    public static boolean isNoxSabOrSaw(DeviceType deviceType) {
        return isNoxSab(deviceType) || isNoxSaw(deviceType);
    }

    public static boolean isNoxSab(DeviceType deviceType) {
        return deviceType == DEVICE_TYPE_NOX_SAB;
    }

    /**
     * Public, so any caller can change the subtype that all users of this constant see.
     */
    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public short getCode() {
        return code;
    }
}
