package com.app.owon.hvac.PCT512;

/**
 * 描述： PCT512基类
 */

public abstract class PCT512Base {

}
