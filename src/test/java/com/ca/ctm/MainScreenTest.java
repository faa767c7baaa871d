/*
 * Tests the main screen's list sections against the org server: paged loading, drawer navigation,
 * search, filters, opening records, logout, and replies that fail or arrive late. openMain writes
 * the first-start choices, launches UserMainActivity and swaps its static client for a
 * WatchedClient, so it can wait until no wrapped request is pending. Most checks read the screen's
 * static model lists, which each newly launched screen overwrites, together with the visible texts
 * under the list frame. WatchedClient counts requests in flight and stores whatever the app's
 * callbacks throw, so the last tests can assert that failures, destroyed screens and removed
 * fragments end without an exception.
 */
package com.ca.ctm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ca.ctm.Activity.UserMainActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.SearchView;

import com.ca.ctm.Activity.AccountProfile;
import com.ca.ctm.Activity.LeadProfile;
import com.ca.ctm.Activity.OpportunityProfile;
import com.ca.ctm.Activity.ProfileInfo;
import com.ca.ctm.Activity.TapForSyncContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;

import okhttp3.Call;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/**
 * J2-J8: the main screen loads the org's records page by page, its drawer switches sections, each
 * section lists, searches, filters and opens its records, and the logout icon logs out.
 */
public class MainScreenTest extends OrgTest {

    UserMainActivity openMain(String checkBox, String radioButton) throws Exception {
        final UserMainActivity main = launchMain(checkBox, radioButton);
        // The list's first-start filter may still be on its way; its reply would land in the list
        // of the filter a test picks next.
        WatchedClient client = new WatchedClient(UserMainActivity.clientMain, false);
        UserMainActivity.clientMain = client;
        // Waits for a list with an adapter, no open dialog, and no request sent through the
        // wrapper still awaiting its callback.
        waitFor(() -> recycler(main) != null && recycler(main).getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing()
                && client.inFlight.get() == 0);
        return main;
    }

    UserMainActivity launchMain(String checkBox, String radioButton) {
        return launchMainScreen(checkBox, radioButton).get();
    }

    ActivityController<UserMainActivity> launchMainScreen(String checkBox, String radioButton) {
        // These first-start preferences choose the opening section by checkBox and its preset
        // filter by radioButton; for example LeadContact with NewThisWeek opens Lead+Contact
        // filtered to two names, as firstStartChoicePresetsTheSectionAndItsFilter shows.
        context().getSharedPreferences("Check_First_Time", 0).edit().putString("key", "Sync")
                .putString("checkBox", checkBox).putString("radioButton", radioButton).putString("Type", "First").commit();
        // setup runs create, start and resume, so the returned controller's screen is already
        // showing.
        return Robolectric.buildActivity(UserMainActivity.class).setup();
    }

    static List<String> rows(UserMainActivity main) {
        // Only visible TextViews count, so the rows include the filter label above the list as
        // well as the records.
        return texts(main.findViewById(R.id.frameLayout));
    }

    @Test
    public void loadsEveryRecordAndTheDrawerSwitchesSections() throws Exception {
        UserMainActivity main = openMain("Contact", "All");
        // Two records a page: every list took several pages.
        waitFor(() -> UserMainActivity.itemsContact.size() == 5);
        assertEquals(4, UserMainActivity.itemAccount.size());
        assertEquals(6, UserMainActivity.itemsOpportunity.size());
        assertEquals(3, UserMainActivity.itemsLead.size());
        // The merged list holds every contact and every lead: 5 + 3 = 8.
        assertEquals(8, UserMainActivity.items_Lead_contact.size());
        assertEquals("Contact", ((TextView) main.findViewById(R.id.appBarTitleTV)).getText().toString());
        assertTrue(rows(main).contains("Ada Lovelace"));

        main.findViewById(R.id.appBarMenuButton).performClick();
        // The drawer entry is found by its text, not by an id.
        View menuEntry = find(main.findViewById(R.id.navigationDrawer), "Opportunity");
        menuEntry.performClick();
        waitFor(() -> rows(main).contains("Europe renewal"));
        assertEquals("Opportunity", ((TextView) main.findViewById(R.id.appBarTitleTV)).getText().toString());
    }

    void openSection(UserMainActivity main, String section) throws Exception {
        main.findViewById(R.id.appBarMenuButton).performClick();
        find(main.findViewById(R.id.navigationDrawer), section).performClick();
        // The app bar title changes to the section's name, which marks the switch as done.
        waitFor(() -> ((TextView) main.findViewById(R.id.appBarTitleTV)).getText().toString().equals(section));
    }

    /** Types into the section's search box and waits until the list shows only matches. */
    void search(UserMainActivity main, String text, String expectedRow) throws Exception {
        // The first SearchView found depth-first under the frame is the current section's box.
        SearchView box = (SearchView) find(SearchView.class, main.findViewById(R.id.frameLayout));
        box.setQuery(text, false);
        // A count of one proves the list was narrowed, not merely that the match is somewhere in
        // it.
        waitFor(() -> rows(main).contains(expectedRow) && recycler(main).getAdapter().getItemCount() == 1);
    }

    /** Picks a choice of the section's filter dialog and waits for the re-queried list to show. */
    void filter(UserMainActivity main, int filterId, String choice, Callable<List<?>> shown, String... expected) throws Exception {
        // The filter button opens a dialog of choices; the choice is found by its text in that
        // dialog's window.
        main.findViewById(filterId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), choice).performClick();
        // Passes when the static list's names equal expected in order, the dialog is closed, and
        // the screen shows both the choice as its label and the first expected name; expected must
        // hold at least one name.
        waitFor(() -> names(shown.call()).equals(Arrays.asList(expected)) && !ShadowDialog.getLatestDialog().isShowing()
                && rows(main).contains(choice) && rows(main).contains(expected[0]));
    }

    /**
     * Maps each model to the name field its class uses and keeps list order; an object of any
     * other class adds nothing.
     */
    static List<String> names(List<?> models) {
        List<String> out = new ArrayList<>();
        for (Object m : models) {
            if (m instanceof com.ca.ctm.Model.Contact) out.add(((com.ca.ctm.Model.Contact) m).name);
            if (m instanceof com.ca.ctm.Model.AccountsModel) out.add(((com.ca.ctm.Model.AccountsModel) m).ac_name);
            if (m instanceof com.ca.ctm.Model.OpportunityModel) out.add(((com.ca.ctm.Model.OpportunityModel) m).op_name);
            if (m instanceof com.ca.ctm.Model.LeadModel) out.add(((com.ca.ctm.Model.LeadModel) m).lead_name);
            if (m instanceof com.ca.ctm.Model.ContactLead) out.add(((com.ca.ctm.Model.ContactLead) m).name);
        }
        return out;
    }

    static RecyclerView recycler(UserMainActivity main) {
        // Returns the first RecyclerView under the frame, or null while the section's fragment has
        // none.
        return (RecyclerView) find(RecyclerView.class, main.findViewById(R.id.frameLayout));
    }

    @Test
    public void contactsListSearchFilterAndOpen() throws Exception {
        UserMainActivity main = openMain("Contact", "All");
        search(main, "lace", "Ada Lovelace");
        Activity profile = openRow(main, "Ada Lovelace");
        assertTrue(profile instanceof ProfileInfo);
        // The tapped row's id reaches the profile screen through these preferences.
        assertEquals("003000000000001AAA", context().getSharedPreferences("ContactId", 0).getString("contactid", null));
        filter(main, R.id.filterClick, "Last Week", () -> UserMainActivity.itemsContact, "Brian Kernighan", "Edsger Dijkstra");
    }

    @Test
    public void accountsListSearchFilterAndOpen() throws Exception {
        UserMainActivity main = openMain("Contact", "All");
        openSection(main, "Account");
        search(main, "init", "Initech");
        assertTrue(openRow(main, "Initech") instanceof AccountProfile);
        assertEquals("001000000000004AAA", context().getSharedPreferences("AccountId_Pref", 0).getString("accountId", null));
        filter(main, R.id.filterClickAccount, "My Account", () -> UserMainActivity.itemAccount, "Globex Europe", "Globex Paris");
    }

    @Test
    public void opportunitiesListSearchFilterAndOpen() throws Exception {
        UserMainActivity main = openMain("Contact", "All");
        openSection(main, "Opportunity");
        search(main, "paris", "Paris rollout");
        assertTrue(openRow(main, "Paris rollout") instanceof OpportunityProfile);
        assertEquals("006000000000001AAA", context().getSharedPreferences("OpportunityId_Pref", 0).getString("opportunityId", null));
        filter(main, R.id.filterClickOpp, "New This Week", () -> UserMainActivity.itemsOpportunity, "Paris rollout");
    }

    @Test
    public void leadsListSearchFilterAndOpen() throws Exception {
        UserMainActivity main = openMain("Lead", "All");
        assertEquals("Lead", ((TextView) main.findViewById(R.id.appBarTitleTV)).getText().toString());
        search(main, "turing", "Alan Turing");
        assertTrue(openRow(main, "Alan Turing") instanceof LeadProfile);
        assertEquals("00Q000000000002AAA", context().getSharedPreferences("LeadId_Pref", 0).getString("leadId", null));
        filter(main, R.id.filterClickLead, "My Lead", () -> UserMainActivity.itemsLead, "Barbara Liskov", "Grace Hopper");
    }

    @Test
    public void leadPlusContactListMergesSortsSearchesFiltersAndOpens() throws Exception {
        UserMainActivity main = openMain("Contact", "All");
        openSection(main, "Lead + Contact");
        // Contacts and leads are interleaved and sorted by name.
        assertEquals(Arrays.asList("Ada Lovelace", "Alan Turing", "Barbara Liskov", "Brian Kernighan", "Claude Shannon",
                "Dennis Ritchie", "Edsger Dijkstra", "Grace Hopper"), names(UserMainActivity.items_Lead_contact));
        search(main, "grace", "Grace Hopper");
        // Grace Hopper is a lead, so tapping her in the merged list opens the lead profile.
        assertTrue(openRow(main, "Grace Hopper") instanceof LeadProfile);
        filter(main, R.id.filterClickLead, "New This Week", () -> UserMainActivity.items_Lead_contact, "Ada Lovelace", "Grace Hopper");
    }

    @Test
    public void aLeadPlusContactFilterThatFindsNothingShowsNoRecord() throws Exception {
        // With this user id the My filter matches no record; the finally block clears it so later
        // tests use the default user.
        System.setProperty("standin.userId", "005000000000099AAA");
        try {
            UserMainActivity main = openMain("Contact", "All");
            openSection(main, "Lead + Contact");
            main.findViewById(R.id.filterClickLead).performClick();
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "My Contact/Lead").performClick();
            // The list empties, and the screen shows the "No record found" row under the filter's
            // label.
            waitFor(() -> UserMainActivity.items_Lead_contact.isEmpty() && !ShadowDialog.getLatestDialog().isShowing()
                    && rows(main).contains("No record found") && rows(main).contains("My Contact/Lead"));
        } finally {
            System.clearProperty("standin.userId");
        }
    }

    @Test
    public void logoutAsksFirstAndYesReturnsToTheLauncher() throws Exception {
        UserMainActivity main = openMain("Contact", "All");
        main.findViewById(R.id.imageViewLogout).performClick();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses the question; idling runs the dismissal before the
        // check.
        ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!main.isFinishing() && !ask.isShowing());
        main.findViewById(R.id.imageViewLogout).performClick();
        ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Yes finishes the screen and starts TapForSyncContact, which is read from the
        // application's started intents.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertEquals(TapForSyncContact.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartChoicePresetsTheSectionAndItsFilter() throws Exception {
        // Each openMain call launches a new screen with new first-start choices, and the static
        // lists then hold the latest screen's results.
        UserMainActivity main = openMain("LeadContact", "NewThisWeek");
        assertEquals("Lead+Contact", ((TextView) main.findViewById(R.id.appBarTitleTV)).getText().toString());
        waitFor(() -> names(UserMainActivity.items_Lead_contact).equals(Arrays.asList("Ada Lovelace", "Grace Hopper")));
        main = openMain("LeadContact", "LastWeek");
        waitFor(() -> names(UserMainActivity.items_Lead_contact).equals(Arrays.asList("Alan Turing", "Brian Kernighan", "Edsger Dijkstra")));
        main = openMain("LeadContact", "My");
        waitFor(() -> names(UserMainActivity.items_Lead_contact).equals(Arrays.asList("Ada Lovelace", "Barbara Liskov", "Brian Kernighan", "Dennis Ritchie", "Grace Hopper")));
        // The My choice shows its label in the list header.
        assertTrue(rows(main).contains("My Contact/Lead"));
        main = openMain("Lead", "My");
        waitFor(() -> names(UserMainActivity.itemsLead).equals(Arrays.asList("Barbara Liskov", "Grace Hopper")));
        assertEquals("Lead", ((TextView) main.findViewById(R.id.appBarTitleTV)).getText().toString());
    }

    @Test
    public void eachContactFilterShowsWhatTheOrgHolds() throws Exception {
        UserMainActivity main = openMain("Contact", "All");
        // The filters are applied one after another on the same screen, so each must replace the
        // list the previous one left.
        filter(main, R.id.filterClick, "My Contact", () -> UserMainActivity.itemsContact, "Ada Lovelace", "Brian Kernighan", "Dennis Ritchie");
        filter(main, R.id.filterClick, "New This Week", () -> UserMainActivity.itemsContact, "Ada Lovelace");
        filter(main, R.id.filterClick, "All Contact", () -> UserMainActivity.itemsContact,
                "Ada Lovelace", "Brian Kernighan", "Claude Shannon", "Dennis Ritchie", "Edsger Dijkstra");
    }

    /**
     * The app's client, watched: it counts the requests in flight, keeps what a callback of the app
     * threw (on a device, a crash), and can fail the last page of a query, as when the org has
     * dropped the query's cursor.
     */
    static class WatchedClient extends RestClient {
        /**
         * Incremented before a request is handed on and decremented in finally after the app's
         * callback returns, so zero means no wrapped reply is pending.
         */
        final AtomicInteger inFlight = new AtomicInteger();
        final boolean failLastPage;
        /**
         * Written on the thread that delivers a reply and read by the test thread, hence volatile;
         * it holds only the latest throwable.
         */
        volatile Throwable thrown;

        WatchedClient(RestClient real, boolean failLastPage) {
            // Reuses the wrapped client's info and token, so the org sees the same session.
            super(real.getClientInfo(), real.getAuthToken());
            this.failLastPage = failLastPage;
        }

        @Override
        public Call sendAsync(RestRequest request, AsyncRequestCallback callback) {
            // Counting before sending keeps a fast reply from decrementing before the increment.
            inFlight.incrementAndGet();
            return super.sendAsync(request, new AsyncRequestCallback() {
                @Override
                public void onSuccess(RestRequest sent, RestResponse response) {
                    try {
                        // A query reply with done true is its last page, e.g. the third of three
                        // for five contacts at two a page; a query that fits in one page is failed
                        // on its only page.
                        if (failLastPage && sent.getPath().contains("/query/") && response.asJSONObject().getBoolean("done")) {
                            callback.onError(new RestClient.ApiException(400, "INVALID_QUERY_LOCATOR"));
                        } else {
                            callback.onSuccess(sent, response);
                        }
                    } catch (Throwable t) {
                        // A throwable from the app's callback is kept for the test instead of
                        // escaping on the reply thread.
                        thrown = t;
                    } finally {
                        inFlight.decrementAndGet();
                    }
                }

                @Override
                public void onError(Exception exception) {
                    try {
                        callback.onError(exception);
                    } catch (Throwable t) {
                        thrown = t;
                    } finally {
                        inFlight.decrementAndGet();
                    }
                }
            });
        }
    }

    /**
     * Parallel arrays indexed by section; Lead and Lead + Contact share one filter button and one
     * All choice.
     */
    static final String[] SECTIONS = {"Contact", "Account", "Opportunity", "Lead", "Lead + Contact"};
    static final int[] FILTERS = {R.id.filterClick, R.id.filterClickAccount, R.id.filterClickOpp, R.id.filterClickLead, R.id.filterClickLead};
    static final int[] ALL = {R.id.allContact, R.id.allAccount, R.id.allopp, R.id.allLead, R.id.allLead};

    /** Picks the All choice of the filter of main's section i; returns the wait dialog it shows. */
    Dialog filterAll(UserMainActivity main, int i) {
        // Clicking All closes the filter dialog and starts the query, whose wait dialog is then
        // the latest dialog.
        main.findViewById(FILTERS[i]).performClick();
        ShadowDialog.getLatestDialog().findViewById(ALL[i]).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aFilterWhoseLastPageFailsClosesTheWaitInEverySection() throws Exception {
        UserMainActivity main = openMain("Contact", "All");
        // From here on, every query's last page fails, in each section in turn.
        WatchedClient client = new WatchedClient(UserMainActivity.clientMain, true);
        UserMainActivity.clientMain = client;
        for (int i = 0; i < SECTIONS.length; i++) {
            openSection(main, SECTIONS[i]);
            Dialog wait = filterAll(main, i);
            // The wait dialog must close even though the query never completed.
            waitFor(() -> !wait.isShowing());
            assertEquals(null, client.thrown);
        }
    }

    @Test
    public void leavingTheScreenWhileAFilterRunsCrashesNothing() throws Exception {
        for (int i = 0; i < SECTIONS.length; i++) {
            ActivityController<UserMainActivity> screen = launchMainScreen("Contact", "All");
            UserMainActivity main = screen.get();
            // openMain is not used here because the wrapper is installed only after the section is
            // open below.
            waitFor(() -> recycler(main) != null && recycler(main).getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
            openSection(main, SECTIONS[i]);
            WatchedClient client = new WatchedClient(UserMainActivity.clientMain, false);
            UserMainActivity.clientMain = client;
            // The org answers only once the screen is gone.
            synchronized (salesforce) {
                filterAll(main, i);
                screen.pause().stop().destroy();
            }
            // Once the count reaches zero, the app's callback has run against the destroyed
            // screen.
            waitFor(() -> client.inFlight.get() == 0);
            // The section name is the failure message.
            assertEquals(SECTIONS[i], null, client.thrown);
        }
    }

    @Test
    public void aReplyThatComesAsItsListIsSwappedOutRedrawsNothing() throws Exception {
        for (int i = 0; i < SECTIONS.length; i++) {
            UserMainActivity main = openMain("Contact", "All");
            openSection(main, SECTIONS[i]);
            // The section switch runs its own query; waiting for its dialog to close keeps that
            // reply out of the count below.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            WatchedClient client = new WatchedClient(UserMainActivity.clientMain, false);
            UserMainActivity.clientMain = client;
            filterAll(main, i);
            // The reply hands its redraw to the main thread, which runs it only after the list is
            // gone.
            long end = System.currentTimeMillis() + 10000;
            while (client.inFlight.get() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            // commitNow removes the section's static fragment at once, before the queued redraws
            // run.
            main.getSupportFragmentManager().beginTransaction().remove(UserMainActivity.fragment).commitNow();
            // Running the queued work now makes each redraw meet a list that is no longer
            // attached.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(SECTIONS[i], null, client.thrown);
        }
    }

    @Test
    public void anOrgThatRefusesTheSessionLeavesEmptyLists() throws Exception {
        // The finally block clears this token so later tests use the default session.
        System.setProperty("standin.accessToken", "expired");
        try {
            // launchMain skips openMain's waits; the test waits for the not_record view instead.
            UserMainActivity main = launchMain("Contact", "All");
            waitFor(() -> main.findViewById(R.id.not_record) != null && rows(main).contains("No record found"));
            assertTrue(UserMainActivity.itemsContact.isEmpty());
        } finally {
            System.clearProperty("standin.accessToken");
        }
    }
}
