package c.b.b.a.f.a;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import com.google.android.gms.common.internal.safeparcel.NetworkUtilsHelper;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Builds an eg from a parcel of tagged entries. Any id that never shows up keeps the default set
 * below: 0, 0.0F, false or null.
 */
public final class dg implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The loop reads until this position, and the same value goes to f once reading stops.
        int end = NetworkUtilsHelper.b(parcel);
        // Ids 17, 22 to 24, 32 and 62 have no case here, so they fall through to the default skip.
        // If an id appears twice, the later entry overwrites the earlier value.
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
            // The header is passed on to each reader. Case 53 shows the entry size being taken
            // from it.
            int header = parcel.readInt();
            switch (0xffff & header) {
                case 1:
                    // The reader depends on the field's type: j for ints, g for booleans, h for
                    // floats, k for longs, c for strings, e for string lists, and a for Bundles
                    // or, with a CREATOR, nested objects.
                    field1 = NetworkUtilsHelper.j(parcel, header);
                    continue;
                case 2:
                    field2 = NetworkUtilsHelper.a(parcel, header);
                    continue;
                case 3:
                    field3 = NetworkUtilsHelper.a(parcel, header, mba.CREATOR);
                    continue;
                case 4:
                    field4 = NetworkUtilsHelper.a(parcel, header, pba.CREATOR);
                    continue;
                case 5:
                    field5 = NetworkUtilsHelper.c(parcel, header);
                    continue;
                case 6:
                    applicationInfo = NetworkUtilsHelper.a(parcel, header, ApplicationInfo.CREATOR);
                    continue;
                case 7:
                    packageInfo = NetworkUtilsHelper.a(parcel, header, PackageInfo.CREATOR);
                    continue;
                case 8:
                    field8 = NetworkUtilsHelper.c(parcel, header);
                    continue;
                case 9:
                    field9 = NetworkUtilsHelper.c(parcel, header);
                    continue;
                case 10:
                    field10 = NetworkUtilsHelper.c(parcel, header);
                    continue;
                case 11:
                    field11 = NetworkUtilsHelper.a(parcel, header, Uj.CREATOR);
                    continue;
                case 12:
                    field12 = NetworkUtilsHelper.a(parcel, header);
                    continue;
                case 13:
                    field13 = NetworkUtilsHelper.j(parcel, header);
                    continue;
                case 14:
                    field14 = NetworkUtilsHelper.e(parcel, header);
                    continue;
                case 15:
                    field15 = NetworkUtilsHelper.a(parcel, header);
                    continue;
                case 16:
                    field16 = NetworkUtilsHelper.g(parcel, header);
                    continue;
                case 18:
                    field18 = NetworkUtilsHelper.j(parcel, header);
                    continue;
                case 19:
                    field19 = NetworkUtilsHelper.j(parcel, header);
                    continue;
                case 20:
                    field20 = NetworkUtilsHelper.h(parcel, header);
                    continue;
                case 21:
                    field21 = NetworkUtilsHelper.c(parcel, header);
                    continue;
                case 25:
                    field25 = NetworkUtilsHelper.k(parcel, header);
                    continue;
                case 26:
                    field26 = NetworkUtilsHelper.c(parcel, header);
                    continue;
                case 27:
                    field27 = NetworkUtilsHelper.e(parcel, header);
                    continue;
                case 28:
                    field28 = NetworkUtilsHelper.c(parcel, header);
                    continue;
                case 29:
                    field29 = NetworkUtilsHelper.a(parcel, header, X.CREATOR);
                    continue;
                case 30:
                    field30 = NetworkUtilsHelper.e(parcel, header);
                    continue;
                case 31:
                    field31 = NetworkUtilsHelper.k(parcel, header);
                    continue;
                case 33:
                    field33 = NetworkUtilsHelper.c(parcel, header);
                    continue;
                case 34:
                    field34 = NetworkUtilsHelper.h(parcel, header);
                    continue;
                case 35:
                    field35 = NetworkUtilsHelper.j(parcel, header);
                    continue;
                case 36:
                    field36 = NetworkUtilsHelper.j(parcel, header);
                    continue;
                case 37:
                    field37 = NetworkUtilsHelper.g(parcel, header);
                    continue;
                case 38:
                    field38 = NetworkUtilsHelper.g(parcel, header);
                    continue;
                case 39:
                    field39 = NetworkUtilsHelper.c(parcel, header);
                    continue;
                case 40:
                    field40 = NetworkUtilsHelper.g(parcel, header);
                    continue;
                case 41:
                    field41 = NetworkUtilsHelper.c(parcel, header);
                    continue;
                case 42:
                    field42 = NetworkUtilsHelper.g(parcel, header);
                    continue;
                case 43:
                    field43 = NetworkUtilsHelper.j(parcel, header);
                    continue;
                case 44:
                    field44 = NetworkUtilsHelper.a(parcel, header);
                    continue;
                case 45:
                    field45 = NetworkUtilsHelper.c(parcel, header);
                    continue;
                case 46:
                    field46 = NetworkUtilsHelper.a(parcel, header, Cca.CREATOR);
                    continue;
                case 47:
                    field47 = NetworkUtilsHelper.g(parcel, header);
                    continue;
                case 48:
                    field48 = NetworkUtilsHelper.a(parcel, header);
                    continue;
                case 49:
                    field49 = NetworkUtilsHelper.c(parcel, header);
                    continue;
                case 50:
                    field50 = NetworkUtilsHelper.c(parcel, header);
                    continue;
                case 51:
                    field51 = NetworkUtilsHelper.c(parcel, header);
                    continue;
                case 52:
                    field52 = NetworkUtilsHelper.g(parcel, header);
                    continue;
                case 53:
                    {
                        // Length-prefixed list of ints; a zero size means the list is absent.
                        int size = NetworkUtilsHelper.l(parcel, header);
                        // start is taken after the size is read, so start + size marks the end of
                        // this entry's payload.
                        int start = parcel.dataPosition();
                        if (size == 0) {
                            // A zero-size entry gives null, not an empty list.
                            field53 = null;
                            continue;
                        }
                        field53 = new ArrayList<>();
                        // The count comes from the payload itself. For example, size 12 holds the
                        // count plus two ints: 4 + 2 × 4 bytes.
                        int count = parcel.readInt();
                        for (int index = 0; index < count; index++) {
                            field53.add(Integer.valueOf(parcel.readInt()));
                        }
                        // Jumping to start + size, instead of relying on the reads, keeps the next
                        // header aligned even when the payload holds more than count ints.
                        parcel.setDataPosition(start + size);
                        continue;
                    }
                case 54:
                    field54 = NetworkUtilsHelper.c(parcel, header);
                    continue;
                case 55:
                    field55 = NetworkUtilsHelper.e(parcel, header);
                    continue;
                case 56:
                    field56 = NetworkUtilsHelper.j(parcel, header);
                    continue;
                case 57:
                    field57 = NetworkUtilsHelper.g(parcel, header);
                    continue;
                case 58:
                    field58 = NetworkUtilsHelper.g(parcel, header);
                    continue;
                case 59:
                    field59 = NetworkUtilsHelper.g(parcel, header);
                    continue;
                case 60:
                    field60 = NetworkUtilsHelper.e(parcel, header);
                    continue;
                case 61:
                    field61 = NetworkUtilsHelper.c(parcel, header);
                    continue;
                case 63:
                    field63 = NetworkUtilsHelper.a(parcel, header, sc.CREATOR);
                    continue;
                case 64:
                    field64 = NetworkUtilsHelper.c(parcel, header);
                    continue;
                case 65:
                    field65 = NetworkUtilsHelper.a(parcel, header);
                    continue;
                default:
                    // Unknown ids are skipped, so extra entries from a writer with more fields do
                    // not stop the read.
                    NetworkUtilsHelper.m(parcel, header);
                    continue;
            }
        }
        // This runs after the loop, so it sees where reading finished relative to end.
        NetworkUtilsHelper.f(parcel, end);
        // The argument order is not the id order: field40 comes between field34 and field35. It
        // has to follow eg's constructor. Swapping two values of the same type still compiles but
        // mixes up the fields.
        return new eg(field1, field2, field3, field4, field5, applicationInfo, packageInfo, field8, field9, field10,
                field11, field12, field13, field14, field15, field16, field18, field19, field20, field21, field25,
                field26, field27, field28, field29, field30, field31, field33, field34, field40, field35, field36,
                field37, field38, field39, field41, field42, field43, field44, field45, field46, field47, field48,
                field49, field50, field51, field52, field53, field54, field55, field56, field57, field58, field59,
                field60, field61, field63, field64, field65);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of the requested length with every slot null.
        return new eg[i];
    }
}
