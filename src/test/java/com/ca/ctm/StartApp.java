/*
 * Runs the app's launcher once against a local OrgServer and reports what it shows. It starts the
 * server on the port of the URL in the REST client settings, then builds TapForSyncContact. It
 * drains the main looper, prints the on-screen texts and draws the window into a PNG. The server
 * is stopped in a finally block, so a failure while building the activity or writing the file
 * doesn't leave the port held.
 */
package com.ca.ctm;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ca.ctm.Activity.TapForSyncContact;
import com.salesforce.androidsdk.rest.RestClient;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import orgstandin.OrgServer;

/**
 * The README's start command (not part of the test run): starts the org stand-in on its seed at
 * the address the settings give, launches the app's launcher under Robolectric, prints the texts
 * on the screen and saves a screenshot to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Properties settings = RestClient.settings();
        // Only the port of the configured URL is taken. The same settings object is also passed to
        // the server.
        OrgServer org = OrgServer.start(URI.create(settings.getProperty("standin.instanceUrl")).getPort(), OrgServer.defaultSeed(), settings);
        try {
            TapForSyncContact launcher = Robolectric.buildActivity(TapForSyncContact.class).setup().get();
            // Idling runs the tasks that setup posted, so the printed texts include what those
            // tasks set.
            shadowOf(Looper.getMainLooper()).idle();
            View root = launcher.getWindow().getDecorView();
            System.out.println("Org stand-in: " + org.url());
            System.out.println("Screen: " + launcher.getClass().getSimpleName() + " " + OrgTest.texts(root));

            // The decor view is measured with EXACTLY specs and laid out at 480 by 800, and the
            // bitmap is made the same size. The NATIVE graphics mode on the class lets draw()
            // produce real pixels.
            int w = 480, h = 800;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/start.png");
            // mkdirs() creates the screenshots folder on the first run. Later runs overwrite the
            // same file, and the quality of 100 has no effect for lossless PNG.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        } finally {
            org.stop();
        }
    }
}
