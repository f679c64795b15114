/*
 * Drives the publish flow end to end under Robolectric against a shared local backend. The main
 * screen opens the publish screen for a result. The test answers each screen the publish screen
 * starts (media picker, topic, shooting, editing, location) by feeding result intents back. It
 * then hands the publish screen's result back to the main screen, after which the joke is expected
 * on the backend. Assertions read what the backend recorded through its route helpers, and what
 * the app kept locally in the publish history singleton. Because uploads finish off the main
 * thread, await alternately idles the main looper and polls until a value appears or 20 seconds
 * pass.
 */
package com.galsaza.jokefriends;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.model.entity.impl.VideoMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.galsaza.jokefriends.activity.SelectTopicActivity;
import com.galsaza.jokefriends.activity.UploadDuanziActivity;
import com.galsaza.jokefriends.activity.VideoShootActivity;
import com.galsaza.jokefriends.activity.content.LocationActivity;
import com.galsaza.jokefriends.adapter.content.LocatinAdapter;
import com.galsaza.jokefriends.editor.AliyunVideoCropActivity;
import com.galsaza.jokefriends.editor.VideoEditSelectActivity;
import com.galsaza.jokefriends.editor.editor.EditorActivity;
import com.galsaza.jokefriends.util.location.LocationService;
import com.alibaba.fastjson.JSON;
import com.galsaza.jokefriends.fragment.main.GetContentUtils;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.publish.PublishHistoryConfig;
import com.galsaza.jokefriends.util.UploadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import backend.BackendServer;
import backend.DetailsRoutes;
import backend.PublishRoutes;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Shared backend instance, fetched before each test; PublishRoutes.of and DetailsRoutes.of
     * read what it recorded.
     */
    private BackendServer server;
    /**
     * Signed-in user whose id keys both the backend's published jokes and the my-submissions
     * query.
     */
    private TestUser user;

    /**
     * Runs before every test, so each one starts signed in and with an empty publish history.
     */
    @Before
    public void backend() throws Exception {
        server = BackendServer.shared();
        user = TestUser.signIn();
        // the publish history is a singleton that outlives each test (other tests' posts would be in it)
        PublishHistoryConfig.clear();
    }

    @Test
    public void pictureJokeIsUploadedPublishedAndListedInMySubmissions() throws Exception {
        File picture = picture("a.png", 40, 30);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ShadowActivity.IntentForResult open = openPublishScreen(main);
        // The main screen starts the publish screen with request code 7. Later calls to
        // receiveResult replay this same intent, so the result lands on that request.
        assertEquals(7, open.requestCode);
        UploadDuanziActivity upload = Robolectric.buildActivity(UploadDuanziActivity.class, open.intent).setup().get();

        ((EditText) upload.findViewById(R.id.upload_duanzi_contentET)).setText("今天的段子");
        // The add-photo tile starts the media picker for a result. answer then plays the picker's
        // reply, skipping any other screens started before it.
        upload.findViewById(R.id.item_add_photo_imageView).performClick();
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia("1", picture.getPath()));
        answer(upload, BoxingActivity.class, new Intent().putParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA, picked));
        upload.findViewById(R.id.upload_duanzi_topicTV).performClick();
        Intent topic = new Intent().putExtra(SelectTopicActivity.EXTRA_SELECTED_TOPIC_ID, 101)
                .putExtra(SelectTopicActivity.EXTRA_SELECTED_TOPIC_TITLE, "每日一笑");
        answer(upload, SelectTopicActivity.class, topic);
        // right_tv is the publish action. The publish screen only finishes with a result intent
        // here; the backend is checked after the main screen receives it.
        upload.findViewById(R.id.right_tv).performClick();
        assertTrue(upload.isFinishing());

        // Delivers the publish screen's result to the main screen under the original request, as
        // the system would on return.
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
        PublishRoutes.Published published = PublishRoutes.of(server);
        // await stops only on a non-null value, so an empty list maps to null and polling goes on
        // until the user's first joke appears.
        Map<String, Object> joke = await(() -> published.jokesOf(user.id).isEmpty() ? null : published.jokesOf(user.id).get(0));
        assertEquals("今天的段子", joke.get("contextText"));
        // Picture jokes are recorded with type "3"; the shot-video test below expects "4".
        assertEquals("3", joke.get("contextType"));
        assertEquals("101", joke.get("topicId"));
        // The title is stored wrapped in # signs: "每日一笑" becomes "#每日一笑#".
        assertEquals("#每日一笑#", joke.get("topicTitle"));
        // "0" is the adopt state a fresh submission carries, and the same value is checked again
        // in my submissions.
        assertEquals("0", joke.get("adopt"));
        String url = (String) ((List<Map<String, Object>>) joke.get("images")).get(0).get("url");
        // For a picture joke, the joke's own url is the first image's url.
        assertEquals(url, joke.get("contextUrl"));

        // The ternary turns a mismatch into null, so await keeps idling until this toast is the
        // latest one.
        await(() -> "发布成功，等待审核...".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // a published joke leaves the publish history
        assertTrue(PublishHistoryConfig.getInstance().getData().isEmpty());
        // the stored file is served back at its url
        okhttp3.Response file = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
        // The 40x30 picture is stored byte for byte as picked; compare the large-picture test,
        // where the stored copy is smaller.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), file.body().bytes());

        // my submissions (what the me tab's list asks for) hold it, under review
        String[] answer = new String[1];
        GetContentUtils.getInstance().getUserUploadContent(user.id, "0", new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                answer[0] = json;
            }

            @Override
            public void onFail(String msg) {
                answer[0] = msg;
            }
        });
        // The list sits under value.contents in the response, as a JSON string that is parsed a
        // second time into beans.
        List<CommonJokeBean> mine = JSON.parseArray(JSON.parseObject(await(() -> answer[0]))
                .getJSONObject("value").getString("contents"), CommonJokeBean.class);
        assertEquals(joke.get("dyContextID"), mine.get(0).getDyContextID());
        assertEquals("0", mine.get(0).getAdopt());
    }

    /**
     * Checks that a large picture is sent smaller than the original while the joke keeps its
     * original width and height.
     */
    @Test
    public void aLargePictureIsCompressedAndPublishedWithItsSize() throws Exception {
        // a photo of several hundred KB: the upload sends a compressed copy
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + "large.png");
        // Noise from a fixed seed (1) makes the PNG hard to compress and the same on every run. At
        // 600x400 there are 240,000 pixels, which gives the several-hundred-KB file the comment
        // above expects.
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        java.util.Random random = new java.util.Random(1);
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 400; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "png", picture);
        // Reaches the main screen through the splash screen, unlike the other tests, which build
        // MainActivity directly.
        MainActivity main = FeedTest.fromSplash();
        idle();
        ShadowActivity.IntentForResult open = openPublishScreen(main);
        UploadDuanziActivity upload = Robolectric.buildActivity(UploadDuanziActivity.class, open.intent).setup().get();
        ((EditText) upload.findViewById(R.id.upload_duanzi_contentET)).setText("一张大图");
        upload.findViewById(R.id.item_add_photo_imageView).performClick();
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia("1", picture.getPath()));
        answer(upload, BoxingActivity.class, new Intent().putParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA, picked));
        upload.findViewById(R.id.right_tv).performClick();
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(upload).getResultIntent());

        PublishRoutes.Published published = PublishRoutes.of(server);
        Map<String, Object> joke = await(() -> published.jokesOf(user.id).isEmpty() ? null : published.jokesOf(user.id).get(0));
        String url = (String) joke.get("contextUrl");
        okhttp3.Response file = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
        // The stored file must be smaller than the original on disk, which shows that a compressed
        // copy was sent.
        assertTrue(file.body().bytes().length < picture.length());
        // the joke keeps the picture's size
        assertEquals(600, joke.get("pixelWidth"));
        assertEquals(400, joke.get("pixelHeight"));
    }

    /**
     * Built without a starting intent or the main screen, since publishing is refused before
     * anything is returned.
     */
    @Test
    public void emptyJokeIsRefused() {
        UploadDuanziActivity upload = Robolectric.buildActivity(UploadDuanziActivity.class).setup().get();
        ((EditText) upload.findViewById(R.id.upload_duanzi_contentET)).setText("   ");
        upload.findViewById(R.id.right_tv).performClick();
        idle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // A refused publish keeps the screen open and sets no result, so the main screen would
        // have nothing to upload.
        assertFalse(upload.isFinishing());
        assertNull(shadowOf(upload).getResultIntent());
    }

    /**
     * Uses UploadUtils directly, with no screens: two files, progress reports, the stored media
     * ids, and a second run that reuses a stored file.
     */
    @Test
    public void uploadReportsProgressThenEveryFileAndReusesAStoredOne() throws Exception {
        File first = picture("b.png", 20, 20);
        File second = picture("c.png", 30, 10);
        List<Integer> progress = new ArrayList<>();
        // Slot 0 holds the first run's successes, slot 1 its failures, and slot 2 the second run's
        // successes. The first two are copies taken at callback time.
        Object[] result = new Object[3];
        UploadUtils utils = new UploadUtils().add(first.getPath()).add(second.getPath());
        utils.startUpload(new UploadUtils.UploadCallBack() {
            @Override
            public void uploadResult(UploadUtils u, List<String> success, List<String> failure, String time) {
                result[0] = new ArrayList<>(success);
                result[1] = new ArrayList<>(failure);
            }

            @Override
            public void uploadProgress(int value) {
                progress.add(value);
            }
        });
        await(() -> result[0]);
        assertEquals(2, ((List<?>) result[0]).size());
        assertTrue(((List<?>) result[1]).isEmpty());
        assertFalse(progress.isEmpty());
        // Every reported progress value must lie in the range 0 to 100.
        for (int value : progress) {
            assertTrue(value >= 0 && value <= 100);
        }
        // getImageId maps a local path to the media id the server gave it; that id fetches the
        // stored bytes back through DetailsRoutes.
        int id = utils.getImageId(second.getPath());
        assertArrayEquals(Files.readAllBytes(second.toPath()), DetailsRoutes.of(server).media(id).bytes);

        // the same file again: the check finds it stored, nothing is sent a second time
        UploadUtils again = new UploadUtils().add(second.getPath());
        again.startUpload(new UploadUtils.UploadCallBack() {
            @Override
            public void uploadResult(UploadUtils u, List<String> success, List<String> failure, String time) {
                result[2] = success;
            }

            @Override
            public void uploadProgress(int value) {
            }
        });
        await(() -> result[2]);
        assertEquals(id, again.getImageId(second.getPath()));
        // No media exists just past the highest id of the first run. If the first run got ids 5
        // and 6, media(7) must be null, so the second run added nothing.
        assertNull(DetailsRoutes.of(server).media(Math.max(id, utils.getImageId(first.getPath())) + 1));
    }

    /**
     * Checks that when the server time is unavailable, one result callback reports both files as
     * failed.
     */
    @Test
    public void uploadWithoutTheServerTimeReportsEveryFileFailedOnce() throws Exception {
        File first = picture("d.png", 20, 20);
        File second = picture("e.png", 30, 10);
        // no server time yet, and no network to ask for it
        java.lang.reflect.Field clock = com.galsaza.jokefriends.net.TimeManager.class.getDeclaredField("instance");
        clock.setAccessible(true);
        clock.set(null, null);
        // The permission lets the app query connectivity. Setting a null active network then makes
        // the device look offline.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<List<String>> failures = new ArrayList<>();
        new UploadUtils().add(first.getPath()).add(second.getPath()).startUpload(new UploadUtils.UploadCallBack() {
            @Override
            public void uploadResult(UploadUtils u, List<String> success, List<String> failure, String time) {
                failures.add(new ArrayList<>(failure));
            }

            @Override
            public void uploadProgress(int value) {
            }
        });
        await(() -> failures.isEmpty() ? null : failures);
        // Waits, then runs the looper again, so that a late second callback would have time to
        // arrive and fail the count of 1 below.
        Thread.sleep(300);
        idle();
        assertEquals(1, failures.size());
        // Both files appear in the single failure list.
        assertEquals(2, failures.get(0).size());
    }

    /**
     * Deletes the picked picture between the publish click and the main screen's receipt of the
     * result. The failed joke must land in the local fail history, and nothing may reach the
     * backend.
     */
    @Test
    public void failedUploadIsKeptInPublishHistoryAsFailed() throws Exception {
        File picture = picture("gone.png", 10, 10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ShadowActivity.IntentForResult open = openPublishScreen(main);
        UploadDuanziActivity upload = Robolectric.buildActivity(UploadDuanziActivity.class, open.intent).setup().get();
        upload.findViewById(R.id.item_add_photo_imageView).performClick();
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia("1", picture.getPath()));
        answer(upload, BoxingActivity.class, new Intent().putParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA, picked));
        upload.findViewById(R.id.right_tv).performClick();
        // the picture is removed before it could be sent
        assertTrue(picture.delete());
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(upload).getResultIntent());

        // Polls the local fail history instead of the backend, since a failed upload publishes
        // nothing.
        List<CommonJokeBean> failed = await(() -> {
            List<CommonJokeBean> list = PublishHistoryConfig.getInstance().getFailHistory();
            return list.isEmpty() ? null : list;
        });
        assertEquals("图片上传失败", failed.get(0).getRemark());
        assertEquals("发布失败...", ShadowToast.getTextOfLatestToast());
        assertTrue(PublishRoutes.of(server).jokesOf(user.id).isEmpty());
    }

    /**
     * Checks the shot-video path: shoot, editor, result forwarded to the publish screen, video
     * shown, then published with a cover and the frame's size.
     */
    @Test
    public void shotVideoIsEditedHandedBackWithItsCoverAndPublished() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ShadowActivity.IntentForResult open = openPublishScreen(main);
        UploadDuanziActivity upload = Robolectric.buildActivity(UploadDuanziActivity.class, open.intent).setup().get();
        ((EditText) upload.findViewById(R.id.upload_duanzi_contentET)).setText("拍个段子");
        upload.findViewById(R.id.upload_duanzi_videoShootTV).performClick();
        ShadowActivity.IntentForResult shoot = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(VideoShootActivity.class.getName(), shoot.intent.getComponent().getClassName());

        // record six seconds, stop, then 完成 (a clip under five seconds cannot be finished)
        ActivityController<VideoShootActivity> camera = Robolectric.buildActivity(VideoShootActivity.class, shoot.intent);
        // The calling activity must be set before setup, so that the shoot screen has a caller to
        // forward the editor's result to.
        shadowOf(camera.get()).setCallingActivity(upload.getComponentName());
        VideoShootActivity shooter = camera.setup().get();
        idle();
        shooter.findViewById(R.id.aliyun_record_bg).performClick();
        // Advances the main looper's clock by 6 seconds while recording; 6 is above the 5-second
        // minimum, so wc (完成) becomes enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        shooter.findViewById(R.id.aliyun_record_bg).performClick();
        idle();
        assertTrue(shooter.findViewById(R.id.wc).isEnabled());
        shooter.findViewById(R.id.wc).performClick();
        idle();
        // the editor takes over the publish screen's request; the shoot screen closes
        Intent edit = shadowOf(shooter).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
        // With FORWARD_RESULT the editor's result goes to the publish screen, which is why it is
        // delivered below under shoot.intent.
        assertTrue((edit.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(shooter.isFinishing());

        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();
        // The DCIM listing taken before composing lets the loop below tell the new edit_ file from
        // files already there.
        File dcim = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        File[] before = dcim.listFiles();
        // Finds the button by its visible text, since it is looked up by text rather than by view
        // id.
        click(editor.getWindow().getDecorView(), "完成");
        // the device's decoder gives the composed video's first frame (set before the looper
        // delivers the end of composing)
        File composed = null;
        // Polls the directory every 20 ms for up to 10 seconds. If no new edit_ file appears,
        // composed stays null and the addFrame call below throws.
        for (long end = System.currentTimeMillis() + 10000; composed == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (File f : dcim.listFiles()) {
                if (f.getName().startsWith("edit_") && !java.util.Arrays.asList(before).contains(f)) composed = f;
            }
        }
        // Registers a 36x64 frame at time 0 for the composed file. These dimensions come back as
        // the video's width and height below.
        ShadowMediaMetadataRetriever.addFrame(composed.getAbsolutePath(), 0,
                android.graphics.Bitmap.createBitmap(36, 64, android.graphics.Bitmap.Config.ARGB_8888));
        await(() -> editor.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Delivered under the shoot request, because the editor's result was forwarded past the
        // closed shoot screen.
        shadowOf(upload).receiveResult(shoot.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        idle();
        // With a video attached, the video group is shown and the photo grid is hidden.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.upload_duanzi_videoVG).getVisibility());
        assertEquals(View.GONE, upload.findViewById(R.id.upload_duanzi_photoRV).getVisibility());

        upload.findViewById(R.id.right_tv).performClick();
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
        PublishRoutes.Published published = PublishRoutes.of(server);
        Map<String, Object> joke = await(() -> published.jokesOf(user.id).isEmpty() ? null : published.jokesOf(user.id).get(0));
        assertEquals("4", joke.get("contextType"));
        assertEquals("拍个段子", joke.get("contextText"));
        Map<String, Object> video = ((List<Map<String, Object>>) joke.get("videos")).get(0);
        // Number.intValue() accepts whichever numeric type the route hands back for width and
        // height.
        assertEquals(36, ((Number) video.get("width")).intValue());
        assertEquals(64, ((Number) video.get("height")).intValue());
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        assertArrayEquals(Files.readAllBytes(composed.toPath()),
                http.newCall(new okhttp3.Request.Builder().url((String) video.get("url")).build()).execute().body().bytes());
        // The cover url must be non-empty and must serve some bytes.
        String cover = (String) joke.get("videoDisplay");
        assertFalse(cover.isEmpty());
        assertTrue(http.newCall(new okhttp3.Request.Builder().url(cover).build()).execute().body().bytes().length > 0);
    }

    /**
     * Checks that a video picked from the album goes to VideoEditSelectActivity, and that the
     * editor is handed either the picked file or the cropped one.
     */
    @Test
    public void albumVideoIsPickedThenEditedWithTheEditorAnsweringThePublishScreen() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + "album.mp4");
        // Short fixed content, so that the file handed to the editor can be compared byte for
        // byte.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        UploadDuanziActivity upload = Robolectric.buildActivity(UploadDuanziActivity.class, openPublishScreen(main).intent).setup().get();
        upload.findViewById(R.id.upload_duanzi_videoPickTV).performClick();
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new VideoMedia("7", video.getPath()));
        answer(upload, BoxingActivity.class, new Intent().putParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA, picked));

        // the picked video goes to the crop-or-edit screen, whose editor answers the publish screen
        ShadowActivity.IntentForResult select = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(VideoEditSelectActivity.class.getName(), select.intent.getComponent().getClassName());
        ActivityController<VideoEditSelectActivity> controller = Robolectric.buildActivity(VideoEditSelectActivity.class, select.intent);
        // Gives the select screen a caller, so the editor it starts with FORWARD_RESULT can answer
        // the publish screen.
        shadowOf(controller.get()).setCallingActivity(upload.getComponentName());
        VideoEditSelectActivity choose = controller.setup().get();
        // the starts so far (the picker's, this screen's) are not the editor's, which comes once the transcode ends
        shadowOf(choose).clearNextStartedActivities();
        choose.findViewById(R.id.deit_editorTv).performClick();
        // The editor is started later, not by the click itself, so its start is polled for.
        Intent edit = await(() -> shadowOf(choose).getNextStartedActivity());
        assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue((edit.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // The editor receives its input as a serializable extra. The first media's path must hold
        // the picked video's bytes, whether it is the same file or a copy.
        com.galsaza.jokefriends.editor.bean.AlivcEditInputParam param =
                (com.galsaza.jokefriends.editor.bean.AlivcEditInputParam) edit.getSerializableExtra("edit_input_param");
        assertArrayEquals(Files.readAllBytes(video.toPath()),
                Files.readAllBytes(new File(param.getMediaInfos().get(0).filePath).toPath()));

        // back on the screen, 裁剪: the cropped file (the device's crop step) is the one edited
        choose.findViewById(R.id.deit_cropTv).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(AliyunVideoCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Drops the crop screen's start, so that the next started activity polled below is the
        // editor.
        shadowOf(choose).clearNextStartedActivities();
        File cropped = new File(video.getParent(), System.nanoTime() + "cropped.mp4");
        // Different bytes from the picked file, so the comparison below can tell the cropped file
        // from the original.
        Files.write(cropped.toPath(), new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p'});
        // Returns the crop screen's result carrying the cropped file's path, as the crop step
        // would.
        shadowOf(choose).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(AliyunVideoCropActivity.RESULT_KEY_CROP_PATH, cropped.getPath()));
        Intent editCropped = await(() -> shadowOf(choose).getNextStartedActivity());
        assertEquals(EditorActivity.class.getName(), editCropped.getComponent().getClassName());
        param = (com.galsaza.jokefriends.editor.bean.AlivcEditInputParam) editCropped.getSerializableExtra("edit_input_param");
        assertArrayEquals(Files.readAllBytes(cropped.toPath()),
                Files.readAllBytes(new File(param.getMediaInfos().get(0).filePath).toPath()));
    }

    /**
     * Checks that the location picker lists a no-place row plus two rows for the saved city,
     * writes the chosen row back to the publish screen, and ignores the location service after it
     * is destroyed.
     */
    @Test
    public void placeNearTheDevicePositionIsPickedForTheJoke() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The saved latitude, longitude and city are the position the picker builds its rows from;
        // commit writes them synchronously before the screens start.
        app.getSharedPreferences(LocationService.SETTING_FILE, Context.MODE_PRIVATE).edit()
                .putString(LocationService.KEY_LATITUDE, "30.5728").putString(LocationService.KEY_LONGITUDE, "104.0668")
                .putString(LocationService.KEY_CITY, "成都市").commit();
        UploadDuanziActivity upload = Robolectric.buildActivity(UploadDuanziActivity.class).setup().get();
        TextView place = upload.findViewById(R.id.upload_duanzi_locationTV);
        place.performClick();
        ShadowActivity.IntentForResult open = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), open.intent.getComponent().getClassName());

        ActivityController<LocationActivity> pickerScreen = Robolectric.buildActivity(LocationActivity.class, open.intent).setup();
        LocationActivity picker = pickerScreen.get();
        RecyclerView rows = picker.findViewById(R.id.defaultRecyclerView);
        List<PoiInfo> shown = ((LocatinAdapter) rows.getAdapter()).getData();
        // Waits until the adapter's list holds exactly 3 rows.
        await(() -> shown.size() == 3 ? true : null);
        assertEquals("不显示位置", shown.get(0).name);
        assertEquals("成都市", shown.get(1).name);
        assertEquals("成都市", shown.get(2).name);
        // The third row's address is the latitude and longitude joined with a comma and a space:
        // "30.5728, 104.0668".
        assertEquals("30.5728, 104.0668", shown.get(2).address);
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt below
        // needs this pass on a 1080x1920 area.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Clicks the third row, the city row with coordinates, which closes the picker with a
        // result.
        rows.getChildAt(2).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(upload).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("成都市", place.getText().toString());

        // once closed, the picker hears no more of the app's location service: another screen's fix leaves it be
        pickerScreen.pause().stop().destroy();
        com.galsaza.jokefriends.MyApplication.getInstance().locationService.start();
        idle();
        // The adapter still holds the same list object, so a later location fix did not replace
        // the closed picker's rows.
        assertSame(shown, ((LocatinAdapter) rows.getAdapter()).getData());

        // "不显示位置" clears the place again
        shadowOf(upload).receiveResult(open.intent, Activity.RESULT_OK, new Intent().putExtra("locationAddr", shown.get(0).name));
        assertEquals("所在位置", place.getText().toString());
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text equals the given string
     * exactly. It keeps going after a match, so duplicates are all clicked.
     */
    private static void click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Returns the publish screen's start request from the main screen's add button, and checks
     * that it targets UploadDuanziActivity.
     */
    private static ShadowActivity.IntentForResult openPublishScreen(MainActivity main) throws Exception {
        // from a home screen whose list has loaded: the new joke goes in at its head
        com.galsaza.jokefriends.widgets.BaseRecyclerView<?, ?> home =
                (com.galsaza.jokefriends.widgets.BaseRecyclerView<?, ?>) FeedTest.recommend(FeedTest.pager(main)).getRecyclerView();
        // Polls until the home list is non-null, which shows that the feed has loaded.
        await(home::getList);
        main.findViewById(R.id.activity_main_addBtn).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UploadDuanziActivity.class.getName(), open.intent.getComponent().getClassName());
        return open;
    }

    /** Answers, with RESULT_OK, the screen of this class that the activity opened. */
    private static void answer(Activity activity, Class<?> screen, Intent data) {
        // Skips started screens of other classes until one of the wanted class comes up. If the
        // queue runs out first, opened becomes null and the loop throws.
        ShadowActivity.IntentForResult opened;
        do {
            opened = shadowOf(activity).getNextStartedActivityForResult();
        } while (!screen.getName().equals(opened.intent.getComponent().getClassName()));
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, data);
        idle();
    }

    /**
     * Writes a small black PNG into the cache directory. The nanoTime prefix gives each file a new
     * path, and one pixel set from nanoTime makes pictures of the same size differ in content.
     */
    private static File picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + name);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, (int) System.nanoTime());
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * Runs every task that is due on the main looper, without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the value shows up (the uploads run on OkHttp's threads). */
    private static <T> T await(Callable<T> value) throws Exception {
        // Each round idles the looper, calls the supplier, and sleeps 20 ms. A null result means
        // "not yet"; after 20 seconds the test fails. Exceptions thrown by the supplier propagate
        // at once.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            T result = value.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
