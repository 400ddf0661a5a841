/*
 * Builds one screen from system properties: first an activity, then optionally a fragment on top
 * of it. It lets the main looper and other threads run, then dumps the window as text and as a
 * PNG. settle is the only wait: it sleeps real time so background threads can post, and when
 * paused it moves the looper clock in step. layOut runs before both print and draw, so printed
 * positions match the picture.
 */
package devtools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric (run with -Dtest=StartScreen; see the README):
 * -Dscreen=Activity class (".Name" = com.norsalix.art.activity.Name; empty = the launcher),
 * -Dfragment=Fragment or DialogFragment class shown in the launcher with the extras as arguments,
 * -Dextra.NAME=text, -Dint.NAME=1, -Dbool.NAME=true, -Dlong.NAME=1 (extras or arguments),
 * -Dwait=ms the main looper runs, -Dqualifiers=..., -Dscreens.dir=... (default target/screens),
 * -Dpaused=true: the clock moves only with the wait, not through whole animations at once.
 * Serves the content server's documents while the screen runs. Prints each shown text top to
 * bottom and writes a PNG of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        // The qualifiers are applied before any activity is built, so its resources use them; an
        // empty value keeps the class's w360dp-h640dp-xhdpi.
        String qualifiers = System.getProperty("qualifiers", "");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        standin.ContentServer.start();
        ShadowChoreographer.setPaused(PAUSED);
        // The same extras go on the intent when no fragment is named and become the fragment's
        // arguments otherwise, never both.
        Bundle extras = extras();
        String screen = System.getProperty("screen", "");
        String fragmentName = System.getProperty("fragment", "");
        Intent intent;
        if (screen.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            String name = screen.startsWith(".") ? "com.norsalix.art.activity" + screen : screen;
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        }
        if (fragmentName.isEmpty()) {
            intent.putExtras(extras);
        }
        // The class comes from the intent's component, so the launcher and a named screen are
        // built the same way; asSubclass throws if that class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        Dialog dialog = null;
        if (!fragmentName.isEmpty()) {
            // The fragment class needs an accessible constructor that takes no arguments.
            Fragment fragment = (Fragment) Class.forName(fragmentName).getDeclaredConstructor().newInstance();
            fragment.setArguments(extras);
            FragmentActivity host = (FragmentActivity) activity;
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).show(host.getSupportFragmentManager(), "start");
            } else {
                host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
            }
            // Runs the show or commit now rather than on a later looper pass; the dialog is read
            // only after settle, because getDialog gives null until the fragment has made it.
            host.getSupportFragmentManager().executePendingTransactions();
            settle(200);
            if (fragment instanceof DialogFragment) {
                dialog = ((DialogFragment) fragment).getDialog();
            }
        }
        settle(Long.parseLong(System.getProperty("wait", "500")));
        String title = fragmentName.isEmpty() ? activity.getClass().getName() : fragmentName;
        // The finishing mark shows a screen that closed itself during setup.
        System.out.println("== " + title + " extras=" + extras + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        layOut(root);
        print(root);
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            layOut(dialog.getWindow().getDecorView());
            print(dialog.getWindow().getDecorView());
        }
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        // The text after the last dot names the file, so com.norsalix.art.activity.Name gives
        // Name.png; a name without a dot gives -1 + 1 = 0 and is used whole.
        File png = new File(dir, title.substring(title.lastIndexOf('.') + 1) + ".png");
        // createBitmap throws for a zero width or height, so a window not yet sized still gives a
        // 1x1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Alpha 128 of 255 dims the activity to about half. The dialog is then centred, so a
            // 720-pixel root and a 600-pixel dialog shift it right by 60.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + ": " + png.getAbsolutePath());
    }

    private static Bundle extras() {
        Bundle bundle = new Bundle();
        for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
            String key = (String) e.getKey();
            String value = (String) e.getValue();
            // Only the text before the first dot picks the type: extra.title gives a string extra
            // named title, and int.a.b gives an int named a.b. screens.dir and java.version match
            // no case and are skipped. A bad number makes parseInt or parseLong throw.
            int dot = key.indexOf('.');
            if (dot < 0) {
                continue;
            }
            String name = key.substring(dot + 1);
            switch (key.substring(0, dot)) {
                case "extra": bundle.putString(name, value); break;
                case "int": bundle.putInt(name, Integer.parseInt(value)); break;
                case "long": bundle.putLong(name, Long.parseLong(value)); break;
                case "bool": bundle.putBoolean(name, Boolean.parseBoolean(value)); break;
                default: break;
            }
        }
        return bundle;
    }

    /**
     * Read once when the class loads; Boolean.getBoolean is true only when the property is the
     * text true, in any case.
     */
    private static final boolean PAUSED = Boolean.getBoolean("paused");

    /** Runs the main looper for the given time so that background work can post its results. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The loop runs at least once, even for a wait of 0. Each pass first moves the clock 20 ms
        // when paused, then runs what is due and sleeps 20 ms of real time so other threads can
        // post. A 500 ms wait gives at most 25 passes. The idle after the loop takes what was
        // posted during the last sleep.
        do {
            if (PAUSED) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a window out at its size, as its next frame would, so that the picture shows what is printed. */
    private static void layOut(View root) {
        // Measures at exactly the present size and lays out at the present bounds, so nothing
        // moves, but layouts still pending are carried out.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    private static void print(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        views.sort((a, b) -> {
            int[] pa = new int[2];
            int[] pb = new int[2];
            a.getLocationInWindow(pa);
            b.getLocationInWindow(pb);
            return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
        });
        for (View v : views) {
            int[] p = new int[2];
            v.getLocationInWindow(p);
            String id = v.getId() != View.NO_ID && v.getResources() != null ? "#" + name(v) : "";
            // An empty TextView with a content description reaches the list through the last
            // branch of collect, yet it still prints here as empty quoted text.
            String text = v instanceof TextView ? "\"" + ((TextView) v).getText() + "\""
                    : "[" + v.getContentDescription() + "]";
            System.out.println("  " + v.getClass().getSimpleName() + id + " @" + p[0] + "," + p[1] + " " + text);
        }
    }

    private static String name(View v) {
        try {
            // Ids made at run time have no resource entry; the lookup throws, and the bare number
            // is printed instead.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toString(v.getId());
        }
    }

    private static void collect(View v, List<View> out) {
        // A view that is not VISIBLE hides its whole subtree. A ViewGroup's own description is
        // never printed, because its children are walked instead.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        } else if (v.getContentDescription() != null) {
            out.add(v);
        }
    }
}
