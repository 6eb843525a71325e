/*
 * Stand-in for the Google Play services SafeParcelReader helpers (not served here) under the name
 * that c.b.b.a.f.a.dg calls them by, NetworkUtilsHelper, and with its one-letter method names:
 * b = validateObjectHeader, l = readSize, m = skipUnknownField, f = ensureAtEnd, j = readInt,
 * g = readBoolean, h = readFloat, k = readLong, c = createString, e = createStringList,
 * a(Parcel, int) = createBundle, a(Parcel, int, Creator) = createParcelable.
 * They read a safe-parcel object for real: an object header (id 0x4f45, then the object's size),
 * then fields that each start with a header int whose low 16 bits are the field id and whose high
 * 16 bits are the field's size, or 0xffff when the size follows as an int of its own.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;

public class NetworkUtilsHelper {

    private static final int OBJECT_HEADER = 0x4f45;

    /** Reads the object header and returns the position at which the object ends. */
    public static int b(Parcel parcel) {
        int header = parcel.readInt();
        int size = l(parcel, header);
        int start = parcel.dataPosition();
        if ((header & 0xffff) != OBJECT_HEADER) {
            throw new BadParcelableException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    /** The size of the field whose header was just read; reads it from the parcel when the header holds 0xffff. */
    public static int l(Parcel parcel, int header) {
        if ((header & 0xffff0000) != 0xffff0000) {
            return (header >> 16) & 0xffff;
        }
        return parcel.readInt();
    }

    public static void m(Parcel parcel, int header) {
        int size = l(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static void f(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }

    public static int j(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static boolean g(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    public static float h(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readFloat();
    }

    public static long k(Parcel parcel, int header) {
        checkSize(parcel, header, 8);
        return parcel.readLong();
    }

    public static String c(Parcel parcel, int header) {
        int size = l(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static ArrayList<String> e(Parcel parcel, int header) {
        int size = l(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList<String> value = parcel.createStringArrayList();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static Bundle a(Parcel parcel, int header) {
        int size = l(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle value = parcel.readBundle();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> T a(Parcel parcel, int header, android.os.Parcelable.Creator<T> creator) {
        int size = l(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    private static void checkSize(Parcel parcel, int header, int expected) {
        int size = l(parcel, header);
        if (size != expected) {
            throw new BadParcelableException("Expected size " + expected + " got " + size + " (0x" + Integer.toHexString(size) + ")");
        }
    }
}
