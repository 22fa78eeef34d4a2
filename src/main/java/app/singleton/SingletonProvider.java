/*
 * Keeps one instance per subclass: it is created through the no-argument constructor on first
 * request and cached in a static map keyed by class. Because the method is synchronized,
 * concurrent first calls still create just one. If construction fails, null is returned and
 * nothing is cached, so a later call tries again.
 */
package app.singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonProvider {
    public SingletonProvider() {
    }

    public static synchronized <E extends SingletonProvider> SingletonProvider getInstance(Class<E> c) {
        if (InstanceMap.getInstances().containsKey(c)) {
            return (SingletonProvider) InstanceMap.getInstances().get(c);
        }
        SingletonProvider instance = null;

        try {
            instance = c.newInstance();
            InstanceMap.getInstances().put(c, instance);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return instance;
    }

    public static final class InstanceMap {
        public static Map<Class<? extends SingletonProvider>, SingletonProvider> instances = new HashMap();

        public static Map getInstances() {
            return instances;
        }
    }
}
