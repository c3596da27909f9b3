/*
 * Writes a LoginUserResponse into an Android Parcel and reads it back. write and read share one
 * fixed layout: an IdentityCollection key, then UUID and Mobile, which are the fields it inherits
 * from RegisterLoginResponse. A key already seen in the same parcel stands for the earlier object,
 * so repeated references come back as one instance. CREATOR and writeToParcel each use a new
 * collection, limiting that sharing to a single parcel.
 */
package com.allavo.yearbook.api.apiModels.loginUser;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LoginUserResponse$$Parcelable
    implements Parcelable, ParcelWrapper<com.allavo.yearbook.api.apiModels.loginUser.LoginUserResponse>
{

    private com.allavo.yearbook.api.apiModels.loginUser.LoginUserResponse loginUserResponse$$0;
    public final static Creator<LoginUserResponse$$Parcelable> CREATOR = new Creator<LoginUserResponse$$Parcelable>() {


        @Override
        public LoginUserResponse$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new LoginUserResponse$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public LoginUserResponse$$Parcelable[] newArray(int size) {
            return new LoginUserResponse$$Parcelable[size] ;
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
        // Each top-level write starts a new IdentityCollection, so keys are numbered only within
        // this parcel.
        write(loginUserResponse$$0, parcel$$1, flags, new IdentityCollection());
    }

    public LoginUserResponse$$Parcelable(com.allavo.yearbook.api.apiModels.loginUser.LoginUserResponse loginUserResponse$$2) {
        super();
        this.loginUserResponse$$0 = loginUserResponse$$2;
    }

    /**
     * If the collection already knows the object, only its key goes into the parcel. Otherwise the
     * object is registered and its new key is followed by UUID and Mobile. For example, if put
     * returns 1, a second write of the same object adds just 1.
     */
    public static void write(com.allavo.yearbook.api.apiModels.loginUser.LoginUserResponse loginUserResponse$$1, Parcel parcel$$3, int flags$$0, IdentityCollection identity$$0) {
        int identity$$1 = identity$$0 .getKey(loginUserResponse$$1);
        if (identity$$1 != -1)         {
            parcel$$3 .writeInt(identity$$1) ;
        } else {
            identity$$1 = identity$$0 .put(loginUserResponse$$1);
            parcel$$3 .writeInt(identity$$1) ;
            parcel$$3 .writeString(loginUserResponse$$1 .UUID);
            parcel$$3 .writeString(loginUserResponse$$1 .Mobile);
        }
    }

    @Override
    public com.allavo.yearbook.api.apiModels.loginUser.LoginUserResponse getParcel() {
        return loginUserResponse$$0;
    }

    @SuppressWarnings("unchecked")
    public static com.allavo.yearbook.api.apiModels.loginUser.LoginUserResponse read(Parcel parcel$$3, IdentityCollection identity$$3) {
        com.allavo.yearbook.api.apiModels.loginUser.LoginUserResponse loginUserResponse$$3;
        int identity$$4 = parcel$$3 .readInt();
        // A known key returns the instance read earlier in this parcel. A reserved key means the
        // object would be needed before it is built, so reading stops with
        // ParcelerRuntimeException.
        if (identity$$3 .containsKey(identity$$4))         {
            if (identity$$3 .isReserved(identity$$4))             {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.allavo.yearbook.api.apiModels.loginUser.LoginUserResponse) identity$$3 .get(identity$$4));
        }
        // Registers the empty object under a reserved key, then reads UUID and Mobile in write's
        // order; swapping them would exchange the two values. Finally the object is stored under
        // the key from the parcel.
        int identity$$5 = identity$$3 .reserve();
        loginUserResponse$$3 = new com.allavo.yearbook.api.apiModels.loginUser.LoginUserResponse();
        identity$$3 .put(identity$$5, loginUserResponse$$3);
        loginUserResponse$$3 .UUID = parcel$$3 .readString();
        loginUserResponse$$3 .Mobile = parcel$$3 .readString();
        identity$$3 .put(identity$$4, loginUserResponse$$3);
        return loginUserResponse$$3;
    }

}
