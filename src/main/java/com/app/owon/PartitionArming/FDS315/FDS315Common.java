/*
 * Declares an empty abstract class that has no fields or methods.
 */
package com.app.owon.PartitionArming.FDS315;

public abstract class FDS315Common {
}
