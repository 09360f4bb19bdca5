/*
 * Abstract subclass of AdGate that adds no members of its own.
 */
package com.telrenor.ads;

public abstract class AdGateBase extends AdGate {

}
