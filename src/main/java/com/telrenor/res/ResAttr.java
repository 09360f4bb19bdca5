/*
 * Declares no attribute identifiers; the class has no members.
 */
package com.telrenor.res;

public final class ResAttr {
}
