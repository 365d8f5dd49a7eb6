/*
 * Turns a status text or image into something the user can share: clipboard copies, ACTION_SEND
 * intents for any app or for WhatsApp only, and JPEG files written under KannadaVideoStatus on
 * external storage. Most shared text follows one pattern: optional leading text, a blank line, the
 * configured share string from UserStatus.getConfig, then " :- " and a name or description. The
 * image sharers write the bitmap to a timestamped file, wrap it in a FileProvider content Uri and
 * open a chooser with read permission granted.
 */
package com.fenvetra.newkannadastatus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.fenvetra.newkannadastatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Date;

public class ShareUtil {
    static int sdk = Build.VERSION.SDK_INT;

    /**
     * Puts the category, a blank line, the share string and " :- " plus the name on the clipboard,
     * and toasts the category alone. Before Honeycomb only android.text.ClipboardManager exists,
     * so that branch uses it; later levels set a ClipData as the primary clip.
     */
    public static void copyText(String category, Context context, String name) {
        if(sdk < Build.VERSION_CODES.HONEYCOMB)
        {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(category+"\n\n"+ UserStatus.getConfig(context).getSharestring()+" :- "+name);
            Toast.makeText(context, ""+category, Toast.LENGTH_SHORT)
                    .show();

        }
        else
        {
            android.content.ClipboardManager clipboard =  (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Clip", category+"\n\n"+UserStatus.getConfig(context).getSharestring()+" :- "+name);
            Toast.makeText(context, ""+category, Toast.LENGTH_SHORT)
                    .show();

            clipboard.setPrimaryClip(clip);
        }
    }


    /**
     * Reports whether any package with the given name is installed. getPackageInfo throws
     * NameNotFoundException for an unknown name, which becomes false; only the existence check
     * matters, and the GET_ACTIVITIES data is discarded.
     */
    public static boolean isWhatsappInstalled(String packagename,Context context) {
        PackageManager pm = context.getPackageManager();
        try
        {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        }

        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Sends the same text that copyText builds through an implicit ACTION_SEND, which the system
     * resolves among apps that accept text/plain.
     */
    public static void shareText(String category,Context context,String name){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, category+"\n\n"+ UserStatus.getConfig(context).getSharestring()+" :- "+name);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }

    public static void shareTextWhatsapp(String category,Context context,String name){

        if(isWhatsappInstalled("com.whatsapp",context))
        {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // setPackage limits delivery to WhatsApp; the install check above avoids launching
            // toward a package that is not present.
            sendIntent.setPackage("com.whatsapp");
            sendIntent.putExtra(Intent.EXTRA_TEXT, category+"\n\n"+ UserStatus.getConfig(context).getSharestring()+" :- "+name);
            sendIntent.setType("text/plain");
            context.startActivity(sendIntent);
        }
        else
        {
            Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT)
                    .show();
        }
    }


    /**
     * Shares the share string and the app's appUrl resource on separate lines, with no caller
     * text.
     */
    public static void shareApp(Context context){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, UserStatus.getConfig(context).getSharestring()+"\n"+ context.getResources().getString(R.string.appUrl));
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }



    /**
     * Writes the bitmap as a full-quality JPEG under KannadaVideoStatus on external storage and
     * asks the media scanner to index it. Returns the path, or null if the folder cannot be
     * created or the write fails.
     */
    public static String saveImage(Bitmap finalBitmap, Context context) {


        Bitmap defaultIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        String fileName = "EHS_"+System .currentTimeMillis()+".jpg";
        File myDir = new File(Environment
                .getExternalStorageDirectory().getAbsolutePath() + "/KannadaVideoStatus");


        // mkdirs() runs only for a missing folder, because it returns false for a folder that
        // already exists; the same check is repeated in each image writer below.
        boolean isDirectoryCreated = myDir.exists();
        if (!isDirectoryCreated) {
            isDirectoryCreated = myDir.mkdirs();
        }
        String downloadedImagePath =null;
        if (isDirectoryCreated) {
            File myImages = new File(myDir, fileName);
            downloadedImagePath = myImages.getAbsolutePath();
            try {
                OutputStream fileOutputStream = new FileOutputStream(myImages);
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
                // Nothing was saved, so there is nothing to announce.
                return null;
            }
            galleryAddPic(downloadedImagePath,context);
            Toast.makeText(context, "IMAGE SAVED At: " + downloadedImagePath, Toast.LENGTH_LONG).show();

        }

        return downloadedImagePath;
    }




    public static void galleryAddPic(String pathname,Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(pathname);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }



    /**
     * Writes the image as saveImage does, then sends it only to WhatsApp with the share string and
     * description as text. Returns the file path, null if the folder cannot be created, or the
     * literal text "WhatsApp not Installed" when the package is absent, so a non-null result is
     * not always a path.
     */
    public static String shareImageWhatsapp(Bitmap finalBitmap, Context context, String desc){

        if(isWhatsappInstalled("com.whatsapp",context))
        {
            Bitmap defaultIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.ic_launcher);
            String fileName = "EHS_"+ new Date().getTime() +".jpg";
            File myDir = new File(Environment
                    .getExternalStorageDirectory().getAbsolutePath() + "/KannadaVideoStatus");


            boolean isDirectoryCreated = myDir.exists();
            if (!isDirectoryCreated) {
                isDirectoryCreated = myDir.mkdirs();
            }
            String downloadedImagePath =null;
            if (isDirectoryCreated) {
                File myImages = new File(myDir, fileName);
                downloadedImagePath = myImages.getAbsolutePath();
                Uri internalFilePathUri = null;
                try {
                    OutputStream fileOutputStream = new FileOutputStream(myImages);
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                    // The authority must match a FileProvider declared for the app, or
                    // getUriForFile throws IllegalArgumentException; the receiver reads the image
                    // through this content Uri.
                    internalFilePathUri = FileProvider.getUriForFile(context, "com.fenvetra.newkannadastatus", myImages);
                    Log.e("URI", internalFilePathUri.toString());
                } catch (Exception e) {
                    // Failures are only logged; the intent below is still built and started, with
                    // internalFilePathUri left null if the write or the Uri lookup threw.
                    e.printStackTrace();
                }

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n\n"+ UserStatus.getConfig(context).getSharestring()+" :- "+desc);
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(Intent.EXTRA_STREAM, internalFilePathUri);
                sendIntent.setType("image/*");
                // Grants the receiving app temporary read access to the content Uri in
                // EXTRA_STREAM.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(sendIntent, "Kannada Video Status"));
            }
            return downloadedImagePath;
        }
        else
        {
            Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT)
                    .show();
            return  "WhatsApp not Installed";
        }

    }



    public static String shareImageWithOverlay(Bitmap finalBitmap, Context context, String desc) {

        Bitmap defaultIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        // finalBitmap now refers to the new overlaid copy, so the caller's bitmap is not drawn on.
        finalBitmap = overlayBitmapToCenter(finalBitmap, defaultIcon,context);
        String fileName = "EHS_"+ new Date().getTime() +".jpg";
        File myDir = new File(Environment
                .getExternalStorageDirectory().getAbsolutePath() + "/KannadaVideoStatus");


        boolean isDirectoryCreated = myDir.exists();
        if (!isDirectoryCreated) {
            isDirectoryCreated = myDir.mkdirs();
        }
        String downloadedImagePath =null;
        if (isDirectoryCreated) {
            File myImages = new File(myDir, fileName);
            downloadedImagePath = myImages.getAbsolutePath();
            Uri internalFilePathUri = null;
            try {
                OutputStream fileOutputStream = new FileOutputStream(myImages);
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
                internalFilePathUri = FileProvider.getUriForFile(context, "com.fenvetra.newkannadastatus", myImages);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "\n\n"+ UserStatus.getConfig(context).getSharestring()+" :- "+desc);
            sendIntent.putExtra(Intent.EXTRA_STREAM, internalFilePathUri);
            sendIntent.setType("image/*");
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(sendIntent, "Kannada Video Status"));
        }
        return downloadedImagePath;
    }



    public static String shareImage(Bitmap finalBitmap, Context context, String desc) {

        Bitmap defaultIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        String fileName = "EHS_"+ new Date().getTime() +".jpg";
        File myDir = new File(Environment
                .getExternalStorageDirectory().getAbsolutePath() + "/KannadaVideoStatus");


        boolean isDirectoryCreated = myDir.exists();
        if (!isDirectoryCreated) {
            isDirectoryCreated = myDir.mkdirs();
        }
        String downloadedImagePath =null;
        if (isDirectoryCreated) {
            File myImages = new File(myDir, fileName);
            downloadedImagePath = myImages.getAbsolutePath();
            Uri internalFilePathUri = null;
            try {
                OutputStream fileOutputStream = new FileOutputStream(myImages);
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
                internalFilePathUri = FileProvider.getUriForFile(context, "com.fenvetra.newkannadastatus", myImages);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "\n\n"+ UserStatus.getConfig(context).getSharestring()+" :- "+desc);
            sendIntent.putExtra(Intent.EXTRA_STREAM, internalFilePathUri);
            sendIntent.setType("image/*");
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(sendIntent, "Kannada Video Status"));
        }
        return downloadedImagePath;
    }



    /**
     * Draws a copy of mainBitmap with three additions: sideBitmap near the bottom-left, the app
     * name in white 24 px text from the same left edge, and the play_get drawable near the
     * bottom-right. The result is a new bitmap with the source's size and config.
     */
    public static Bitmap overlayBitmapToCenter(Bitmap mainBitmap, Bitmap sideBitmap, Context context) {

        String app_name = context.getResources().getString(R.string.app_name);
        Bitmap playIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.play_get);

        int main_width = mainBitmap.getWidth();
        int main_height = mainBitmap.getHeight();

        double percentSize = .15;
        double proSize = percentSize * (double) main_width;

        // The icon edge is 15% of the main width, truncated: 1000 px wide gives 150. Widths under
        // 7 px give 0, which createScaledBitmap rejects with IllegalArgumentException.
        int size = (int) proSize;

        sideBitmap = Bitmap.createScaledBitmap(sideBitmap, size, size, false);
        // The play badge is as wide as the icon and 30% as tall, so a 150 px icon gives a 150x45
        // badge.
        playIcon = Bitmap.createScaledBitmap(playIcon, sideBitmap.getWidth(), (int) ((double)sideBitmap.getHeight() * 0.3), false);


        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(24);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // For a 1000x800 image with a 150 px icon, the icon's top-left is at (20, 626), so its
        // bottom sits at y 776. That is 24 px above the image edge and is also the app-name
        // baseline. The badge goes to (846, 731), 4 px from the right and 24 px from the bottom.
        float appYPos = (float)  main_height - (sideBitmap.getHeight() + 24);
        float appXPos = (float) ((double)main_width*0.02) ;

        float xPos = (float)  main_width - playIcon.getWidth() - 4 ;
        float yPos = (float)  main_height - playIcon.getHeight() - 24;


        // A fresh bitmap is allocated because a Canvas can draw only into a mutable bitmap and the
        // source may be immutable; createBitmap with width, height and config returns a mutable
        // one.
        Bitmap mutableBitmap = Bitmap.createBitmap(
                main_width,
                main_height,
                mainBitmap.getConfig()
        );

        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(mainBitmap, new Matrix(), null);
        canvas.drawBitmap(sideBitmap, appXPos, appYPos, null);
        canvas.drawText(app_name, appXPos, main_height - 24, paint);
        canvas.drawBitmap(playIcon, xPos, yPos, null);

        return mutableBitmap;

    }


}
