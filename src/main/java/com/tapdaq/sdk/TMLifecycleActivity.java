package com.tapdaq.sdk;

import android.app.Activity;

/**
 * The Activity base class of the SDK's own screens.
 */
public class TMLifecycleActivity extends Activity {
}
