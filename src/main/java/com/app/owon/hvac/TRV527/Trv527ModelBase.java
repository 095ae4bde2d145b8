/*
 * Declares an empty abstract base class for Trv527 models.
 */
package com.app.owon.hvac.TRV527;

public abstract class Trv527ModelBase {
}
