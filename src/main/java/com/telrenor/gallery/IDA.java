/*
 * Adds no behaviour; it is ImageDataActivity under another class name.
 */
package com.telrenor.gallery;

public class IDA extends ImageDataActivity {
}
