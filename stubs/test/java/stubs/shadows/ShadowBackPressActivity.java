/*
 * Stand-in for the device's Activity.onBackPressed under Robolectric (whose ShadowActivity only calls
 * finish()): as on a device, back first pops the framework fragment back stack when it holds an entry
 * and its state is not saved; only then does the activity's own back (finish) run.
 * Registered for the tests and the start in src/test/resources/robolectric.properties (shadows=).
 */
package stubs.shadows;

import android.app.Activity;
import android.app.FragmentManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class ShadowBackPressActivity extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        if (!fragmentManager.isStateSaved() && fragmentManager.popBackStackImmediate()) {
            return;
        }
        super.onBackPressed();
    }
}
