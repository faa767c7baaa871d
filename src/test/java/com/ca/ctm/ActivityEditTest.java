/*
 * Drives the real screens through Robolectric. openTimeline stores a record id and object type in
 * shared preferences and starts TimeLineView through the controller field, which every later
 * helper reuses. A test reaches a form through fromPopup or editRow and fills it with type,
 * choose, pickDate and pickDateTime. After it submits, backOnTimeline restarts the timeline and
 * waits for the new rows, and the records are read back through salesforce.records. Calls must
 * come in that order, since the helpers rely on controller holding the timeline opened last.
 */
package com.ca.ctm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ca.ctm.Activity.CreateEnhanceNotes;
import com.ca.ctm.Activity.CreateNotes;
import com.ca.ctm.Activity.EditEnhanceNotes;
import com.ca.ctm.Activity.EditEvent;
import com.ca.ctm.Activity.EditNotes;
import com.ca.ctm.Activity.EditTask;
import com.ca.ctm.Activity.NewEvent;
import com.ca.ctm.Activity.NewTask;
import com.ca.ctm.Activity.TimeLineView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.github.mthli.knife.KnifeText;

/**
 * J15-J18: creating and editing tasks, events, notes and enhanced notes from a record's timeline;
 * each change lands in the org and shows on the reloaded timeline.
 */
public class ActivityEditTest extends OrgTest {
    /**
     * The record id the timelines open as a Contact; created tasks, events and notes must carry it
     * as WhoId, ParentId or LinkedEntityId.
     */
    static final String ADA = "003000000000001AAA";

    ActivityController<TimeLineView> controller;

    TimeLineView openTimeline(String id, String object) throws Exception {
        // commit, unlike apply, writes before returning, so the preferences hold the id and object
        // type before the timeline is built.
        context().getSharedPreferences("TimeLineId", 0).edit().putString("Id", id).putString("Object", object).commit();
        controller = Robolectric.buildActivity(TimeLineView.class).setup();
        final TimeLineView timeline = controller.get();
        // A non-null adapter marks the timeline's first load as done.
        waitFor(() -> TimelineTest.adapter(timeline) != null);
        return timeline;
    }

    /** Opens an entry of the timeline's "new" popup; the timeline goes to the background. */
    Activity fromPopup(TimeLineView timeline, int entryId) {
        timeline.findViewById(R.id.newCreate).performClick();
        // The entry is looked up in the popup, which is the latest dialog shown, not in the
        // timeline.
        ShadowDialog.getLatestDialog().findViewById(entryId).performClick();
        controller.pause().stop();
        return follow(timeline);
    }

    /** Taps the edit icon of the timeline row with subject; the timeline goes to the background. */
    Activity editRow(TimeLineView timeline, String subject, int editId) {
        RecyclerView list = (RecyclerView) timeline.findViewById(R.id.recyclerViewRecords_timlineview);
        List<String> rows = TimelineTest.rows(timeline);
        int position = -1;
        for (int i = 0; i < rows.size(); i++) {
            // The last row ending in ":" plus subject wins; with no match, position stays -1 and
            // no row view is found.
            position = rows.get(i).endsWith(":" + subject) ? i : position;
        }
        list.scrollToPosition(position);
        // Idling the main looper lets the scroll lay out the row before findViewByPosition asks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        list.getLayoutManager().findViewByPosition(position).findViewById(editId).performClick();
        controller.pause().stop();
        return follow(timeline);
    }

    /** Back on the timeline: it reloads, and the row with subject shows. */
    void backOnTimeline(Activity screen, String row) throws Exception {
        waitFor(screen::isFinishing);
        final TimeLineView timeline = controller.get();
        // The adapter object before the restart; only a different one shows that the timeline
        // reloaded instead of keeping its old rows.
        final Object before = TimelineTest.adapter(timeline);
        // Restarting walks the timeline back through onRestart, onStart and onResume, as returning
        // from the form would.
        controller.restart().start().resume();
        waitFor(() -> TimelineTest.adapter(timeline) != before && TimelineTest.rows(timeline).contains(row));
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void choose(Activity screen, int rowId, int pickerId, String choice) {
        screen.findViewById(rowId).performClick();
        screen.findViewById(pickerId).performClick();
        // The value is taken from the latest dialog, the one the picker click opened, by the view
        // find returns for choice.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice).performClick();
    }

    static void pickDate(Activity screen, int id, int year, int month, int day) {
        screen.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so (2027, 0, 5) is stored as 2027-01-05.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the button click posted before the next step reads
        // dialogs or fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pickDateTime(Activity screen, int id, int year, int month, int day, int hour, int minute) {
        pickDate(screen, id, year, month, day);
        // After the date is set, the latest dialog must be a TimePickerDialog; the cast fails if
        // the screen opened none.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newTaskAndEditTask() throws Exception {
        TimeLineView timeline = openTimeline(ADA, "Contact");
        Activity task = fromPopup(timeline, R.id.newTask1);
        assertTrue(task instanceof NewTask);
        type(task, R.id.subject, "Prepare the demo");
        type(task, R.id.descriptionid, "Slides and a live run");
        choose(task, R.id.subtasklayout, R.id.subtaskspinnerlayout, "Call");
        choose(task, R.id.statuslayout, R.id.statusspinnerlayout, "In Progress");
        choose(task, R.id.prioritylayout, R.id.prorityspinnerlayout, "High");
        // Month 0 is January, so the org keeps ActivityDate 2027-01-05, as checked below.
        pickDate(task, R.id.duedatelayout, 2027, 0, 5);
        task.findViewById(R.id.submitButtonTask).performClick();
        backOnTimeline(task, "4:Prepare the demo");
        JSONObject created = record("Task", "Subject", "Prepare the demo");
        // On a Contact timeline, the task points at the contact through WhoId.
        assertEquals(ADA, created.getString("WhoId"));
        assertEquals("In Progress", created.getString("Status"));
        assertEquals("High", created.getString("Priority"));
        assertEquals("2027-01-05", created.getString("ActivityDate"));

        Activity edit = editRow(timeline, "Send the contract", R.id.edit_task_fold);
        assertTrue(edit instanceof EditTask);
        // Waits for the latest dialog to close before reading the subject, so the field holds the
        // loaded task.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Send the contract", ((TextView) edit.findViewById(R.id.subjectEditTask)).getText().toString());
        type(edit, R.id.subjectEditTask, "Send the signed contract");
        choose(edit, R.id.statuslayout, R.id.statusspinnerlayout, "Completed");
        // Month 2 is March, hence 2027-03-09 below.
        pickDate(edit, R.id.duedatelayout1, 2027, 2, 9);
        edit.findViewById(R.id.submitButtonEditTask).performClick();
        backOnTimeline(edit, "0:Send the signed contract");
        assertEquals("Completed", record("Task", "Subject", "Send the signed contract").getString("Status"));
        assertEquals("2027-03-09", record("Task", "Subject", "Send the signed contract").getString("ActivityDate"));
    }

    @Test
    public void newEventAndEditEvent() throws Exception {
        TimeLineView timeline = openTimeline(ADA, "Contact");
        Activity event = fromPopup(timeline, R.id.newEvent1);
        assertTrue(event instanceof NewEvent);
        type(event, R.id.subjectEvent, "Site visit");
        type(event, R.id.locationEvent, "Lyon");
        type(event, R.id.descriptionEvent, "Walk through the plant");
        // Month 1 is February: 9:30 to 11:00 on 2027-02-10, which the Start and End assertions
        // check by prefix.
        pickDateTime(event, R.id.date_picker, 2027, 1, 10, 9, 30);
        pickDateTime(event, R.id.date_picker2, 2027, 1, 10, 11, 0);
        event.findViewById(R.id.submitButtonTask).performClick();
        backOnTimeline(event, "3:Site visit");
        JSONObject created = record("Event", "Subject", "Site visit");
        assertEquals(ADA, created.getString("WhoId"));
        assertTrue(created.getString("StartDateTime").startsWith("2027-02-10T09:30:00"));
        assertTrue(created.getString("EndDateTime").startsWith("2027-02-10T11:00:00"));

        Activity edit = editRow(timeline, "Site visit", R.id.edit_event_fold);
        assertTrue(edit instanceof EditEvent);
        assertEquals("Lyon", ((TextView) edit.findViewById(R.id.locationEvent)).getText().toString());
        type(edit, R.id.locationEvent, "Grenoble");
        edit.findViewById(R.id.submitButtonTask).performClick();
        // Unlike the other edits, this one only waits for the form to finish and checks the org,
        // not the timeline.
        waitFor(edit::isFinishing);
        JSONObject updated = record("Event", "Subject", "Site visit");
        assertEquals("Grenoble", updated.getString("Location"));
        assertTrue(updated.getString("StartDateTime").startsWith("2027-02-10T09:30:00"));
        // A single Site visit event shows the edit updated the record instead of adding one.
        assertEquals(1, count("Event", "Subject", "Site visit"));
    }

    @Test
    public void newNoteAndEditNote() throws Exception {
        TimeLineView timeline = openTimeline(ADA, "Contact");
        Activity note = fromPopup(timeline, R.id.newNotes1);
        assertTrue(note instanceof CreateNotes);
        type(note, R.id.noteTitle, "Budget");
        type(note, R.id.noteBody, "Approved for Q1");
        note.findViewById(R.id.submitNote).performClick();
        backOnTimeline(note, "5:Approved for Q1");
        assertEquals(ADA, record("Note", "Title", "Budget").getString("ParentId"));

        Activity edit = editRow(timeline, "Approved for Q1", R.id.edit_note_fold);
        assertTrue(edit instanceof EditNotes);
        assertEquals("Budget", ((TextView) edit.findViewById(R.id.noteTitle)).getText().toString());
        type(edit, R.id.noteBody, "Approved for Q2");
        edit.findViewById(R.id.submitNote).performClick();
        backOnTimeline(edit, "5:Approved for Q2");
        // There is still one Budget note, so the edit changed the body in place.
        assertEquals(1, count("Note", "Title", "Budget"));
    }

    @Test
    public void newEnhancedNoteAndEditEnhancedNote() throws Exception {
        TimeLineView timeline = openTimeline(ADA, "Contact");
        Activity note = fromPopup(timeline, R.id.newenhaanceNotes1);
        assertTrue(note instanceof CreateEnhanceNotes);
        type(note, R.id.titletxted, "Call summary");
        KnifeText body = (KnifeText) note.findViewById(R.id.enhacedNotesDesciptionTextView);
        body.setText("Pilot starts in March");
        // Selects the first five characters, "Pilot", for the bold button.
        body.setSelection(0, 5);
        note.findViewById(R.id.bold).performClick();
        // One StyleSpan over 0-5 proves the bold was applied to the selection.
        assertEquals(1, body.getText().getSpans(0, 5, StyleSpan.class).length);
        assertTrue(body.contains(KnifeText.FORMAT_BOLD));
        note.findViewById(R.id.createnoteed1).performClick();
        backOnTimeline(note, "2:Pilot starts in March");
        JSONObject created = record("ContentNote", "Title", "Call summary");
        // Content holds the body Base64-encoded; decoded as UTF-8, it is the plain text.
        assertEquals("Pilot starts in March", new String(Base64.decode(created.getString("Content"), Base64.DEFAULT), "UTF-8"));
        // A ContentDocumentLink from the contact to the note's Id ties the note to the record.
        assertEquals(created.getString("Id"), record("ContentDocumentLink", "LinkedEntityId", ADA, "ContentDocumentId", created.getString("Id")).getString("ContentDocumentId"));

        Activity edit = editRow(timeline, "Pilot starts in March", R.id.edit_ennote_fold);
        assertTrue(edit instanceof EditEnhanceNotes);
        // Waits until the loaded title shows before touching the body.
        waitFor(() -> ((TextView) edit.findViewById(R.id.titletxted)).getText().toString().equals("Call summary"));
        KnifeText editBody = (KnifeText) edit.findViewById(R.id.enhacedNotesDesciptionTextView);
        assertEquals("Pilot starts in March", editBody.getText().toString());
        editBody.setText("Pilot starts in April");
        edit.findViewById(R.id.createnoteed1).performClick();
        backOnTimeline(edit, "2:Pilot starts in April");
    }

    @Test
    public void whoOrWhatFollowsTheRecordTypeAndEmptyOrWrongFieldsSendNothing() throws Exception {
        // An Account id: tasks and events here must use WhatId, and WhoId stays empty.
        TimeLineView timeline = openTimeline("001000000000003AAA", "Account");
        Activity task = fromPopup(timeline, R.id.newTask1);
        // Submitting the untouched fields sends nothing and flags the subject.
        task.findViewById(R.id.submitButtonTask).performClick();
        assertTrue(ShadowToast.showedToast("Please fill all fields"));
        assertEquals("Please enter subject text", ((EditText) task.findViewById(R.id.subject)).getError().toString());
        type(task, R.id.subject, "Quote");
        type(task, R.id.descriptionid, "Send the quote");
        choose(task, R.id.subtasklayout, R.id.subtaskspinnerlayout, "Task");
        choose(task, R.id.statuslayout, R.id.statusspinnerlayout, "Not Started");
        choose(task, R.id.prioritylayout, R.id.prorityspinnerlayout, "Normal");
        pickDate(task, R.id.duedatelayout, 2027, 2, 1);
        task.findViewById(R.id.submitButtonTask).performClick();
        waitFor(task::isFinishing);
        JSONObject created = record("Task", "Subject", "Quote");
        assertEquals("001000000000003AAA", created.getString("WhatId"));
        assertTrue(created.isNull("WhoId"));

        // fromPopup left the timeline stopped, so it is brought back before the popup is opened
        // again.
        controller.restart().start().resume();
        Activity event = fromPopup(timeline, R.id.newEvent1);
        type(event, R.id.subjectEvent, "Workshop");
        pickDateTime(event, R.id.date_picker, 2027, 1, 1, 9, 0);
        // 1 Feb to 16 Feb at 09:00 is 15 days, over the 14-day limit; the retry to 15 Feb is
        // exactly 14 days and is sent.
        pickDateTime(event, R.id.date_picker2, 2027, 1, 16, 9, 0);
        event.findViewById(R.id.submitButtonTask).performClick();
        assertEquals("Event start Date and End Date should not be greater than 14 days ", ShadowToast.getTextOfLatestToast());
        pickDateTime(event, R.id.date_picker2, 2027, 1, 15, 9, 0);
        event.findViewById(R.id.submitButtonTask).performClick();
        waitFor(event::isFinishing);
        assertEquals("001000000000003AAA", record("Event", "Subject", "Workshop").getString("WhatId"));

        controller.restart().start().resume();
        Activity note = fromPopup(timeline, R.id.newNotes1);
        type(note, R.id.noteTitle, "Only a title");
        note.findViewById(R.id.submitNote).performClick();
        assertEquals("Please enter body text", ((EditText) note.findViewById(R.id.noteBody)).getError().toString());
        // No Note with this title exists, so the form sent nothing.
        assertEquals(null, record("Note", "Title", "Only a title"));
    }

    int count(String type, String field, String value) {
        int n = 0;
        for (JSONObject r : salesforce.records(type)) {
            // Counts every record of the given type whose field equals value, so a second create
            // shows up as 2 or more.
            n += value.equals(r.optString(field)) ? 1 : 0;
        }
        return n;
    }

    JSONObject record(String type, String field, String value, String field2, String value2) {
        for (JSONObject r : salesforce.records(type)) {
            // Returns the first record matching both field pairs, or null when none does.
            if (value.equals(r.optString(field)) && value2.equals(r.optString(field2))) {
                return r;
            }
        }
        return null;
    }
}
