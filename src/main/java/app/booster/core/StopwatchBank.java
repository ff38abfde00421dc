package app.booster.core;

import android.os.SystemClock;

/**
 * Allows several stopwatches to be run at the same time
 */
public class StopwatchBank {
  private Stopwatch[] timers;
  private int count;

  public StopwatchBank(int count) {
    this.count = count;
    timers = new Stopwatch[count];
    for (int i = 0; i < this.count; i++) {
      timers[i] = new Stopwatch();
    }
  }

  public void resetAll() {
    for (int i = 0; i < count; i++) {
      timers[i].reset();
    }
  }

  public void start(int index) {
    if (index < count) {
      timers[index].start(SystemClock.uptimeMillis());
    }
  }

  public long stop(int index) {
    if (index < count) {
      return timers[index].stop(SystemClock.uptimeMillis());
    }
    return 0;
  }

  public void reset(int index) {
    if (index < count) {
      timers[index].reset();
    }
  }

  public float getTotal(int index) {
    if (index < count) {
      return timers[index].getTotal();
    }
    return 0.0f;
  }

  public float getAverage(int index) {
    if (index < count) {
      return timers[index].getAverage();
    }
    return 0f;
  }

  public long getMin(int index) {
    if (index < count) {
      return timers[index].getMin();
    }
    return 0;
  }

  public long getMax(int index) {
    if (index < count) {
      return timers[index].getMax();
    }
    return 0;
  }

  public long getTimeSinceFirst(int index) {
    if (index < count) {
      return timers[index].getTimeSinceFirst(SystemClock.uptimeMillis());
    }
    return 0;
  }

  public float getAverageSinceFirst(int index) {
    if (index < count) {
      return timers[index].getAverageSinceFirst(SystemClock.uptimeMillis());
    }
    return 0.0f;
  }

  public long getCount(int index) {
    if (index < count) {
      return timers[index].getCount();
    }
    return 0;
  }

  public class Stopwatch {
    private long firstStart;
    private long min;
    private long max;
    private long total;
    private long lastStart;
    private long count;

    public long getTotal() {
      return total;
    }

    public void start(long time) {
      lastStart = time;
      firstStart = firstStart != 0 ? firstStart : time;
    }

    public float getAverage() {
      return count > 0 ? (float) total / count :0f;
    }

    public long stop(long currentTime) {
      long thisTotal = currentTime - lastStart;
      total += thisTotal;
      min = min == 0 || thisTotal < min ? thisTotal : min;
      max = max == 0 || thisTotal > max ? thisTotal : max;
      count++;
      return thisTotal;
    }

    public long getMin() {
      return min;
    }

    public long getTimeSinceFirst(long currentTime) {
      return currentTime - firstStart;
    }

    public float getAverageSinceFirst(long currentTime) {
      return count > 0 ? (float) getTimeSinceFirst(currentTime) / count: 0.0f;
    }

    public long getMax() {
      return max;
    }

    public long getCount() {
      return count;
    }

    public void reset() {
      firstStart = total = lastStart = min = max = count = 0;
    }
  }
}
