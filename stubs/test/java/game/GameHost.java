/*
 * Stand-in for the phone and the game engine together, under Robolectric: it launches the
 * manifest's launcher, starts each activity the app asks for and hands a finished one's result back
 * to the activity that started it, plays a script of the game's calls into Java (one a line,
 * "Class.Method arg ...", called on the GL-thread stand-in as the engine would; a line "staff ..."
 * is typed on the chat server stand-in's console; a line in lower case is the user's hand on the
 * top window: tap, longtap, touch, swipe, type, back, allow, deny, pick, cancel), and saves a PNG
 * of the screen (every window, dialogs and popups included) after each line under target/screens. External
 * storage is mounted, and the media player knows each played file's length from the file.
 * Run it with: mvn test -Dtest=GameHost -Dgame.script=FILE
 */
package game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inspector.WindowInspector;
import android.widget.EditText;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameHost {
    private static final String[] PACKAGES = {"com.jalrivio.", "com.caldavo.data."};
    private static final String PERMISSIONS = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    /** An activity started for a result: the activity that started it and its intent. */
    private static final Map<Activity, Object[]> startedFor = new HashMap<>();
    /** The system's permission dialog, picker or camera the app waits on: the activity that asked and its intent. */
    private static Object[] pending;

    @Test
    public void play() throws Exception {
        File screens = new File("target/screens");
        screens.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(GameHost::mediaInfo);
        launch();
        shot(new File(screens, "00-start.png"));
        String script = System.getProperty("game.script");
        if (script == null) return;
        IpLocation.start();
        chatserver.ChatServer chat = null;
        if (System.getProperty("chat.server") == null) {
            chat = chatserver.ChatServer.start(0);
            System.setProperty("chat.server", "localhost:" + chat.getPort());
        }
        int n = 0;
        for (String line : Files.readAllLines(new File(script).toPath())) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("host> " + line);
            Object toast = ShadowToast.getLatestToast();
            // "staff <line>" is typed on the chat server stand-in's staff console, a line in lower case is the user's
            Object answer = line.startsWith("staff ") && chat != null ? chat.command(line.substring(6))
                    : Character.isLowerCase(line.charAt(0)) ? user(line) : call(line);
            if (answer != null) System.out.println("game< " + (answer instanceof byte[] ? new String((byte[]) answer) : answer));
            settle();
            if (ShadowToast.getLatestToast() != toast) System.out.println("host: toast " + ShadowToast.getTextOfLatestToast());
            shot(new File(screens, String.format("%02d.png", ++n)));
        }
    }

    /** Starts the manifest's launcher and lets it run until it hands over to the next activity. */
    public static Activity launch() {
        running.clear();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(intent, false);
        return settle();
    }

    /** Calls a Java entry point the way the game does, on the GL thread, and waits for it. */
    public static Object call(String line) throws Exception {
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|(\\S+)").matcher(line);
        while (m.find()) words.add(m.group(1) != null ? m.group(1).replace("\\n", "\n").replace("\\\"", "\"") : m.group(2));
        String[] target = words.remove(0).split("\\.");
        Method method = find(target[0], target[1], words.size());
        Object[] args = new Object[method.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            String word = i < words.size() ? words.get(i) : "";
            Class<?> type = method.getParameterTypes()[i];
            args[i] = type == int.class ? Integer.parseInt(word) : type == boolean.class ? Boolean.parseBoolean(word) : word;
        }
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        onGlThread(() -> {
            try {
                result[0] = method.invoke(null, args);
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) throw failure[0];
        return result[0];
    }

    /**
     * One line of the user's on the top window: "tap TEXT" (or "#id") touches the shown view with that text,
     * "longtap TEXT" holds it, "touch X Y" taps that point of the screen (the saved screenshot's pixels) in the
     * window shown there, "swipe down" / "swipe up" drags a finger across the middle of the top window,
     * "type [N] TEXT" fills the Nth shown edit text, "back" presses the back key,
     * "allow" / "deny" answer the latest permission request, "pick FILE" / "cancel" answer the picker or camera.
     */
    public static Object user(String line) throws Exception {
        String[] word = line.split(" ", 2);
        String arg = word.length > 1 ? word[1] : "";
        View window = window();
        float x, y;
        switch (word[0]) {
            case "tap":
            case "longtap":
                View view = find(window, arg);
                if (view == null) return "no view " + arg;
                int[] at = new int[2];
                view.getLocationInWindow(at);
                x = at[0] + view.getWidth() / 2f;
                y = at[1] + view.getHeight() / 2f;
                touch(window, MotionEvent.ACTION_DOWN, x, y);
                if (word[0].equals("longtap")) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
                touch(window, MotionEvent.ACTION_UP, x, y);
                return null;
            case "touch":
                String[] xy = arg.split(" ");
                x = Integer.parseInt(xy[0]);
                y = Integer.parseInt(xy[1]);
                List<View> windows = WindowInspector.getGlobalWindowViews();
                for (int i = windows.size() - 1; i >= 0; i--) {
                    Rect frame = frame(windows.get(i));
                    if (!frame.contains((int) x, (int) y)) continue;
                    touch(windows.get(i), MotionEvent.ACTION_DOWN, x - frame.left, y - frame.top);
                    touch(windows.get(i), MotionEvent.ACTION_UP, x - frame.left, y - frame.top);
                    return null;
                }
                return "no window at " + arg;
            case "swipe":
                // "down" moves the finger, and the content with it, down; in steps of one frame
                x = window.getWidth() / 2f;
                float from = window.getHeight() * (arg.equals("down") ? 0.25f : 0.75f), to = window.getHeight() - from;
                touch(window, MotionEvent.ACTION_DOWN, x, from);
                for (int step = 1; step <= 10; step++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                    touch(window, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10);
                }
                touch(window, MotionEvent.ACTION_UP, x, to);
                return null;
            case "type":
                String[] field = arg.split(" ", 2);
                boolean numbered = field.length > 1 && field[0].matches("\\d+");
                int n = numbered ? Integer.parseInt(field[0]) : 1;
                List<View> edits = views(window, new ArrayList<>(), v -> v instanceof EditText);
                if (edits.size() < n) return "no edit text " + n;
                EditText edit = (EditText) edits.get(n - 1);
                edit.requestFocus();
                edit.setText(numbered ? field[1] : arg);
                edit.setSelection(edit.length());
                return null;
            case "back":
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return null;
            case "allow":
            case "deny":
                Intent asked = pending == null ? new Intent() : (Intent) pending[1];
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) return "no permission request";
                String[] permissions = asked.getStringArrayExtra(PERMISSIONS);
                boolean allow = word[0].equals("allow");
                if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
                else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
                int[] results = new int[permissions.length];
                Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                return answer(Activity.RESULT_OK, new Intent().putExtra(PERMISSIONS, permissions).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
            case "pick":
            case "cancel":
                if (pending == null || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(((Intent) pending[1]).getAction())) return "no picker";
                asked = (Intent) pending[1];
                Intent data = null;
                if (word[0].equals("pick")) {
                    File file = new File(arg).getAbsoluteFile();
                    data = MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())
                            ? new Intent().putExtra("data", BitmapFactory.decodeFile(file.getPath())) : new Intent().setData(Uri.fromFile(file));
                }
                return answer(data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            default:
                throw new IllegalArgumentException("no such line: " + line);
        }
    }

    /** Hands the pending system screen's answer to the activity that asked, as the system does. */
    private static Object answer(int resultCode, Intent data) {
        shadowOf((Activity) pending[0]).receiveResult((Intent) pending[1], resultCode, data);
        pending = null;
        return null;
    }

    /** The top window: the one added last (an activity, a dialog or a popup). */
    private static View window() {
        List<View> windows = WindowInspector.getGlobalWindowViews();
        return windows.get(windows.size() - 1);
    }

    /** The shown view whose text is TEXT (or that holds it), or whose id is "#name". */
    private static View find(View window, String text) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        int id = text.startsWith("#") ? window.getResources().getIdentifier(text.substring(1), "id", pkg) : View.NO_ID;
        List<View> found = views(window, new ArrayList<>(), v -> id != View.NO_ID ? v.getId() == id
                : v instanceof TextView && ((TextView) v).getText().toString().contains(text));
        for (View v : found)
            if (id != View.NO_ID || ((TextView) v).getText().toString().equals(text)) return v;
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<View> views(View view, List<View> found, java.util.function.Predicate<View> test) {
        if (!view.isShown()) return found;
        if (test.test(view)) found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), found, test);
        return found;
    }

    private static void touch(View window, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A played file's length, read from the file (a WAV) by its path or uri; null (an error) when it can't be read. */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            Field name = DataSource.class.getDeclaredField("dataSource");
            name.setAccessible(true);
            String path = (String) name.get(source);
            try (InputStream in = path.contains("://") ? RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(path))
                    : new FileInputStream(path)) {
                AudioFileFormat format = AudioSystem.getAudioFileFormat(new BufferedInputStream(in));
                return new ShadowMediaPlayer.MediaInfo((int) (format.getFrameLength() * 1000 / format.getFormat().getFrameRate()), 0);
            }
        } catch (Exception e) {
            System.out.println("host: can't play " + e);
            return null;
        }
    }

    private static Method find(String cls, String name, int argc) throws ClassNotFoundException {
        for (String pkg : PACKAGES) {
            try {
                Method best = null;
                for (Method method : Class.forName(pkg + cls).getDeclaredMethods())
                    if (method.getName().equals(name) && (best == null || Math.abs(method.getParameterCount() - argc) < Math.abs(best.getParameterCount() - argc)))
                        best = method;
                if (best != null) {
                    best.setAccessible(true);
                    return best;
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new ClassNotFoundException(cls + "." + name);
    }

    /** Runs r on the GL-thread stand-in and waits until it and everything queued before it ran. */
    public static void onGlThread(Runnable r) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(() -> {
            try {
                r.run();
            } finally {
                done.countDown();
            }
        });
        if (!done.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("GL thread stuck");
    }

    /**
     * Lets the app run for five seconds of its clock: the GL queue, the main looper, and each
     * activity it starts. Returns the top activity.
     */
    public static Activity settle() {
        for (int i = 0; i < 50; i++) {
            try {
                if (Cocos2dxGLSurfaceView.getInstance() != null) onGlThread(() -> { });
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<Intent> forResult = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // the requests for a result of the top activity, which may be one this loop just started
                for (ShadowActivity.IntentForResult started; top() != null && (started = shadowOf(top()).getNextStartedActivityForResult()) != null; )
                    if (started.requestCode >= 0) forResult.add(started.intent);
                start(next, forResult.contains(next));
            }
            running.removeIf(c -> {
                if (!c.get().isFinishing()) return false;
                c.pause().stop().destroy();
                Object[] by = startedFor.remove(c.get());
                if (by != null) shadowOf((Activity) by[0]).receiveResult((Intent) by[1], shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                return true;
            });
        }
        return top();
    }

    /** Runs the main looper until done holds (ten seconds at most), and asserts it. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        org.junit.Assert.assertTrue(done.call());
    }

    public static Activity top() {
        return running.isEmpty() ? null : running.get(running.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private static void start(Intent intent, boolean forResult) {
        if (intent.getComponent() == null) {
            String[] permissions = intent.getStringArrayExtra(PERMISSIONS);
            System.out.println(permissions != null ? "host: asks for " + Arrays.toString(permissions) : "host: intent " + intent);
            if (forResult) pending = new Object[]{top(), intent};
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity by = top();
            if (by != null) by.onWindowFocusChanged(false);
            running.add(Robolectric.buildActivity(cls, intent).setup());
            if (forResult) startedFor.put(top(), new Object[]{by, intent});
        } catch (ClassNotFoundException e) {
            System.out.println("host: no activity " + intent);
        }
    }

    /** Where a window stands on the screen (the top activity's window): where its gravity puts it. */
    private static Rect frame(View window) {
        View screen = top().getWindow().getDecorView();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        Rect at = new Rect();
        Gravity.apply(Gravity.getAbsoluteGravity(params.gravity, View.LAYOUT_DIRECTION_LTR), window.getWidth(), window.getHeight(),
                new Rect(0, 0, Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1)), params.x, params.y, at);
        return at;
    }

    /** Saves the screen: every window in the order they were added, each where its gravity puts it. */
    public static void shot(File file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : WindowInspector.getGlobalWindowViews()) {
            Rect at = frame(window);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("host: screen " + file);
    }
}
