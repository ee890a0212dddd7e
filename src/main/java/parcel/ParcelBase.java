/*
 * Stores the three ParcelMap references it is given and declares the subsection, seek and
 * field-start operations for subclasses. Only references are kept, so a subsection built with the
 * same maps sees every entry added through its parent.
 */
package parcel;

import collection.ParcelMap;

/**
 * The field-tagged reader and writer; the three maps are shared with every subsection.
 */
public abstract class ParcelBase {
    public final ParcelMap primary;
    public final ParcelMap secondary;
    public final ParcelMap tertiary;

    public ParcelBase(ParcelMap primary, ParcelMap secondary, ParcelMap tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public abstract ParcelBase readSubsection();

    public abstract boolean seekToField(int fieldId);

    public abstract void startField(int fieldId);
}
