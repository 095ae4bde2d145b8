/*
 * Wraps one int in reuslt, set through the constructor.
 */
package com.dalterix.gson;

public class SetResult {


    public int reuslt;

    public SetResult(int reuslt) {
        this.reuslt = reuslt;
    }

    public SetResult() {

    }
}
