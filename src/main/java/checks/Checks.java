/*
 * Static guards that throw NullPointerException with the parameter or expression text in the
 * message when a value is null. Also holds a null-aware equality test and a thrower for a holder
 * that was never set.
 */
package checks;

/**
 * Null and equality checks used across the app.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static boolean areEqual(Object a, Object b) {
        // Two nulls are equal, and null against non-null is unequal; otherwise a.equals(b)
        // decides.
        return a == null ? b == null : a.equals(b);
    }

    // 持有者尚未初始化
    public static void throwUninitialized() {
        throw new IllegalStateException("The holder was never set");
    }
}
