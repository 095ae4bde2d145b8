/*
 * Empty abstract base type for the realtime package, declaring no members.
 */
package com.app.owon.cad.realtime;

public abstract class RealtimeBase {

}
