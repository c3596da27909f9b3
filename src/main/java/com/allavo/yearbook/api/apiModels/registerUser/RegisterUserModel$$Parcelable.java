/*
 * Lets a RegisterUserModel travel inside an Android Parcel by way of Parceler. writeToParcel and
 * CREATOR hand the work to the static write and read, which keep one fixed order: an identity key,
 * then the device, first name, last name, mobile and email. read must take the values back in
 * exactly that order. The IdentityCollection, created fresh for each top-level call and passed on
 * to DeviceModel$$Parcelable, lets an object met twice be written once and then referred to only
 * by its key.
 */
package com.allavo.yearbook.api.apiModels.registerUser;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RegisterUserModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.allavo.yearbook.api.apiModels.registerUser.RegisterUserModel>
{

    private com.allavo.yearbook.api.apiModels.registerUser.RegisterUserModel registerUserModel$$0;
    public final static Creator<RegisterUserModel$$Parcelable> CREATOR = new Creator<RegisterUserModel$$Parcelable>() {


        @Override
        public RegisterUserModel$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new RegisterUserModel$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public RegisterUserModel$$Parcelable[] newArray(int size) {
            return new RegisterUserModel$$Parcelable[size] ;
        }

    }
    ;

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no file descriptors.
        return  0 ;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void writeToParcel(Parcel parcel$$1, int flags) {
        // A fresh collection per write means keys only have meaning within this one parcel.
        write(registerUserModel$$0, parcel$$1, flags, new IdentityCollection());
    }

    public RegisterUserModel$$Parcelable(com.allavo.yearbook.api.apiModels.registerUser.RegisterUserModel registerUserModel$$2) {
        super();
        this.registerUserModel$$0 = registerUserModel$$2;
    }

    /**
     * getKey gives -1 for an object not yet seen. A model already written is sent as its key
     * alone, so the reader returns the instance it built before. Otherwise the model is
     * registered, its key written and its fields follow.
     */
    public static void write(com.allavo.yearbook.api.apiModels.registerUser.RegisterUserModel registerUserModel$$1, Parcel parcel$$3, int flags$$0, IdentityCollection identity$$0) {
        int identity$$1 = identity$$0 .getKey(registerUserModel$$1);
        if (identity$$1 != -1)         {
            parcel$$3 .writeInt(identity$$1) ;
        } else {
            identity$$1 = identity$$0 .put(registerUserModel$$1);
            parcel$$3 .writeInt(identity$$1) ;
            // The device shares the same identity collection, so an object reachable from both
            // sides keeps a single key.
            com.allavo.yearbook.api.apiModels.DeviceModel$$Parcelable.write(registerUserModel$$1 .Device, parcel$$3 , flags$$0, identity$$0);
            parcel$$3 .writeString(registerUserModel$$1 .FirstName);
            parcel$$3 .writeString(registerUserModel$$1 .LastName);
            parcel$$3 .writeString(registerUserModel$$1 .Mobile);
            parcel$$3 .writeString(registerUserModel$$1 .Email);
        }
    }

    @Override
    public com.allavo.yearbook.api.apiModels.registerUser.RegisterUserModel getParcel() {
        return registerUserModel$$0;
    }

    @SuppressWarnings("unchecked")
    public static com.allavo.yearbook.api.apiModels.registerUser.RegisterUserModel read(Parcel parcel$$3, IdentityCollection identity$$3) {
        com.allavo.yearbook.api.apiModels.registerUser.RegisterUserModel registerUserModel$$3;
        // The first int is the key the writer used. A known key returns the stored instance. A key
        // reserved but not yet filled means this object is still being built, so read throws.
        int identity$$4 = parcel$$3 .readInt();
        if (identity$$3 .containsKey(identity$$4))         {
            if (identity$$3 .isReserved(identity$$4))             {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.allavo.yearbook.api.apiModels.registerUser.RegisterUserModel) identity$$3 .get(identity$$4));
        }
        // The empty model is stored in a reserved slot before its fields are read, so nested
        // references back to it resolve to this same instance.
        int identity$$5 = identity$$3 .reserve();
        registerUserModel$$3 = new com.allavo.yearbook.api.apiModels.registerUser.RegisterUserModel();
        identity$$3 .put(identity$$5, registerUserModel$$3);
        // Reads mirror write field for field. Reordering one side alone would put, for example,
        // the last name into FirstName.
        registerUserModel$$3 .Device = com.allavo.yearbook.api.apiModels.DeviceModel$$Parcelable.read(parcel$$3 , identity$$3);
        registerUserModel$$3 .FirstName = parcel$$3 .readString();
        registerUserModel$$3 .LastName = parcel$$3 .readString();
        registerUserModel$$3 .Mobile = parcel$$3 .readString();
        registerUserModel$$3 .Email = parcel$$3 .readString();
        // Filing the finished model under the writer's key lets later occurrences in the parcel
        // find it.
        identity$$3 .put(identity$$4, registerUserModel$$3);
        return registerUserModel$$3;
    }

}
