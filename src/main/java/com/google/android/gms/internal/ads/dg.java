/*
 * Rebuilds an eg object from a SafeParcel-formatted Parcel. createFromParcel reads the object
 * header to learn where the object ends, and starts every field at its default (0, 0L, 0.0F, false
 * or null). It then reads entries until that end, dispatching on the field id in each entry's
 * header. Ids that are never seen keep their defaults and unknown ids are skipped, so parcels with
 * fewer or extra fields still decode. After the loop it checks that reading stopped exactly at the
 * end, then hands the values to the eg constructor by position; newArray supplies typed eg arrays.
 */
package com.google.android.gms.internal.ads;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Implements the raw Creator type, so createFromParcel is declared to return Object, but the
 * object it builds is an eg.
 */
public final class dg implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the absolute data position where this object's payload stops; the loop below
        // reads entries only while the position is before it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults are exactly what eg receives for any id absent from the parcel; field25
        // and field31 are the only long fields.
        long field25 = 0L;
        long field31 = 0L;
        int field1 = 0;
        Bundle field2 = null;
        mba field3 = null;
        pba field4 = null;
        String field5 = null;
        ApplicationInfo applicationInfo = null;
        PackageInfo packageInfo = null;
        String field8 = null;
        String field9 = null;
        String field10 = null;
        Uj field11 = null;
        Bundle field12 = null;
        int field13 = 0;
        ArrayList<String> field14 = null;
        Bundle field15 = null;
        boolean field16 = false;
        int field18 = 0;
        int field19 = 0;
        float field20 = 0.0F;
        String field21 = null;
        String field26 = null;
        ArrayList<String> field27 = null;
        String field28 = null;
        X field29 = null;
        ArrayList<String> field30 = null;
        String field33 = null;
        float field34 = 0.0F;
        // field40 sits out of numeric order because it is passed to eg between field34 and
        // field35; the argument list must follow the constructor's parameter order, and same-typed
        // neighbours such as field37 and field38 would swap silently if reordered.
        boolean field40 = false;
        int field35 = 0;
        int field36 = 0;
        boolean field37 = false;
        boolean field38 = false;
        String field39 = null;
        String field41 = null;
        boolean field42 = false;
        int field43 = 0;
        Bundle field44 = null;
        String field45 = null;
        Cca field46 = null;
        boolean field47 = false;
        Bundle field48 = null;
        String field49 = null;
        String field50 = null;
        String field51 = null;
        boolean field52 = false;
        ArrayList<Integer> field53 = null;
        String field54 = null;
        ArrayList<String> field55 = null;
        int field56 = 0;
        boolean field57 = false;
        boolean field58 = false;
        boolean field59 = false;
        ArrayList<String> field60 = null;
        String field61 = null;
        sc field63 = null;
        String field64 = null;
        Bundle field65 = null;
        // Each entry starts with a header whose low 16 bits hold the field id; unknown ids are skipped.
        while (parcel.dataPosition() < end) {
            // Reading the header moves the position to the start of the entry's payload; the
            // reader calls below take the same header to know how much payload to consume.
            int header = parcel.readInt();
            // Only the low 16 bits select the case; for example, a header of 0x00040001 masks to 1
            // and is read as an int, while the remaining bits are left to SafeParcelReader.
            switch (0xffff & header) {
                case 1:
                    // Each reader consumes the entry's payload and leaves the position at the next
                    // header, and continue returns to the end check.
                    field1 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 2:
                    field2 = SafeParcelReader.createBundle(parcel, header);
                    continue;
                case 3:
                    field3 = SafeParcelReader.createParcelable(parcel, header, mba.CREATOR);
                    continue;
                case 4:
                    field4 = SafeParcelReader.createParcelable(parcel, header, pba.CREATOR);
                    continue;
                case 5:
                    field5 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 6:
                    applicationInfo = SafeParcelReader.createParcelable(parcel, header, ApplicationInfo.CREATOR);
                    continue;
                case 7:
                    packageInfo = SafeParcelReader.createParcelable(parcel, header, PackageInfo.CREATOR);
                    continue;
                case 8:
                    field8 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 9:
                    field9 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 10:
                    field10 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 11:
                    field11 = SafeParcelReader.createParcelable(parcel, header, Uj.CREATOR);
                    continue;
                case 12:
                    field12 = SafeParcelReader.createBundle(parcel, header);
                    continue;
                case 13:
                    field13 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 14:
                    field14 = SafeParcelReader.createStringList(parcel, header);
                    continue;
                case 15:
                    field15 = SafeParcelReader.createBundle(parcel, header);
                    continue;
                case 16:
                    field16 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                // No case exists for id 17, so such an entry goes to the default branch and is
                // skipped.
                case 18:
                    field18 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 19:
                    field19 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 20:
                    field20 = SafeParcelReader.readFloat(parcel, header);
                    continue;
                case 21:
                    field21 = SafeParcelReader.createString(parcel, header);
                    continue;
                // Ids 22 to 24 have no case and are skipped; id 25 is read as a long.
                case 25:
                    field25 = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 26:
                    field26 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 27:
                    field27 = SafeParcelReader.createStringList(parcel, header);
                    continue;
                case 28:
                    field28 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 29:
                    field29 = SafeParcelReader.createParcelable(parcel, header, X.CREATOR);
                    continue;
                case 30:
                    field30 = SafeParcelReader.createStringList(parcel, header);
                    continue;
                case 31:
                    field31 = SafeParcelReader.readLong(parcel, header);
                    continue;
                // No case exists for id 32, so it is skipped by the default branch.
                case 33:
                    field33 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 34:
                    field34 = SafeParcelReader.readFloat(parcel, header);
                    continue;
                case 35:
                    field35 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 36:
                    field36 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 37:
                    field37 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 38:
                    field38 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 39:
                    field39 = SafeParcelReader.createString(parcel, header);
                    continue;
                // Id 40 lands in field40, which is passed to eg ahead of field35.
                case 40:
                    field40 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 41:
                    field41 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 42:
                    field42 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 43:
                    field43 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 44:
                    field44 = SafeParcelReader.createBundle(parcel, header);
                    continue;
                case 45:
                    field45 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 46:
                    field46 = SafeParcelReader.createParcelable(parcel, header, Cca.CREATOR);
                    continue;
                case 47:
                    field47 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 48:
                    field48 = SafeParcelReader.createBundle(parcel, header);
                    continue;
                case 49:
                    field49 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 50:
                    field50 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 51:
                    field51 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 52:
                    field52 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 53:
                    {
                        // Length-prefixed list of ints; a zero size means the list is absent.
                        int size = SafeParcelReader.readSize(parcel, header);
                        // start marks where the payload begins, so the position can be moved to
                        // its exact end once the list has been read.
                        int start = parcel.dataPosition();
                        if (size == 0) {
                            // A zero-length entry gives null, whereas a payload holding a count of
                            // 0 gives an empty list.
                            field53 = null;
                            continue;
                        }
                        field53 = new ArrayList<>();
                        // The payload is an element count followed by that many 4-byte ints; for
                        // example, size 12 holding 2, 7, 9 yields the list [7, 9].
                        int count = parcel.readInt();
                        for (int index = 0; index < count; index++) {
                            field53.add(Integer.valueOf(parcel.readInt()));
                        }
                        // Seeking to start + size, instead of relying on the bytes the loop read,
                        // skips anything after the counted ints and keeps the next header aligned.
                        parcel.setDataPosition(start + size);
                        continue;
                    }
                case 54:
                    field54 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 55:
                    field55 = SafeParcelReader.createStringList(parcel, header);
                    continue;
                case 56:
                    field56 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 57:
                    field57 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 58:
                    field58 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 59:
                    field59 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 60:
                    field60 = SafeParcelReader.createStringList(parcel, header);
                    continue;
                case 61:
                    field61 = SafeParcelReader.createString(parcel, header);
                    continue;
                // No case exists for id 62, so it is skipped by the default branch.
                case 63:
                    field63 = SafeParcelReader.createParcelable(parcel, header, sc.CREATOR);
                    continue;
                case 64:
                    field64 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 65:
                    field65 = SafeParcelReader.createBundle(parcel, header);
                    continue;
                default:
                    // Advances past the unrecognised entry using its header, so later known fields
                    // still decode.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Fails when the position is not exactly end, which catches entries that overran or
        // stopped short of the object's declared length.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow eg's constructor order, not the field-id order, as the placement of
        // field40 shows.
        return new eg(field1, field2, field3, field4, field5, applicationInfo, packageInfo, field8, field9, field10,
                field11, field12, field13, field14, field15, field16, field18, field19, field20, field21, field25,
                field26, field27, field28, field29, field30, field31, field33, field34, field40, field35, field36,
                field37, field38, field39, field41, field42, field43, field44, field45, field46, field47, field48,
                field49, field50, field51, field52, field53, field54, field55, field56, field57, field58, field59,
                field60, field61, field63, field64, field65);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an eg array of length i with every slot null, for callers that fill it one
        // element at a time.
        return new eg[i];
    }
}
