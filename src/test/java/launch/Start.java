/*
 * Runs as a single Robolectric test that acts as a launcher. It starts one activity
 * (start.activity, or the manifest's MAIN/LAUNCHER one) and replays the start.clicks steps against
 * it. After launch and after each step it prints the shown texts with ids, positions and sizes,
 * any showing dialog, new toasts and started activities, then writes a PNG of the decor view.
 * @Config fixes SDK 35 and a landscape 800x480 dp mdpi screen; native graphics mode makes draw
 * produce real pixels. When start.follow is on, a step that starts an activity of the app's
 * package moves later steps to that activity.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts one activity under Robolectric, like tapping the app icon; NOT part of `mvn test`
 * (Surefire by default only runs classes named Test..., ...Test, ...Tests, ...TestCase). Run it with ./start.
 *
 * System properties:
 *   start.activity   class name, ".Relative" to the app package, default: the MAIN/LAUNCHER one
 *   start.clicks     comma list of steps: "id" clicks R.id.id, "id=text" types text into it; a step
 *                    naming no R.id acts on the view whose text or hint it is (latest dialog first)
 *   start.follow     true (default): when a step starts an activity of this app, continue in it
 *   start.qualifiers extra device qualifiers, e.g. "+port" or "w411dp-h891dp-xxhdpi"
 *   start.out        screenshot folder, default target/screens
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private Application app;
    /**
     * Relative paths resolve against the working directory the run starts in.
     */
    private final File out = new File(System.getProperty("start.out", "target/screens"));
    /**
     * Index into the app's list of shown toasts; printToasts prints only entries past it, so each
     * toast is printed once.
     */
    private int toastsSeen;

    @Test
    public void start() throws Exception {
        String qualifiers = System.getProperty("start.qualifiers", "");
        // Applied before any activity is built, so the first one is laid out with these
        // qualifiers; a leading "+" adds to the @Config qualifiers instead of replacing them.
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        app = RuntimeEnvironment.getApplication();
        standin.StandInServer.start();
        String pkg = app.getPackageName();

        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            // getLaunchIntentForPackage gives null when the manifest declares no MAIN/LAUNCHER
            // activity.
            intent = app.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        } else {
            // A leading dot is resolved against the package, so ".Main" becomes the package name
            // followed by ".Main".
            if (name.startsWith(".")) name = pkg + name;
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(pkg, name);
        }
        ActivityController<? extends Activity> controller = launch(intent);
        show(controller.get(), "");

        boolean follow = Boolean.parseBoolean(System.getProperty("start.follow", "true"));
        // For example "login,user=player1" clicks login and then types player1 into user. An unset
        // property gives one empty entry, which the next check skips.
        for (String step : System.getProperty("start.clicks", "").split(",")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            Activity activity = controller.get();
            int eq = step.indexOf('=');
            // Only the first '=' splits a step, so the typed text may itself contain '='.
            String idName = eq < 0 ? step : step.substring(0, eq);
            // getIdentifier returns 0 when no such id exists; then the step name is treated as a
            // view text or hint.
            int id = activity.getResources().getIdentifier(idName, "id", pkg);
            View v = id == 0 ? null : activity.findViewById(id);
            Dialog dialog = showingDialog();
            // A showing dialog is searched before the activity, and only when the id lookup found
            // nothing; when typing, only an EditText can match.
            if (v == null && dialog != null) v = find(dialog.getWindow().getDecorView(), idName, eq >= 0);
            if (v == null) v = find(activity.getWindow().getDecorView(), idName, eq >= 0);
            if (v == null) throw new IllegalArgumentException("no view R.id." + idName + " or with text \"" + idName + "\" in " + activity);
            if (eq < 0) {
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                // A hidden or disabled view is still clicked; the note only flags it in the
                // output.
                System.out.println("\n>>> click " + idName + (v.isShown() && v.isEnabled() ? "" : " (hidden/disabled!)"));
                v.performClick();
            } else {
                System.out.println("\n>>> type " + step);
                ((TextView) v).setText(step.substring(eq + 1));
            }
            // Runs the tasks the step posted before the started activities are collected.
            ShadowLooper.idleMainLooper();
            // Drains the old activity's started queue, and only the last intent decides what to
            // follow.
            Intent started = printStartedActivities(activity);
            // Intents with no component or another package's component are printed but not
            // followed.
            if (follow && started != null && started.getComponent() != null
                    && pkg.equals(started.getComponent().getPackageName())) {
                // The old activity is paused and stopped but not destroyed before the new one is
                // built.
                controller.pause().stop();
                controller = launch(started);
            }
            // The suffix names the screenshot, giving <activity>-after-<step id>.png.
            show(controller.get(), "-after-" + idName);
        }
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        String cls = intent.getComponent().getClassName();
        System.out.println("\n=== start " + cls);
        // Unchecked cast: the named class must be loadable here and must extend Activity, or setup
        // fails.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(cls);
        // setup() moves the activity through create, start, post-create, resume and visible.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        // Idles so work posted during startup finishes before anything is printed or clicked.
        ShadowLooper.idleMainLooper();
        return c;
    }

    private void show(Activity activity, String suffix) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("--- window of " + activity.getClass().getSimpleName()
            + " (" + decor.getWidth() + "x" + decor.getHeight() + " px), title \"" + activity.getTitle() + "\"");
        // Text lines come from the activity window first, then from the showing dialog.
        printTexts(decor, "  ");
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("--- dialog " + dialog.getClass().getSimpleName());
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        printToasts();
        out.mkdirs();
        File png = new File(out, activity.getClass().getSimpleName() + suffix + ".png");
        // Bitmap.createBitmap throws on a 0 width or height, which is the size a decor view has
        // before layout; PNG is lossless, so the quality 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  screenshot: " + png.getAbsolutePath());
    }

    private void printTexts(View v, String indent) {
        // Returns at the first hidden view, so nothing under it is printed.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            int[] xy = new int[2];
            v.getLocationInWindow(xy);
            String line = indent + v.getClass().getSimpleName() + idOf(v) + " @" + xy[0] + "," + xy[1]
                + " " + v.getWidth() + "x" + v.getHeight() + ": \"" + tv.getText() + "\"";
            // An empty EditText prints its hint as well, since the hint is what is on screen.
            if (v instanceof EditText && tv.getText().length() == 0 && tv.getHint() != null) {
                line += " (hint \"" + tv.getHint() + "\")";
            }
            System.out.println(line);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i), indent);
        }
    }

    private static Dialog showingDialog() {
        // Only the most recent dialog is looked at; if it is dismissed, null is returned even when
        // an older one is still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The shown view (an EditText when typing) whose text or hint is text, in v or below. */
    private View find(View v, String text, boolean typing) {
        // Hidden subtrees are pruned whole; the search is pre-order and returns the first match.
        if (!v.isShown()) return null;
        if (v instanceof TextView && (!typing || v instanceof EditText)
                && (text.contentEquals(((TextView) v).getText()) || text.equals(String.valueOf(((TextView) v).getHint())))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text, typing);
            if (found != null) return found;
        }
        return null;
    }

    private String idOf(View v) {
        if (v.getId() == View.NO_ID) return "";
        try {
            // getResourceEntryName throws for ids with no resource entry, such as ids made at run
            // time, so those print as hex.
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return " #0x" + Integer.toHexString(v.getId());
        }
    }

    private void printToasts() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Object shadow = Shadow.extract(toasts.get(toastsSeen));
            // The toast text is read from the shadow's "text" field by reflection.
            System.out.println("  TOAST: \"" + ReflectionHelpers.getField(shadow, "text") + "\"");
        }
    }

    /** Prints every activity Intent started since the last call; returns the last one. */
    private Intent printStartedActivities(Activity activity) {
        Intent last = null;
        // Each getNextStartedActivity call removes an intent from the queue, so a later call sees
        // only newer starts; last is updated after each print.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; last = i) {
            StringBuilder s = new StringBuilder("  STARTED: ").append(i);
            Bundle extras = i.getExtras();
            if (extras != null) {
                for (String k : extras.keySet()) s.append(" ").append(k).append("=").append(extras.get(k));
            }
            System.out.println(s);
        }
        return last;
    }
}
