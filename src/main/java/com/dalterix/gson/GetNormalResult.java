/*
 * Wraps a single int value, set through the constructor.
 */
package com.dalterix.gson;

public class GetNormalResult {

	public int value;

	public GetNormalResult(int value) {
		this.value = value;
	}

	public GetNormalResult() {

	}
}
