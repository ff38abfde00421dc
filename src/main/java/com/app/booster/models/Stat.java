/*
 * Splits a per-process stat file into string fields once, at construction or unparceling, and
 * exposes typed getters that each parse one fixed index on every call. forPid builds the path from
 * the pid. AndroidProcess.readProcessName falls back to getComm when its own read fails or is
 * empty. Only the raw strings are kept, so nothing parsed is cached.
 */
package com.app.booster.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Locale;

import app.booster.core.StringDecoder;

/**
 * The stat file of a process, split into its fields.
 */
public final class Stat extends ProcFile {
  /**
   * Raw fields in file order, with index 0 parsed by getPid. Getters reach up to index 51
   * (getExitCode), so that getter needs at least 52 fields or it throws
   * ArrayIndexOutOfBoundsException.
   */
  private final String[] fields;

  private Stat(String path) throws IOException {
    super(path);
    // content comes from the superclass read of path, and the decoded separator fixes the indexes
    // every getter depends on.
    this.fields = this.content.split(StringDecoder.decode(""));
  }

  private Stat(Parcel in) {
    super(in);
    // Read after super(in) to match writeToParcel, which writes the superclass state first and
    // then this array.
    this.fields = in.createStringArray();
  }

  public static Stat forPid(int pid) throws IOException {
    String path = String.format(Locale.ENGLISH, StringDecoder.decode(""), Integer.valueOf(pid));
    return new Stat(path);
  }

  public int getPid() {
    // A non-numeric field throws NumberFormatException here and in every numeric getter. The int
    // getters also throw when a value is outside int range, for example a field of 3000000000.
    return Integer.parseInt(this.fields[0]);
  }

  public long getGuestTime() {
    return Long.parseLong(this.fields[42]);
  }

  public long getItRealValue() {
    return Long.parseLong(this.fields[20]);
  }

  public long getKstkEip() {
    return Long.parseLong(this.fields[29]);
  }

  public long getKstkEsp() {
    return Long.parseLong(this.fields[28]);
  }

  public long getMajorFaults() {
    return Long.parseLong(this.fields[11]);
  }

  public long getMinorFaults() {
    return Long.parseLong(this.fields[9]);
  }

  public int getNice() {
    // Integer.parseInt accepts a leading minus, so a field such as -5 comes back as -5.
    return Integer.parseInt(this.fields[18]);
  }

  public long getNswap() {
    return Long.parseLong(this.fields[35]);
  }

  public long getNumThreads() {
    return Long.parseLong(this.fields[19]);
  }

  public int getPgrp() {
    return Integer.parseInt(this.fields[4]);
  }

  public int getPolicy() {
    return Integer.parseInt(this.fields[40]);
  }

  public int getPpid() {
    return Integer.parseInt(this.fields[3]);
  }

  public long getPriority() {
    return Long.parseLong(this.fields[17]);
  }

  public int getProcessor() {
    return Integer.parseInt(this.fields[38]);
  }

  public long getRss() {
    return Long.parseLong(this.fields[23]);
  }

  public long getRssLimit() {
    return Long.parseLong(this.fields[24]);
  }

  public int getRtPriority() {
    return Integer.parseInt(this.fields[39]);
  }

  public int getSession() {
    return Integer.parseInt(this.fields[5]);
  }

  public long getArgEnd() {
    return Long.parseLong(this.fields[48]);
  }

  public long getSigCatch() {
    return Long.parseLong(this.fields[33]);
  }

  public long getArgStart() {
    return Long.parseLong(this.fields[47]);
  }

  public long getSigIgnore() {
    return Long.parseLong(this.fields[32]);
  }

  public long getBlocked() {
    return Long.parseLong(this.fields[31]);
  }

  public long getSignal() {
    return Long.parseLong(this.fields[30]);
  }

  public long getStartBrk() {
    return Long.parseLong(this.fields[46]);
  }

  public long getCguestTime() {
    return Long.parseLong(this.fields[43]);
  }

  public long getStartData() {
    return Long.parseLong(this.fields[44]);
  }

  public long getCmajorFaults() {
    return Long.parseLong(this.fields[12]);
  }

  public long getStartCode() {
    return Long.parseLong(this.fields[25]);
  }

  public long getCminorFaults() {
    return Long.parseLong(this.fields[10]);
  }

  public long getCnswap() {
    return Long.parseLong(this.fields[36]);
  }

  public long getStartStack() {
    return Long.parseLong(this.fields[27]);
  }

  public long getCstime() {
    return Long.parseLong(this.fields[16]);
  }

  public long getCutime() {
    return Long.parseLong(this.fields[15]);
  }

  public long getStartTime() {
    return Long.parseLong(this.fields[21]);
  }

  public long getDelayacctBlkioTicks() {
    return Long.parseLong(this.fields[41]);
  }

  public char getState() {
    // Uses only the first character of field 2, and an empty field throws
    // StringIndexOutOfBoundsException.
    return this.fields[2].charAt(0);
  }

  public long getEndData() {
    return Long.parseLong(this.fields[45]);
  }

  public long getStime() {
    return Long.parseLong(this.fields[14]);
  }

  public long getEndCode() {
    return Long.parseLong(this.fields[26]);
  }

  public long getEnvEnd() {
    return Long.parseLong(this.fields[50]);
  }

  public int getTpgid() {
    return Integer.parseInt(this.fields[7]);
  }

  public long getEnvStart() {
    return Long.parseLong(this.fields[49]);
  }

  public int getTtyNr() {
    return Integer.parseInt(this.fields[6]);
  }

  public int getExitCode() {
    return Integer.parseInt(this.fields[51]);
  }

  public long getUtime() {
    return Long.parseLong(this.fields[13]);
  }

  public int getExitSignal() {
    return Integer.parseInt(this.fields[37]);
  }

  public long getVsize() {
    return Long.parseLong(this.fields[22]);
  }

  public int getFlags() {
    return Integer.parseInt(this.fields[8]);
  }

  public long getWchan() {
    return Long.parseLong(this.fields[34]);
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Same order as Stat(Parcel): superclass state first, then the fields array.
    dest.writeStringArray(this.fields);
  }

  public static final Creator<Stat> CREATOR = new Creator<Stat>() {
    @Override public Stat createFromParcel(Parcel in) {
      return new Stat(in);
    }

    @Override public Stat[] newArray(int size) {
      return new Stat[size];
    }
  };

  public String getComm() {
    // Removes every occurrence of two decoded strings anywhere in field 1, not just at its ends.
    return this.fields[1].replace(StringDecoder.decode(""), "").replace(StringDecoder.decode(""), "");
  }
}
