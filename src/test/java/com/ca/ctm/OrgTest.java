package com.ca.ctm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.salesforce.androidsdk.rest.RestClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import orgstandin.OrgServer;

/**
 * Runs the app under Robolectric against the org stand-in, started on a free loopback port with
 * the shipped seed and a small page size, so that paging runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OrgTest {
    protected static final String ME = "005000000000001AAA";
    protected OrgServer salesforce;

    @Before
    public void startOrg() throws Exception {
        Properties settings = RestClient.settings();
        settings.setProperty("standin.batchSize", "2");
        salesforce = OrgServer.start(0, OrgServer.defaultSeed(), settings);
        System.setProperty("standin.instanceUrl", salesforce.url());
    }

    @After
    public void stopOrg() {
        salesforce.stop();
        System.clearProperty("standin.instanceUrl");
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until condition holds (the org answers on other threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the activity that from asked for, as the system would. */
    protected Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Every text shown in view's tree. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The view under root that shows text, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of type under root, or null. */
    protected static View find(Class<?> type, View root) {
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(type, ((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list row under root that shows text. */
    protected static void tapRow(View root, String text) {
        View view = find(root, text);
        while (view.getId() != R.id.lyt_parent) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the row of screen's list that shows text and returns the screen it opened. */
    protected Activity openRow(Activity screen, String text) throws Exception {
        View root = screen.getWindow().getDecorView();
        waitFor(() -> find(root, text) != null);
        tapRow(root, text);
        return follow(screen);
    }

    protected JSONObject record(String type, String field, String value) {
        for (JSONObject r : salesforce.records(type)) {
            if (value.equals(r.optString(field))) {
                return r;
            }
        }
        return null;
    }
}
