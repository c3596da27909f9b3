/*
 * Parcels a SyncTokenResponse, whose only state is the int Count, behind an identity key. write
 * puts the key and then Count. read takes the key, reserves a slot, builds the object, reads Count
 * and registers the object under its key. A reference that repeats within one pass costs one int
 * and comes back as the same instance.
 */
package com.allavo.yearbook.api.apiModels.syncToken;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SyncTokenResponse$$Parcelable
    implements Parcelable, ParcelWrapper<SyncTokenResponse>
{

    private SyncTokenResponse syncTokenResponse$$0;
    public final static Parcelable.Creator<SyncTokenResponse$$Parcelable> CREATOR = new Creator<SyncTokenResponse$$Parcelable>() {


        public SyncTokenResponse$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new SyncTokenResponse$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        public SyncTokenResponse$$Parcelable[] newArray(int size) {
            return new SyncTokenResponse$$Parcelable[size] ;
        }

    }
    ;

    public SyncTokenResponse$$Parcelable(SyncTokenResponse syncTokenResponse$$2) {
        syncTokenResponse$$0 = syncTokenResponse$$2;
    }

    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(syncTokenResponse$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(SyncTokenResponse syncTokenResponse$$1, Parcel parcel$$2, int flags$$0, IdentityCollection identityMap$$0) {
        // -1 means not yet written in this pass. Any other key is written alone and no fields
        // follow it.
        int identity$$0 = identityMap$$0 .getKey(syncTokenResponse$$1);
        if (identity$$0 != -1) {
            parcel$$2 .writeInt(identity$$0);
        } else {
            parcel$$2 .writeInt(identityMap$$0 .put(syncTokenResponse$$1));
            // Count is written as a raw int with no null marker, because the field is a primitive.
            parcel$$2 .writeInt(syncTokenResponse$$1 .Count);
        }
    }

    public SyncTokenResponse getParcel() {
        return syncTokenResponse$$0;
    }

    public int describeContents() {
        return  0;
    }

    public static SyncTokenResponse read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved key means the object is still under construction, so there is a loop and
            // the read cannot go on.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((SyncTokenResponse) identityMap$$1 .get(identity$$1));
        }
        // The slot is reserved first so that a self-reference met while reading is caught rather
        // than followed.
        int reservation$$0 = identityMap$$1 .reserve();
        SyncTokenResponse syncTokenResponse$$3 = new SyncTokenResponse();
        identityMap$$1 .put(reservation$$0, syncTokenResponse$$3);
        // This must mirror the single writeInt in write. Any added field needs matching reads and
        // writes in the same order.
        syncTokenResponse$$3 .Count = parcel$$3 .readInt();
        identityMap$$1 .put(identity$$1, syncTokenResponse$$3);
        return syncTokenResponse$$3;
    }

}
