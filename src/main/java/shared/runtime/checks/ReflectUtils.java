/*
 * logCall and require behave the same: a null value throws NullPointerException with the given
 * name as its message, and any other value returns. isEqual treats two nulls as equal and
 * otherwise uses a.equals(b).
 */
package shared.runtime.checks;

/**
 * 空值与相等检查（反射调用前后使用）
 */
public final class ReflectUtils {

    /**
     * 参数为空时抛出异常
     */
    public static void logCall(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    /**
     * 反射得到的值为空时抛出异常
     */
    public static void require(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    public static boolean isEqual(Object a, Object b) {
        // For example, isEqual(null, "x") is false without calling equals, and isEqual(null, null)
        // is true.
        return a == null ? b == null : a.equals(b);
    }
}
