/*
 * Abstract class with no members or behaviour of its own.
 */
package com.app.owon.hvac.AC201P;

public abstract class ScheduleListBase {
}
