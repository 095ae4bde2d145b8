/*
 * Declares four consecutive int constants, assigned once in a static initializer and readable from
 * any package.
 */
package app.res2;

public abstract class AttrIds {
    public static final int attrFirst;
    public static final int attrSecond;
    public static final int attrThird;
    public static final int attrFourth;
    static {
        attrFirst = 0x7f010035;
        attrSecond = 0x7f010036;
        attrThird = 0x7f010037;
        attrFourth = 0x7f010038;
    }
}
