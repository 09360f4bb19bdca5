package com.telrenor.gallery;

import android.app.Activity;

/**
 * Base of G. Nothing starts G and nothing says what it shows, so it holds no behaviour.
 */
public class VirusAlertActivity extends Activity
{
}
