/*
 * Exercises copying phone contacts into the org through the real picker library. @Before fills
 * PhoneContactsProvider and registers it under the contacts authority. contactSection stores
 * first-run choices so UserMainActivity opens on its contact section. picker waits for the sync
 * screen to ask for the picker and builds the picker from that intent. pick ticks rows and hands
 * the picker's result back to the sync screen. The tests then check the two result lists on
 * InsertContactInSalesforse and look up what the org holds with record.
 */
package com.ca.ctm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.ca.ctm.Activity.InsertContactInSalesforse;
import com.ca.ctm.Activity.SyncContactActivity;
import com.ca.ctm.Activity.UserMainActivity;
import com.wafflecopter.multicontactpicker.MultiContactPickerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * J9: copying the phone's contacts into the org. The phone holds Ada (whose number the org
 * has), Yann (no phone number) and Zoe (new).
 */
public class SyncContactsTest extends OrgTest {

    @Before
    public void phoneContacts() {
        // The rows are replaced before each test in the provider's {id, name, phone, email} order.
        // A null phone means the phone query gives no row for that contact.
        PhoneContactsProvider.contacts = new String[][]{
                {"1", "Ada Lovelace", "555-1001", "ada@example.com"},
                {"2", "Yann LeCun", null, "yann@example.com"},
                {"3", "Zoe Zhang", "555-9000", "zoe@example.com"}};
        // query reads the static array each time it runs. A test can therefore still swap the rows
        // after this registration, as the refusal test does, as long as it does so before the
        // picker queries.
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
    }

    UserMainActivity contactSection() throws Exception {
        // These are the values a completed first start leaves, as StartTest shows, with "All"
        // chosen instead of "My".
        context().getSharedPreferences("Check_First_Time", 0).edit().putString("key", "Sync")
                .putString("checkBox", "Contact").putString("radioButton", "All").putString("Type", "Second").commit();
        UserMainActivity main = start(UserMainActivity.class);
        // The add button becomes visible only once the contact section is ready, so the test waits
        // for it before any tap.
        waitFor(() -> main.findViewById(R.id._addContact).getVisibility() == View.VISIBLE);
        return main;
    }

    /** The sync screen has read the org's contacts and opened the picker; returns the picker. */
    Activity picker(Activity sync) throws Exception {
        // The sync screen may start other activities for result before the picker, and those are
        // skipped here.
        assertTrue(sync instanceof SyncContactActivity);
        // Skips the plain starts that led here.
        waitFor(() -> {
            // Peeking and then removing an intent with a nonzero request code uncovers the next
            // one. The wait ends when an intent with request code 0 is at the front.
            ShadowActivity.IntentForResult next = shadowOf(sync).peekNextStartedActivityForResult();
            if (next != null && next.requestCode != 0) {
                shadowOf(sync).getNextStartedActivityForResult();
            }
            return next != null && next.requestCode == 0;
        });
        // The request is peeked, not taken, so pick can later take this same request off the queue
        // and pair it with the picker's result.
        Intent intent = shadowOf(sync).peekNextStartedActivityForResult().intent;
        assertEquals(MultiContactPickerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MultiContactPickerActivity.class, intent).setup().get();
    }

    /** Ticks the picker rows at positions, taps Done and hands the result to the sync screen. */
    Activity pick(Activity sync, Activity picker, int... positions) {
        // setItemChecked marks the rows without touch events. With no positions given, Done
        // returns with nothing chosen.
        ListView list = (ListView) find(ListView.class, picker.getWindow().getDecorView());
        for (int position : positions) {
            list.setItemChecked(position, true);
        }
        find(picker.getWindow().getDecorView(), "Done").performClick();
        // receiveResult needs the original request intent so the result reaches the sync screen's
        // handler with the right request code.
        Intent request = shadowOf(sync).getNextStartedActivityForResult().intent;
        shadowOf(sync).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return follow(sync);
    }

    /**
     * If the list has no adapter yet, the loop condition fails at once and the method returns an
     * empty list. Each item is cast to String.
     */
    static List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add((String) list.getAdapter().getItem(i));
        }
        return out;
    }

    /**
     * The number-matched contact goes to the unsynced list, and the new contact goes to the synced
     * list with its phone and e-mail. The contact without a phone is picked but goes to neither
     * list and is not created.
     */
    @Test
    public void copiesThePickedContactsTheOrgLacks() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        UserMainActivity main = contactSection();
        main.findViewById(R.id._addContact).performClick();
        Activity sync = follow(main);
        Activity picker = picker(sync);
        // A picker row shows the name, a newline, then the number. The contact with no phone shows
        // the name alone.
        assertEquals(Arrays.asList("Ada Lovelace\n555-1001", "Yann LeCun", "Zoe Zhang\n555-9000"), texts(picker.getWindow().getDecorView()).subList(0, 3));
        InsertContactInSalesforse copied = (InsertContactInSalesforse) pick(sync, picker, 0, 1, 2);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ListView synced = (ListView) copied.findViewById(R.id.synContactList);
        ListView unsynced = (ListView) copied.findViewById(R.id.UnSynContactList);
        assertEquals(Arrays.asList("Zoe Zhang"), shown(synced));
        assertEquals(Arrays.asList("Ada Lovelace"), shown(unsynced));
        JSONObject zoe = record("Contact", "LastName", "Zoe Zhang");
        assertEquals("555-9000", zoe.getString("Phone"));
        assertEquals("zoe@example.com", zoe.getString("Email"));
        assertEquals(null, record("Contact", "LastName", "Yann LeCun"));

        // Each menu item changes which list shows: synced-only hides the unsynced list,
        // unsynced-only hides the synced list, and all shows both again.
        copied.onOptionsItemSelected(new RoboMenuItem(R.id.synConsyncButton));
        assertEquals(View.GONE, unsynced.getVisibility());
        copied.onOptionsItemSelected(new RoboMenuItem(R.id.unsyncsyncButton));
        assertEquals(View.GONE, synced.getVisibility());
        assertEquals(View.VISIBLE, unsynced.getVisibility());
        copied.onOptionsItemSelected(new RoboMenuItem(R.id.AllsyncButton));
        assertEquals(View.VISIBLE, synced.getVisibility());
        copied.findViewById(R.id.backButton_layout).performClick();
        assertEquals(UserMainActivity.class.getName(), shadowOf(copied).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * READ_CONTACTS is not granted, so the tap asks for it. The test delivers each answer itself
     * through onRequestPermissionsResult with request code 1.
     */
    @Test
    public void deniedPermissionExplainsAndAsksAgain() throws Exception {
        UserMainActivity main = contactSection();
        main.findViewById(R.id._addContact).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure ?", shadowOf(ask).getMessage().toString());
        // The negative button leads to a fresh permission request, which the next assertion
        // checks. Granting it then opens the sync screen.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(follow(main) instanceof SyncContactActivity);
    }

    /**
     * In the first pass nothing is picked, so both lists stay empty. In the second pass the single
     * contact is picked, the org refuses it, and it shows as unsynced with no record created.
     */
    @Test
    public void nothingPickedOrRefusedByTheOrgIsNotCopied() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneContactsProvider.contacts = new String[][]{{"4", "Xavier Wrong", "555-9100", "xavier-at-example"}};
        UserMainActivity main = contactSection();
        main.findViewById(R.id._addContact).performClick();
        Activity sync = follow(main);
        InsertContactInSalesforse copied = (InsertContactInSalesforse) pick(sync, picker(sync));
        assertTrue(shown((ListView) copied.findViewById(R.id.synContactList)).isEmpty());
        assertTrue(shown((ListView) copied.findViewById(R.id.UnSynContactList)).isEmpty());

        copied.findViewById(R.id.backButton_layout).performClick();
        // The back button reopens UserMainActivity. Its contact section must be waited for again
        // before the add button is tapped.
        UserMainActivity reopened = (UserMainActivity) follow(copied);
        waitFor(() -> reopened.findViewById(R.id._addContact).getVisibility() == View.VISIBLE);
        reopened.findViewById(R.id._addContact).performClick();
        Activity again = follow(reopened);
        InsertContactInSalesforse refused = (InsertContactInSalesforse) pick(again, picker(again), 0);
        waitFor(() -> shown((ListView) refused.findViewById(R.id.UnSynContactList)).contains("Xavier Wrong"));
        assertTrue(shown((ListView) refused.findViewById(R.id.synContactList)).isEmpty());
        assertEquals(null, record("Contact", "LastName", "Xavier Wrong"));
    }
}
