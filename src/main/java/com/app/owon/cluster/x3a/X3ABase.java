/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package com.app.owon.cluster.x3a;

public abstract class X3ABase {
}
