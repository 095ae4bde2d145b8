/*
 * Quality levels as static ints, where lower nonzero numbers mean better quality and 0 marks
 * unknown.
 */
package com.dalterix.parameter;

public class Qualitylevel {

	/**
	 * 无效值
	 */
	public static int UNKNOWN = 0;
	/**
	 * 最好
	 */
	public static int MAX = 1;
	/**
	 * 次之
	 */
	public static int HIGH = 2;
	/**
	 * 中等
	 */
	public static int MIDDLE = 3;
	/**
	 * 较低
	 */
	public static int LOW = 4;
	/**
	 * 最差
	 */
	public static int MIN = 5;
}
