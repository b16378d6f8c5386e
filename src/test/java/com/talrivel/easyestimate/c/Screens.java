package com.talrivel.easyestimate.c;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivel.easyestimate.c.model.personalCenter.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app in Robolectric as its user would: runs the main looper while the app's background work
 * (requests to the back-end stand-in) goes on, follows the activities it starts, signs in, types, taps and drags,
 * and shows a screen as text and as a PNG under target/screens/.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Runs the main looper for this much time, as a person waits: the same real time passes for background threads
     * and for the data library's request throttle, which reads the real clock.
     */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(50);
        }
    }

    /** Runs the main looper until the condition holds; fails after the given real time. */
    public static void waitFor(Callable<Boolean> condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The newest dialog shown that is the one wanted, or null. Found by what it is, not as the latest dialog: another
     * request (the main screen's version check) may answer at any time and show its dialog last.
     */
    public static Dialog newestDialog(Predicate<Dialog> wanted) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (wanted.test(shown.get(i))) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The intent the activity (or the app, from == null) starts next, waiting for it. */
    public static Intent next(final Activity from, long timeoutMillis) {
        final ShadowContextWrapper shadow = from == null ? shadowOf(RuntimeEnvironment.getApplication()) : shadowOf(from);
        waitFor(() -> shadow.peekNextStartedActivity() != null, timeoutMillis);
        return shadow.getNextStartedActivity();
    }

    /** Waits for the activity to start another one, then creates and shows that one. */
    public static Activity follow(Activity from, long timeoutMillis) {
        return open(next(from, timeoutMillis));
    }

    /** Signs in as a new user (a device never seen before) with the login screen's WeChat or QQ button; the intent it starts. */
    public static Intent signIn(int button) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new Random().nextLong()));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        return next(login, 30000);
    }

    /** Signs in as a new user through WeChat; returns the main screen it opens. */
    public static Activity signIn() {
        return open(signIn(R.id.wechat));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The first view under root that shows this text. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            throw new AssertionError("no view shows " + text);
        }
        return (T) found.get(0);
    }

    public static <T extends View> T find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** A finger on the view (at x 100) goes down, moves or lifts at this height. */
    public static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The visible texts of the activity's window, in layout order. */
    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The visible texts under the view, in layout order. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Prints the screen's name and texts and writes it as target/screens/NAME.png. */
    public static void show(Activity activity, String name) {
        System.out.println("SCREEN " + name + " (" + activity.getClass().getSimpleName() + "): " + text(activity));
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
