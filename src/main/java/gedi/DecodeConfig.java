/*
 * Carries decoder settings across a Parcel with no fields at all: writeToParcel writes nothing and
 * the creator always builds a fresh empty instance, so every unparcelled copy is alike.
 */
package gedi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Decoder settings handed to IBaseService.decodeInitWithConfig. The SDK sets none, so it parcels
 * nothing.
 */
public class DecodeConfig implements Parcelable {
    public static final Creator<DecodeConfig> CREATOR = new Creator<DecodeConfig>() {
        @Override
        public DecodeConfig createFromParcel(Parcel in) {
            return new DecodeConfig();
        }

        @Override
        public DecodeConfig[] newArray(int size) {
            return new DecodeConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
