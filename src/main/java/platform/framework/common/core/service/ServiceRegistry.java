/*
 * One method that hands out a map from an interface class to a SparseArray of objects keyed by
 * int.
 */
package platform.framework.common.core.service;

import android.util.SparseArray;

import java.util.HashMap;

/** Maps each service interface to its implementations; the Application loads the modules through it. */
public interface ServiceRegistry {

    HashMap<Class, SparseArray<Object>> getServiceRegistry();
}
