/*
 * Holds server result codes as public static strings, so codes are compared as text; each field's
 * value is its own numeric suffix.
 */
package unnamed;

/**
 * 功能：返回码集合类
 **/
public final class ResultCodes {
    public static String resultCode0 = "0";

    public static String resultCode1 = "1";

    public static String resultCode15 = "15";

    public static String resultCode16 = "16";

    public static String resultCode17 = "17";

    public static String resultCode30 = "30";

    public static String resultCode31 = "31";

    public static String resultCode88 = "88";

    public static String resultCode99 = "99";

    public static String resultCode999 = "999";
}
