// The device's part of a start, and no more: starts the panel stand-in, launches the app's launcher
// activity in Robolectric (the host), does the given steps, prints the texts on the screen after
// each and saves a screenshot to target/screen.png.
// Steps (system property start.args): "<user> <password>" to sign in, then the id names of views
// to click, e.g. "demo 1234 btn_account".
package panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs as a single Robolectric test started from main, which exits with 0 or 1. The activity field
 * follows each activity started during settle, and find looks in a showing dialog before the
 * activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private Activity activity;

    @Test
    public void start() throws Exception {
        PanelServer.start();
        Deque<String> steps = new ArrayDeque<>(Arrays.asList(System.getProperty("start.args", "").trim().split("\\s+")));
        steps.remove("");
        activity = Robolectric.buildActivity(Class.forName("com.draberen.play.activities.MainActivity")
                .asSubclass(Activity.class)).setup().get();
        settle();
        print("start");
        if (steps.size() >= 2 && find("sign_in") != null) {
            ((EditText) find("username")).setText(steps.pop());
            ((EditText) find("password")).setText(steps.pop());
            find("sign_in").performClick();
            settle();
            print("signed in");
        }
        while (!steps.isEmpty()) {
            String step = steps.pop();
            View view = find(step);
            if (view == null) {
                System.out.println("no view " + step + " on this screen");
                continue;
            }
            view.performClick();
            settle();
            print("clicked " + step);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    private View find(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }

    /** Lets the app's looper and its network answers run for a while; follows a started activity. */
    private void settle() throws Exception {
        // Waits a fixed 30 rounds of 100 ms looper time plus 50 ms real sleep (about 1.5 s of wall
        // time) rather than waiting until the app is idle, so slower answers may be missed.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
    }

    private void print(String title) {
        System.out.println("== " + title + ": " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            printTexts(dialog.getWindow().getDecorView(), "    ");
        }
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty()) System.out.println(indent + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }
}
