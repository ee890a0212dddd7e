/*
 * Reads and writes a field-tagged layout over an Android Parcel. startField writes a size-and-id
 * header for each field, then returns to the previous field's header to fill in its size once that
 * field's end is known. seekToField walks those headers forward from readPosition until it reaches
 * the requested id or passes it. readSubsection makes a nested reader over the same Parcel and the
 * same three maps, with the prefix two spaces deeper. Reading uses readPosition and readFieldId,
 * while writing uses currentFieldId and fieldOffsets, so the two sets of state are kept apart.
 */
package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import collection.ParcelMap;

public final class ParcelImpl extends ParcelBase {
    public final Parcel parcel;
    public final int startPosition;
    public final int dataSize;
    public int readPosition;
    public final String prefix;
    /**
     * Maps each started field id to the Parcel position of its size slot, so startField can return
     * there and overwrite the placeholder.
     */
    public final SparseIntArray fieldOffsets = new SparseIntArray();
    /**
     * -1 means no field has been started yet, which makes startField skip the size write-back on
     * its first call.
     */
    public int currentFieldId = -1;
    /**
     * Id taken from the last header seekToField read; -1 until the first header is read.
     */
    public int readFieldId = -1;

    public ParcelImpl(Parcel parcel, int readPosition, int dataSize, String prefix, ParcelMap primary, ParcelMap secondary, ParcelMap tertiary) {
        super(primary, secondary, tertiary);
        this.parcel = parcel;
        this.startPosition = readPosition;
        this.dataSize = dataSize;
        this.readPosition = readPosition;
        this.prefix = prefix;
    }

    /**
     * Starts at the Parcel's current position and covers its full dataSize, with an empty prefix
     * and three new empty maps.
     */
    public ParcelImpl(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ParcelMap(0), new ParcelMap(0), new ParcelMap(0));
    }

    @Override
    public final ParcelImpl readSubsection() {
        int offset = this.parcel.dataPosition();
        int sz;
        // Once reading has moved past the start, the child's limit becomes the current
        // readPosition; otherwise the parent's whole dataSize is used. Example: start 0,
        // readPosition 48 gives a child limit of 48.
        if (this.readPosition != this.startPosition) {
            sz = this.readPosition;
        } else {
            sz = this.dataSize;
        }
        int newDataSize = sz;
        return new ParcelImpl(parcel, offset, newDataSize, this.prefix + "  ", primary, secondary, tertiary);
    }

    @Override
    public final boolean seekToField(int fieldId) {
        // The scan stops when readPosition reaches dataSize; the id read last then decides the
        // result.
        while (this.readPosition < this.dataSize) {
            int currFieldId = this.readFieldId;
            if (currFieldId == fieldId) {
                return true;
            } else if (String.valueOf(currFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            } else {
                // Each field starts with its total size followed by its id.
                int seekPosition = this.readPosition;
                this.parcel.setDataPosition(seekPosition);
                // fieldSize counts from the size slot, so it covers both header ints plus the
                // payload, and adding it to readPosition lands on the next header.
                int fieldSize = this.parcel.readInt();
                this.readFieldId = this.parcel.readInt();
                this.readPosition += fieldSize;
            }
        }
        return this.readFieldId == fieldId;
    }

    @Override
    public final void startField(int fieldId) {
        if (this.currentFieldId >= 0) {
            // Write back the size of the previous field now that its end is known.
            int offset = this.fieldOffsets.get(this.currentFieldId);
            int end = this.parcel.dataPosition();
            this.parcel.setDataPosition(offset);
            // The size is measured from the size slot to the current end. Example: slot at 100,
            // end at 140 writes 40.
            this.parcel.writeInt(end - offset);
            // Moves back to the end so the new header follows the previous field's payload.
            this.parcel.setDataPosition(end);
        }
        this.currentFieldId = fieldId;
        this.fieldOffsets.put(fieldId, this.parcel.dataPosition());
        // Placeholder size; the next startField call overwrites it with the real length.
        this.parcel.writeInt(0);
        this.parcel.writeInt(fieldId);
    }
}
