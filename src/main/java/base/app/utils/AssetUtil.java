package base.app.utils;

import android.content.Context;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {

    /**
     * Returns the asset's bytes, or null if it is missing or cannot be read.
     */
    public static byte[] readBytes(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return IOUtils.toByteArray(in);
        } catch (IOException e) {
            return null;
        }
    }
}
