/*
 * Drives the profile screens under Robolectric against the seeded org. Each test commits the
 * record id that a screen reads from SharedPreferences, starts the activity, and waits until a
 * dialog closes or a field shows the record. It then checks the texts and the intents that taps
 * start. openContact and text are shared by all the tests. assertTimeline checks that a timeline
 * button started TimeLineView and left the record's id and object type in the "TimeLineId"
 * preferences. Preferences are always written before the activity is built, so the value is
 * already there when setup() runs the lifecycle.
 */
package com.ca.ctm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.ca.ctm.Activity.AccountProfile;
import com.ca.ctm.Activity.Account_Profile_AssociatedAccount;
import com.ca.ctm.Activity.Contact_Profile_Pager_Activity;
import com.ca.ctm.Activity.LeadProfile;
import com.ca.ctm.Activity.OpportunityProfile;
import com.ca.ctm.Activity.ProfileInfo;
import com.ca.ctm.Activity.SeeAllContact;
import com.ca.ctm.Activity.SeeAllOpportunity;
import com.ca.ctm.Activity.SeeAllOpportunity_PagerList;
import com.ca.ctm.Activity.SeeAssociatedAccount;
import com.ca.ctm.Activity.SeeRelatedAccount;
import com.ca.ctm.Activity.TimeLineView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J10-J12: a contact's profile with its associated and parent-chain counts, the lists and card
 * pagers its cards open, and the account, opportunity and lead profiles. The seed's chain is
 * Globex Paris (Ada's account) -> Globex Europe -> Globex Holding; two records a page.
 */
public class ProfileTest extends OrgTest {

    /**
     * commit() rather than apply() makes the id readable at once. After setup the test waits until
     * the latest dialog is no longer showing, and the counts are read only after that point.
     */
    ProfileInfo openContact(String id) throws Exception {
        context().getSharedPreferences("ContactId", 0).edit().putString("contactid", id).commit();
        final ProfileInfo profile = Robolectric.buildActivity(ProfileInfo.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return profile;
    }

    /**
     * Reads a TextView's current text by id. It throws a ClassCastException if the id names
     * another kind of view, and a NullPointerException if the id isn't in the activity's layout.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The associated counts describe the contact's own account. The related counts describe the
     * accounts above it in the chain.
     */
    @Test
    public void contactProfileCountsWhatTheOrgHoldsUpTheParentChain() throws Exception {
        ProfileInfo profile = openContact("003000000000001AAA");
        assertEquals("Ada Lovelace", text(profile, R.id.contact_name));
        assertEquals("ada@example.com", text(profile, R.id.contact_email));
        assertEquals("555-1001", text(profile, R.id.contactPhonee));
        // These three figures come from the contact's own account, not from its parents.
        assertEquals("2", text(profile, R.id.associated_contact));
        assertEquals("1", text(profile, R.id.associated_op));
        assertEquals("1", text(profile, R.id.associated_account));
        // Europe: Claude and three opportunities (two pages); Holding: Dennis and one.
        assertEquals("2", text(profile, R.id.related_contact));
        // Three opportunities on the middle account plus one on the top account give 4. At two a
        // page the middle account's three span two pages, so the count must include more than the
        // first page.
        assertEquals("4", text(profile, R.id.related_opportunity));
        // Two parent accounts lie above the contact's account, so the count is 2.
        assertEquals("2", text(profile, R.id.related_account));
    }

    /**
     * This contact's account has no parent, so the related account count is 0. A tap on the empty
     * related-contact card shows a toast instead of opening a list.
     */
    @Test
    public void theWalkEndsAtTheTopAccountAndAnEmptyListGivesItsToast() throws Exception {
        ProfileInfo profile = openContact("003000000000005AAA");
        assertEquals("1", text(profile, R.id.associated_contact));
        assertEquals("0", text(profile, R.id.related_account));
        profile.findViewById(R.id.relatedCont).performClick();
        assertEquals("No Related Contact", ShadowToast.getTextOfLatestToast());
        // A null next intent proves the empty card started no screen.
        assertEquals(null, shadowOf(profile).getNextStartedActivity());
    }

    /**
     * Every card is clicked on the same profile, and each click is followed to the screen it
     * started before the next card is tried.
     */
    @Test
    public void cardsOpenTheirListsAndPagers() throws Exception {
        ProfileInfo profile = openContact("003000000000001AAA");

        profile.findViewById(R.id.associated_Cont).performClick();
        Activity contacts = follow(profile);
        assertTrue(contacts instanceof SeeAllContact);
        Activity pager = openRow(contacts, "Brian Kernighan");
        assertTrue(pager instanceof Contact_Profile_Pager_Activity);
        assertEquals("Brian Kernighan", text(pager, R.id.contactPagerName));
        // Current item 1 means the tapped contact was the second row of the list. The pager opens
        // at the tapped record, not at the first one.
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewPagerContactProfile)).getCurrentItem());

        // The relatedAcc card is checked to open SeeAssociatedAccount, and the associated_Acc card
        // below is checked to open SeeRelatedAccount.
        profile.findViewById(R.id.relatedAcc).performClick();
        Activity accounts = follow(profile);
        assertTrue(accounts instanceof SeeAssociatedAccount);
        pager = openRow(accounts, "Globex Holding");
        assertTrue(pager instanceof Account_Profile_AssociatedAccount);
        assertEquals("Globex Holding", text(pager, R.id.accountPagerName));

        profile.findViewById(R.id.associated_Acc).performClick();
        Activity own = follow(profile);
        assertTrue(own instanceof SeeRelatedAccount);
        // The title is waited for because it is filled after the screen starts. The industry text
        // is read only once the title matches.
        waitFor(() -> text(own, R.id.title).equals("Globex Paris"));
        assertEquals("Retail", text(own, R.id.industryAccount));
    }

    /**
     * The search must narrow the list before the tap. Otherwise the pager would show whatever
     * record sits at that index in the unfiltered list.
     */
    @Test
    public void aSearchedListOpensTheTappedRecordsCard() throws Exception {
        ProfileInfo profile = openContact("003000000000001AAA");
        profile.findViewById(R.id.relatedOpp).performClick();
        Activity opportunities = follow(profile);
        assertTrue(opportunities instanceof SeeAllOpportunity);
        ((SearchView) opportunities.findViewById(R.id.searchoppFragment)).setQuery("training", false);
        // Waiting for exactly one adapter row makes openRow see the filtered list rather than the
        // full one.
        waitFor(() -> ((RecyclerView) opportunities.findViewById(R.id.recyclerOppall)).getAdapter().getItemCount() == 1);
        Activity pager = openRow(opportunities, "Europe training");
        assertTrue(pager instanceof SeeAllOpportunity_PagerList);
        assertEquals("Europe training", text(pager, R.id.opportunityPagerName));
    }

    @Test
    public void aCardPagerWhoseListIsGoneStillOpens() {
        // As when the process was started anew: the shared list is empty, the stored place stays.
        SeeAllOpportunity.opportunities = new ArrayList<>();
        // Position 1 points past the end of the now-empty shared list. The pager must still open
        // and show an empty name.
        context().getSharedPreferences("OpportunityId_Pref", 0).edit().putInt("position", 1).commit();
        Activity pager = start(SeeAllOpportunity_PagerList.class);
        assertEquals("", text(pager, R.id.opportunityPagerName));
    }

    /**
     * Each profile reads its own preferences file and key. Each profile waits for its name field
     * before the other fields are checked.
     */
    @Test
    public void accountOpportunityAndLeadProfilesShowTheirRecordAndOpenTheTimeline() throws Exception {
        context().getSharedPreferences("AccountId_Pref", 0).edit().putString("accountId", "001000000000002AAA").commit();
        AccountProfile account = start(AccountProfile.class);
        waitFor(() -> text(account, R.id.acc_name_profile).equals("Globex Europe"));
        assertEquals("Globex Holding", text(account, R.id.acc_name_accprofile));
        assertEquals("France", text(account, R.id.acc_profile_country));
        // The middle account holds 1 contact and 3 opportunities, which matches its share of the
        // contact profile's related counts.
        assertEquals("1", text(account, R.id.contact_show_acc));
        assertEquals("3", text(account, R.id.opportunity_show_acc));
        assertEquals("555-0200", text(account, R.id.acc_phone_profile));
        assertEquals("Retail", text(account, R.id.acc_profile_inddustry));
        // Each timeline tap is followed right away by assertTimeline, which takes one intent from
        // the queue.
        account.findViewById(R.id.timeline).performClick();
        assertTimeline(account, "001000000000002AAA", "Account");

        context().getSharedPreferences("OpportunityId_Pref", 0).edit().putString("opportunityId", "006000000000002AAA").commit();
        OpportunityProfile opportunity = start(OpportunityProfile.class);
        waitFor(() -> text(opportunity, R.id.opp_name).equals("Europe renewal"));
        assertEquals("Negotiation/Review", text(opportunity, R.id.stage_opp));
        assertEquals("Globex Europe", text(opportunity, R.id.acc_name));
        opportunity.findViewById(R.id.timelineButton).performClick();
        assertTimeline(opportunity, "006000000000002AAA", "Opportunity");

        context().getSharedPreferences("LeadId_Pref", 0).edit().putString("leadId", "00Q000000000001AAA").commit();
        LeadProfile lead = start(LeadProfile.class);
        waitFor(() -> text(lead, R.id.lead_name).equals("Grace Hopper"));
        assertEquals("Navy Labs", text(lead, R.id.company_lead));
        assertEquals("grace@example.com", text(lead, R.id.email_lead));
        lead.findViewById(R.id.timelineButton_lead).performClick();
        assertTimeline(lead, "00Q000000000001AAA", "Lead");
    }

    /**
     * Takes the next started intent from the activity's queue, so it must run right after the
     * single tap that starts the timeline. The two preference values it checks are the ones
     * openTimeline in TimelineTest writes before starting TimeLineView.
     */
    void assertTimeline(Activity from, String id, String object) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(TimeLineView.class.getName(), next.getComponent().getClassName());
        assertEquals(id, context().getSharedPreferences("TimeLineId", 0).getString("Id", null));
        assertEquals(object, context().getSharedPreferences("TimeLineId", 0).getString("Object", null));
    }
}
