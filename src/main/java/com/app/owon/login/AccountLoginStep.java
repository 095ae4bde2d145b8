/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.app.owon.login;

public abstract class AccountLoginStep {
}
