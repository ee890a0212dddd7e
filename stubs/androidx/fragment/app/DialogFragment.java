// Stand-in for androidx.fragment's DialogFragment (not served on Maven Central): ImmersionBar
// names it in overloads and instanceof checks only.
package androidx.fragment.app;

/**
 * An empty subclass here; androidx's version creates and shows a Dialog.
 */
public class DialogFragment extends Fragment {
}
