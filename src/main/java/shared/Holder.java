/*
 * A plain mutable box with one public Object field; the tests read the WebView from
 * WebState.webViewHolder through it.
 */
package shared;

/**
 * Holds one mutable value.
 */
public final class Holder {
    public Object value;
}
