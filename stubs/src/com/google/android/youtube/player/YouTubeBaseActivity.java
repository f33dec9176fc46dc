// Stand-in for the YouTube Android Player API's base activity for screens with a player view.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
