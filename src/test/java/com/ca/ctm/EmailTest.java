/*
 * Drives the e-mail screen reached from a record's timeline and checks both what the org server
 * received and what it recorded. openEmail seeds the timeline's record through shared preferences,
 * opens the timeline, taps its create button and then the e-mail choice, and builds the e-mail
 * screen from the intent the timeline started. It keeps both controllers in fields so a test can
 * later resume the timeline or pause the e-mail screen. to and send read and fill the screen's
 * fields, and each test waits on the main looper for replies that arrive on other threads.
 */
package com.ca.ctm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.ca.ctm.Activity.SendEmailFromTimeline;
import com.ca.ctm.Activity.TimeLineView;
import com.ca.ctm.Activity.UserMainActivity;
import com.salesforce.androidsdk.app.SalesforceSDKManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J19: sending an e-mail from a record's timeline, and its history in the org. */
public class EmailTest extends OrgTest {

    /**
     * Kept so the first test can bring the timeline back after the e-mail screen finishes and see
     * it reload.
     */
    ActivityController<TimeLineView> controller;
    ActivityController<SendEmailFromTimeline> emailScreen;

    SendEmailFromTimeline openEmail(String id, String object) throws Exception {
        // The main screen, passed on the way here, has signed in its client.
        UserMainActivity.clientMain = SalesforceSDKManager.getInstance().getClient();
        // TimeLineView reads the record's id and type from these preferences; commit writes them
        // synchronously, so they are in place before the activity is built.
        context().getSharedPreferences("TimeLineId", 0).edit().putString("Id", id).putString("Object", object).commit();
        controller = Robolectric.buildActivity(TimeLineView.class).setup();
        TimeLineView timeline = controller.get();
        // The adapter appears only once the timeline's query has answered, so the create button is
        // never tapped on an empty screen.
        waitFor(() -> TimelineTest.adapter(timeline) != null);
        timeline.findViewById(R.id.newCreate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.newSendEmail1).performClick();
        // Pausing and stopping the timeline mirrors the system covering it with the next screen,
        // which keeps the later restart in the first test a valid lifecycle step.
        controller.pause().stop();
        // Building from the started intent carries over whatever extras the timeline put in it.
        emailScreen = Robolectric.buildActivity(SendEmailFromTimeline.class, shadowOf(timeline).getNextStartedActivity()).setup();
        SendEmailFromTimeline email = emailScreen.get();
        // The e-mail screen shows a wait dialog while it loads the recipient; returning before it
        // closes would read an empty To field.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return email;
    }

    static String to(Activity email) {
        return ((TextView) email.findViewById(R.id.toEmailTextView)).getText().toString();
    }

    void send(Activity email, String subject, String body) {
        ((TextView) email.findViewById(R.id.subjectEmailTextView)).setText(subject);
        ((TextView) email.findViewById(R.id.composeEmailTextView)).setText(body);
        // Tapping the send image runs the screen's own checks before anything is sent.
        email.findViewById(R.id.sendEmailImage).performClick();
    }

    @Test
    public void sendsToTheContactAndTheTimelineShowsIt() throws Exception {
        SendEmailFromTimeline email = openEmail("003000000000001AAA", "Contact");
        assertEquals("ada@example.com", to(email));
        send(email, "Pilot plan", "Here is the \"plan\".");
        waitFor(email::isFinishing);
        assertTrue(ShadowToast.showedToast("Email sent!."));
        JSONObject sent = salesforce.sentEmails().get(0);
        assertEquals("ada@example.com", sent.getString("emailAddresses"));
        assertEquals("Pilot plan", sent.getString("emailSubject"));
        // The request body is expected with each double quote replaced by a space, while the
        // EmailMessage record below keeps the text as typed.
        assertEquals("Here is the  plan .", sent.getString("emailBody"));
        JSONObject message = record("EmailMessage", "Subject", "Pilot plan");
        assertEquals("Here is the \"plan\".", message.getString("TextBody"));
        assertEquals("3", message.getString("Status"));
        assertEquals("003000000000001AAA", record("EmailMessageRelation", "EmailMessageId", message.getString("Id")).getString("RelationId"));

        TimeLineView timeline = controller.get();
        Object before = TimelineTest.adapter(timeline);
        // Restarting through start and resume makes the timeline query again; a new adapter
        // instance, compared by identity with before, shows the reload finished.
        controller.restart().start().resume();
        waitFor(() -> TimelineTest.adapter(timeline) != before);
        assertEquals("1:Email: Pilot plan", TimelineTest.rows(timeline).get(0));
    }

    @Test
    public void anAccountsEmailGoesToAPickedContact() throws Exception {
        SendEmailFromTimeline email = openEmail("001000000000003AAA", "Account");
        // An account has no address of its own, so the To field stays empty until a contact is
        // picked.
        assertEquals("", to(email));
        email.findViewById(R.id.searchContactRecord).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewAllRecords) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recyclerViewAllRecords);
        // The picker first lists every contact, five here; the search then narrows it to the one
        // row matching "kern".
        assertEquals(5, list.getAdapter().getItemCount());
        ((SearchView) picker.findViewById(R.id.searchAllRecords)).setQuery("kern", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        tapRow(list, "Brian Kernighan");
        assertEquals("brian@example.com", to(email));
        send(email, "Quote", "Attached.");
        waitFor(email::isFinishing);
        JSONObject message = record("EmailMessage", "Subject", "Quote");
        assertEquals("001000000000003AAA", message.getString("RelatedToId"));
        // ToIds holds the picked contact's id, while RelatedToId keeps the account the timeline
        // was opened for.
        assertEquals("003000000000002AAA", message.getJSONArray("ToIds").getString(0));
        assertEquals("Attached.", message.getString("HtmlBody"));
        // Sending also logs a task whose subject carries the "Email: " prefix, linked to both the
        // account and the contact.
        JSONObject logged = record("Task", "Subject", "Email: Quote");
        assertEquals("001000000000003AAA", logged.getString("WhatId"));
        assertEquals("003000000000002AAA", logged.getString("WhoId"));
    }

    @Test
    public void switchingAwayWhileItSendsTakesTheWaitAlong() throws Exception {
        SendEmailFromTimeline email = openEmail("003000000000001AAA", "Contact");
        send(email, "Pilot plan", "Here");
        // send returns before the reply arrives, so the latest dialog is still the send's wait
        // dialog.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // Pausing mid-send must finish the screen and dismiss the wait dialog with it, checked
        // straight away without waiting.
        emailScreen.pause();
        assertTrue(email.isFinishing() && !wait.isShowing());
    }

    @Test
    public void aFailedSendSaysSoAndRecordsNothing() throws Exception {
        SendEmailFromTimeline email = openEmail("00Q000000000001AAA", "Lead");
        assertEquals("grace@example.com", to(email));
        ((TextView) email.findViewById(R.id.toEmailTextView)).setText("grace at navy labs");
        send(email, "Hello", "Hi Grace");
        waitFor(() -> ShadowToast.showedToast("Email not send."));
        assertTrue(!email.isFinishing());
        assertTrue(salesforce.sentEmails().isEmpty());
        assertEquals(null, record("EmailMessage", "Subject", "Hello"));

        ((TextView) email.findViewById(R.id.toEmailTextView)).setText("grace@example.com");
        // An empty body is caught before any request goes out, so the toast is checked without
        // waiting.
        send(email, "Hello", "");
        assertTrue(ShadowToast.showedToast("Please fill all fields."));
    }
}
