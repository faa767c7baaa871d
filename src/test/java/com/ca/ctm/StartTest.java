/*
 * Checks the launcher's first-run path and later-run shortcut. It also checks that NativeKeyImpl's
 * store key depends on values kept in the "KeyEntropy" preferences. The first test runs the whole
 * chain in order: sync button, FilterActivity, the list dialog, then a second launch. That second
 * launch must skip straight to the main screen because of the values the first run stored in
 * "Check_First_Time".
 */
package com.ca.ctm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.ca.ctm.Activity.FilterActivity;
import com.ca.ctm.Activity.TapForSyncContact;
import com.ca.ctm.Activity.UserMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J1: first start, the default list, and later starts. */
public class StartTest extends OrgTest {

    @Test
    public void firstStartStoresTheChosenListAndLaterStartsGoStraightToTheMainScreen() throws Exception {
        TapForSyncContact launcher = start(TapForSyncContact.class);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.userActivityLayout).getVisibility());
        launcher.findViewById(R.id.sync_btn).performClick();
        // Advancing the main looper two seconds lets delayed work posted by the sync button run
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity filter = follow(launcher);
        assertTrue(filter instanceof FilterActivity);

        filter.findViewById(R.id.checkBox_contact).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("My Contact"));
        // The l2 row is clicked before button_next. The stored "Contact" and "My" values come from
        // the checkbox ticked above and from this choice.
        dialog.findViewById(R.id.l2).performClick();
        dialog.findViewById(R.id.button_next).performClick();
        // Read with an empty default, so a missing key fails the comparison instead of throwing.
        SharedPreferences prefs = context().getSharedPreferences("Check_First_Time", 0);
        assertEquals("Sync", prefs.getString("key", ""));
        assertEquals("Contact", prefs.getString("checkBox", ""));
        assertEquals("My", prefs.getString("radioButton", ""));
        assertTrue(follow(filter) instanceof UserMainActivity);

        // With key "Sync" now stored, a fresh launcher must finish at once and start
        // UserMainActivity.
        TapForSyncContact again = start(TapForSyncContact.class);
        assertTrue(again.isFinishing());
        assertEquals(UserMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Two keys built from the same preferences must match. After KeyEntropy is cleared, the next
     * call draws new values, so the third key must differ from the first.
     */
    @Test
    public void theStoresKeyComesFromThisInstallsOwnRandomValues() {
        String key = new NativeKeyImpl(context()).getKey("store");
        assertEquals(key, new NativeKeyImpl(context()).getKey("store"));
        // Another install draws other values, so the key can't be rebuilt from the app alone.
        context().getSharedPreferences("KeyEntropy", 0).edit().clear().commit();
        assertNotEquals(key, new NativeKeyImpl(context()).getKey("store"));
    }
}
