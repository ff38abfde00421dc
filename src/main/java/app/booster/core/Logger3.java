package app.booster.core;

public interface Logger3 {
  void log(String tag, String log);
  void onError(Throwable error);
}
