/*
 * Declares two consecutive int constants set once at class load.
 */
package app.res2;

public abstract class StringIds {
    public static final int stringFirst;
    public static final int stringSecond;
    static {
        stringFirst = 0x7f0c0187;
        stringSecond = 0x7f0c0188;
    }
}
