// Stand-in for androidx AppCompatActivity: a plain framework Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
