/*
 * Hashes a file, streamed in 8 KB blocks, or a string's UTF-8 bytes, and formats the digest
 * through hex(). Any failure gives null.
 */
package base.sdk.common.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of a file or a string, as lower-case hex; null when it cannot be read.
 */
public final class Md5Util {
    private Md5Util() {
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Formatting a Byte with %02x adds 256 to negative values, so -1 becomes "ff"; each
            // byte gives exactly two characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static final class FileMd5 {
        public static String compute(String path) {
            try (InputStream in = new FileInputStream(path)) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] buf = new byte[8192];
                // read returns -1 at end of file, which stops the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    md.update(buf, 0, n);
                }
                return hex(md.digest());
            } catch (Exception e) {
                // A missing or unreadable file gives null rather than a hash.
                return null;
            }
        }
    }

    public static final class StringMd5 {
        public static String compute(String text) {
            try {
                // A null text throws inside the try and gives null.
                return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
            } catch (Exception e) {
                return null;
            }
        }
    }
}
