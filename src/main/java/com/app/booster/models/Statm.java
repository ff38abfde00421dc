/*
 * Splits a per-process statm file into fields and turns two page counts into byte sizes using the
 * system page size.
 */
package com.app.booster.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;
import java.util.Locale;

import app.booster.core.StringDecoder;

/**
 * The statm file of a process, split into its fields.
 */
public final class Statm extends ProcFile {

  public final String[] fields;

  private Statm(String path) throws IOException {
    super(path);
    this.fields = this.content.split(StringDecoder.decode(""));
  }

  private Statm(Parcel in) {
    super(in);
    this.fields = in.createStringArray();
  }

  public static Statm forPid(int pid) throws IOException {
    String path = String.format(Locale.ENGLISH, StringDecoder.decode(""), Integer.valueOf(pid));
    return new Statm(path);
  }

  public long getResidentBytes() {
    // Field 1 is a page count multiplied by the page size, which is queried from the OS on each
    // call. For example, 1500 pages at 4096 bytes gives 6144000 bytes. Non-numeric text throws
    // NumberFormatException.
    return Long.parseLong(this.fields[1]) * Os.sysconf(OsConstants._SC_PAGESIZE);
  }

  public long getVirtualBytes() {
    // Same rule as getResidentBytes, applied to field 0.
    return Long.parseLong(this.fields[0]) * Os.sysconf(OsConstants._SC_PAGESIZE);
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeStringArray(this.fields);
  }

  public static final Creator<Statm> CREATOR = new Creator<Statm>() {
    @Override public Statm createFromParcel(Parcel in) {
      return new Statm(in);
    }

    @Override public Statm[] newArray(int size) {
      return new Statm[size];
    }
  };
}
