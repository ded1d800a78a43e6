/*
 * Wraps one file path so it can move between screens, either as a Parcel or through Java
 * serialization.
 */
package com.galteria.waimaionly.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A picture on the device, by its file path. Parcelable for getParcelableArrayListExtra and
 * Serializable for putExtra(String, ArrayList).
 */
public class Photo implements Parcelable, Serializable {
    public String path;

    /**
     * Leaves path null until it is assigned.
     */
    public Photo() {
    }

    public Photo(String path) {
        this.path = path;
    }

    /**
     * Reads the single string that writeToParcel wrote; any new field has to be written and read
     * in the same order in both.
     */
    protected Photo(Parcel in) {
        path = in.readString();
    }

    /**
     * Parcelable needs this to rebuild a Photo from a Parcel; newArray serves typed arrays.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public String toString() {
        return "Photo{path='" + path + "'}";
    }
}
