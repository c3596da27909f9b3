/*
 * Flattens a DeviceModel into an Android Parcel and rebuilds it, so the model can travel inside
 * Intents and Bundles. write and read handle its four strings in one fixed order, behind a key
 * from an IdentityCollection. The key lets an object that appears twice in one parcel be stored
 * once and read back as the same instance. writeToParcel and CREATOR each start a fresh
 * collection, so this sharing holds only within one parcel.
 */
package com.allavo.yearbook.api.apiModels;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeviceModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.allavo.yearbook.api.apiModels.DeviceModel>
{

    private com.allavo.yearbook.api.apiModels.DeviceModel deviceModel$$0;
    public final static Creator<DeviceModel$$Parcelable> CREATOR = new Creator<DeviceModel$$Parcelable>() {


        @Override
        public DeviceModel$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new DeviceModel$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public DeviceModel$$Parcelable[] newArray(int size) {
            return new DeviceModel$$Parcelable[size] ;
        }

    }
    ;

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return  0 ;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(deviceModel$$0, parcel$$1, flags, new IdentityCollection());
    }

    public DeviceModel$$Parcelable(com.allavo.yearbook.api.apiModels.DeviceModel deviceModel$$2) {
        super();
        this.deviceModel$$0 = deviceModel$$2;
    }

    /**
     * If the object already has a key in this collection, only that key is written. Otherwise put
     * registers it, and the new key is followed by Platform, Verison, Model and Manufacture. For
     * example, if put returns 1, writing the same DeviceModel twice with one collection gives 1
     * and four strings, then 1 alone.
     */
    public static void write(com.allavo.yearbook.api.apiModels.DeviceModel deviceModel$$1, Parcel parcel$$3, int flags$$0, IdentityCollection identity$$0) {
        int identity$$1 = identity$$0.getKey(deviceModel$$1);
        if (identity$$1!= -1)         {
            parcel$$3 .writeInt(identity$$1) ;
        }
        else         {
            identity$$1 = identity$$0.put(deviceModel$$1);
            parcel$$3 .writeInt(identity$$1) ;
            parcel$$3 .writeString(deviceModel$$1 .Platform);
            parcel$$3 .writeString(deviceModel$$1 .Verison);
            parcel$$3 .writeString(deviceModel$$1 .Model);
            parcel$$3 .writeString(deviceModel$$1 .Manufacture);
        }
    }

    @Override
    public com.allavo.yearbook.api.apiModels.DeviceModel getParcel() {
        return deviceModel$$0;
    }

    @SuppressWarnings("unchecked")
    public static com.allavo.yearbook.api.apiModels.DeviceModel read(Parcel parcel$$3, IdentityCollection identity$$3) {
        com.allavo.yearbook.api.apiModels.DeviceModel deviceModel$$3;
        int identity$$4 = parcel$$3 .readInt();
        // A known key means this object was already read from this parcel, so the stored instance
        // is returned. A key still marked reserved means the object is needed while it is still
        // being built, and reading cannot go on.
        if (identity$$3 .containsKey(identity$$4))         {
            if (identity$$3 .isReserved(identity$$4))             {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.allavo.yearbook.api.apiModels.DeviceModel) identity$$3 .get(identity$$4));
        }
        // The new instance is stored under a reserved key before its fields are read, then under
        // the parcel's key once complete. The strings must be read in write's order, or each value
        // lands in the wrong field.
        int identity$$5 = identity$$3 .reserve();
        deviceModel$$3 = new com.allavo.yearbook.api.apiModels.DeviceModel();
        identity$$3 .put(identity$$5, deviceModel$$3);
        deviceModel$$3 .Platform = parcel$$3 .readString();
        deviceModel$$3 .Verison = parcel$$3 .readString();
        deviceModel$$3 .Model = parcel$$3 .readString();
        deviceModel$$3 .Manufacture = parcel$$3 .readString();
        identity$$3 .put(identity$$4, deviceModel$$3);
        return deviceModel$$3;
    }

}
