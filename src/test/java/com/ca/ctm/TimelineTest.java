/*
 * Checks TimeLineView's rows and its filter dialog against seeded activity records. openTimeline
 * writes the record id and object type to "TimeLineId" and waits for a MultiViewTypeAdapter. rows
 * reads that adapter's _list as "type:subject" strings. filter sets the dialog's choices, presses
 * search, and waits until a different adapter instance is installed. The dialog keeps its last
 * choices between openings, so each filter call builds on the one before.
 */
package com.ca.ctm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.ca.ctm.Activity.EditEvent;
import com.ca.ctm.Activity.TimeLineView;
import com.ca.ctm.Adapter.MultiViewTypeAdapter;
import com.ca.ctm.Model.AllDataModel;
import com.ramotion.foldingcell.FoldingCell;
import com.whygraphics.multilineradiogroup.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * J13-J14: a record's timeline and its filter. Ada's record holds, newest first: a task (1 day
 * old), an event (3), a note (4), a call (5), an e-mail (20, another owner's) and an enhanced note
 * (45).
 */
public class TimelineTest extends OrgTest {
    static final String ADA = "003000000000001AAA";

    /**
     * The wait ends only once the list holds a MultiViewTypeAdapter, which is when the loaded rows
     * are available.
     */
    TimeLineView openTimeline(String id, String object) throws Exception {
        context().getSharedPreferences("TimeLineId", 0).edit().putString("Id", id).putString("Object", object).commit();
        final TimeLineView timeline = start(TimeLineView.class);
        waitFor(() -> adapter(timeline) != null);
        return timeline;
    }

    static MultiViewTypeAdapter adapter(TimeLineView timeline) {
        RecyclerView list = (RecyclerView) timeline.findViewById(R.id.recyclerViewRecords_timlineview);
        // Returns null both when there is no adapter and when the adapter is of another class, so
        // callers treat both as not ready.
        return list.getAdapter() instanceof MultiViewTypeAdapter ? (MultiViewTypeAdapter) list.getAdapter() : null;
    }

    /** The rows shown, as "type:subject" (type 0 task, 1 e-mail, 2 enhanced note, 3 event, 4 call, 5 note). */
    static List<String> rows(TimeLineView timeline) {
        List<String> out = new ArrayList<>();
        for (AllDataModel row : adapter(timeline)._list) {
            out.add(row.getFilterType() + ":" + row.subject);
        }
        return out;
    }

    /**
     * The rows are 1, 3, 4, 5, 20 and 45 days old, which gives types 0, 3, 5, 4, 1 and 2 in that
     * order.
     */
    @Test
    public void showsEveryKindNewestFirstAndRowsUnfoldAndEdit() throws Exception {
        TimeLineView timeline = openTimeline(ADA, "Contact");
        assertEquals(Arrays.asList("0:Send the contract", "3:Kick-off meeting", "5:Reach Ada by e-mail before noon.", "4:Call about the rollout",
                "1:Email: Welcome", "2:Agreed on the pilot"), rows(timeline));
        RecyclerView list = (RecyclerView) timeline.findViewById(R.id.recyclerViewRecords_timlineview);
        // Position 1 is the event row. findViewByPosition returns a view only for a row that is
        // laid out and attached.
        View eventRow = list.getLayoutManager().findViewByPosition(1);
        FoldingCell cell = (FoldingCell) eventRow.findViewById(R.id.folding_cell_evnt);
        assertTrue(texts(cell).contains("Kick-off meeting"));
        cell.performClick();
        // Unfolding is waited for because the edit button is tapped only once the cell is open.
        waitFor(() -> cell.isUnfolded());
        eventRow.findViewById(R.id.edit_event_fold).performClick();
        Intent edit = shadowOf(timeline).getNextStartedActivity();
        assertEquals(EditEvent.class.getName(), edit.getComponent().getClassName());
        // The edit tap stores the event's subject in "editEvents" before EditEvent starts.
        assertEquals("Kick-off meeting", context().getSharedPreferences("editEvents", 0).getString("subject", null));
        timeline.findViewById(R.id.timelinebackBtn).performClick();
        assertTrue(timeline.isFinishing());
    }

    @Test
    public void aRowWithoutItsOwnWhoShowsNoOnesName() throws Exception {
        // On Globex Paris, a call and a task without a Who come after Ada's call.
        TimeLineView paris = openTimeline("001000000000003AAA", "Account");
        // The first pass checks the rows as loaded. The second pass checks the same rows after a
        // search with date index 0 and all types. A null name counts as an empty string, so rows
        // without their own Who must not show the name of the call before them.
        for (int pass = 0; pass < 2; pass++) {
            List<String> names = new ArrayList<>();
            for (AllDataModel row : adapter(paris)._list) {
                if (row.getFilterType() == 0 || row.getFilterType() == 4) {
                    names.add(row.subject + ":" + (row.name == null ? "" : row.name));
                }
            }
            assertEquals(Arrays.asList("Call about the rollout:Ada Lovelace", "Call the front desk:", "Order the badges:"), names);
            // Then the same rows through the filter.
            filter(paris, 0, -1, -1, R.id.checkBoxAllTypes);
        }
    }

    /** Sets the filter dialog's choices and searches; an index or id of -1 leaves that choice. */
    void filter(TimeLineView timeline, int dateIndex, int showId, int orderId, int... typeIds) throws Exception {
        timeline.findViewById(R.id.timelinefilter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dateIndex >= 0) {
            ((MultiLineRadioGroup) dialog.findViewById(R.id.main_activity_multi_line_radio_group)).checkAt(dateIndex);
        }
        if (showId != -1) {
            ((RadioButton) dialog.findViewById(showId)).setChecked(true);
        }
        if (orderId != -1) {
            ((RadioButton) dialog.findViewById(orderId)).setChecked(true);
        }
        for (int id : typeIds) {
            ((CheckBox) dialog.findViewById(id)).setChecked(true);
        }
        // The adapter is captured before the search, and the wait ends only when a different
        // instance is installed. This relies on every search setting a new adapter.
        final MultiViewTypeAdapter before = adapter(timeline);
        dialog.findViewById(R.id.buttonDialogFilterSearch).performClick();
        waitFor(() -> adapter(timeline) != before);
    }

    @Test
    public void theFilterNarrowsByDateTypeAndOwnerAndSorts() throws Exception {
        TimeLineView timeline = openTimeline(ADA, "Contact");
        // Date index 1 keeps the rows up to 5 days old and drops the 20- and 45-day ones.
        // Ascending order then puts the 5-day call first.
        filter(timeline, 1, -1, R.id.ascendingRadio);
        assertEquals(Arrays.asList("4:Call about the rollout", "5:Reach Ada by e-mail before noon.", "3:Kick-off meeting", "0:Send the contract"), rows(timeline));

        // Index 2 takes in the 20-day e-mail but not the 45-day note. The two type boxes leave the
        // call and the e-mail, and descending order lists the call first.
        filter(timeline, 2, -1, R.id.descendingRadio, R.id.checkBoxEmail, R.id.checkBoxLoggedCalls);
        assertEquals(Arrays.asList("4:Call about the rollout", "1:Email: Welcome"), rows(timeline));

        // Reopening shows the last choice.
        timeline.findViewById(R.id.timelinefilter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reopening the dialog shows index 2 and the E-mail box still checked, with the All box
        // unchecked.
        assertEquals(2, ((MultiLineRadioGroup) dialog.findViewById(R.id.main_activity_multi_line_radio_group)).getCheckedRadioButtonIndex());
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkBoxEmail)).isChecked());
        assertTrue(!((CheckBox) dialog.findViewById(R.id.checkBoxAllTypes)).isChecked());
        dialog.dismiss();

        // The E-mail and call boxes are still checked from the last search, and the order choice
        // stays descending. Adding the other four types at index 0 brings back all six rows in
        // their first order.
        filter(timeline, 0, -1, -1, R.id.checkBoxAllTypesEvents, R.id.checkBoxAllTypesTasks, R.id.checkBoxAllTypesNotes,
                R.id.checkBoxAllTypesEnhancedNotes);
        assertEquals(Arrays.asList("0:Send the contract", "3:Kick-off meeting", "5:Reach Ada by e-mail before noon.", "4:Call about the rollout",
                "1:Email: Welcome", "2:Agreed on the pilot"), rows(timeline));
    }

    @Test
    public void myActivitiesKeepOnlyTheUsersOwnInEveryDateRange() throws Exception {
        // Grace's lead is the stand-in user's; Robin, another user, has a task, call, event, note
        // and enhanced note on it.
        TimeLineView mine = openTimeline("00Q000000000001AAA", "Lead");
        // The lead shows six rows before any filter.
        assertEquals(6, rows(mine).size());
        // The user's own task is 1 day old, so it stays in every date range while the other user's
        // five rows drop out.
        for (int dateIndex = 0; dateIndex < 3; dateIndex++) {
            filter(mine, dateIndex, R.id.myactivity, -1, R.id.checkBoxAllTypes);
            assertEquals(Arrays.asList("0:Follow up with Grace"), rows(mine));
        }

        // On Turing's lead, another user's, the user's own task still shows.
        TimeLineView theirs = openTimeline("00Q000000000002AAA", "Lead");
        // On the other user's lead there are two tasks. The filter keeps only the one the current
        // user owns.
        assertEquals(Arrays.asList("0:Send the white paper", "0:Introduce Alan to Pat"), rows(theirs));
        filter(theirs, 0, R.id.myactivity, -1, R.id.checkBoxAllTypes);
        assertEquals(Arrays.asList("0:Introduce Alan to Pat"), rows(theirs));
        // The search also closes the dialog.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
