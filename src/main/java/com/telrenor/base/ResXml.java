/*
 * Re-exports the remote_config_defaults xml id as a public constant for code that reads it through
 * this class.
 */
package com.telrenor.base;

import com.telrenor.R;

/**
 * Xml ids of the app's resources used through this table; equal to the generated R's.
 */
public final class ResXml {

    public static final int remote_config_defaults = R.xml.remote_config_defaults;
}
