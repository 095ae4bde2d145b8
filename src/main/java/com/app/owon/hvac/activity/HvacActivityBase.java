/*
 * Empty abstract base class that declares no fields or methods.
 */
package com.app.owon.hvac.activity;

public abstract class HvacActivityBase {
}
