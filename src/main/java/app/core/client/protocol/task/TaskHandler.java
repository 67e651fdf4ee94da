/*
 * Registers the handler under its request frame's serial, sends the request through RuntimeCore
 * and arms a 30 s timer on the main thread. If the timer finds this same handler still waiting
 * under that serial, it dispatches a 408 response built from the request's own frame, so
 * onResponse is reached either way.
 */
package app.core.client.protocol.task;

import app.core.client.runtime.Data.Frame;
import app.runtime.RuntimeCore;
import protocol.message.Message;
import protocol.response.Response;

import com.qiyukf.unicorn.util.MainThread;

/**
 * Sends one request and gets its answer in onResponse. With no answer in 30 s the request's frame
 * comes back with status 408.
 */
public abstract class TaskHandler {
    private static final long TIMEOUT = 30000L;

    private final Message request;
    private final TaskContext context;

    public TaskHandler(Message request, TaskContext context) {
        this.request = request;
        this.context = context;
    }

    public abstract void onResponse(Response response);

    public boolean execute() {
        final Frame frame = request.getFrame();
        // The handler is registered before the send, so an answer that arrives at once still finds
        // it waiting.
        context.add(frame.getSerial(), this);
        RuntimeCore.getInstance().sendMessage(request);
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Serials wrap around, so another handler may sit under the same serial by now;
                // the identity check keeps this timer from answering for it.
                if (context.waiting(frame.getSerial()) == TaskHandler.this) {
                    RuntimeCore.getInstance().dispatch(Response.ResponseFactory.create(frame, (short) 408));
                }
            }
        }, TIMEOUT);
        return true;
    }
}
