/*
 * Empty abstract type with no members, so subclasses inherit nothing from it.
 */
package com.app.owon.hvac.AC201P;

public abstract class ListHolderBase {}
