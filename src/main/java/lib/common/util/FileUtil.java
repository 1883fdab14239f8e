package lib.common.util;

import android.content.Context;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File reads and writes. Writers create missing parent directories. The stream passed to copy is
 * left open.
 */
public class FileUtil {

    /**
     * The app's external files folder of that type, or a folder of that name in internal storage
     * while external storage is unavailable (getExternalFilesDir returns null then).
     */
    public static File getStorageDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        return dir != null ? dir : new File(context.getFilesDir(), type);
    }

    public static void delete(File file) throws IOException {
        if (file.exists()) {
            FileUtils.forceDelete(file);
        }
    }

    public static String readString(File file, String charset) throws IOException {
        return FileUtils.readFileToString(file, charset);
    }

    public static void writeString(File file, String text, String charset) throws IOException {
        FileUtils.writeStringToFile(file, text, charset);
    }

    public static byte[] readBytes(File file) throws IOException {
        return FileUtils.readFileToByteArray(file);
    }

    public static void writeBytes(File file, byte[] data) throws IOException {
        FileUtils.writeByteArrayToFile(file, data);
    }

    public static void copy(InputStream in, File file) throws IOException {
        FileUtils.copyToFile(in, file);
    }
}
