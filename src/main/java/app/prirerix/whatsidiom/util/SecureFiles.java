package app.prirerix.whatsidiom.util;

import android.content.Context;

import base.app.utils.AssetUtil;
import lib.common.util.FileUtil;
import lib.common.util.JsonUtil;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 安全文件读写管理器
 *
 */
public class SecureFiles {


    /**
     * 读取加密过的数据文件，并转换成Java Object格式。
     *
     * @param context 当前应用Context
     * @param fileName 数据文件名
     * @param clazz 指定Java Object格式
     * @param <T> 对象类型
     * @return java object
     */
    public static final <T> T readObject(Context context, String fileName, Class<T> clazz) {
        // Returns null for a missing asset, unlike readString, which returns an empty string.
        byte[] encryptedData = AssetUtil.readBytes(context, fileName);
        if (encryptedData == null) {
            return null;
        }

        // Every reader and writer here passes data through the same NativeHelper.transform.
        // Changing it on one side only leaves the stored files unreadable by the other side.
        byte[] decryptedData = NativeHelper.transform(encryptedData);
        return JsonUtil.fromJson(decryptedData, "utf-8", clazz);
    }

    /**
     * 读取加密过的数据文件，并转换成Java Object格式。
     *
     * @param file 数据文件
     * @param clazz 指定Java Object格式
     * @param <T> 对象类型
     * @return java object
     */
    public static final <T> T readObject(File file, Class<T> clazz) {
        byte[] encryptedData = null;
        try {
            // An IOException is only logged, so the caller gets null, the same as for a missing
            // file.
            encryptedData = FileUtil.readBytes(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (encryptedData == null) {
            return null;
        }

        byte[] decryptedData = NativeHelper.transform(encryptedData);
        return JsonUtil.fromJson(decryptedData, "utf-8", clazz);
    }

    /**
     * JSON加密数据转成Java Object格式。
     *
     * @param encryptedData 加密JSON数据
     * @param charset Encoding编码
     * @param clazz 指定Java Object格式
     * @param <T> 对象类型
     * @return java object
     */
    public static final <T> T parseObject(byte[] encryptedData, String charset, Class<T> clazz) {
        if (encryptedData == null) {
            return null;
        }

        // The caller chooses the charset here. The other readers fix it to UTF-8.
        byte[] decryptedJson = NativeHelper.transform(encryptedData);
        return JsonUtil.fromJson(decryptedJson, charset, clazz);
    }

    /**
     * 把数据写入文件。
     *
     * 对内容加密。
     *
     * @param inputStream 原始输入流
     * @param file 目标文件
     * @throws IOException if IOError
     */
    public static void writeStream(InputStream inputStream, File file) throws IOException {
        // Unlike writeObject, read and write errors propagate to the caller.
        byte[] originalJson = IOUtils.toByteArray(inputStream);
        byte[] encryptedJson = NativeHelper.transform(originalJson);
        FileUtil.writeBytes(file, encryptedJson);
    }

    /**
     * 把Java Object内容写入文件。
     *
     * 对内容加密。
     *
     * @param object Java Object格式
     * @param file 目标文件
     */
    public static final void writeObject(Object object, File file) {
        String json = JsonUtil.toJson(object);

        byte[] originalData = null;
        try {
            // Java always supports UTF-8, so originalData is set here in practice.
            originalData = json.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (originalData == null) {
            return;
        }

        byte[] encryptedData = NativeHelper.transform(originalData);
        // Write failures are only logged, and the caller gets no signal that the file was not
        // written.
        try {
            FileUtil.writeBytes(file, encryptedData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取加密文件内容，并进行解密。
     *
     * @param context 当前APP context
     * @param fileName 源文件名字
     * @return 解密后的文件内容
     */
    public static final byte[] readBytes(Context context, String fileName) {
        byte[] encryptedData = AssetUtil.readBytes(context, fileName);
        if (encryptedData == null) {
            return null;
        }

        return NativeHelper.transform(encryptedData);
    }

    /**
     * 读取文件内容，并用String格式返回。
     *
     * @param context 当前APP context
     * @param fileName 源文件名字
     * @return data
     */
    public static String readString(Context context, String fileName) {
        byte[] encryptedData = AssetUtil.readBytes(context, fileName);
        if (encryptedData == null) {
            // A missing asset gives an empty string rather than null.
            return "";
        }

        byte[] originalData = NativeHelper.transform(encryptedData);
        String text = "";
        try {
            text = new String(originalData, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * 读取assets中的加密文件内容，并进行解密，按行解析。
     *
     * @param context 当前APP context
     * @param fileName 源文件名字
     * @return 解密、按行解析后的文本
     */
    public static List<String> readLines(Context context, String fileName) {
        List<String> lines = null;
        // try-with-resources closes the asset stream even when reading or the transform fails.
        try (InputStream assetInputStream = context.getAssets().open(fileName)) {

            byte[] encryptedData = IOUtils.toByteArray(assetInputStream);
            byte[] originalData = NativeHelper.transform(encryptedData);
            lines = IOUtils.readLines(new ByteArrayInputStream(originalData), "utf-8");

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null, not an empty list, when the asset cannot be opened or read.
        return lines;
    }
}
