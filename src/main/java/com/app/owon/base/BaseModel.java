/*
 * Empty abstract class that declares no fields or methods.
 */
package com.app.owon.base;

public abstract class BaseModel {
}
