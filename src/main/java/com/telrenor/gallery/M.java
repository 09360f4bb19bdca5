/*
 * Adds no behaviour; it is ExpiryKillActivity under another class name.
 */
package com.telrenor.gallery;

public class M extends ExpiryKillActivity {
}
