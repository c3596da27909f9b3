/*
 * Moves a LoginUserModel in and out of an Android Parcel, including its nested DeviceModel. write
 * tags the object with an IdentityCollection key, then hands Device to
 * DeviceModel$$Parcelable.write with the same collection before writing Mobile. read mirrors that
 * order exactly. Because one collection spans the whole parcel, a DeviceModel shared by several
 * objects is written once and read back as one instance. CREATOR and writeToParcel each begin with
 * a new collection.
 */
package com.allavo.yearbook.api.apiModels.loginUser;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LoginUserModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.allavo.yearbook.api.apiModels.loginUser.LoginUserModel>
{

    private com.allavo.yearbook.api.apiModels.loginUser.LoginUserModel loginUserModel$$0;
    public final static Creator<LoginUserModel$$Parcelable> CREATOR = new Creator<LoginUserModel$$Parcelable>() {


        @Override
        public LoginUserModel$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new LoginUserModel$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public LoginUserModel$$Parcelable[] newArray(int size) {
            return new LoginUserModel$$Parcelable[size] ;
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
        // The new collection is shared with the nested DeviceModel write, so identity tracking
        // covers the whole object graph in this parcel.
        write(loginUserModel$$0, parcel$$1, flags, new IdentityCollection());
    }

    public LoginUserModel$$Parcelable(com.allavo.yearbook.api.apiModels.loginUser.LoginUserModel loginUserModel$$2) {
        super();
        this.loginUserModel$$0 = loginUserModel$$2;
    }

    /**
     * A repeat object writes only its key. A first-time object writes its key, then Device (itself
     * a key and, if new, four strings), then Mobile.
     */
    public static void write(com.allavo.yearbook.api.apiModels.loginUser.LoginUserModel loginUserModel$$1, Parcel parcel$$3, int flags$$0, IdentityCollection identity$$0) {
        int identity$$1 = identity$$0 .getKey(loginUserModel$$1);
        if (identity$$1 != -1)         {
            parcel$$3 .writeInt(identity$$1) ;
        } else {
            identity$$1 = identity$$0 .put(loginUserModel$$1);
            parcel$$3 .writeInt(identity$$1) ;
            // Passing the same collection is what lets a DeviceModel already written elsewhere in
            // this parcel be written again as its key alone.
            com.allavo.yearbook.api.apiModels.DeviceModel$$Parcelable.write(loginUserModel$$1 .Device, parcel$$3 , flags$$0, identity$$0);
            parcel$$3 .writeString(loginUserModel$$1 .Mobile);
        }
    }

    @Override
    public com.allavo.yearbook.api.apiModels.loginUser.LoginUserModel getParcel() {
        return loginUserModel$$0;
    }

    @SuppressWarnings("unchecked")
    public static com.allavo.yearbook.api.apiModels.loginUser.LoginUserModel read(Parcel parcel$$3, IdentityCollection identity$$3) {
        com.allavo.yearbook.api.apiModels.loginUser.LoginUserModel loginUserModel$$3;
        int identity$$4 = parcel$$3 .readInt();
        // A known key returns the instance already built. A reserved key means the object is
        // needed while still under construction, which is an unresolvable loop, so reading stops.
        if (identity$$3 .containsKey(identity$$4))         {
            if (identity$$3 .isReserved(identity$$4))             {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.allavo.yearbook.api.apiModels.loginUser.LoginUserModel) identity$$3 .get(identity$$4));
        }
        // The empty instance is registered under a reserved key before Device is read, since
        // reading Device can consume further keys. Device must come before Mobile, as in write,
        // and the finished object is stored under the parcel's key at the end.
        int identity$$5 = identity$$3 .reserve();
        loginUserModel$$3 = new com.allavo.yearbook.api.apiModels.loginUser.LoginUserModel();
        identity$$3 .put(identity$$5, loginUserModel$$3);
        loginUserModel$$3 .Device = com.allavo.yearbook.api.apiModels.DeviceModel$$Parcelable.read(parcel$$3 , identity$$3);
        loginUserModel$$3 .Mobile = parcel$$3 .readString();
        identity$$3 .put(identity$$4, loginUserModel$$3);
        return loginUserModel$$3;
    }

}
