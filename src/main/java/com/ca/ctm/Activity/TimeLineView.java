package com.ca.ctm.Activity;
import android.app.ProgressDialog;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import com.ca.ctm.Model.AllDataModel;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.ui.SalesforceActivity;

import io.github.yavski.fabspeeddial.FabSpeedDial;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public class TimeLineView extends SalesforceActivity {
    RestClient client;
    TextView titleToolbar;
    /**
     * Static, so these three values are shared by every instance of this activity and outlive any
     * one of them; a new instance that sets them changes what older ones read.
     */
    static String objectName;
    static String activityName;
    static String recordId;
    String contactName;
    ImageView backButton,timelinefilter;
    ProgressDialog FilterDialog,dialogonCreate;
    CheckBox activitiesEmail;
    String type_;
    ShimmerRecyclerView recyclerViewTask;
    List<AllDataModel> list = new ArrayList<AllDataModel>();
    List<AllDataModel> _sortlist = new ArrayList<AllDataModel>();
    JSONArray allRecords = new JSONArray();
    int numberOfDay = 0;
    ArrayList<String> _records = new ArrayList<>();
    JSONArray sortJsonArray = new JSONArray();
    FabSpeedDial fabSpeedDial;

    //Tasks
    JSONArray taskJsonArray = new JSONArray();
    //Events
    JSONArray eventsJsonArray = new JSONArray();
    //Notes
    JSONArray notesJsonArray = new JSONArray();
    //Documents
    JSONArray contentDocumentLinksJsonArray = new JSONArray();
    //Subtasks
    JSONArray subTaskJsonArray = new JSONArray();

    //Calls
    JSONArray callJsonArray = new JSONArray();

    //Emails
    JSONArray emailJsonArray = new JSONArray();

    /**
     * Holds a list of JSONArrays, unlike the single array kept for each other type above.
     */
    List<JSONArray> enhancedNotesArray = new LinkedList<>();

    int countContentDocument = 0;

    /**
     * A boxed Boolean: starting at false means unboxing it cannot throw until something assigns
     * null.
     */
    Boolean b = false;

    int activities_to_show = 0;
    int date_range = 0;

    int order_by = 0;

    /**
     * Only the all-types flag starts true; every specific type flag below starts false.
     */
    boolean activity_type_alltype = true;
    boolean activity_type_email = false;
    boolean activity_type_logged_calls = false;
    boolean activity_type_events = false;
    boolean activity_type_tasks = false;
    boolean activity_type_notes = false;
    boolean activity_type_enhancedNotes = false;
}
