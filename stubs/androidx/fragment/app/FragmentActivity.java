// Stand-in for androidx.fragment's FragmentActivity (not served on Maven Central): ImmersionBar
// checks for it with instanceof; MainActivity is a plain Activity.
package androidx.fragment.app;

import android.app.Activity;

/**
 * Extends Activity directly and adds nothing; androidx's extends ComponentActivity and manages
 * fragments.
 */
public class FragmentActivity extends Activity {
}
