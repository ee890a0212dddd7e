// Stand-in for androidx.fragment's Fragment (not served on Maven Central): ImmersionBar names it
// in overloads only; this app hands it none.
package androidx.fragment.app;

/**
 * Empty here; androidx's Fragment has its own view and lifecycle.
 */
public class Fragment {
}
