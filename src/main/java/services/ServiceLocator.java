package services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** App-wide services, registered once at start and looked up by their class. */
public class ServiceLocator {

    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static void register(Object service) {
        services.put(service.getClass(), service);
    }
}
