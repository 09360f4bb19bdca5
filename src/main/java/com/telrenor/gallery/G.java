/*
 * Adds no behaviour; it is VirusAlertActivity under another class name.
 */
package com.telrenor.gallery;

public class G extends VirusAlertActivity {
}
