/*
 * Single-method callback that takes a result as a plain Object, which implementers cast to the
 * type they expect.
 */
package result;

public interface ResultCallback {
    void onResult(Object obj);
}
