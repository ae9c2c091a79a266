package com.cyvidex.editface.changes.AkiraActivities;

import android.app.Activity;

/**
 * Base of the photo screens: a plain Activity, so they host android.app.Fragment through
 * getFragmentManager.
 */
public class AkiraBaseActivity extends Activity {
}
