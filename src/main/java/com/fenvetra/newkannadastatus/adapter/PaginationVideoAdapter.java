/*
 * Shows a paged feed of StatusReadNew posts in a RecyclerView, with three row kinds: a video card,
 * a text post and a loading/retry footer. The footer is any row with neither a thumbnail nor a
 * video URL. Each bind looks up the post's category share link, name and image in the local
 * DataBaseHelper, then wires the card's buttons. Those buttons download through DownloadFiles (via
 * the cache proxy when a video URL exists), open DetailVideoNew, or send like and report counts to
 * the server through MovieService.updateCount. The host adds pages with addAll and brackets each
 * load with addLoadingFooter and removeLoadingFooter. It uses showRetry to switch the footer into
 * an error state, whose retry reaches the host through the callback given to setCallback.
 */
package com.fenvetra.newkannadastatus.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.gson.Gson;
import com.leo.simplearcloader.SimpleArcLoader;
import com.fenvetra.newkannadastatus.DataBaseHelper;
import com.fenvetra.newkannadastatus.DetailVideoNew;
import com.fenvetra.newkannadastatus.Fragments.FragmentModalBottomSheet;
import com.fenvetra.newkannadastatus.MainActivity;
import com.fenvetra.newkannadastatus.MyApplication;
import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.api.MovieService;
import com.fenvetra.newkannadastatus.models.StatusReadNew;
import com.fenvetra.newkannadastatus.ui.GlideImageLoader;
import com.fenvetra.newkannadastatus.utils.DownloadFiles;
import com.fenvetra.newkannadastatus.utils.NewLikeManager;
import com.fenvetra.newkannadastatus.utils.PaginationAdapterCallback;
import com.fenvetra.newkannadastatus.utils.TimeAgo;
import com.fenvetra.newkannadastatus.utils.UserStatus;
import com.varunest.sparkbutton.SparkButton;

import android.database.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PaginationVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-style identifiers passed as the last argument of DownloadFiles.executeDownloadTask
     * to say where a download goes next; in this class the save button passes DOWNLOAD_ID, the
     * green share button WHATSAPP_ID and the plain share button SHARE_ID.
     */
    private final static String SHARE_ID = "com.android.all";
    private final static String TWITTER_ID = "com.twitter.android";
    private final static String WHATSAPP_ID = "com.whatsapp";
    private final static String HIKE_ID = "com.bsb.hike";
    private final static String INSTAGRAM_ID = "com.instagram.android";
    private final static String FACEBOOK_ID = "com.facebook.katana";
    private final static String DOWNLOAD_ID = "com.android.download";
    private final static String MESSENGER_ID = "com.facebook.orca";
    private final static String SNAPSHAT_ID = "in.mohalla.sharechat";

    private static final String BASE_URL_IMG = "https://image.tmdb.org/t/p/w150";
    /**
     * Backing list for every row, footer included; the footer is always expected to be its last
     * element while a page is loading.
     */
    private List<StatusReadNew> movieResults;
    private Context context;
    HttpProxyCacheServer proxy;
    InterstitialAd interstitial;
    DataBaseHelper dataBaseHelper;
    /**
     * Set true by addLoadingFooter and false by removeLoadingFooter and clear, so it tracks
     * whether a footer row is currently appended.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true the footer binds in its error layout instead of the spinner; showRetry and showEnd
     * set it, and a tap on the footer's retry clears it.
     */
    private boolean retryPageLoad = false;

    /**
     * Last non-null message handed to showRetry or showEnd; a later null leaves it unchanged, and
     * the footer falls back to error_msg_unknown only while it has never been set.
     */
    private String errorMsg;
    private String uid;
    private FirebaseAuth mAuth;
    FirebaseUser user;

    private MovieService movieService;

    /**
     * Row kinds returned by getItemViewType: ITEM picks the text layout, ITEMIMAGE the video
     * layout and LOADING the footer layout.
     */
    private static final int ITEM = 0, LOADING = 1, ITEMIMAGE = 2;

    /**
     * Scratch values refilled from the database on every bind and shared by all rows, which is why
     * the bind copies them into final locals before building listeners.
     */
    String catshare;
    String catimage ;
    String catname ;

    private PaginationAdapterCallback mCallback;

    private Integer[] mThumbIds = {R.color.fbutton_color_turquoise, R.color.fbutton_color_pomegranate,
            R.color.fbutton_color_green_sea, R.color.fbutton_color_alizarin, R.color.fbutton_color_emerald,
            R.color.fbutton_color_pumpkin, R.color.fbutton_color_nephritis, R.color.fbutton_color_carrot,
            R.color.fbutton_color_peter_river, R.color.fbutton_color_sun_flower, R.color.fbutton_color_belize_hole,
            R.color.fbutton_color_orange, R.color.fbutton_color_amethyst, R.color.fbutton_color_wisteria,
            R.color.fbutton_color_wet_asphalt};
    private Integer[] pattrens = {R.drawable.balloons, R.drawable.box, R.drawable.brush, R.drawable.brush2,
            R.drawable.cross, R.drawable.dust, R.drawable.heartfilter, R.drawable.joke, R.drawable.masti,
            R.drawable.phool, R.drawable.pyaar};

    /**
     * The host whose retryPageLoad the footer's retry calls.
     */
    public void setCallback(PaginationAdapterCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Creates the interstitial and requests an ad at once, so displayInterstitial can have one
     * ready by the time a user saves a video. It also captures the signed-in Firebase user and the
     * app-wide video cache proxy.
     */
    public PaginationVideoAdapter(Context context, MovieService movieService) {
        this.context = context;
        movieResults = new ArrayList<>();
        interstitial = new InterstitialAd(context);
        dataBaseHelper = new DataBaseHelper(context);
        this.movieService = movieService;

        interstitial.setAdUnitId(context.getResources().getString(R.string.inter_ad));
        // The max_ad_content_rating extra, passed through AdMobAdapter, asks for ads limited to
        // the G rating.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        interstitial.loadAd(adRequest);

        mAuth = FirebaseAuth.getInstance();
        user= mAuth.getCurrentUser();
        proxy = MyApplication.getProxy(context);

    }

    public List<StatusReadNew> getMovies() {
        return movieResults;
    }

    /**
     * Swaps the list reference without any change notification, so the RecyclerView keeps showing
     * old rows until something else notifies it.
     */
    public void setMovies(List<StatusReadNew> movieResults) {
        this.movieResults = movieResults;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case ITEM:
                View v1 = inflater.inflate(R.layout.feed_post_text_user, parent, false);
                viewHolder = new TextFeed(v1);
                break;
            case ITEMIMAGE:
                View v2 = inflater.inflate(R.layout.feed_video, parent, false);
                viewHolder = new ImageFeed(v2);
                break;
            case LOADING:
                View v3 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v3);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final StatusReadNew result = movieResults.get(position);
        // An SQLException is only printed, so the cat fields keep whatever the previous bind
        // stored in them.
        try {
            catshare = dataBaseHelper.getCatShareUrl(result.getCat());
            catname = dataBaseHelper.getCatName(result.getCat());
            catimage = dataBaseHelper.getCatImage(result.getCat());
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        switch (getItemViewType(position)) {
            case ITEMIMAGE:
                final ImageFeed imageFeed = (ImageFeed) holder;
                imageFeed.postTime.setVisibility(View.GONE);
                imageFeed.postType.setVisibility(View.GONE);


                // No uploader id means a category post, shown under the category name with a
                // relative time. Otherwise the uploader's name and status are shown, with the
                // category as a "#" tag, and the uploader's image replaces catimage as the profile
                // picture.
                if (result.getUid()==null || result.getUid().isEmpty() || result.getUid().equals("")){
                    imageFeed.userName.setText(catname);
                    imageFeed.userStatus.setText(""+TimeAgo.getTimeAgo(result.getTime()));
                }
                else {
                    imageFeed.userName.setText(result.getName());
                    imageFeed.userStatus.setText(result.getUstatus());
                    imageFeed.postType.setVisibility(View.VISIBLE);
                    imageFeed.postType.setText("#"+catname);
                    catimage = result.getImage();
                    imageFeed.postTime.setText(""+TimeAgo.getTimeAgo(result.getTime()));
                    imageFeed.postTime.setVisibility(View.VISIBLE);
                }
                // The row's listeners keep this row's values, not those of whichever row binds last.
                final String catshare = this.catshare, catname = this.catname, catimage = this.catimage;

                // Stays empty when the post has no video; each download listener tests for the
                // empty string and then falls back to the raw video URL.
                String proxyUrl = "";
                if(result.getVideo() != null)
                    proxyUrl = proxy.getProxyUrl(result.getVideo());

                // Counts are shown as the number followed by a localized word, e.g. a like count
                // of 12 becomes "12 " plus the likestring resource.
                imageFeed.postLike.setText(result.getLikecount()+" " + context.getResources().getString(R.string.likestring));
                imageFeed.postShare.setText(result.getSharecount()+" " + context.getResources().getString(R.string.sharestring));
                // Runs for both branches, so the type label ends up as the bare category name and
                // the time text is always set.
                imageFeed.postType.setText(catname);
                imageFeed.postTime.setText(""+TimeAgo.getTimeAgo(result.getTime()));

                // Holders are recycled, so the heart is reset before the local like store decides,
                // or a liked row's state would show on an unliked post.
                imageFeed.favAnimView.setChecked(false);
                if(NewLikeManager.getLike(context, result.getId()))
                    imageFeed.favAnimView.setChecked(true);

                // The local like store, not the list item, decides the direction. With 12 likes
                // and no stored like, a tap sets the item to 13, shows "13 …", sends
                // updateCount(id, 1, 13), plays the animation and stores the like. A second tap
                // reverses each step to 12. The position used is the one captured at bind time.
                imageFeed.favAnimView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NewLikeManager.getLike(context, result.getId())) {
                            int likecount = movieResults.get(position).getLikecount() - 1;
                            movieResults.get(position).setLikecount(likecount);
                            imageFeed.postLike.setText(likecount+" " + context.getResources().getString(R.string.likestring));
                            updateCount(result.getId(), 1, likecount);
                            imageFeed.favAnimView.setChecked(false);
                            movieResults.get(position).setFav(0);

                            NewLikeManager.setLike(result.getId(),false, context);
                        }
                        else{
                            int likecount = movieResults.get(position).getLikecount() + 1;
                            movieResults.get(position).setLikecount(likecount);
                            imageFeed.postLike.setText(likecount+" " + context.getResources().getString(R.string.likestring));
                            updateCount(result.getId(), 1, likecount);
                            imageFeed.favAnimView.playAnimation();
                            imageFeed.favAnimView.setChecked(true);
                            movieResults.get(position).setFav(1);

                            NewLikeManager.setLike(result.getId(),true, context);
                        }
                    }
                });

                // The save button swaps between these two icons when its checked state changes.
                imageFeed.animationView.setInactiveImage(R.drawable.save);
                imageFeed.animationView.setActiveImage(R.drawable.save_final);

                // The placeholder is set before Glide starts, so a recycled holder does not flash
                // the previous post's thumbnail.
                imageFeed.mainImage.setImageResource(R.drawable.placeholder);
                final String URL = proxyUrl;

                // Offline taps only toast. Otherwise a DownloadFiles is built with this row's
                // progress views, so progress shows inside the card that was tapped. It downloads
                // the proxy URL when one exists, then shows the interstitial if it has loaded.
                imageFeed.animationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserStatus.isNetworkConnected(context)) {
                            Toast.makeText(context, "Internet Connection is not available!!", Toast.LENGTH_LONG).show();
                        } else {
                            String timeStamp = ""+result.getTime();
                            String video = result.getVideo();
                            // Extension taken from the last dot onward, e.g. ".../clip.mp4" gives
                            // ".mp4"; a missing URL or one with no dot gives none.
                            String FILE_EXTENSION = DownloadFiles.extensionOf(video);
                            DownloadFiles downloadFiles = new DownloadFiles(context, result.getId(), "KannadaVideoStatus", timeStamp, "image/*", imageFeed.relative_layout_progress_fragement_video, imageFeed.text_view_progress_fragement_video, imageFeed.progress_bar_fragement_video, catshare);
                            if (URL.equals("")) {
                                downloadFiles.executeDownloadTask(result.getVideo(), timeStamp, FILE_EXTENSION, DOWNLOAD_ID);
                            } else {
                                downloadFiles.executeDownloadTask(URL, timeStamp, FILE_EXTENSION, DOWNLOAD_ID);
                            }
                            displayInterstitial();
                        }
                    }
                });
                // Same download as the save button but routed to the WHATSAPP_ID target. It raises
                // MainActivity.adshow instead of showing the interstitial here.
                imageFeed.whatsAnimView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like the save button, nothing is downloaded while offline.
                        if (!UserStatus.isNetworkConnected(context)) {
                            Toast.makeText(context, "Internet Connection is not available!!", Toast.LENGTH_LONG).show();
                        } else {
                        String timeStamp =""+ result.getTime();
                        String video = result.getVideo();
                        String FILE_EXTENSION = DownloadFiles.extensionOf(video);
                        MainActivity.adshow = true;
                        DownloadFiles downloadFiles = new DownloadFiles(context, result.getId(), "KannadaVideoStatus", timeStamp, "image/*", imageFeed.relative_layout_progress_fragement_video, imageFeed.text_view_progress_fragement_video, imageFeed.progress_bar_fragement_video, catshare);
                        if (URL.equals("")) {
                            downloadFiles.executeDownloadTask(result.getVideo(), timeStamp, FILE_EXTENSION, WHATSAPP_ID);
                        } else {
                            downloadFiles.executeDownloadTask(URL, timeStamp, FILE_EXTENSION, WHATSAPP_ID);
                        }
                        }
                    }
                });
                // Same offline check and download as the other buttons, routed to the SHARE_ID
                // target, with MainActivity.adshow raised before the download starts.
                imageFeed.shareAnimView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserStatus.isNetworkConnected(context)) {
                            Toast.makeText(context, "Internet Connection is not available!!", Toast.LENGTH_LONG).show();
                        } else {
                            String timeStamp = ""+result.getTime();
                            String video = result.getVideo();
                            MainActivity.adshow = true;
                            String FILE_EXTENSION = DownloadFiles.extensionOf(video);
                            DownloadFiles downloadFiles = new DownloadFiles(context, result.getId(), "KannadaVideoStatus", timeStamp, "image/*", imageFeed.relative_layout_progress_fragement_video, imageFeed.text_view_progress_fragement_video, imageFeed.progress_bar_fragement_video, catshare);
                            if (URL.equals("")) {
                                downloadFiles.executeDownloadTask(result.getVideo(), timeStamp, FILE_EXTENSION, SHARE_ID);
                            } else {
                                downloadFiles.executeDownloadTask(URL, timeStamp, FILE_EXTENSION, SHARE_ID);
                            }
                        }
                    }
                });

                // Passes the bind-time position so a confirmed report can drop this row from the
                // list.
                imageFeed.report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateReportNew(result.getId(), position);
                    }
                });

                // Opens DetailVideoNew with the whole post as Gson JSON plus the key fields as
                // separate extras, including this row's category name and the profile image chosen
                // above; "from" is 10 for this feed.
                imageFeed.mainImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DetailVideoNew.class);
                        Gson gson = new Gson();
                        String myJson = gson.toJson(result);
                        intent.putExtra("from", 10);
                        intent.putExtra("myjson", myJson);
                        intent.putExtra("video",result.getVideo());
                        intent.putExtra("timestamp",result.getTime());
                        intent.putExtra("name",catname);
                        intent.putExtra("cat",result.getCat());
                        intent.putExtra("id",result.getId());
                        intent.putExtra("image",result.getVimage());
                        intent.putExtra("catimage",catimage);
                        intent.putExtra("uid",result.getUid());
                        intent.putExtra("uname",result.getName());
                        intent.putExtra("ustatus",result.getUstatus());
                        intent.putExtra("uimage",result.getImage());
                        intent.putExtra("from",10);
                        context.startActivity(intent);
                        MainActivity.adshow = true;
                    }
                });

                // Carries the same extras as a tap on the thumbnail, so both entry points open the
                // detail screen in the same state.
                imageFeed.play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DetailVideoNew.class);
                        Gson gson = new Gson();
                        String myJson = gson.toJson(result);
                        intent.putExtra("from", 10);
                        intent.putExtra("myjson",myJson);
                        intent.putExtra("timestamp",result.getTime());

                        intent.putExtra("video",result.getVideo());
                        intent.putExtra("name",catname);
                        intent.putExtra("cat",result.getCat());
                        intent.putExtra("id",result.getId());
                        intent.putExtra("image",result.getVimage());
                        intent.putExtra("catimage",catimage);
                        intent.putExtra("uid",result.getUid());
                        intent.putExtra("uname",result.getName());
                        intent.putExtra("ustatus",result.getUstatus());
                        intent.putExtra("uimage",result.getImage());
                        intent.putExtra("from",10);
                        context.startActivity(intent);
                        MainActivity.adshow = true;
                    }
                });
                // The profile image is either the category image or, for uploader posts, the
                // uploader's image; it shares mProgress with the main thumbnail load.
                RequestOptions options1 = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .priority(Priority.HIGH);

                GlideImageLoader imgLoader = new GlideImageLoader(imageFeed.profileView,  imageFeed.mProgress);
                imgLoader.loadSimpleProgress(catimage,options1);

                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .priority(Priority.HIGH);
                // The thumbnail comes from vimage, not from the video URL, with the placeholder
                // kept on error.
                GlideImageLoader imageLoader = new GlideImageLoader(imageFeed.mainImage,  imageFeed.mProgress);
                imageLoader.loadSimpleProgress(result.getVimage(), options);

                break;

            // The footer shows either the spinner or the error layout, never both, depending on
            // retryPageLoad.
            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    loadingVH.mErrorTxt.setText(errorMsg!= null? errorMsg : context.getString(R.string.error_msg_unknown));
                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Asks for confirmation first. Confirming sends updateCount(key, 2, 1) and removes the row at
     * position from the list. Both happen whether or not the request can be sent, since
     * updateCount only toasts when offline.
     */
    public void updateReportNew(final int key, final int position) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.report_dialog);
        TextView title = (TextView)dialog.findViewById(R.id.tv_title);
        LinearLayout cancel = (LinearLayout)dialog.findViewById(R.id.cancel);
        LinearLayout signup = (LinearLayout)dialog.findViewById(R.id.signup_button);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                updateCount(key,2,1);
                removeVideo(position);
                Toast.makeText(context, "Report is submitted !! We will review and remove post if found violating our policy !!", Toast.LENGTH_LONG).show();

            }
        });

        dialog.show();
    }

    /**
     * Fire-and-forget: type 1 carries the new like total and type 2 a report with count 1. Server
     * replies and failures are ignored, and when offline nothing is queued for later, only a toast
     * is shown.
     */
    private void updateCount(int key, int type, int count) {
        Log.e("Update", "loadFirstPage: ");
        if (UserStatus.isNetworkConnected(context)) {
            callUpdateCount(key, type, count).enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }
        else{
            Toast.makeText(context, "Sorry Internet is not available try again later !!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Single point where the service call is built, so updateCount's callback handling does not
     * depend on the request's shape.
     */
    private Call<String> callUpdateCount(int key, int type, int count) {
        return movieService.updateCount(key, type, count);
    }

    /**
     * Hands the bitmap and link to a bottom sheet through its arguments; the context must be a
     * FragmentActivity or the cast throws ClassCastException.
     */
    public void shareImage(Bitmap bitmap,String link){
        FragmentModalBottomSheet fragmentModalBottomSheet = new FragmentModalBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bitmap",bitmap);
        bundle.putString("share",link);
        fragmentModalBottomSheet.setArguments(bundle);
        fragmentModalBottomSheet.show(((FragmentActivity)context).getSupportFragmentManager(),"BottomSheet Fragment");
    }

    /**
     * Does nothing while the ad has not finished loading; this method requests no new ad.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Shows the same report dialog as updateReportNew, but both buttons only close it; nothing is
     * sent and no row is removed.
     */
    public void updateReport(int key) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.report_dialog);
        TextView title = (TextView)dialog.findViewById(R.id.tv_title);
        LinearLayout cancel = (LinearLayout)dialog.findViewById(R.id.cancel);
        LinearLayout signup = (LinearLayout)dialog.findViewById(R.id.signup_button);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return movieResults == null ? 0 : movieResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        StatusReadNew srn = movieResults.get(position);
        return (srn.getVimage() == null && srn.getVideo() == null) ? LOADING
                : (srn.getType() == 2 ? ITEM : ITEMIMAGE);

    }

    /**
     * Appends at the end and notifies only that one insertion, so rows already on screen are not
     * rebound.
     */
    public void add(StatusReadNew mc) {
        movieResults.add(mc);
        notifyItemInserted(movieResults.size() - 1);
    }

    /**
     * Each item goes through add, giving one insert notification and one log line per item rather
     * than a single range update.
     */
    public void addAll(List<StatusReadNew> moveResults) {
        for (StatusReadNew statusReadNew : moveResults) {
            Log.e("Adding","" + statusReadNew.getVideo());
            add(statusReadNew);
        }
    }

    /**
     * Finds the item by equality and removes only its first match; an item not in the list is
     * ignored.
     */
    public void remove(StatusReadNew city) {
        int position = movieResults.indexOf(city);
        if (position > -1) {
            movieResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties the list from the front one row at a time, each removal sending its own
     * notification, and clears the footer flag.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * The appended StatusReadNew is built with no data of its own, so it is drawn as the footer
     * when it lacks both a thumbnail and a video.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new StatusReadNew());
    }

    /**
     * Removes by index, then also rebinds everything, so visible rows pick up their shifted
     * positions in freshly built listeners.
     */
    public void removeVideo(int position) {
        movieResults.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Treats the last row as the footer and removes it if non-null; on an empty list getItem(-1)
     * throws, so call it only after addLoadingFooter.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = movieResults.size() - 1;
        StatusReadNew result = getItem(position);

        if (result != null) {
            movieResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Reads straight from the list, so a position outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public StatusReadNew getItem(int position) {
        return movieResults.get(position);
    }

    /**
     * Rebinds only the last row, which must be the footer. For example, showRetry(true, "Timeout")
     * shows the error layout with "Timeout", and showRetry(false, null) brings the spinner back
     * while keeping the old message. notifyItemChanged only schedules the rebind, so the message
     * stored just after still reaches the footer.
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(movieResults.size() - 1);

        if (errorMsg != null) {
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Has exactly the same effect as showRetry: it sets the same flag, rebinds the last row and
     * stores the message the same way.
     */
    public void showEnd(boolean show, String errorMsg){
        retryPageLoad = show;
        notifyItemChanged(movieResults.size() -1);

        if(errorMsg != null) {
            this.errorMsg = errorMsg;
        }
    }




    /**
     * Holds the video card's views, including the progress layout, text and bar that each download
     * button passes to DownloadFiles.
     */
    protected class ImageFeed extends RecyclerView.ViewHolder {
        private TextView userName;
        private TextView userStatus;
        private TextView postLike;
        private TextView postShare;
        private TextView postSeen;
        private TextView postTime;
        private TextView postType;
        private ImageView profileView;
        private ImageView mainImage;
        private ImageView play;
        private CircularProgressBar mProgress;
        private SparkButton animationView;
        private SparkButton shareAnimView;
        private ImageView report;
        private SparkButton whatsAnimView;
        private SparkButton favAnimView;

        private RelativeLayout relative_layout_progress_fragement_video;
        private TextView text_view_progress_fragement_video;
        private ProgressBar progress_bar_fragement_video;


        public ImageFeed(View itemView) {
            super(itemView);

            userName = (TextView) itemView.findViewById(R.id.user_name);
            userStatus = (TextView) itemView.findViewById(R.id.user_status);
            postLike = (TextView) itemView.findViewById(R.id.post_like);
            postShare = (TextView) itemView.findViewById(R.id.post_share);
            postTime = (TextView) itemView.findViewById(R.id.post_time);
            postType = (TextView) itemView.findViewById(R.id.post_type);
            profileView = (ImageView) itemView.findViewById(R.id.user_image);
            mainImage = (ImageView) itemView.findViewById(R.id.image);
            play = (ImageView) itemView.findViewById(R.id.play);
            mProgress = (CircularProgressBar) itemView.findViewById(R.id.progressBar);
            animationView = (SparkButton) itemView.findViewById(R.id.likeView);
            shareAnimView = (SparkButton) itemView.findViewById(R.id.shareView);
            report = (ImageView) itemView.findViewById(R.id.card_option_button);
            whatsAnimView = (SparkButton) itemView.findViewById(R.id.shareWhatsView);
            favAnimView = (SparkButton) itemView.findViewById(R.id.favView);

            relative_layout_progress_fragement_video = (RelativeLayout) itemView.findViewById(R.id.relative_layout_progress_fragement_video);
            text_view_progress_fragement_video = (TextView) itemView.findViewById(R.id.text_view_progress_fragement_video);
            progress_bar_fragement_video = (ProgressBar) itemView.findViewById(R.id.progress_bar_fragement_video);


        }
    }

    /**
     * Holds the views of the text-post layout: the text itself, the pattern and color backgrounds,
     * and the same action buttons as the video card.
     */
    protected class TextFeed extends RecyclerView.ViewHolder {
        private TextView userName;
        private TextView userStatus;
        private TextView status;
        private TextView postTime;
        private TextView postType;
        private TextView postSeen;
        private ImageView profileView;
        private LinearLayout patterns;
        private FrameLayout colors;
        private FrameLayout mainClick;
        private RelativeLayout expand;
        private SparkButton animationView;
        private SparkButton shareAnimView;
        private ImageView report;
        private SparkButton whatsAnimView;
        private SparkButton favAnimView;
        private ProgressBar mProgress;

        public TextFeed(View itemView) {
            super(itemView);



            userName = (TextView) itemView.findViewById(R.id.user_name);
            userStatus = (TextView) itemView.findViewById(R.id.user_status);
            postTime = (TextView) itemView.findViewById(R.id.post_time);
            postType = (TextView) itemView.findViewById(R.id.post_type);
            status = (TextView) itemView.findViewById(R.id.full_text);
            profileView = (ImageView) itemView.findViewById(R.id.user_image);
            patterns = (LinearLayout) itemView.findViewById(R.id.pattern);
            colors = (FrameLayout) itemView.findViewById(R.id.colors);
            mainClick = (FrameLayout) itemView.findViewById(R.id.mainClick);
            expand = (RelativeLayout) itemView.findViewById(R.id.expandPost);
            animationView = (SparkButton) itemView.findViewById(R.id.likeView);
            shareAnimView = (SparkButton) itemView.findViewById(R.id.shareView);
            whatsAnimView = (SparkButton) itemView.findViewById(R.id.shareWhatsView);
            report = (ImageView) itemView.findViewById(R.id.card_option_button);

        }
    }

    /**
     * Holds the title, description, year, poster and progress views of a movie row layout.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        private TextView mMovieTitle;
        private TextView mMovieDesc;
        private TextView mYear;
        private ImageView mPosterImg;
        private CircularProgressBar mProgress;

        public MovieVH(View itemView) {
            super(itemView);

            mMovieTitle = (TextView) itemView.findViewById(R.id.movie_title);
            mMovieDesc = (TextView) itemView.findViewById(R.id.movie_desc);
            mYear = (TextView) itemView.findViewById(R.id.movie_year);
            mPosterImg = (ImageView) itemView.findViewById(R.id.movie_poster);
            mProgress = (CircularProgressBar) itemView.findViewById(R.id.movie_progress);


        }
    }

    /**
     * Footer holder; both the retry button and the whole error layout are clickable, so tapping
     * anywhere on the error retries.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleArcLoader mProgressBar;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = (SimpleArcLoader)itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = (ImageButton)itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = (TextView)itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = (LinearLayout)itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:

                    // The error state is cleared first so the footer returns to its spinner, then
                    // the host is asked to reload the failed page.
                    showRetry(false, null);
                    retryPageLoad();

                    break;
            }
        }

        /**
         * Relies on setCallback having been called; with no callback set this throws
         * NullPointerException.
         */
        void retryPageLoad(){
            mCallback.retryPageLoad();
        }
    }
}
