package im.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide services by interface; the SDK core registers them before anything looks them up.
 */
public final class ServiceLocator {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public static synchronized <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
