/*
 * Both methods do the same thing: they throw NullPointerException carrying the given name when
 * value is null, and otherwise return without effect.
 */
package NetworkState.util.manager;

/**
 * 空值检查（参数与反射得到的值）
 */
public final class ReflectUtils {

    /**
     * 参数为空时抛出异常
     */
    public static void ensureContext(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    /**
     * 取得的值为空时抛出异常
     */
    public static void makeAccessible(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }
}
