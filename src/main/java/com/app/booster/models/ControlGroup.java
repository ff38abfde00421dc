/*
 * Holds one parsed line as a numeric id and two text fields, and carries them across a Parcel.
 */
package com.app.booster.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.booster.core.StringDecoder;

/**
 * One control group line of a process.
 */
public class ControlGroup implements Parcelable {
  public final int hierarchyId;
  public final String controllers;
  public final String cgroupPath;

  public ControlGroup(String line) throws NumberFormatException, IndexOutOfBoundsException {
    // The line must split into at least three fields. Fewer fields throw
    // IndexOutOfBoundsException, a non-numeric first field throws NumberFormatException, and
    // fields past the third are ignored. Cgroup relies on these throws to skip bad lines.
    String[] fields = line.split(StringDecoder.decode(""));
    this.hierarchyId = Integer.parseInt(fields[0]);
    this.controllers = fields[1];
    this.cgroupPath = fields[2];
  }

  public ControlGroup(Parcel in) {
    // The read order of int, string, string must match writeToParcel.
    hierarchyId = in.readInt();
    controllers = in.readString();
    cgroupPath = in.readString();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public String toString() {
    return String.format(StringDecoder.decode(""), Integer.valueOf(hierarchyId), controllers, cgroupPath);
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(hierarchyId);
    dest.writeString(controllers);
    dest.writeString(cgroupPath);
  }

  public static final Creator<ControlGroup> CREATOR = new Creator<ControlGroup>() {
    @Override public ControlGroup createFromParcel(Parcel in) {
      return new ControlGroup(in);
    }

    @Override public ControlGroup[] newArray(int size) {
      return new ControlGroup[size];
    }
  };
}
