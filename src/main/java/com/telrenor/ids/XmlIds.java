/*
 * Holds the preference screen's xml id.
 */
package com.telrenor.ids;

import com.telrenor.R;

/**
 * Xml ids of the app's resources used through this table; equal to the generated R's.
 */
public final class XmlIds {

    public static final int pref = R.xml.pref;
}
