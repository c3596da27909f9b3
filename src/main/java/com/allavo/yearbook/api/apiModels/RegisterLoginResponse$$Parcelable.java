/*
 * Converts a RegisterLoginResponse to and from an Android Parcel through a static write/read pair
 * that both subclasses and nested wrappers can call. Each object is tagged with a key from an
 * IdentityCollection. The first time it appears, its UUID and Mobile strings follow the key. After
 * that, the key alone refers back to the same instance. CREATOR rebuilds a wrapper by calling read
 * with a new collection.
 */
package com.allavo.yearbook.api.apiModels;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RegisterLoginResponse$$Parcelable
    implements Parcelable, ParcelWrapper<com.allavo.yearbook.api.apiModels.RegisterLoginResponse>
{

    private com.allavo.yearbook.api.apiModels.RegisterLoginResponse registerLoginResponse$$0;
    public final static Creator<RegisterLoginResponse$$Parcelable> CREATOR = new Creator<RegisterLoginResponse$$Parcelable>() {


        @Override
        public RegisterLoginResponse$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new RegisterLoginResponse$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public RegisterLoginResponse$$Parcelable[] newArray(int size) {
            return new RegisterLoginResponse$$Parcelable[size] ;
        }

    }
    ;

    @Override
    public int describeContents() {
        return  0 ;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void writeToParcel(Parcel parcel$$1, int flags) {
        // A fresh collection per parcel means keys never refer to objects written into some other
        // parcel.
        write(registerLoginResponse$$0, parcel$$1, flags, new IdentityCollection());
    }

    public RegisterLoginResponse$$Parcelable(com.allavo.yearbook.api.apiModels.RegisterLoginResponse registerLoginResponse$$2) {
        super();
        this.registerLoginResponse$$0 = registerLoginResponse$$2;
    }

    /**
     * Writes the existing key when the object was already written with this collection. Otherwise
     * it registers the object and writes the new key, then UUID, then Mobile. For example, if put
     * returns 1 and the object is written twice, the parcel holds 1, UUID, Mobile, 1.
     */
    public static void write(com.allavo.yearbook.api.apiModels.RegisterLoginResponse registerLoginResponse$$1, Parcel parcel$$3, int flags$$0, IdentityCollection identity$$0) {
        int identity$$1 = identity$$0 .getKey(registerLoginResponse$$1);
        if (identity$$1 != -1)         {
            parcel$$3 .writeInt(identity$$1) ;
        } else {
            identity$$1 = identity$$0 .put(registerLoginResponse$$1);
            parcel$$3 .writeInt(identity$$1) ;
            parcel$$3 .writeString(registerLoginResponse$$1 .UUID);
            parcel$$3 .writeString(registerLoginResponse$$1 .Mobile);
        }
    }

    @Override
    public com.allavo.yearbook.api.apiModels.RegisterLoginResponse getParcel() {
        return registerLoginResponse$$0;
    }

    @SuppressWarnings("unchecked")
    public static com.allavo.yearbook.api.apiModels.RegisterLoginResponse read(Parcel parcel$$3, IdentityCollection identity$$3) {
        com.allavo.yearbook.api.apiModels.RegisterLoginResponse registerLoginResponse$$3;
        int identity$$4 = parcel$$3 .readInt();
        // A repeated key returns the instance built earlier, keeping shared references shared. A
        // reserved key means a loop where the object is needed before it is built, so reading
        // stops with ParcelerRuntimeException.
        if (identity$$3 .containsKey(identity$$4))         {
            if (identity$$3 .isReserved(identity$$4))             {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.allavo.yearbook.api.apiModels.RegisterLoginResponse) identity$$3 .get(identity$$4));
        }
        // Reserves a slot and stores the empty instance before filling it. UUID must be read
        // before Mobile, matching write. The finished object is then stored under the key read
        // from the parcel, so later references to that key resolve to it.
        int identity$$5 = identity$$3 .reserve();
        registerLoginResponse$$3 = new com.allavo.yearbook.api.apiModels.RegisterLoginResponse();
        identity$$3 .put(identity$$5, registerLoginResponse$$3);
        registerLoginResponse$$3 .UUID = parcel$$3 .readString();
        registerLoginResponse$$3 .Mobile = parcel$$3 .readString();
        identity$$3 .put(identity$$4, registerLoginResponse$$3);
        return registerLoginResponse$$3;
    }

}
