package com.lorrorex.courser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.main.SplashActivity;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.DeviceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Starts stubs/server once per test JVM on a loopback port and points the app at it through the
 * settings the app reads (courser.server, and http.proxyHost/Port for the fixed hosts), before
 * any app class reads them. Also runs the main looper while the network answers.
 */
public abstract class AppTestBase {

    /**
     * Robolectric's native graphics set up their JNI class references on the first file decode and
     * abort the JVM (Class not found: java/nio/FloatBuffer) when two threads make that decode at once,
     * as the album's two thumbnail threads may: the first one is made here, on the main thread.
     */
    @Before
    public void decodeAFileOnTheMainThreadFirst() throws IOException {
        File first = File.createTempFile("first", ".jpg");
        Files.write(first.toPath(), new byte[1]);
        BitmapFactory.decodeFile(first.getPath());
    }

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        if (System.getProperty("courser.test.port") == null) {
            StubServer server = StubServer.start(0);
            String port = String.valueOf(server.port());
            System.setProperty("courser.test.port", port);
            System.setProperty("courser.server", "http://127.0.0.1:" + port + "/");
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
        }
    }

    /**
     * A GET to stubs/server (path and query, no leading slash), its JSON answer. Characters outside
     * ASCII are sent percent-encoded as UTF-8; what is already encoded is left as it is.
     */
    protected static JsonObject serverGet(String pathAndQuery) {
        StringBuilder ascii = new StringBuilder();
        for (byte b : pathAndQuery.getBytes(StandardCharsets.UTF_8)) {
            ascii.append(b < 0 || b == ' ' ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
        }
        try {
            URL url = new URL(System.getProperty("courser.server") + ascii);
            HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Registers the phone on the server by its verification code and keeps the profile it answers
     * as the signed-in user, as the app's login does.
     */
    protected static UserProfile signIn(String phone) {
        serverGet("user/register_v2/telnum?telnum=" + phone);
        String code = serverGet("stub/sms?telnum=" + phone).get("verify_code").getAsString();
        JsonObject profile = serverGet("user/register_v2/login?telnum=" + phone + "&verify_code=" + code + "&did=test-" + phone);
        UserProfile user = new Gson().fromJson(profile, UserProfile.class);
        SignInUser.getInstance().setUserProfile(user);
        return user;
    }

    /**
     * Runs the main looper, its clock kept in step with real time, until the condition holds or the
     * time is up; returns the condition.
     */
    protected static boolean runUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs the main looper on for a while (timers, answers from the server). */
    protected static void runFor(long millis) {
        runUntil(() -> false, millis);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The next activity that this one started, launched from the Intent it built. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A later start from the launcher, the welcome guide and the main screen's guide already seen:
     * the splash goes straight on to the main screen, which is returned.
     */
    protected static Activity startFromLauncher() {
        Context app = RuntimeEnvironment.getApplication();
        AppSettings settings = AppSettings.getInstance(app);
        settings.setShowWelcome(false);
        settings.setVersionGuide(DeviceUtils.getPackageVersion(app));
        Activity splash = launch(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000);
        settings.setShowWelcome(true);
        return follow(splash);
    }

    /** A plain screen to open a job's first screen from, as its caller does. */
    protected static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The text of the latest toast, plain or in the app's own view; empty when none was shown. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        if (toast.getView() == null) {
            return String.valueOf(ShadowToast.getTextOfLatestToast());
        }
        StringBuilder out = new StringBuilder();
        collect(toast.getView(), out, "");
        return out.toString();
    }

    /** The texts of the latest dialog, if it is showing. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out, " | ");
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out, String separator) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(separator);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out, separator);
            }
        }
    }

    /** The texts that the screen shows, in view order. */
    protected static String textsOf(Activity activity) {
        return textsOf(activity.getWindow().getDecorView());
    }

    /** The texts that the view and the views in it show, in view order. */
    protected static String textsOf(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Takes a photo with the camera for a screen: taps its add-photo control, chooses the camera in
     * the selector dialog, writes a small JPEG where the camera intent asks and hands it back.
     */
    protected static void takeCameraPhoto(Activity host, View addPhoto) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        addPhoto.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_custom_selector_first).performClick();
        returnCameraPhoto(host);
    }

    /** Answers the camera that a screen started: writes a small JPEG where its intent asks and hands it back. */
    protected static void returnCameraPhoto(Activity host) throws IOException {
        Intent camera = shadowOf(host).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF1565C0);
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    /**
     * Whether the album wall shows its photos and its loading view is gone: the wall's thumbnail scan
     * resyncs the picks, so a photo picked before it ends is lost.
     */
    protected static boolean wallShows(Activity wall, int photos) {
        return ((ViewGroup) wall.findViewById(R.id.gridview)).getChildCount() == photos
                && wall.findViewById(R.id.error_view).getVisibility() == View.GONE;
    }

    /** The view as it draws on the screen. */
    protected static Bitmap drawn(View v) {
        Bitmap picture = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(picture));
        return picture;
    }

    /** Whether the picture's opaque part holds marks (a word) on its ground colour, not one plain colour. */
    protected static boolean worded(Bitmap picture) {
        int ground = 0;
        int opaque = 0;
        int marks = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int pixel = picture.getPixel(x, y);
                if (Color.alpha(pixel) == 255) {
                    ground = opaque++ == 0 ? pixel : ground;
                    marks += pixel != ground ? 1 : 0;
                }
            }
        }
        return opaque > 0 && marks * 20 >= opaque;
    }

    /** Whether the image view shows its picture whole, at least its own size, not squeezed into a smaller box. */
    protected static boolean whole(ImageView v) {
        return v.getWidth() - v.getPaddingLeft() - v.getPaddingRight() >= v.getDrawable().getIntrinsicWidth()
                && v.getHeight() - v.getPaddingTop() - v.getPaddingBottom() >= v.getDrawable().getIntrinsicHeight();
    }

    /** Prints what the screen shows and saves it as target/screens/NAME.png. */
    protected static void show(Activity activity, String name) {
        System.out.println("[screen] " + activity.getClass().getSimpleName() + ": " + textsOf(activity));
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog that this screen shows is drawn over it, in the middle, as it appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && owner != activity) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        if (owner == activity && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            System.out.println("[screen] not saved: " + e);
        }
    }
}
