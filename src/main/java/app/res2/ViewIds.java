/*
 * Declares two consecutive int constants set once at class load.
 */
package app.res2;

public abstract class ViewIds {
    public static final int viewFirst;
    public static final int viewSecond;
    static {
        viewFirst = 0x7f0701f3;
        viewSecond = 0x7f0701f4;
    }
}
