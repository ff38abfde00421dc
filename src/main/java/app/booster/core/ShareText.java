/*
 * Holds four text fields and has no behavior of its own.
 */
package app.booster.core;

public class ShareText {
    public String firstText;
    public String fourthText;
    public String secondText;
    public String thirdText;
}
