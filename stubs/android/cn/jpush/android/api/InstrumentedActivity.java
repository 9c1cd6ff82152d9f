// Stand-in for the JPush push SDK's InstrumentedActivity: a plain Activity (no push statistics).
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
