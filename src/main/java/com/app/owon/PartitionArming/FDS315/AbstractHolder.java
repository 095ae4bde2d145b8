/*
 * An empty abstract class with no fields or methods of its own.
 */
package com.app.owon.PartitionArming.FDS315;

public abstract class AbstractHolder {
}
