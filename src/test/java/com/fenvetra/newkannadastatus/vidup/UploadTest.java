/*
 * Checks the video upload path end to end: NetworkCallNew.VideoUploadNew sends a copied clip with
 * its post data, reports progress through ProgressRequestBody callbacks and announces the server's
 * answer as an EventModel on the default EventBus. Tests register a Receiver before starting an
 * upload and unregister it in finally, so a failed wait leaves no subscriber behind for later
 * tests. The last test round-trips PostDataVideoNew through a Parcel.
 */
package com.fenvetra.newkannadastatus.vidup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;

import com.fenvetra.newkannadastatus.ServerTestRunner;
import com.fenvetra.newkannadastatus.Ui;
import com.fenvetra.newkannadastatus.api.MovieService;
import com.fenvetra.newkannadastatus.api.RetrofitManager;
import com.fenvetra.newkannadastatus.models.StatusReadNew;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(ServerTestRunner.class)
public class UploadTest {
    /**
     * Subscriber that keeps the latest EventModel posted; the tests wait until its field is set.
     */
    public static class Receiver {
        EventModel event;

        @Subscribe
        public void onEvent(EventModel event) {
            this.event = event;
        }
    }

    @Test
    public void videoUploadSendsProgressAnswersOnTheEventBusAndIsListedAfterwards() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File video = new File(context.getCacheDir(), "clip.mp4");
        // The fixture clip is copied into the cache directory so the upload reads a real file
        // under the app's own storage.
        Files.copy(new File("stubs/server/media/clip.mp4").toPath(), video.toPath());
        String path = video.getAbsolutePath();
        // Robolectric's retriever knows nothing about the file, so width, height, a 1000 ms
        // duration and a 64x64 frame at 500000 µs (half a second) are registered for this path
        // before the upload reads them.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(path, 500000, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        List<Integer> progress = new ArrayList<>();
        // One-element array so the callback can set the flag.
        boolean[] finished = {false};
        NetworkCallNew.VideoUploadNew(path, new PostDataVideoNew(3, 4, 3, "u9000000003"), context, new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {
                progress.add(percentage);
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        try {
            assertTrue(Ui.waitFor(() -> receiver.event != null));
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
        assertEquals("response", receiver.event.getName());
        assertTrue(receiver.event.getMessage(), receiver.event.getMessage().startsWith("Video uploaded as post "));
        // The last progress value must be 100 and onFinish must have run by the time the answer
        // event has arrived.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(finished[0]);
        // Reads videos back through the app's Retrofit service; the upload is expected first in
        // the results, with the uploader id and an .mp4 video path.
        MovieService service = new RetrofitManager(context).getRetrofit().create(MovieService.class);
        StatusReadNew newest = service.getCatVideo(1, 4, 3).execute().body().getResults().get(0);
        assertEquals("u9000000003", newest.getUid());
        assertTrue(newest.getVideo().endsWith(".mp4"));
    }

    @Test
    public void aVideoWhoseFrameCannotBeReadIsStillSent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No metadata or frame is registered for this path, so the retriever has nothing to give,
        // and the upload must still be sent and answered.
        File video = new File(context.getCacheDir(), "noframe.mp4");
        Files.copy(new File("stubs/server/media/clip.mp4").toPath(), video.toPath());
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        try {
            NetworkCallNew.VideoUploadNew(video.getAbsolutePath(), new PostDataVideoNew(3, 4, 2, "u9000000003"), context,
                    new ProgressRequestBody.UploadCallbacks() {
                        @Override
                        public void onProgressUpdate(int percentage) {
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
            assertTrue(Ui.waitFor(() -> receiver.event != null));
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
        assertTrue(receiver.event.getMessage(), receiver.event.getMessage().startsWith("Video uploaded as post "));
    }

    @Test
    public void postDataComesBackFromAParcelAsWritten() {
        Parcel parcel = Parcel.obtain();
        // writeToParcel and CREATOR must use the same field order; rewinding to position 0 before
        // reading is needed, or createFromParcel would start at the end of the data.
        new PostDataVideoNew(3, 4, 1, "u9000000003").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PostDataVideoNew read = PostDataVideoNew.CREATOR.createFromParcel(parcel);
        assertEquals(3, read.getType());
        assertEquals(4, read.getCat());
        assertEquals(1, read.getOption());
        assertEquals("u9000000003", read.getUsername());
    }
}
