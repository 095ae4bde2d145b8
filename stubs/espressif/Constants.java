// Stand-in for the provisioning library's generated protobuf enum file constants.proto
// (espressif.Constants), which espressif/WifiScan.java refers to: the status of a reply.
package espressif;

import com.google.protobuf.Internal;

public final class Constants {

    private Constants() {
    }

    /**
     * Unlike the protobuf-generated enum, this stub has no *_VALUE constants, valueOf(int) or
     * internalGetValueMap.
     */
    public enum Status implements Internal.EnumLite {
        Success(0),
        InvalidSecScheme(1),
        InvalidProto(2),
        TooManySessions(3),
        InvalidArgument(4),
        InternalError(5),
        CryptoError(6),
        InvalidSession(7),
        UNRECOGNIZED(-1);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public static Status forNumber(int value) {
            for (Status s : values()) {
                if (s != UNRECOGNIZED && s.value == value) {
                    return s;
                }
            }
            return null;
        }
    }
}
