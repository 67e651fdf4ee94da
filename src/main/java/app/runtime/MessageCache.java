/*
 * Keeps one process-wide list of cached messages behind static methods and calls
 * NotificationCenter.notifyChanged after each change. The list is created on the first add and set
 * back to null once it empties, so getMessages returns null rather than an empty list.
 */
package app.runtime;

import app.im.link.protocol.CachedMessage;
import im.notify.NotificationCenter;

import java.util.ArrayList;
import java.util.List;

public final class MessageCache {
    private static ArrayList<CachedMessage> cache;

    public static synchronized void addMessages(List<CachedMessage> messages) {
        // Removing before appending moves an already cached message to the end instead of adding a
        // second copy: with [a, b] cached, adding [a] gives [b, a].
        removeFromCache(messages);
        if (cache == null) {
            cache = new ArrayList<>();
        }
        for (CachedMessage message : messages) {
            cache.add(message);
        }
        NotificationCenter.notifyChanged();
    }

    private static synchronized void removeFromCache(List<CachedMessage> messages) {
        if (cache != null) {
            for (CachedMessage message : messages) {
                cache.remove(message);
            }
            if (cache.size() == 0) {
                cache = null;
            }
        }
    }

    public static ArrayList<CachedMessage> getMessages() {
        return cache;
    }

    public static synchronized void clear() {
        boolean changed = false;
        // Observers are told only when there was something to drop.
        if (cache != null && cache.size() > 0) {
            changed = true;
        }
        cache = null;
        if (changed) {
            NotificationCenter.notifyChanged();
        }
    }

    public static synchronized void removeMessages(List<CachedMessage> messages) {
        removeFromCache(messages);
        NotificationCenter.notifyChanged();
    }

    public static synchronized void setMessages(ArrayList<CachedMessage> arrayList) {
        cache = arrayList;
        NotificationCenter.notifyChanged();
    }
}
