/*
 * Feeds a RecyclerView with a mixed list of AllDataModel records, choosing one of five row layouts
 * from each record's filter type; call records share the task layout. getItemViewType maps the
 * filter type to a view type, onCreateViewHolder inflates the matching layout into a holder that
 * looks up its child views once, and onBindViewHolder casts the holder back by the record's filter
 * type and fills it. Each holder wraps a FoldingCell: its folded face shows the creation date
 * reformatted by DateChangeFormat, and its unfolded face shows details inside a nested scroll
 * view. The edit buttons hand the record's values to an edit activity by writing them to a named
 * SharedPreferences file just before starting it, so each edit screen must read that same file and
 * those keys.
 */
package com.ca.ctm.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ca.ctm.Activity.EditEnhanceNotes;
import com.ca.ctm.Activity.EditEvent;
import com.ca.ctm.Activity.EditNotes;
import com.ca.ctm.Activity.EditTask;
import com.ca.ctm.Model.AllDataModel;
import com.ca.ctm.R;
import com.ramotion.foldingcell.FoldingCell;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Holders are typed as the base RecyclerView.ViewHolder, so onBindViewHolder must cast to the
 * concrete holder. That cast is only valid while the branch it takes agrees with the view type
 * getItemViewType returned for the same position.
 */
public class MultiViewTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ScrollViewListener {
    /**
     * The list the adapter reads positions from. Its size is the item count, and every view type
     * and bind call indexes into it. It is public, so outside code can change it, and RecyclerView
     * then needs the usual notify calls to redraw.
     */
    public List<AllDataModel> _list;
    /**
     * Used here only to show the toast when a list entry is null; the click handlers take their
     * context from the clicked view instead.
     */
    Context context;
    public static boolean unfold;
    /**
     * Keeps the given list reference as is rather than a copy, so later changes made through that
     * reference show up in this adapter.
     */
    public MultiViewTypeAdapter(Context context, List<AllDataModel> list) {
        this.context = context;
        this._list = list;
    }

    /**
     * Works out how far the last child of the scroll view still extends below the visible area.
     * For example, a child bottom of 1200, a view height of 800 and a scrollY of 400 give 1200 -
     * (800 + 400) = 0, meaning the view is scrolled to the end.
     */
    @Override
    public void onScrollChanged(NoInterceptScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The last child is taken as the scrolled content. For a ScrollView, which holds one
        // child, this is that single child.
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        // Positive while content remains below the viewport, and zero once the bottom edge is
        // reached.
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
    }

    /**
     * Builds an empty holder for a view type produced by getItemViewType. Each branch inflates
     * with attachToRoot false because RecyclerView attaches the row itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.i("view_type", String.valueOf(viewType));
        // Stays null when the view type matches none of the five layout branches.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == AllDataModel.FilterType_task) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_type, parent, false);
            viewHolder = new TaskTypeViewHolder(v);
        } else if (viewType == AllDataModel.FilterType_email) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.email_type, parent, false);
            viewHolder = new EmailTypeViewHolder(v);

        } else if (viewType == AllDataModel.FilterType_ennote) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.enhance_note_type, parent, false);
            viewHolder = new EnhancedNoteTypeViewHolder(v);
        } else if (viewType == AllDataModel.FilterType_event) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_type, parent, false);
            viewHolder = new EventTypeViewHolder(v);
        } else if (viewType == AllDataModel.FilterType_note) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_type, parent, false);
            viewHolder = new NoteTypeViewHolder(v);
        }
        return viewHolder;
    }

    /**
     * Turns the record's filter type into a view type. Five of the six accepted filter types map
     * to themselves, so they share values with AllDataModel's constants, and onCreateViewHolder
     * compares against those same constants.
     */
    @Override
    public int getItemViewType(int position) {
        Log.i("postion ", String.valueOf(position));
        // Lets only the six known filter types reach the switch; any other value drops to the
        // fallback below.
        if (_list.get(position).getFilterType() == AllDataModel.FilterType_task || _list.get(position).getFilterType() == AllDataModel.FilterType_email || _list.get(position).getFilterType() == AllDataModel.FilterType_call ||
                _list.get(position).getFilterType() == AllDataModel.FilterType_note || _list.get(position).getFilterType() == AllDataModel.FilterType_ennote || _list.get(position).getFilterType() == AllDataModel.FilterType_event) {
            switch (_list.get(position).getFilterType()) {
                case AllDataModel.FilterType_task:
                    return AllDataModel.FilterType_task;
                case AllDataModel.FilterType_email:
                    return AllDataModel.FilterType_email;
                case AllDataModel.FilterType_ennote:
                    return AllDataModel.FilterType_ennote;
                case AllDataModel.FilterType_event:
                    return AllDataModel.FilterType_event;
                case AllDataModel.FilterType_call:
                    // calls are shown with the task layout
                    return AllDataModel.FilterType_task;
                case AllDataModel.FilterType_note:
                    return AllDataModel.FilterType_note;
            }
        }
        // Fallback view type for any filter type outside the six handled above.
        return 10;
    }

    /**
     * Fills a holder for one position. The branch is picked from the record's filter type, so it
     * matches the holder class getItemViewType chose. Task and call records both reach the first
     * branch, because both were given the task layout. Every listener is set again on each bind,
     * which replaces whatever a recycled holder had from its previous item.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // The record is read again by position, so it must be the same entry that getItemViewType
        // saw for this holder.
        final AllDataModel object = _list.get(position);
        // A null entry binds nothing and only shows a short toast, leaving the recycled holder's
        // old contents on screen.
        if (object != null) {
            // Call records are filled exactly like tasks, using the same fields and the same
            // TaskTypeViewHolder.
            if (object.getFilterType() == AllDataModel.FilterType_task || object.getFilterType() == AllDataModel.FilterType_call) {

                // The record's strings are copied into locals so the edit click handler below
                // captures the values present at bind time. These locals are effectively final, so
                // the anonymous listener can use them.
                String id = object.id;
                String extra = object.extra;
                String priority = object.priority;
                String description = object.description;
                String subject = object.subject;
                String status = object.status;
                String subtask = object.tasksubtype;


                ((TaskTypeViewHolder) holder).id.setText(object.id);
                ((TaskTypeViewHolder) holder).des.setText(object.description);
                ((TaskTypeViewHolder) holder).status.setText(object.status);
                ((TaskTypeViewHolder) holder).subject.setText(object.subject);
                ((TaskTypeViewHolder) holder).subtask.setText(object.tasksubtype);
                ((TaskTypeViewHolder) holder).whats.setText(object.name);
                ((TaskTypeViewHolder) holder).dueDate_task.setText(object.extra);
                ((TaskTypeViewHolder) holder).priority_task.setText(object.priority);
                ((TaskTypeViewHolder) holder).created_date.setText(object.created_date);


                // Every date and detail field is set inside this try. If parsing the creation date
                // fails, none of these views are updated for this bind.
                try {
                    // The reformatted date has the shape day-of-week, then day with "th" and
                    // month, then time, joined by hyphens. Splitting on "-" gives those three
                    // parts.
                    String created_date = DateChangeFormat(object.created_date);
                    // Index 0 is the weekday, index 1 is the day and month, and index 2 is the
                    // time with its AM/PM marker.
                    String[] val = created_date.split("-");
                    String day = val[0];
                    String date = val[1];
                    String time = val[2];
                    ((TaskTypeViewHolder) holder)._dateTask.setText(date);
                    ((TaskTypeViewHolder) holder)._dayTask.setText(day);
                    ((TaskTypeViewHolder) holder)._timeTask.setText(time);
                    ((TaskTypeViewHolder) holder)._subject_task_content.setText(object.subject);
                    ((TaskTypeViewHolder) holder)._name_task_content.setText(object.name);
                    Log.i("TAG", "onBindViewHolder_duedate: "+object.extra);
                    ((TaskTypeViewHolder) holder)._dueDate_task_content.setText(object.extra);
                    ((TaskTypeViewHolder) holder)._status_task_content.setText(object.status);
                    ((TaskTypeViewHolder) holder)._priority_task_content.setText(object.priority);
                    ((TaskTypeViewHolder) holder)._subtaskType_task_content.setText(object.tasksubtype);
                    ((TaskTypeViewHolder) holder)._description_task_content.setText(object.description);
                } catch (ParseException e) {
                    // Only the stack trace is printed, and binding goes on to attach the listeners
                    // below.
                    e.printStackTrace();
                }


                ((TaskTypeViewHolder) holder).fc_task.setOnClickListener(new View.OnClickListener() {
                    // Tapping anywhere on the cell flips it between its folded and unfolded faces.
                    @Override
                    public void onClick(View view) {
                        ((TaskTypeViewHolder) holder).fc_task.toggle(false);


                    }
                });
                ((TaskTypeViewHolder) holder).childScroll_task.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {

                        // Asks the parent chain, including the RecyclerView, not to intercept this
                        // touch, so drags inside the row's nested scroll view scroll it rather
                        // than the list.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // Returning false leaves the event unconsumed, so the scroll view still
                        // receives and handles it.
                        return false;
                    }
                });
                ((TaskTypeViewHolder) holder)._task_edit_op.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Intent carries no extras; EditTask gets its data only from the
                        // preferences written below.
                        Intent intent = new Intent(v.getContext(), EditTask.class);
                        // The edit screen gets its values through the "editTask" preferences file
                        // (private to the app) rather than Intent extras. A reader must
                        // use this file name and these keys.
                        SharedPreferences preferences = v.getContext().getSharedPreferences("editTask", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // The key for the due date is "dueDate", but its value comes from the
                        // record's extra field.
                        editor.putString("id", id);
                        editor.putString("dueDate", extra);
                        editor.putString("priority", priority);
                        editor.putString("description", description);
                        editor.putString("subject", subject);
                        editor.putString("status", status);
                        editor.putString("subtask", subtask);
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so the activity started next in the same process sees
                        // these values.
                        editor.apply();
                        v.getContext().startActivity(intent);
                    }
                });
                ((TaskTypeViewHolder) holder)._fb_task_call.setOnClickListener(new View.OnClickListener() {
                    // This floating button in the task layout only folds or unfolds the cell; it
                    // starts no call.
                    @Override
                    public void onClick(View view) {
                        ((TaskTypeViewHolder) holder).fc_task.toggle(false);
                    }
                });
            } else if (object.getFilterType() == AllDataModel.FilterType_email) {

                ((EmailTypeViewHolder) holder).ids.setText(object.id);
                ((EmailTypeViewHolder) holder).dess.setText(object.description);
                ((EmailTypeViewHolder) holder).statuss.setText(object.status);
                ((EmailTypeViewHolder) holder).subjects.setText(object.subject);
                ((EmailTypeViewHolder) holder).subtasks.setText(object.tasksubtype);
                ((EmailTypeViewHolder) holder).whatss.setText(object.name);
                ((EmailTypeViewHolder) holder).created_date.setText(object.created_date);

                // On a parse failure the email's date views and its unfolded detail views are left
                // untouched.
                try {
                    String created_date = DateChangeFormat(object.created_date);
                    String[] val = created_date.split("-");
                    String day = val[0];
                    String date = val[1];
                    String time = val[2];
                    ((EmailTypeViewHolder) holder)._dateEmail.setText(date);
                    ((EmailTypeViewHolder) holder)._dayEmail.setText(day);
                    ((EmailTypeViewHolder) holder)._timeEmail.setText(time);
                    ((EmailTypeViewHolder) holder)._related_email_content.setText(object.name);
                    ((EmailTypeViewHolder) holder)._status_email_content.setText(object.status);
                    ((EmailTypeViewHolder) holder)._subject_email_content.setText(object.subject);
                    ((EmailTypeViewHolder) holder)._description_email_content.setText(object.description);
                } catch (ParseException e) {
                    // The listeners below are still attached after a failure.
                    e.printStackTrace();
                }
                ((EmailTypeViewHolder) holder).fc_email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((EmailTypeViewHolder) holder).fc_email.toggle(false);
                    }
                });
                ((EmailTypeViewHolder) holder)._email_type.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {

                        // The email layout's nested scroll view keeps the gesture from the
                        // RecyclerView in the same way as the task row.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                ((EmailTypeViewHolder) holder)._cancel_email_fb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((EmailTypeViewHolder) holder).fc_email.toggle(false);
                    }
                });


            } else if (object.getFilterType() == AllDataModel.FilterType_ennote) {

                ((EnhancedNoteTypeViewHolder) holder).id.setText(object.id);
                ((EnhancedNoteTypeViewHolder) holder).owner.setText(object.description);
                ((EnhancedNoteTypeViewHolder) holder).textViewpriview.setText(object.subject);
                ((EnhancedNoteTypeViewHolder) holder).title.setText(object.status);
                ((EnhancedNoteTypeViewHolder) holder).created_date.setText(object.created_date);
                // For notes the model's fields are reused: status holds the title, subject holds
                // the body, and description is shown as the creator. These captures feed the edit
                // handler.
                final String notesid = object.id;
                final String title = object.status;
                final String body = object.subject;

                // The creation-date field on the unfolded face shows the raw, unformatted string,
                // while the folded face shows the three split parts.
                try {
                    String created_date = DateChangeFormat(object.created_date);

                    String[] val = created_date.split("-");
                    String day = val[0];
                    String date = val[1];
                    String time = val[2];
                    ((EnhancedNoteTypeViewHolder) holder)._dateEnhancedNote.setText(date);
                    ((EnhancedNoteTypeViewHolder) holder)._dayEnhancedNote.setText(day);
                    ((EnhancedNoteTypeViewHolder) holder)._timeEnhancedNote.setText(time);

                    ((EnhancedNoteTypeViewHolder) holder)._title_ennote_content.setText(object.status);
                    ((EnhancedNoteTypeViewHolder) holder)._createdBy_ennote_content.setText(object.description);
                    ((EnhancedNoteTypeViewHolder) holder)._createDate_ennote_content.setText(object.created_date);
                    ((EnhancedNoteTypeViewHolder) holder)._body_ennote_content.setText(object.subject);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                ((EnhancedNoteTypeViewHolder) holder).fc_enhance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((EnhancedNoteTypeViewHolder) holder).fc_enhance.toggle(false);
                        Log.i("TAG", "EnhancedNoteTypeViewHolder: " + object.subject);
                    }
                });
                ((EnhancedNoteTypeViewHolder) holder)._childScroll_ennote.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {

                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                ((EnhancedNoteTypeViewHolder) holder)._edit_ennote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent intent;
                        SharedPreferences preferences;


                        intent = new Intent(v.getContext(), EditEnhanceNotes.class);

                        // Enhanced notes use the "editNotes" file with the keys "Id1", "title1"
                        // and "body1", which are distinct from the keys of the plain-note handoff
                        // below.
                        preferences = v.getContext().getSharedPreferences("editNotes", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("Id1", notesid);
                        editor.putString("title1", title);
                        editor.putString("body1", body);
                        // The values are applied before startActivity, so EditEnhanceNotes can
                        // read them as soon as it is created.
                        editor.apply();
                        v.getContext().startActivity(intent);


                    }
                });
                ((EnhancedNoteTypeViewHolder) holder)._cancel_enhaceNote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((EnhancedNoteTypeViewHolder) holder).fc_enhance.toggle(false);
                    }
                });


            } else if (object.getFilterType() == AllDataModel.FilterType_event) {

                ((EventTypeViewHolder) holder).id_event.setText(object.id);
                ((EventTypeViewHolder) holder).subject_event.setText(object.subject);
                ((EventTypeViewHolder) holder).type_event.setText(object.filter);
                ((EventTypeViewHolder) holder).location_event.setText(object.tasksubtype);
                ((EventTypeViewHolder) holder).created_date.setText(object.created_date);


                // This try catches any Exception, not only parse errors. A failure anywhere inside
                // skips the remaining views and the edit listener for this bind.
                try {
                    // Event records reuse the model's fields: tasksubtype is the location, name
                    // the start date, extra the end date, and status the all-day flag.
                    final String idEvent = object.id;
                    final String subject = object.subject;
                    final String description = object.description;
                    final String location = object.tasksubtype;
                    final String startDate = object.name;
                    final String endDate = object.extra;
                    final String isAllDayEvent = object.status;


                    String created_date = DateChangeFormat(object.created_date);
                    String[] val = created_date.split("-");
                    String firstValue = val[0];
                    String dateValue = val[1];
                    String timeValue = val[2];
                    ((EventTypeViewHolder) holder)._dateEvent.setText(dateValue);
                    ((EventTypeViewHolder) holder)._dayEvent.setText(firstValue);
                    ((EventTypeViewHolder) holder)._timeEvent.setText(timeValue);

                    ((EventTypeViewHolder) holder)._subject_event_content.setText(object.subject);
                    ((EventTypeViewHolder) holder)._location_event_content.setText(object.tasksubtype);
                    ((EventTypeViewHolder) holder)._start_event_content.setText(object.name);
                    ((EventTypeViewHolder) holder)._end_event_content.setText(object.extra);
                    ((EventTypeViewHolder) holder)._description_event_content.setText(object.description);

                    // Only the exact string "true" checks the box; any other non-null value leaves
                    // it unchecked. A null status throws and lands in the catch below. The box is
                    // disabled in both cases, so the user cannot change it in the list.
                    if (object.status.equals("true")) {
                        ((EventTypeViewHolder) holder)._alldayevent_event_content.setChecked(true);
                        ((EventTypeViewHolder) holder)._alldayevent_event_content.setEnabled(false);
                    } else {
                        ((EventTypeViewHolder) holder)._alldayevent_event_content.setChecked(false);
                        ((EventTypeViewHolder) holder)._alldayevent_event_content.setEnabled(false);
                    }

                    ((EventTypeViewHolder) holder)._edit_event.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent;
                            SharedPreferences preferences;
                            intent = new Intent(v.getContext(), EditEvent.class);
                            // EditEvent must read the "editEvents" file with these seven keys.
                            preferences = v.getContext().getSharedPreferences("editEvents", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("idEvent", idEvent);
                            editor.putString("subject", subject);
                            editor.putString("description", description);
                            editor.putString("location", location);
                            editor.putString("startDate", startDate);
                            editor.putString("endDate", endDate);
                            // The all-day flag is stored under the checkbox's field name, not
                            // under a key like the others.
                            editor.putString("_alldayevent_event_content", isAllDayEvent);
                            editor.apply();
                            v.getContext().startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    // The cell toggle, the scroll handling and the close button are still attached
                    // after a failure.
                    e.printStackTrace();
                }
                ((EventTypeViewHolder) holder).fc_event.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((EventTypeViewHolder) holder).fc_event.toggle(false);
                    }
                });
                ((EventTypeViewHolder) holder).childScroll.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {

                        // Same nested-scroll handling as the other rows, applied to the event
                        // layout's scroll view.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });

                ((EventTypeViewHolder) holder)._closedCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((EventTypeViewHolder) holder).fc_event.toggle(false);
                    }
                });
            } else if (object.getFilterType() == AllDataModel.FilterType_note) {

                // Plain notes use the same field reuse as enhanced notes: status is the title and
                // subject is the body.
                final String notesid = object.id;
                final String title = object.status;
                final String body = object.subject;
                ((NoteTypeViewHolder) holder).id.setText(object.id);
                ((NoteTypeViewHolder) holder).owner.setText(object.description);
                ((NoteTypeViewHolder) holder).textViewpriview.setText(object.status);
                ((NoteTypeViewHolder) holder).title.setText(object.subject);

                // Unlike the other branches, every listener for the note row is set inside this
                // try. A date that fails to parse therefore leaves this bind without any new
                // listeners.
                try {
                    String created_date = DateChangeFormat(object.created_date);

                    String[] val = created_date.split("-");
                    String day = val[0];
                    String date = val[1];
                    String time = val[2];
                    ((NoteTypeViewHolder) holder)._dateNote.setText(date);
                    ((NoteTypeViewHolder) holder)._dayNote.setText(day);
                    ((NoteTypeViewHolder) holder)._timeNote.setText(time);

                    ((NoteTypeViewHolder) holder).created_date.setText(created_date);
                    ((NoteTypeViewHolder) holder)._title_note_content.setText(object.status);
                    ((NoteTypeViewHolder) holder)._createdBy_note_content.setText(object.description);
                    ((NoteTypeViewHolder) holder)._createDate_note_content.setText(object.created_date);
                    ((NoteTypeViewHolder) holder)._body_note_content.setText(object.subject);

                    ((NoteTypeViewHolder) holder).fc_note.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((NoteTypeViewHolder) holder).fc_note.toggle(false);
                            Log.i("TAG", "NoteTypeViewHolder: " + object.subject);
                        }
                    });
                    ((NoteTypeViewHolder) holder).edit_note.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            Intent intent;
                            SharedPreferences preferences;


                            intent = new Intent(v.getContext(), EditNotes.class);

                            preferences = v.getContext().getSharedPreferences("editnote", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("Id12", notesid);
                            editor.putString("title12", title);
                            editor.putString("body12", body);
                            editor.apply();
                            v.getContext().startActivity(intent);


                        }
                    });
                    ((MultiViewTypeAdapter.NoteTypeViewHolder) holder)._noteScroll.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Only down and up are handled. Other actions, such as move, leave the
                            // flag as it was set at the start of the gesture.
                            int action = event.getAction();
                            switch (action) {
                                // Blocking interception at the start of the touch means the whole
                                // drag scrolls the note body.
                                case MotionEvent.ACTION_DOWN:
                                    // Disallow ScrollView to intercept touch events.
                                    v.getParent().requestDisallowInterceptTouchEvent(true);
                                    break;

                                // Once the finger lifts, the parent may intercept again, so the
                                // next gesture can scroll the list.
                                case MotionEvent.ACTION_UP:
                                    // Allow ScrollView to intercept touch events.
                                    v.getParent().requestDisallowInterceptTouchEvent(false);
                                    break;
                            }
                            // The event is left unconsumed, so the NoInterceptScrollView still
                            // scrolls.
                            return false;
                        }
                    });
                    ((NoteTypeViewHolder) holder).cancel_fb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((NoteTypeViewHolder) holder).fc_note.toggle(false);
                        }
                    });
                } catch (ParseException e) {
                    // On a parse error nothing else in the note row is bound, including its
                    // listeners.
                    e.printStackTrace();
                }
            }

        } else {
            // The toast uses the context stored at construction.
            Toast.makeText(context,"sorry data is null",Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * RecyclerView asks for this count, and every position it then binds must index into _list.
     */
    @Override
    public int getItemCount() {
        return _list.size();
    }


    /**
     * Holds the views of the task layout, which also serves call records. The folded-face fields
     * and the unfolded "_content" fields are looked up once here and refilled on every bind.
     */
    public static class TaskTypeViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayout_task;
        /**
         * These folded-face text views come straight from the record's fields, and created_date
         * shows the raw, unformatted string.
         */
        TextView id, des, status, subject, whats, created_date, subtask, dueDate_task, priority_task;

        Button editTask;
        FoldingCell fc_task;
        TextView _dateTask;
        TextView _dayTask;
        TextView _timeTask;
        ScrollView childScroll_task;

        ImageView _task_edit_op;
        FloatingActionButton _fb_task_call;
        TextView _assigned_task_content;
        TextView _subject_task_content;
        TextView _name_task_content;
        TextView _related_task_content;
        TextView _dueDate_task_content;
        TextView _status_task_content;
        TextView _priority_task_content;
        TextView _subtaskType_task_content;
        TextView _description_task_content;


        /**
         * Every lookup is made within this row's own view, so ids shared with other layouts still
         * resolve to this row's widgets.
         */
        public TaskTypeViewHolder(View view) {
            super(view);

            priority_task = view.findViewById(R.id.priority_task);
            dueDate_task = view.findViewById(R.id.duedate_task);
            created_date = view.findViewById(R.id.created_date_task);
            id = view.findViewById(R.id.idTask_task);
            subject = view.findViewById(R.id.subjectTask_task);
            status = view.findViewById(R.id.statusTask_task);
            des = view.findViewById(R.id.descriptionTask_task);
            subtask = view.findViewById(R.id.taskSubTypeTask_task);
            whats = view.findViewById(R.id.whatTask_task);
            editTask = view.findViewById(R.id.editTask);
            fc_task = view.findViewById(R.id.folding_cell_task);
            // The ids _date, _day and _time are also used by the email, note and event holders.
            // Each holder finds its own copy inside its inflated layout.
            _dateTask = view.findViewById(R.id._date);
            _dayTask = view.findViewById(R.id._day);
            _timeTask = view.findViewById(R.id._time);
            childScroll_task = view.findViewById(R.id.childScroll_task);
            _task_edit_op = view.findViewById(R.id.edit_task_fold);
            _fb_task_call = view.findViewById(R.id.floatingActionButton_task);

            _assigned_task_content = view.findViewById(R.id.assigned_task_content);
            _subject_task_content = view.findViewById(R.id.subject_task_content);
            _name_task_content = view.findViewById(R.id.name_task_content);
            _related_task_content = view.findViewById(R.id.related_task_content);
            _dueDate_task_content = view.findViewById(R.id.duedate_task_content);
            _status_task_content = view.findViewById(R.id.status_task_content);
            _priority_task_content = view.findViewById(R.id.priority_task_content);
            _subtaskType_task_content = view.findViewById(R.id.subtaskType_task_content);
            _description_task_content = view.findViewById(R.id.description_task_content);
        }
    }

    /**
     * Holds the views of the email layout. Its close button and its nested scroll view are the
     * targets of the fold toggle and of the touch handling in onBindViewHolder.
     */
    public static class EmailTypeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout_email;
        TextView ids, dess, statuss, subjects, subtasks, whatss, created_date;
        TextView _dateEmail;

        TextView _dayEmail;

        TextView _timeEmail;

        FoldingCell fc_email;

        ScrollView _email_type;
        TextView _description_email_content;
        TextView _subject_email_content;
        TextView _status_email_content;
        TextView _related_email_content;
        FloatingActionButton _cancel_email_fb;


        /**
         * The nested scroll view is stored as _email_type and looked up from the email layout's
         * child-scroll id.
         */
        public EmailTypeViewHolder(View view) {
            super(view);

            _cancel_email_fb = view.findViewById(R.id.email_cancel_fb);
            ids = view.findViewById(R.id.idTask_email);
            created_date = view.findViewById(R.id.created_date_email);
            subtasks = view.findViewById(R.id.taskSubTypeTask_email);
            statuss = view.findViewById(R.id.statusTask_email);
            dess = view.findViewById(R.id.descriptionTask_email);
            subjects = view.findViewById(R.id.subjectTask_email);
            whatss = view.findViewById(R.id.whatTask_email);
            _dateEmail = view.findViewById(R.id._date);
            _dayEmail = view.findViewById(R.id._day);
            _timeEmail = view.findViewById(R.id._time);
            fc_email = view.findViewById(R.id.folding_cell_email);
            _email_type = view.findViewById(R.id.childScroll_email);
            _description_email_content = view.findViewById(R.id.description_email_content);
            _subject_email_content = view.findViewById(R.id.subject_email_content);
            _status_email_content = view.findViewById(R.id.status_email_content);
            _related_email_content = view.findViewById(R.id.related_email_content);
        }
    }

    /**
     * Holds the views of the enhanced-note layout. Title, body and creator are each shown twice:
     * on the folded face and again on the unfolded detail face.
     */
    public static class EnhancedNoteTypeViewHolder extends RecyclerView.ViewHolder {
        TextView id, owner, textViewpriview, title, created_date;
        LinearLayout linearLayout_enhancedNote;

        FloatingActionButton _cancel_enhaceNote;
        TextView _dateEnhancedNote;

        TextView _dayEnhancedNote;

        TextView _timeEnhancedNote;
        Button editENotes;
        FoldingCell fc_enhance;
        ImageView _edit_ennote;

        TextView _parent_ennote_content;
        TextView _title_ennote_content;
        TextView _createdBy_ennote_content;
        TextView _createDate_ennote_content;
        TextView _body_ennote_content;

        ScrollView _childScroll_ennote;

        /**
         * textViewpriview receives the body, from subject, and title receives the title, from
         * status, when the row is bound.
         */
        public EnhancedNoteTypeViewHolder(View view) {
            super(view);
            id = view.findViewById(R.id.id_enhance_note);
            _edit_ennote = view.findViewById(R.id.edit_ennote_fold);
            created_date = view.findViewById(R.id.created_date_enhancednote);
            textViewpriview = view.findViewById(R.id.textpreview_enhance_note);
            title = view.findViewById(R.id.title_enhance_note);
            owner = view.findViewById(R.id.owner_enhance_note);
            editENotes = view.findViewById(R.id.edit_enhanceNotes);
            fc_enhance = view.findViewById(R.id.folding_cell_enhance);


            _dateEnhancedNote = view.findViewById(R.id._date);
            _dayEnhancedNote = view.findViewById(R.id._day);
            _timeEnhancedNote = view.findViewById(R.id._time);
            _cancel_enhaceNote = view.findViewById(R.id.floatingActionButton_enhanceNote);
            _body_ennote_content = view.findViewById(R.id.body_ennote_content);
            _createDate_ennote_content = view.findViewById(R.id.createDate_ennote_content);
            _createdBy_ennote_content = view.findViewById(R.id.createdBy_ennote_content);
            _title_ennote_content = view.findViewById(R.id.title_ennote_content);
            _childScroll_ennote = view.findViewById(R.id.childScroll_ennote);
        }
    }

    /**
     * Holds the views of the plain-note layout, whose nested scroll view is a
     * NoInterceptScrollView rather than a platform ScrollView.
     */
    public static class NoteTypeViewHolder extends RecyclerView.ViewHolder {
        TextView id, owner, textViewpriview, title, created_date, f_body;
        /**
         * The row's root view is kept public and used for every lookup below.
         */
        public View noteView;

        TextView _parent_note_content;

        TextView _dateNote;

        TextView _dayNote;

        TextView _timeNote;
        Button editNotes;
        FloatingActionButton cancel_fb;
        ImageView edit_note;
        FoldingCell fc_note;
        NoInterceptScrollView _noteScroll;
        TextView _title_note_content;
        TextView _createdBy_note_content;
        TextView _createDate_note_content;
        TextView _body_note_content;

        /**
         * Stores the root view first, because each findViewById below goes through noteView.
         */
        public NoteTypeViewHolder(View view) {
            super(view);
            noteView = view;

            id = noteView.findViewById(R.id.id_note);
            edit_note = noteView.findViewById(R.id.edit_note_fold);
            created_date = noteView.findViewById(R.id.created_date_note);
            // textViewpriview is taken from the title_note id and title from textpreview_note. The
            // binder then puts the note title (status) in the first and the body (subject) in the
            // second.
            textViewpriview = noteView.findViewById(R.id.title_note);
            title = noteView.findViewById(R.id.textpreview_note);
            owner = noteView.findViewById(R.id.ower_note);
            editNotes = noteView.findViewById(R.id.edit_Notes);
            _dateNote = noteView.findViewById(R.id._date);
            _dayNote = noteView.findViewById(R.id._day);
            _timeNote = noteView.findViewById(R.id._time);

            cancel_fb = noteView.findViewById(R.id.fb_note_cancel);
            _noteScroll = noteView.findViewById(R.id.childScroll_note);
            fc_note = noteView.findViewById(R.id.folding_cell_note);

            _title_note_content = noteView.findViewById(R.id.title_note_content);
            _createdBy_note_content = noteView.findViewById(R.id.createdBy_note_content);
            _createDate_note_content = noteView.findViewById(R.id.createDate_note_content);
            _body_note_content = noteView.findViewById(R.id.body_note_content);


        }
    }


    /**
     * Holds the views of the event layout. Its root wrapper field is a FrameLayout, and the
     * all-day flag is shown in a CheckBox rather than a text view.
     */
    public static class EventTypeViewHolder extends RecyclerView.ViewHolder {
        FrameLayout linearLayout_event;
        public TextView id_event, created_date, subject_event, location_event, description_event, startDate_event, endDate_event, type_event, isAllDayEvent_event;
        ImageView _edit_event;
        Button editEvent;
        FoldingCell fc_event;

        public TextView _dateEvent;
        public TextView _dayEvent;
        public TextView _timeEvent;
        ScrollView childScroll;

        public TextView _assigned_event_content;
        public TextView _subject_event_content;
        public TextView _name_event_content;
        public TextView _related_event_content;
        public TextView _location_event_content;
        public TextView _start_event_content;
        public TextView _end_event_content;
        CheckBox _alldayevent_event_content;

        public TextView _description_event_content;

        FloatingActionButton _closedCard;

        /**
         * The location field is looked up under the id spelled loaction_event, which must match
         * the layout as written.
         */
        public EventTypeViewHolder(View view) {
            super(view);

            id_event = view.findViewById(R.id.id_event);
            created_date = view.findViewById(R.id.created_date);
            _edit_event = view.findViewById(R.id.edit_event_fold);
            subject_event = view.findViewById(R.id.subject_event);
            location_event = view.findViewById(R.id.loaction_event);
            description_event = view.findViewById(R.id.description_event);
            startDate_event = view.findViewById(R.id.startDate_event);
            endDate_event = view.findViewById(R.id.endDate_event);
            type_event = view.findViewById(R.id.type_event);
            isAllDayEvent_event = view.findViewById(R.id.isAllDayEvent_event);

            editEvent = view.findViewById(R.id.editEvent);
            // The folding cell's id is folding_cell_evnt; that spelling must match the event
            // layout.
            fc_event = view.findViewById(R.id.folding_cell_evnt);
            _dateEvent = view.findViewById(R.id._date);
            _dayEvent = view.findViewById(R.id._day);
            _timeEvent = view.findViewById(R.id._time);
            childScroll = view.findViewById(R.id.childScroll);

            _assigned_event_content = view.findViewById(R.id.assigned_event_content);
            _subject_event_content = view.findViewById(R.id.subject_event_content);
            _name_event_content = view.findViewById(R.id.name_event_content);
            _related_event_content = view.findViewById(R.id.related_event_content);
            _location_event_content = view.findViewById(R.id.location_event_content);
            _start_event_content = view.findViewById(R.id.start_event_content);
            _end_event_content = view.findViewById(R.id.end_event_content);
            // The all-day checkbox is checked and disabled per bind by the status string.
            _alldayevent_event_content = view.findViewById(R.id.alldayevent_event_content);
            _description_event_content = view.findViewById(R.id.description_event_content);
            _closedCard = view.findViewById(R.id.floatingActionButton_event);
        }
    }

    /**
     * Reformats a creation date from day-month-year with a 12-hour time into weekday, day with
     * "th", short month and time, joined so that a split on "-" yields exactly three parts. A
     * string that does not match the input pattern throws ParseException to the caller.
     */
    public String DateChangeFormat(String inputDate) throws ParseException {

        String formattedDate = null;


        // The input must be two-digit day, month and four-digit year separated by hyphens, then
        // hh:mm and an AM/PM marker. hh is the 1 to 12 hour, so the marker decides morning or
        // afternoon.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        // "th" is a quoted literal and is always appended, so day 01 becomes "01th" and day 22
        // becomes "22th". The weekday, month and marker text follow the device's default locale.
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("E-dd'th' MMM-hh:mm a");

        Date date_ = null;
        // parse reads from the start of the string and may accept text that continues past the
        // pattern. It throws only when the beginning cannot be parsed.
        date_ = inputDateFormat.parse(inputDate);

        // The output keeps just two hyphens: one after the weekday and one before the time. The
        // binders' split depends on that.
        formattedDate = outputDateFormat.format(date_);

        // The result is never null here, because a failed parse throws before this point.
        return formattedDate;

    }

}
