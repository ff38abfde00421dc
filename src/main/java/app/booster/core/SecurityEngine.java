/*
 * An engine of type 1 whose card is a SecurityToolCard and whose title comes from StringDecoder.
 */
package app.booster.core;

import android.content.Context;

public class SecurityEngine extends Engine {

  @Override
  public String getTitle(Context context) {
    if (context != null) {
      return StringDecoder.decode("");
    } else {
      return StringDecoder.decode("");
    }
  }

  @Override
  public int getType() {
    // The number that tells this engine apart from the others; SlowEngine, for example, returns 3.
    return 1;
  }

  @Override
  public ToolCard createCard() {
    return new SecurityToolCard();
  }

}
