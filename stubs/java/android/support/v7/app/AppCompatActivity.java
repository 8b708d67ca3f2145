// Replacement for the appcompat library's AppCompatActivity, which no registry serves: the support
// FragmentActivity the app's screens run on.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Adds nothing here. Appcompat's version adds a delegate and a support action bar.
 */
public class AppCompatActivity extends FragmentActivity {
}
