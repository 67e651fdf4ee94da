/*
 * Stand-in for the phone and the game engine together, under Robolectric: it launches the
 * manifest's launcher, starts each activity the app asks for, plays a script of the game's calls
 * into Java (one a line, "Class.Method arg ...", called on the GL-thread stand-in as the engine
 * would; a line "staff ..." is typed on the chat server stand-in's console), and saves a PNG
 * of the screen (the top activity and any dialog) after each line under target/screens.
 * Run it with: mvn test -Dtest=GameHost -Dgame.script=FILE
 */
package game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
    private static final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    @Test
    public void play() throws Exception {
        File screens = new File("target/screens");
        screens.mkdirs();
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
            // "staff <line>" is typed on the chat server stand-in's staff console instead
            Object answer = line.startsWith("staff ") && chat != null ? chat.command(line.substring(6)) : call(line);
            if (answer != null) System.out.println("game< " + (answer instanceof byte[] ? new String((byte[]) answer) : answer));
            settle();
            shot(new File(screens, String.format("%02d.png", ++n)));
        }
    }

    /** Starts the manifest's launcher and lets it run until it hands over to the next activity. */
    public static Activity launch() {
        running.clear();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(intent);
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
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) start(next);
            running.removeIf(c -> {
                if (!c.get().isFinishing()) return false;
                c.pause().stop().destroy();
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
    private static void start(Intent intent) {
        if (intent.getComponent() == null) {
            System.out.println("host: intent " + intent);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!running.isEmpty()) top().onWindowFocusChanged(false);
            running.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("host: no activity " + intent);
        }
    }

    /** Saves the top activity's window with its latest dialog drawn over it. */
    public static void shot(File file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
        if (dialog != null && dialog.isShowing() && owner == top()) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("host: screen " + file);
    }
}
