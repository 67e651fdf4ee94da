/*
 * Stand-in for the game's native library (what Cocos2dxActivity loads by the meta-data
 * android.app.lib_name): each of the eight native methods the Java side declares prints its call
 * with its arguments and keeps it in calls; onBack answers "not handled". Robolectric routes the
 * natives here (robolectric.properties: instrumentedPackages, shadows).
 */
package game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameLibrary {
    /** Every native call, "Class.method(arg, ...)", in order. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    static void called(String method, Object... args) {
        StringBuilder line = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++)
            line.append(i > 0 ? ", " : "").append(String.valueOf(args[i]).replace("\n", "\\n"));
        line.append(')');
        calls.add(line.toString());
        System.out.println("native " + line + " [" + Thread.currentThread().getName() + "]");
    }

    @Implements(className = "com.jalrivio.MainStatic")
    public static class MainStaticNatives {
        @Implementation
        protected static void init(String packageName) {
            called("MainStatic.init", packageName);
        }

        @Implementation
        protected static boolean onBack() {
            called("MainStatic.onBack");
            return false;
        }
    }

    @Implements(className = "com.caldavo.data.CCInterface")
    public static class CCInterfaceNatives {
        @Implementation
        protected static void OnResult(String name, String data) {
            called("CCInterface.OnResult", name, data);
        }
    }

    @Implements(className = "com.jalrivio.JaiAlert")
    public static class JaiAlertNatives {
        @Implementation
        protected static void OnAlertCallBack(int idx) {
            called("JaiAlert.OnAlertCallBack", idx);
        }
    }

    @Implements(className = "com.jalrivio.LexImage")
    public static class LexImageNatives {
        @Implementation
        protected static void OnSelectResult(String path) {
            called("LexImage.OnSelectResult", path);
        }
    }

    @Implements(className = "com.jalrivio.LexLocation")
    public static class LexLocationNatives {
        @Implementation
        protected static void OnLocateResult(String city) {
            called("LexLocation.OnLocateResult", city);
        }
    }

    @Implements(className = "com.jalrivio.Net")
    public static class NetNatives {
        @Implementation
        protected static void OnCloseWebView() {
            called("Net.OnCloseWebView");
        }
    }

    @Implements(className = "com.jalrivio.TextInput")
    public static class TextInputNatives {
        @Implementation
        protected static void OnInputResult(boolean res, String result) {
            called("TextInput.OnInputResult", res, result);
        }
    }
}
