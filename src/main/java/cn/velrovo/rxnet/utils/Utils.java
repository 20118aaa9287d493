/*
 * Returns the object it is given, or throws NullPointerException with the given message when it is
 * null.
 */
package cn.velrovo.rxnet.utils;

public class Utils {

    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
