// Stand-in for Facebook Audience Network's full-screen ad activity (com.facebook.android:audience-network-sdk).
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
