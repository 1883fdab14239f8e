/*
 * Captures one or more views, stacked top to bottom, as a JPEG in a public Pictures album,
 * registers it with the media store and shares it to an app the user picks. share() stores the
 * file name, chooser title, text and views in fields and runs shareImage() once storage write
 * permission is held or has been requested. shareImage() shows a picker dialog whose listener
 * calls saveImage() (captureViews, then insertImage) and only then starts the send intent, so
 * share() must have set those fields first. The static helpers use no instance state.
 */
package app.prirerix.whatsidiom.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.prirerix.whatsidiom.R;

import lib.common.util.ClipboardUtil;

import club.mitator.dialog.share.ShareByDialogFragment;
import club.mitator.helper.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;

public class ShareHelper
{
    Fragment fragment;
    FragmentActivity activity;
    String rationale;
    String deniedMessage;
    String fileName;
    String chooserTitle;
    String shareText;
    View[] views;

    /**
     * Added by appendSuffix after non-empty share text only.
     */
    String shareSuffix = "\n\n分享自#成语宝典#\nhttp://idiom.example/share";

    /**
     * Uses default Chinese rationale and denied messages that ask for storage read/write
     * permission so the image can be sent.
     */
    public ShareHelper(Fragment fragment)
    {
        this(fragment, "请授予读写手机存储权限，以发送图片请求帮助。", "请开启读写手机存储权限，以发送图片请求帮助。");
    }

    public ShareHelper(Fragment fragment, String rationale, String deniedMessage)
    {
        this.fragment = fragment;
        // requireActivity throws if the fragment is not attached, so this constructor needs an
        // attached fragment.
        this.activity = fragment.requireActivity();
        this.rationale = rationale;
        this.deniedMessage = deniedMessage;
    }

    /**
     * Deletes media store rows whose DATA column equals the file's absolute path and returns how
     * many were removed. Any exception is swallowed and gives 0.
     */
    public static final int deleteImage(Context context, File file)
    {
        ContentResolver resolver = context.getContentResolver();
        int count = 0;
        try {
            count = resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
        }
        catch (Exception e) {}

        return count;
    }

    /**
     * Width comes from the first view only and height is the sum of all heights, e.g. views of
     * 720x300 and 720x500 give 720x800, or 360x400 at scale 0.5. At least one view is required,
     * and a total width or height of zero makes createBitmap throw.
     */
    public static Bitmap captureViews(float scale, View... views)
    {
        int width = views[0].getWidth();

        int height = 0;
        for (View v : views) {
            height += v.getHeight();
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        for (View v : views) {
            v.draw(canvas);
            // The translation accumulates, so each view is drawn directly below the one before it.
            canvas.translate(0, v.getHeight());
        }

        if (scale != 1.0f) {
            int newWidth = (int) (scale * width);
            int newHeight = (int) (scale * height);
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            // The unscaled bitmap is recycled once the scaled copy exists, so only the returned
            // bitmap stays usable.
            bitmap.recycle();
            bitmap = newBitmap;
        }
        return bitmap;
    }

    /**
     * Creates a media store row for an existing JPEG file and returns its content URI. An empty
     * title or description and a non-positive width or height are left out of the row.
     */
    public static final Uri insertImage(Context context, File file, String title, String description, int width, int height)
    {
        final String imageFormat = "image/jpeg";
        final int THUMB_KIND = MediaStore.Images.Thumbnails.MINI_KIND;

        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();

        long fileDate = file.lastModified();
        // DATE_TAKEN is stored in milliseconds, while DATE_ADDED and DATE_MODIFIED are stored in
        // seconds, e.g. 1,600,000,000,123 ms becomes 1,600,000,000 s.
        long dateSeconds = fileDate / 1000;

        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, imageFormat);
        if (!TextUtils.isEmpty(title)) {
            values.put(MediaStore.Images.ImageColumns.TITLE, title);
        }
        if (!TextUtils.isEmpty(title)) {
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, title);
        }

        if (!TextUtils.isEmpty(description)) {
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, description);
        }
        if (width > 0) {
            values.put(MediaStore.Images.ImageColumns.WIDTH, width);
        }
        if (height > 0) {
            values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
        }

        values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
        // From Android 10 the media store refuses a path ("Mutation of _data is not allowed"):
        // there the row is named by album and file name, and the JPEG is copied into it below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        } else {
            // For a file in Pictures/Album/x.jpg the relative path is "Pictures/Album". The
            // DISPLAY_NAME on the next line replaces any title set above.
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + file.getParentFile().getName());
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
        }

        {
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, fileDate);
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateSeconds);
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateSeconds);
        }
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The row must exist before its stream can be opened, so the copy comes after the
            // insert. A copy error is only printed, and the URI is still returned.
            try (OutputStream out = resolver.openOutputStream(uri)) {
                FileUtils.copyFile(file, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return uri;   // thumbnails are made on demand there
        }

        long id = ContentUris.parseId(uri);
        // Only the side effect of asking for a mini thumbnail is wanted, so the returned bitmap is
        // recycled at once.
        Bitmap miniThumb = MediaStore.Images.Thumbnails.getThumbnail(resolver, id, THUMB_KIND, null);
        if (miniThumb != null) {
            miniThumb.recycle();
        }

        return uri;
    }

    /**
     * Writes the current views as name + ".jpg" at JPEG quality 50 into Pictures/<album_name>,
     * then registers the file. Returns null when no file exists after the write.
     */
    Uri saveImage(String name)
    {
        Context context = activity;
        String albumName = context.getString(R.string.album_name);
        File albumPath = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), albumName);
        albumPath.mkdirs();

        File imageFile = new File(albumPath, name + ".jpg");
        // Drops any earlier store row for the same path, so saving again under one name does not
        // leave the old row behind.
        deleteImage(context, imageFile);

        Bitmap bitmap = captureViews(1, views);
        if (bitmap != null) {

            try {
                // If the file already exists, createNewFile does nothing and FileOutputStream
                // truncates it.
                imageFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                imageFile.delete();
            }

            bitmap.recycle();
        }

        // A failed write removes the file, so the file's existence alone decides whether the image
        // gets registered.
        if (!imageFile.exists()) {
            return null;
        }

        return ShareHelper.insertImage(context, imageFile, "", "", -1, -1);
    }

    /**
     * Hands the dialog two ACTION_SEND templates, one for images and one for plain text. The image
     * is saved only when the listener's shareTo runs, not when the dialog opens.
     */
    void shareImage()
    {
        final Activity activity = this.activity;
        // These locals are captured by the listener, so shareText is fixed when the dialog opens.
        // fileName and chooserTitle are still read from the fields when shareTo runs.
        final String shareText = this.shareText;

        Intent imageIntent = new Intent()
                .setAction(Intent.ACTION_SEND)
                .setType("image/*");

        Intent textIntent = new Intent()
                .setAction(Intent.ACTION_SEND)
                .setType("text/plain");

        ShareByDialogFragment.OnShareListener listener = new ShareByDialogFragment.OnShareListener() {
            @Override
            public void shareTo(ResolveInfo info) {
                // 保存当前图片
                Uri uri = saveImage(fileName);
                if (uri == null) return;

                // 支持分享文字
                if (!TextUtils.isEmpty(shareText)) {
                    // The clipboard receives the raw text without the suffix.
                    ClipboardUtil.copyText(activity, shareText);
                }

                final String text = appendSuffix(shareText);

                Intent intent = new Intent();
                // NEW_TASK is needed when starting an activity from a context that may not be an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_SEND).setType("image/*");
                intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // The same suffixed text also goes under the extra key "Kdescription".
                intent.putExtra("Kdescription", text);
                // Pointing the intent at the picked activity makes the chooser wrap an explicit
                // intent.
                intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));

                try {
                    activity.startActivity(Intent.createChooser(intent, chooserTitle));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        ShareByDialogFragment dialog = new ShareByDialogFragment();
        dialog.setTheme(R.style.DialogStyle_ShareBy);
        dialog.setIntents(new Intent[]{imageIntent, textIntent});
        dialog.setOnShareListener(listener);
        dialog.show(fragment.getParentFragmentManager(), "share");
    }

    /**
     * The arguments are stored for shareImage and its listener. When permission is missing, the
     * result listener calls shareImage whatever the result is.
     */
    public void share(String fileName, String chooserTitle, String shareText, View... views)
    {
        this.fileName = fileName;
        this.chooserTitle = chooserTitle;
        this.shareText = shareText;
        this.views = views;

        PermissionHelper permissionHelper = new PermissionHelper(activity);
        permissionHelper.setPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        permissionHelper.setRationale(rationale);
        permissionHelper.setDeniedMessage(deniedMessage);

        if (permissionHelper.hasPermissions()) {
            shareImage();
        } else {
            permissionHelper.request();

            permissionHelper.setOnResultListener(result -> shareImage());
        }
    }

    /**
     * Null or empty text gives "" without the suffix. "abc" gives "abc" followed by shareSuffix.
     */
    String appendSuffix(String text)
    {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        return text + shareSuffix;
    }

}
