/*
 * Declares a final class with no fields, methods or explicit constructor.
 */
package com.telrenor.resources;

public final class EmptyHolder {
}
