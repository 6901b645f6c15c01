/*
 * Wraps one byte array as a Parcelable record. writeToParcel writes it with writeByteArray and the
 * creator reads it back with createByteArray, so the two must stay in step.
 */
package gedi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One record kept in the terminal's security chip.
 */
public class SecurityChipData implements Parcelable {
    public byte[] data;

    /**
     * Keeps the caller's array itself, not a copy, so later changes to it show in the record.
     */
    public SecurityChipData(byte[] data) {
        this.data = data;
    }

    public static final Creator<SecurityChipData> CREATOR = new Creator<SecurityChipData>() {
        @Override
        public SecurityChipData createFromParcel(Parcel in) {
            return new SecurityChipData(in.createByteArray());
        }

        @Override
        public SecurityChipData[] newArray(int size) {
            return new SecurityChipData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }
}
