/*
 * Declares an empty abstract class with no fields or methods of its own.
 */
package com.app.owon.hvac.AC201A.activity;

public abstract class AC201AActivityMarkerE {

}
