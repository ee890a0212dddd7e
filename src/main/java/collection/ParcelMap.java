/*
 * A HashMap with a preset initial capacity; ParcelBase holds three of them.
 */
package collection;

import java.util.HashMap;

/**
 * A map shared by a parcel reader and its subsections.
 */
public final class ParcelMap extends HashMap {
    public ParcelMap(int capacity) {
        super(capacity);
    }
}
