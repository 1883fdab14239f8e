package app.prirerix.whatsidiom.util;

/**
 * Stand-in for the app's missing native library, which cannot be had. The data files the app
 * ships are plain, so transform leaves data unchanged. There is no licence key: getPassword
 * returns null, so no licence code decrypts and the licence check stays in force.
 */
public class NativeHelper {

    public static byte[] transform(byte[] data) {
        return data;
    }

    public static String getPassword() {
        return null;
    }
}
