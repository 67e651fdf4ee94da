package app.im.link.protocol.dispatch;

import app.core.client.protocol.task.TaskContext;
import app.core.client.protocol.task.TaskHandler;
import app.im.base.log.AppLog;
import app.im.base.thread.WorkerQueue;
import app.im.link.ChatLink;
import protocol.response.AckResponse;
import protocol.response.EmptyResponse;
import protocol.response.ItemsResponse;
import protocol.response.Response;
import protocol.response.ResponseMeta;
import protocol.response.StringResponse;
import protocol.response.sorted.SortedEntryResponse;
import protocol.response.sorted.SortedListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a received frame and payload into the Response class whose @ResponseMeta names the frame's
 * service and command, and hands it to the request waiting under its serial, or else to the chat
 * as a push. Where two classes claim one command, the one listed first keeps it.
 */
public final class EventSender {
    private static final Map<String, Class<? extends Response>> types = new HashMap<>();

    static {
        register(AckResponse.class, EmptyResponse.class, ItemsResponse.class, StringResponse.class,
                SortedEntryResponse.class, SortedListResponse.class);
    }

    private final boolean async;
    private final WorkerQueue worker;
    private final TaskContext context;

    /**
     * async: decoded on the worker, else on the caller's thread. A null context is the process's.
     */
    public EventSender(boolean async, WorkerQueue worker, TaskContext context) {
        this.async = async;
        this.worker = worker;
        this.context = context != null ? context : TaskContext.get();
    }

    @SafeVarargs
    private static void register(Class<? extends Response>... classes) {
        for (Class<? extends Response> type : classes) {
            ResponseMeta meta = type.getAnnotation(ResponseMeta.class);
            for (String code : meta.codes()) {
                String key = meta.opcode() + "/" + code;
                if (!types.containsKey(key)) {
                    types.put(key, type);
                }
            }
        }
    }

    public final void post(final Response.ResponseFactory factory) {
        if (!async) {
            deliver(factory);
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                deliver(factory);
            }
        });
    }

    private void deliver(Response.ResponseFactory factory) {
        Class<? extends Response> type = types.get(factory.frame.getOpcode() + "/" + factory.frame.getCommand());
        if (type == null) {
            AppLog.info("core", "no response class for " + factory.frame.getOpcode() + "/" + factory.frame.getCommand());
            return;
        }
        try {
            Response response = type.newInstance();
            response.setFrame(factory.frame);
            if (factory.payload != null && factory.payload.getBuffer().hasRemaining()) {
                response.decode(factory.payload);
            }
            TaskHandler task = context.take(factory.frame.getSerial());
            if (task != null) {
                task.onResponse(response);
            } else {
                ChatLink.onPush(response);
            }
        } catch (Exception e) {
            AppLog.error("core", "deliver response error", e);
        }
    }
}
