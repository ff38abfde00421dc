/*
 * Reads a per-process file into a list of ControlGroup entries, one for each line that parses, and
 * looks entries up by controller name. forPid builds the path from the pid, the superclass reads
 * the text into content, and the constructor splits that text by line.
 */
package com.app.booster.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import app.booster.core.StringDecoder;

/**
 * Control groups of a process, one per line of the read file.
 */
public final class Cgroup extends ProcFile {
  public final ArrayList<ControlGroup> groups;

  private Cgroup(String path) throws IOException {
    super(path);

    // Each line goes to ControlGroup, and any exception from a line drops only that line. Empty
    // content gives an empty list rather than an error, because its single empty line fails to
    // parse.
    String[] lines = this.content.split("\n");
    this.groups = new ArrayList<ControlGroup>();
    for (String line : lines) {
      try {
        ControlGroup group = new ControlGroup(line);
        this.groups.add(group);
      } catch (Exception exc) {
        // malformed lines are skipped
      }
    }
  }

  private Cgroup(Parcel in) {
    super(in);
    // Must be read after super(in) so the order mirrors writeToParcel, which writes the superclass
    // state first and then the list.
    this.groups = in.createTypedArrayList(ControlGroup.CREATOR);
  }

  public static Cgroup forPid(int pid) throws IOException {
    String path = String.format(Locale.ENGLISH, StringDecoder.decode(""), Integer.valueOf(pid));
    return new Cgroup(path);
  }

  /**
   * Returns the first group whose split controller list holds an exact, case-sensitive match, or
   * null when none matches.
   */
  public ControlGroup findGroup(final String controller) {
    for (ControlGroup group : this.groups) {
      String[] controllers = group.controllers.split(StringDecoder.decode(""));
      for (String c : controllers) {
        if (c.equals(controller)) return group;
      }
    }
    return null;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeTypedList(groups);
  }

  public static final Creator<Cgroup> CREATOR = new Creator<Cgroup>() {
    @Override public Cgroup createFromParcel(Parcel in) {
      return new Cgroup(in);
    }

    @Override public Cgroup[] newArray(int size) {
      return new Cgroup[size];
    }
  };
}
