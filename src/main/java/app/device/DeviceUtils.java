package app.device;

abstract public class DeviceUtils {
    /**
     * Check deviceType and subType
     *
     * @param deviceType the device type
     * @param subType    the sub type of device type
     * @return is Valid for device types or not
     */
    public static boolean isValidForDevice(short deviceType, int subType) {
        boolean isValid = true;
        // Only pillow and Z4 codes limit the subtype. Every other code accepts any subtype,
        // negatives included.
        if (deviceType == DeviceType.DEVICE_TYPE_PILLOW.getCode()) {
            isValid = subType >= 0 && subType <= 6;
        } else if (deviceType == DeviceType.DEVICE_TYPE_Z4.getCode()) {
            isValid = subType >= 3 && subType <= 4;
        }
        return isValid;
    }
}
