package im;

/**
 * Version of this client SDK, sent with each session request.
 */
public final class SdkEnv {
    public static String getVersionName() {
        return "1.0.0";
    }
}
