/*
 * Runs as a smoke check, not an assertion test: nothing is compared, so it passes unless some step
 * throws. Order matters here. The stub must be listening before the activity is set up, because
 * setup runs the launcher's lifecycle. The main looper must be drained before views are read, so
 * that work posted during setup has run. The labels helper reads each adapter row as a Map and
 * joins one field of every row into a single output line.
 */
package com.briveto.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.briveto.stub.ServiceStub;

import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: brings up the service stand-in where domain_name points at this
 * machine, launches the manifest's launcher activity under Robolectric as a launcher would,
 * prints what the home screen shows and writes its window to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri domain = Uri.parse(context.getString(R.string.domain_name));
        // Only a loopback host gets a stub; a domain pointing elsewhere is used as is and nothing
        // is started here.
        if ("127.0.0.1".equals(domain.getHost())) {
            // The port comes from the domain URI, and the stub is started before the activity is
            // built so requests sent during setup find it listening.
            new ServiceStub(System.getProperty("stub.data")).start(domain.getPort());
            System.out.println("Service stand-in on " + domain);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent's component names the class the package manager resolves as launcher;
        // it is loaded by name and narrowed to Activity so Robolectric can build that exact class.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, post-create, resume and visible, so the screen is laid out
        // before it is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs whatever setup queued on the main looper, so the lists are filled before their
        // labels are printed.
        shadowOf(activity.getMainLooper()).idle();
        System.out.println("Title: " + activity.getTitle());
        // Both views are cast to AdapterView, and labels expects every adapter item to be a Map.
        System.out.println("Drawer: " + labels((AdapterView<?>) activity.findViewById(R.id.drawer)));
        System.out.println("Tiles: " + labels((AdapterView<?>) activity.findViewById(R.id.gridViewMain)));
        View window = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so this relies on setup having laid out
        // the window.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory and the target folder must already exist;
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/home.png");
    }

    /**
     * Joins the textViewName value of every adapter item with " | ", so rows A and B give "A | B".
     * An empty adapter gives an empty string, and a row without that key adds "null".
     */
    private static String labels(AdapterView<?> list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            text.append(i == 0 ? "" : " | ").append(((Map<?, ?>) list.getAdapter().getItem(i)).get("textViewName"));
        }
        return text.toString();
    }
}
