/*
 * Owns at most one LinkThread at a time. login replaces it, shutdown closes it, and
 * checkConnection starts a new one from the stored record once the old thread has died. Outgoing
 * requests are split into chunks, and each chunk is written to its own Parcel for the link.
 * Incoming parcels become a ResponseFactory for the callback.
 */
package app.runtime;

import android.os.Parcel;

import app.core.client.runtime.Data.Wire.Reader;
import com.qiyukf.nimlib.parcel.ChunkedParcel;
import com.qiyukf.nimlib.parcel.LoginRecord;
import protocol.message.Message;
import protocol.response.Response;

/**
 * The app's end of the link: requests go to the link thread as parcels, one per chunk, and
 * reassembled parcels come back through RuntimeCore.onReceive into handleParcel.
 */
final class ListenerHub {
    private final Callback callback;
    private LinkThread link;
    private LoginRecord record;

    ListenerHub(Callback callback) {
        this.callback = callback;
    }

    /**
     * Closes any previous link first, so two sockets never run for the hub. Each login starts a
     * new thread.
     */
    final synchronized void login(LoginRecord record) {
        shutdown();
        this.record = record;
        link = new LinkThread(record, this);
        link.start();
    }

    /**
     * Requests sent while no link exists are dropped silently.
     */
    final synchronized void send(Message request) {
        if (link == null) {
            return;
        }
        for (ChunkedParcel chunk : new ChunkedParcel(request).split()) {
            Parcel parcel = Parcel.obtain();
            chunk.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            link.deliver(parcel);
        }
    }

    final void handleParcel(ChunkedParcel parcel) {
        Response.ResponseFactory factory = new Response.ResponseFactory();
        factory.frame = parcel.toFrame();
        factory.payload = new Reader(parcel.getPayload());
        callback.onResponse(factory);
    }

    /**
     * Logs in again when the link has ended.
     */
    final synchronized void checkConnection() {
        // Nothing happens before the first login or while the link thread still runs.
        if (record != null && (link == null || !link.isAlive())) {
            login(record);
        }
    }

    final synchronized void shutdown() {
        if (link != null) {
            link.close();
            link = null;
        }
    }

    /**
     * Events from a link that has already been replaced are ignored. For example, a password error
     * reported by an old thread cannot override the state of the new one.
     */
    final void onConnectionChanged(LinkThread from, int status) {
        if (from == link) {
            callback.onConnectionChanged(status);
        }
    }

    interface Callback {
        void onConnectionChanged(int status);

        void onResponse(Response.ResponseFactory response);
    }
}
