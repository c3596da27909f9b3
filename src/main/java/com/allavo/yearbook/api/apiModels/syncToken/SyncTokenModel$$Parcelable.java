/*
 * Parcels a SyncTokenModel the same way as the other wrappers: an identity key first, then the
 * Token and UUID strings. The write order, Token then UUID, differs from the field order in
 * SyncTokenModel. read follows the write order, so the two must change together. A repeated
 * instance within one pass is written as its key alone and read back as the same object.
 */
package com.allavo.yearbook.api.apiModels.syncToken;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SyncTokenModel$$Parcelable
    implements Parcelable, ParcelWrapper<SyncTokenModel>
{

    private SyncTokenModel syncTokenModel$$0;
    public final static Parcelable.Creator<SyncTokenModel$$Parcelable> CREATOR = new Creator<SyncTokenModel$$Parcelable>() {


        public SyncTokenModel$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new SyncTokenModel$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        public SyncTokenModel$$Parcelable[] newArray(int size) {
            return new SyncTokenModel$$Parcelable[size] ;
        }

    }
    ;

    public SyncTokenModel$$Parcelable(SyncTokenModel syncTokenModel$$2) {
        syncTokenModel$$0 = syncTokenModel$$2;
    }

    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(syncTokenModel$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(SyncTokenModel syncTokenModel$$1, Parcel parcel$$2, int flags$$0, IdentityCollection identityMap$$0) {
        // A result of -1 means the object is new to this pass. Any other value is the key it got
        // earlier.
        int identity$$0 = identityMap$$0 .getKey(syncTokenModel$$1);
        if (identity$$0 != -1) {
            parcel$$2 .writeInt(identity$$0);
        } else {
            // Token goes before UUID here. Swapping only one side would put each string in the
            // other field.
            parcel$$2 .writeInt(identityMap$$0 .put(syncTokenModel$$1));
            parcel$$2 .writeString(syncTokenModel$$1 .Token);
            parcel$$2 .writeString(syncTokenModel$$1 .UUID);
        }
    }

    public SyncTokenModel getParcel() {
        return syncTokenModel$$0;
    }

    public int describeContents() {
        return  0;
    }

    public static SyncTokenModel read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // The key is known but still reserved, so the object is still being read and cannot be
            // returned complete.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((SyncTokenModel) identityMap$$1 .get(identity$$1));
        }
        // The slot is reserved before the strings are read, so a cycle back to this object would
        // hit the check above.
        int reservation$$0 = identityMap$$1 .reserve();
        SyncTokenModel syncTokenModel$$3 = new SyncTokenModel();
        identityMap$$1 .put(reservation$$0, syncTokenModel$$3);
        syncTokenModel$$3 .Token = parcel$$3 .readString();
        syncTokenModel$$3 .UUID = parcel$$3 .readString();
        // Stores the finished instance under its parcel key so later references resolve to it.
        identityMap$$1 .put(identity$$1, syncTokenModel$$3);
        return syncTokenModel$$3;
    }

}
