package com.app.booster.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;

import app.booster.core.StringDecoder;

public class AndroidProcess implements Parcelable {

  public final String processName;
  public final int pid;

  /**
   * Reads information of a process by its pid
   *
   * @param pid process id
   */
  public AndroidProcess(int pid) throws IOException {
    this.pid = pid;
    this.processName = readProcessName(pid);
  }

  public AndroidProcess(Parcel in) {
    processName = in.readString();
    pid = in.readInt();
  }

  /**
   * Reads the name of the process; falls back to the name in its stat file when the read fails or
   * gives nothing.
   */
  public static String readProcessName(int pid) throws IOException {
    String name = null;
    try {
      name = ProcFile.readFile(String.format(Locale.ENGLISH, StringDecoder.decode(""), Integer.valueOf(pid))).trim();
    } catch (IOException ignored) {
      // ignored
    }
    return TextUtils.isEmpty(name) ? Stat.forPid(pid).getComm() : name;
  }

  public String getCmdline() throws IOException {
    return readProcFile(StringDecoder.decode(""));
  }

  public Cgroup getCgroup() throws IOException {
    return Cgroup.forPid(pid);
  }

  public String getExe() throws IOException {
    return readProcFile(StringDecoder.decode(""));
  }

  @Override public int describeContents() {
    return 0;
  }

  public int getOomScore() throws IOException {
    String out = readProcFile(StringDecoder.decode(""));
    return Integer.parseInt(out);
  }

  public int getOomAdj() throws IOException {
    String out = readProcFile(StringDecoder.decode(""));
    return Integer.parseInt(out);
  }

  public int getOomScoreAdj() throws IOException {
    String out = readProcFile(StringDecoder.decode(""));
    return Integer.parseInt(out);
  }

  /**
   * Reads a file inside this process's directory.
   */
  public String readProcFile(String fileName) throws IOException {
    String path = String.format(Locale.ENGLISH, StringDecoder.decode(""), Integer.valueOf(pid), fileName);
    return ProcFile.readFile(path);
  }

  /**
   * Get the stat file for this process
   */
  public Stat getStat() throws IOException {
    return Stat.forPid(pid);
  }

  /**
   * Get the statm file for this process
   */
  public Statm getStatm() throws IOException {
    return Statm.forPid(pid);
  }

  /**
   * Get the status file for this process
   */
  public Status getStatus() throws IOException {
    return Status.forPid(pid);
  }

  public String getCwd() throws IOException {
    return readProcFile(StringDecoder.decode(""));
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(processName);
    dest.writeInt(pid);
  }

  public static final Creator<AndroidProcess> CREATOR = new Creator<AndroidProcess>() {
    @Override public AndroidProcess createFromParcel(Parcel in) {
      return new AndroidProcess(in);
    }

    @Override public AndroidProcess[] newArray(int size) {
      return new AndroidProcess[size];
    }
  };
}
