/*
 * Lets a RegisterUserResponse travel through an Android Parcel by writing and reading its UUID and
 * Mobile strings. writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection
 * and hand off to the static write and read. Each object gets an int key that is written before
 * its fields. An object already seen in the same pass is written as its key alone, and read turns
 * that key back into the same instance. read must take the fields in exactly the order write
 * emitted them.
 */
package com.allavo.yearbook.api.apiModels.registerUser;

import android.os.Parcel;
import android.os.Parcelable;

import com.allavo.yearbook.api.apiModels.RegisterLoginResponse;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RegisterUserResponse$$Parcelable
    implements Parcelable, ParcelWrapper<RegisterUserResponse>
{

    /**
     * The wrapped instance: writeToParcel serializes it, and getParcel returns it as is.
     */
    private RegisterUserResponse registerUserResponse$$0;
    /**
     * Android rebuilds the wrapper through this public static field, which must be named CREATOR.
     */
    public final static Parcelable.Creator<RegisterUserResponse$$Parcelable> CREATOR = new Creator<RegisterUserResponse$$Parcelable>() {


        public RegisterUserResponse$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new RegisterUserResponse$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        public RegisterUserResponse$$Parcelable[] newArray(int size) {
            return new RegisterUserResponse$$Parcelable[size] ;
        }

    }
    ;

    public RegisterUserResponse$$Parcelable(RegisterUserResponse registerUserResponse$$2) {
        registerUserResponse$$0 = registerUserResponse$$2;
    }

    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(registerUserResponse$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(RegisterUserResponse registerUserResponse$$1, Parcel parcel$$2, int flags$$0, IdentityCollection identityMap$$0) {
        // getKey gives -1 when this object has not been written yet in this pass. Otherwise only
        // its earlier key goes out.
        int identity$$0 = identityMap$$0 .getKey(registerUserResponse$$1);
        if (identity$$0 != -1) {
            parcel$$2 .writeInt(identity$$0);
        } else {
            // put assigns a new key, which is written first so read can register the instance
            // under it. The fields follow as UUID, then Mobile.
            parcel$$2 .writeInt(identityMap$$0 .put(registerUserResponse$$1));
            parcel$$2 .writeString(registerUserResponse$$1 .UUID);
            parcel$$2 .writeString(registerUserResponse$$1 .Mobile);
        }
    }

    public RegisterUserResponse getParcel() {
        return registerUserResponse$$0;
    }

    public int describeContents() {
        return  0;
    }

    public static RegisterUserResponse read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A known key that is still reserved belongs to an object that is only partly built.
            // Returning it would hand out an incomplete instance, so Parceler stops with an
            // exception instead.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((RegisterUserResponse) identityMap$$1 .get(identity$$1));
        }
        // Reserving a slot before reading any fields lets a reference back to this object during
        // the read be detected as a loop.
        int reservation$$0 = identityMap$$1 .reserve();
        RegisterUserResponse registerUserResponse$$3 = new RegisterUserResponse();
        identityMap$$1 .put(reservation$$0, registerUserResponse$$3);
        RegisterUserResponse registerUserResponse = registerUserResponse$$3;
        ((RegisterLoginResponse) registerUserResponse).UUID = parcel$$3 .readString();
        ((RegisterLoginResponse) registerUserResponse).Mobile = parcel$$3 .readString();
        // Storing the instance under the key read from the parcel lets any later occurrence of
        // that key return this same object.
        identityMap$$1 .put(identity$$1, registerUserResponse$$3);
        return registerUserResponse$$3;
    }

}
