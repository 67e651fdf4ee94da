/*
 * Three observer lists, one per event kind, are filled by the observe methods and read by the
 * notify methods. Each notify call posts one runnable to the main thread, which walks the list as
 * it stands when the runnable runs. An observer registered between the post and the run therefore
 * still gets the event. notifyIncoming with a single message wraps it in a one-element list, so
 * incoming observers always receive lists.
 */
package im.notify;

import com.qiyukf.unicorn.util.MainThread;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import im.service.Observer;
import im.service.msg.model.CommandNotification;
import im.service.msg.model.IMMessage;
import im.storage.RecentContactRecord;

/**
 * Holds the observers of the IM layer and hands every event to them on the main thread.
 */
public final class NotificationCenter {
    /**
     * Copy-on-write lists let observers be added or removed on any thread, even from inside
     * onEvent, while a post is iterating.
     */
    private static final List<Observer<CommandNotification>> commandObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<IMMessage>> updateObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<IMMessage>>> incomingObservers = new CopyOnWriteArrayList<>();

    public static void observeCommands(Observer<CommandNotification> observer, boolean register) {
        observe(commandObservers, observer, register);
    }

    public static void observeMessageUpdates(Observer<IMMessage> observer, boolean register) {
        observe(updateObservers, observer, register);
    }

    public static void observeIncomingMessages(Observer<List<IMMessage>> observer, boolean register) {
        observe(incomingObservers, observer, register);
    }

    /**
     * The link's message cache (app.runtime.MessageCache) changed; nothing in this client observes it.
     */
    public static void notifyChanged() {
    }

    public static void notifyCommand(CommandNotification command) {
        post(commandObservers, command);
    }

    public static void notifyMessageUpdate(IMMessage message) {
        post(updateObservers, message);
    }

    public static void notifyIncoming(IMMessage message) {
        notifyIncoming(Collections.singletonList(message));
    }

    public static void notifyIncoming(List<IMMessage> messages) {
        post(incomingObservers, messages);
    }

    /**
     * A session's latest message changed; nothing in this client observes it.
     */
    public static void notifyRecentContact(RecentContactRecord contact) {
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            // Registering the same observer twice adds it twice, so it gets each event twice; one
            // remove takes out only one copy.
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    private static <T> void post(final List<Observer<T>> observers, final T event) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : observers) {
                    observer.onEvent(event);
                }
            }
        });
    }
}
