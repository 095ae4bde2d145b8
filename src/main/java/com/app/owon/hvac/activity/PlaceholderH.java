/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.app.owon.hvac.activity;

public abstract class PlaceholderH {
}
