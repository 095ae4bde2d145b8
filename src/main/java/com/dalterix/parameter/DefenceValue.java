/*
 * Mutable static ints holding the arm and disarm setting values.
 */
package com.dalterix.parameter;

public class DefenceValue {

	/**
	 * 布防
	 */
	public static int DEFENCE = 1;
	/**
	 *撤防
	 */
	public static int UNDEFENCE = 0;
}
