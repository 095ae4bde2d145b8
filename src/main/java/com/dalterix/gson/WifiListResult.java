/*
 * Holds the wifiDetails list, created empty, plus a separate number count.
 */
package com.dalterix.gson;

import java.util.ArrayList;

public class WifiListResult {

	public ArrayList<WifiDetail> wifiDetails;
	public int number;// wifi个数

	public WifiListResult() {

		this.wifiDetails = new ArrayList<>();
	}
}
