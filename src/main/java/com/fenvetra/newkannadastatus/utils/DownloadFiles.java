/*
 * Downloads a media file from a URL into a KannadaVideoStatus folder on external storage, then
 * hands it to a chosen sharing app or reports that it was saved. A caller builds one DownloadFiles
 * with the progress views and the sharing details, then calls executeDownloadTask. That call
 * starts the inner AsyncTask. Its background step either reuses a file already on disk or streams
 * the bytes in, then asks the media scanner to index the file. Progress reaches the views on the
 * UI thread. onPostExecute routes the stored path to one share method, chosen by the package
 * string.
 */
package com.fenvetra.newkannadastatus.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import com.fenvetra.newkannadastatus.MyApplication;
import com.fenvetra.newkannadastatus.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFiles {
    /**
     * Used both to launch activities and broadcasts and to read string resources for toasts and
     * the progress text.
     */
    Context context;
    /**
     * Full path of the saved file, set at the end of a successful background run and read by
     * onPostExecute. Null means the download failed.
     */
    String path;
    /**
     * Appended to every saved file name, so the same title with different ids gives separate
     * files.
     */
    int id;
    /**
     * Guard read by executeDownloadTask. setDownloading sets it true from onPreExecute and false
     * from onPostExecute, so a call made while a task is running is ignored.
     */
    private Boolean downloading=false;
    /**
     * Fallback path that onPostExecute shares when path is null. The background catch clears it.
     */
    String local;
    /**
     * Extra line appended after the configured share string in every share intent.
     */
    String catshare="";


    RelativeLayout relative_layout_progress_fragement_video;
    private TextView text_view_progress_fragement_video;
    private ProgressBar progress_bar_fragement_video;
    /**
     * MIME type for the share intents. It is separate from the file extension that the task
     * receives as its third argument.
     */
    private String type;
    private static final String WHATSAPP_ID = "com.whatsapp";
    private static final String DOWNLOAD_ID = "com.android.download";
    private static final String HIKE_ID = "com.bsb.hike";
    private static final String SNAPSHAT_ID = "in.mohalla.sharechat";
    private static final String TWITTER_ID = "com.twitter.android";
    private static final String INSTAGRAM_ID = "com.instagram.android";
    private static final String FACEBOOK_ID = "com.facebook.katana";
    private static final String MESSENGER_ID = "com.facebook.orca";
    private static final String SHARE_ID = "com.android.all";

    /**
     * Only stores its arguments. Nothing starts until executeDownloadTask is called.
     */
    public DownloadFiles(Context c, int id, String path, String local, String type,RelativeLayout relative_layout_progress_fragement_video,
                         TextView text_view_progress_fragement_video,
                         ProgressBar progress_bar_fragement_video
            ,String catshare) {
        this.context = c;
        this.id = id;
        this.path = path;
        this.local = local;
        this.type = type;

        this.relative_layout_progress_fragement_video = relative_layout_progress_fragement_video;
        this.text_view_progress_fragement_video = text_view_progress_fragement_video;
        this.progress_bar_fragement_video = progress_bar_fragement_video;
        this.catshare = catshare;
    }


    /**
     * The file extension of a media URL, from its last dot on: ".../clip.mp4" gives ".mp4". A
     * missing URL or one with no dot gives "".
     */
    public static String extensionOf(String url) {
        return url == null || url.lastIndexOf(".") < 0 ? "" : url.substring(url.lastIndexOf("."));
    }

    /**
     * Its type parameter is the file extension for the name, not the MIME type field. The 0
     * becomes the task's fourth argument, boxed as an Integer. From Honeycomb on, the task runs on
     * the shared thread pool rather than the serial default executor.
     */
    public void executeDownloadTask(String url, String name, String type, String share_app) {
        if (!downloading) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new DownloadFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, name, type, 0, share_app);
            else
                new DownloadFileFromURL().execute(url, name, type, 0, share_app);
        }
    }


    /**
     * Shows the progress layout while true and hides it with GONE while false, then records the
     * flag that executeDownloadTask checks.
     */
    public void setDownloading(Boolean donwloading) {
        if (donwloading)
            relative_layout_progress_fragement_video.setVisibility(View.VISIBLE);
        else
            relative_layout_progress_fragement_video.setVisibility(View.GONE);
        this.downloading = donwloading;
    }



    /**
     * Expects a percentage. For 42, the bar is set to 42 and the label reads the downloading
     * string followed by "42 %".
     */
    public void setProgressValue(int value) {
        progress_bar_fragement_video.setProgress(value);
        text_view_progress_fragement_video.setText(context.getResources().getString(R.string.downloading) + " " + value + " %");

    }

    /**
     * All three type arguments follow one order: url, name, extension, position and share package.
     * Progress is sent as strings of whole percentages, and the result value is always null.
     */
    class DownloadFileFromURL extends AsyncTask<Object, String , String > {
        private int position;
        private String share_app;
        /**
         * Last percentage shown. It starts at a value no real percentage takes, so the first
         * update always gets through.
         */
        private String old ="-100";


        /**
         * Cleared by onCancelled. The copy loop checks it after each chunk but only logs when it
         * is false.
         */
        private boolean runing=true;
        /**
         * Runs on the UI thread before doInBackground, so the progress layout appears and the busy
         * flag is set before any work begins.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setDownloading(true);
        }


        /**
         * True only when the path exists and is a directory. A plain file with that name gives
         * false.
         */
        public boolean dir_exists(String dir_path)
        {
            boolean ret = false;
            File dir =  new File(dir_path);
            if(dir.exists() && dir.isDirectory())
                ret = true;
            return ret;
        }

        /**
         * Marks the task as stopped.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            runing=false;
        }

        /**
         * Every path is built the same way: PATH, then the name with each "/" turned into "_",
         * then "_", id and the extension. For example, name "love/sad", id 7 and ".mp4" give
         * ".../KannadaVideoStatus/love_sad_7.mp4". Any exception in either branch lands in the
         * catch at the end.
         */
        @Override
        protected String doInBackground(Object... f_url) {
            try {
                URL l = new URL((String) f_url[0]);
                String names = (String) f_url[1];
                String type = (String) f_url[2] ;
                position = (int) f_url[3];
                share_app = (String) f_url[4];
                Log.e("v", (String) f_url[0]);
                // The save folder sits directly under the external storage root and ends with a
                // slash, so file names are appended to it as is.
                String PATH = Environment.getExternalStorageDirectory().toString()+"/KannadaVideoStatus/";
                // If the target already exists, nothing is fetched. It is only rescanned, and path
                // is pointed at it.
                if (new File(PATH+names.toString().replace("/", "_") + "_"+id+type).exists()) {
                    MediaScannerConnection.scanFile(context.getApplicationContext(),
                            new String[] { PATH+names.toString().replace("/", "_") + "_"+id+type },
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {

                                }
                            });

                    // From KitKat on, a scan broadcast names the single file. Older versions get a
                    // media-mounted broadcast for the whole storage root instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                        File file = new File(PATH+names.toString().replace("/", "_") + "_"+id+type);
                        Uri contentUri = Uri.fromFile(file);
                        mediaScanIntent.setData(contentUri);
                        context.sendBroadcast(mediaScanIntent);

                    } else {

                        context.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://"
                                        + Environment.getExternalStorageDirectory())));
                    }
                    path =PATH+names.toString().replace("/", "_") + "_"+id+type;
                    Log.e("path",path);

                } else {
                    // This connection asks for the identity encoding so the reported length counts
                    // raw bytes, the same bytes the loop below adds up. It is used only for that
                    // length. The data itself comes from a second stream opened with openStream.
                    URLConnection con = l.openConnection();
                    con.setRequestProperty("Accept-Encoding", "identity");
                    con.connect();
                    int lenghtOfFile = (int) con.getContentLength();
                    Log.e("lenghtOfFile", "" + lenghtOfFile);
                    InputStream input = new BufferedInputStream(l.openStream(), 8192);

                    boolean isSuccess = false ;
                    // mkdirs and then mkdir are each tried when the folder is missing, and their
                    // results are only logged. A failure shows up later, when the output file
                    // cannot be opened.
                    if(!dir_exists(PATH))
                    {
                        File Dir =new File(PATH);
                        isSuccess = Dir.mkdirs();
                        if(isSuccess)
                        {
                            Log.e("dir","is created 1");
                        }
                        else
                        {
                            Log.e("dir","not created 1");
                        }
                        isSuccess = Dir.mkdir();
                        if(isSuccess)
                        {
                            Log.e("dir","is created 2");
                        }
                        else
                        {
                            Log.e("dir","not created 2");
                        }
                    }
                    else
                    {
                        Log.e("dir","is exist");
                    }

                    // Checked again because the first check happened before connecting. If the
                    // file appeared meanwhile, the copy is skipped but the scan still runs.
                    if (!new File(PATH+names.toString().replace("/", "_") + "_"+id+type).exists()) {
                        Log.e("dir","file is exist");
                        // The bytes go to a ".part" file that takes the real name only once
                        // complete, so a broken download is never taken for a cached file.
                        File part = new File(PATH+names.toString().replace("/", "_") + "_"+id+type+".part");
                        OutputStream output = new FileOutputStream(part);
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        // Reads up to 1024 bytes at a time and publishes the running percentage
                        // before each write. For example, 512000 of 1024000 bytes gives "50".
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // publishing the progress....
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                            output.write(data, 0, count);
                            if (!runing) {
                                Log.e("v", "not rurning");
                            }
                        }
                        output.flush();
                        output.close();
                        // The rename happens only after the output is flushed and closed, so the
                        // real name never points at a file still being written.
                        part.renameTo(new File(PATH+names.toString().replace("/", "_") + "_"+id+type));
                        input.close();
                    }
                    // Indexes the newly written or already present file so gallery apps can list
                    // it. The same platform split as the cached branch follows.
                    MediaScannerConnection.scanFile(context.getApplicationContext(),
                            new String[] { PATH+names.toString().replace("/", "_") + "_"+id+type },
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {

                                }
                            });

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                        File file = new File(PATH+names.toString().replace("/", "_") + "_"+id+type);
                        Uri contentUri = Uri.fromFile(file);
                        mediaScanIntent.setData(contentUri);
                        context.sendBroadcast(mediaScanIntent);

                    } else {

                        context.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://"
                                        + Environment.getExternalStorageDirectory())));
                    }
                    // Set only after the file is in place and scanned. onPostExecute takes a
                    // non-null value as success.
                    path =PATH+names.toString().replace("/", "_") + "_"+id+type;
                    Log.e("path",path);
                }
            } catch (Exception e) {
                Log.e("ex","" + e.getMessage());
                // Nothing was downloaded, so onPostExecute shows the failure message.
                path = null;
                local = null;
            }

            return null;
        }


        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            try {

                // Repeated percentages are dropped. Since many chunks round to the same whole
                // number, the views are touched at most once per distinct value.
                if (!progress[0].equals(old)) {
                    old = progress[0];

                    Log.e("download",progress[0]+"%");
                    // Reasserts the visible layout on each new percentage.
                    setDownloading(true);

                    // Any parse or view exception here is swallowed, so one bad update cannot stop
                    // the download.
                    setProgressValue(Integer.parseInt(progress[0]));
                }
            } catch (Exception E) {
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Hides the progress layout and clears the busy flag first, so another download can
            // start whichever branch follows.
            setDownloading(false);
            if (path == null) {
                if (local != null) {
                    Log.e("In Local", "HH");
                    // Each package constant picks a share method. DOWNLOAD_ID only shows the
                    // success toast, and any other value does nothing.
                    switch (share_app) {
                        case WHATSAPP_ID:
                            shareWhatsapp(local);
                            break;

                        case SNAPSHAT_ID:
                            shareSnapshat(local);
                            break;


                        case HIKE_ID:
                            shareHike(local);
                            break;
                        case SHARE_ID:
                            share(local);
                            break;
                        case FACEBOOK_ID:
                            shareFacebook(local);
                            break;
                        case MESSENGER_ID:
                            shareMessenger(local);
                            break;

                        case INSTAGRAM_ID:
                            shareInstagram(local);
                            break;

                        case TWITTER_ID:
                            shareTwitter(local);
                            break;

                        case DOWNLOAD_ID:
                            download();
                            break;


                        default:

                            break;
                    }
                } else {
                            try {
                                // The failure toast uses the application instance, not the stored
                                // context.
                                Toasty.error(MyApplication.getInstance(), context.getResources().getString(R.string.download_failed), Toast.LENGTH_SHORT, true).show();
                            }catch (Exception e){

                            }
                }
            } else {
                Log.e("In Path", "HH");
                // On success the saved file path goes to the method that matches the requested
                // package.
                switch (share_app) {
                    case WHATSAPP_ID:
                        shareWhatsapp(path);
                        break;

                    case SNAPSHAT_ID:
                        shareSnapshat(path);
                        break;


                    case HIKE_ID:
                        shareHike(path);
                        break;
                    case SHARE_ID:
                        share(path);
                        break;
                    case FACEBOOK_ID:
                        shareFacebook(path);
                        break;
                    case MESSENGER_ID:
                        shareMessenger(path);
                        break;

                    case INSTAGRAM_ID:
                        shareInstagram(path);
                        break;

                    case TWITTER_ID:
                        shareTwitter(path);
                        break;

                    case DOWNLOAD_ID:
                        download();
                        break;


                    default:

                        break;
                }
            }
        }

        /**
         * The file is already saved and scanned, so this only confirms it to the user.
         */
        private void download() {
            Toasty.success(context.getApplicationContext(), context.getResources().getString(R.string.images_downloaded), Toast.LENGTH_SHORT, true).show();
        }

        /**
         * Builds a content URI through the FileProvider authority and sends the file plus the
         * share text to one app package. It grants that app read access to the URI, and shows a
         * not-installed toast if no activity accepts the intent. The share methods that follow use
         * the same steps and differ only in package and message.
         */
        public void shareWhatsapp(String path) {
            Uri uri = null;
            try {
                // Unlike the others, this method catches a failure to build the URI and only
                // prints it, so uri stays null.
                uri = FileProvider.getUriForFile(context, "com.fenvetra.newkannadastatus", new File(path));
            }catch (Exception e){
                e.printStackTrace();
            }
            Log.e("URI",uri.toString());
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);

            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_TEXT, UserStatus.getConfig(context).getSharestring() + "\n" + catshare);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // Uses the MIME type given to the constructor, so the receiving app knows whether to
            // expect video or image data.
            share.setType(type);
            // Without this flag the receiving app could not open the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(share);
            }catch (ActivityNotFoundException ex){
                Toasty.error(context.getApplicationContext(), context.getResources().getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        /**
         * Same intent as the others, aimed at the package in FACEBOOK_ID.
         */
        public void shareFacebook(String path) {
            Uri uri = FileProvider.getUriForFile(context, "com.fenvetra.newkannadastatus", new File(path));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);

            share.setPackage("com.facebook.katana");//se define el paquete

            share.putExtra(Intent.EXTRA_TEXT, UserStatus.getConfig(context).getSharestring() + "\n" + catshare);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(type);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(share);
            }catch (ActivityNotFoundException ex){
                Toasty.error(context.getApplicationContext(), context.getResources().getString(R.string.facebook_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }


        /**
         * Same intent as the others, aimed at the package in MESSENGER_ID.
         */
        public void shareMessenger(String path) {
            Uri uri = FileProvider.getUriForFile(context, "com.fenvetra.newkannadastatus", new File(path));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);

            share.setPackage("com.facebook.orca");//se define el paquete de Facebook

            share.putExtra(Intent.EXTRA_TEXT, UserStatus.getConfig(context).getSharestring() + "\n" + catshare);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(type);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(share);
            }catch (ActivityNotFoundException ex){
                Toasty.error(context.getApplicationContext(), context.getResources().getString(R.string.messenger_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }


        /**
         * Same intent as the others, aimed at the package in SNAPSHAT_ID, with the snapchat
         * not-installed message.
         */
        public void shareSnapshat(String path) {
            Uri uri = FileProvider.getUriForFile(context, "com.fenvetra.newkannadastatus", new File(path));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);

            share.setPackage("in.mohalla.sharechat");

            share.putExtra(Intent.EXTRA_TEXT, UserStatus.getConfig(context).getSharestring() + "\n" + catshare);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(type);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(share);
            }catch (ActivityNotFoundException ex){
                Toasty.error(context.getApplicationContext(), context.getResources().getString(R.string.snapchat_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        /**
         * Same intent as the others, aimed at the package in HIKE_ID.
         */
        public void shareHike(String path) {
            Uri uri = FileProvider.getUriForFile(context, "com.fenvetra.newkannadastatus", new File(path));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);

            share.setPackage("com.bsb.hike");

            share.putExtra(Intent.EXTRA_TEXT, UserStatus.getConfig(context).getSharestring() + "\n" + catshare);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(type);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(share);
            }catch (ActivityNotFoundException ex){
                Toasty.error(context.getApplicationContext(), context.getResources().getString(R.string.hike_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        /**
         * Same intent as the others, aimed at the package in INSTAGRAM_ID.
         */
        public void shareInstagram(String path) {
            Uri uri = FileProvider.getUriForFile(context, "com.fenvetra.newkannadastatus", new File(path));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);

            share.setPackage("com.instagram.android");

            share.putExtra(Intent.EXTRA_TEXT, UserStatus.getConfig(context).getSharestring() + "\n" + catshare);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(type);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(share);
            }catch (ActivityNotFoundException ex){
                Toasty.error(context.getApplicationContext(), context.getResources().getString(R.string.instagram_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }


        /**
         * Same intent as the others, aimed at the package in TWITTER_ID.
         */
        public void shareTwitter(String path) {
            Uri uri = FileProvider.getUriForFile(context, "com.fenvetra.newkannadastatus", new File(path));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);

            share.setPackage("com.twitter.android");

            share.putExtra(Intent.EXTRA_TEXT, UserStatus.getConfig(context).getSharestring() + "\n" + catshare);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(type);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(share);
            }catch (ActivityNotFoundException ex){
                Toasty.error(context.getApplicationContext(), context.getResources().getString(R.string.twitter_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        /**
         * Sets no package, so the system chooser lists every app that accepts this MIME type. The
         * chooser's title is the app name with a space in front.
         */
        public void share(String path) {
            Uri uri = FileProvider.getUriForFile(context, "com.fenvetra.newkannadastatus", new File(path));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            String share_string = UserStatus.getConfig(context).getSharestring() + "\n" + catshare;
            Log.e("ShareString",share_string);
            share.putExtra(Intent.EXTRA_TEXT, share_string);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(type);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // Wrapping the intent in a chooser makes the user pick each time, even if a
                // default app is set for this type.
                context.startActivity(Intent.createChooser(share," "+context.getResources().getString(R.string.app_name)));
            }catch (ActivityNotFoundException ex){
                Toasty.error(context.getApplicationContext(), context.getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }


    }
}
