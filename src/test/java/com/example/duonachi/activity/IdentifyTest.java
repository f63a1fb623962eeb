/*
 * Robolectric tests of Identify that exchange real HTTP with a separate server process. startApi
 * finds a free port and launches the server, setUp points Identify's system properties at it
 * before building each activity, and stopApi kills it. pickPicture feeds a generated PNG through
 * the gallery result, and await pumps the main looper while Identify's request thread finishes.
 */
package com.example.duonachi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.example.duonachi.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs Identify against the API's stand-in, stubs/DishApi.java, started on a free port. */
@RunWith(RobolectricTestRunner.class)
public class IdentifyTest {
    private static Process api;
    private static int port;
    private Identify activity;

    @BeforeClass
    public static void startApi() throws Exception {
        // Binding port 0 lets the OS pick a free port; the socket closes at once so the server can
        // bind that number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Runs the server as a single-file source program with this JDK's java. The path is
        // relative, so the working directory must hold stubs; inheritIO puts the server's output
        // in the test log.
        api = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/DishApi.java",
                String.valueOf(port)).inheritIO().start();
        // Retries a connection every 100 ms, for 301 attempts or about 30 s, until the server
        // listens; the last failure is rethrown.
        for (int tries = 0; ; tries++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                if (tries == 300) throw e;
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopApi() {
        api.destroy();
    }

    @Before
    public void setUp() {
        // System properties are JVM-wide and read on each request, so all three are reset before
        // every test, undoing the blank key that one test sets.
        System.setProperty("duonachi.api", "http://127.0.0.1:" + port);
        System.setProperty("duonachi.api_key", "key");
        System.setProperty("duonachi.secret_key", "secret");
        activity = Robolectric.buildActivity(Identify.class).setup().get();
    }

    /**
     * One solid colour makes the server's mean colour equal rgb exactly, since PNG is lossless.
     */
    static void writeImage(int rgb, OutputStream out) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            image.setRGB(i % 8, i / 8, rgb);
        }
        ImageIO.write(image, "png", out);
    }

    /** Lets the request thread run, and its answer on the main looper, until there is one. */
    static <T> T await(Supplier<T> answer) throws InterruptedException {
        // Up to 200 rounds 50 ms apart, about 10 s in all. Each round runs tasks posted to the
        // main looper, such as identify's runOnUiThread, before polling.
        for (int tries = 0; tries < 200; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = answer.get();
            if (value != null) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("no answer");
    }

    private Intent pickPicture(int rgb) throws IOException {
        activity.findViewById(R.id.PhotoIdentifyButton).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        File picture = File.createTempFile("dish", ".png");
        try (OutputStream out = new FileOutputStream(picture)) {
            writeImage(rgb, out);
        }
        Intent chosen = new Intent().setData(Uri.fromFile(picture));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, chosen);
        assertNotNull(((ImageView) activity.findViewById(R.id.figure_ready_imageview)).getDrawable());
        return chosen;
    }

    @Test
    public void chosenPictureIsRecognisedByItsColour() throws Exception {
        // 0xD04030 differs from 番茄炒蛋's 0xD84A2B by 8, 10 and 5 per channel, a distance of sqrt
        // 189, about 13.7. That is far nearer than any other dish, so this name leads the result.
        Uri picture = pickPicture(0xD04030).getData();
        activity.findViewById(R.id.StartIdentifyButton).performClick();
        Intent result = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(IdentifyResult.class.getName(), result.getComponent().getClassName());
        assertEquals(picture.toString(), result.getStringExtra("figureUri"));
        JSONObject first = new JSONObject(result.getStringExtra("result")).getJSONArray("result").getJSONObject(0);
        assertEquals("番茄炒蛋", first.getString("name"));
    }

    @Test
    public void apiErrorIsShownAndNothingOpens() throws Exception {
        // With a blank key the token call returns no access_token, so the dish call goes out with
        // an empty token and is rejected with the toast text below.
        System.setProperty("duonachi.api_key", "");
        pickPicture(0xD04030);
        activity.findViewById(R.id.StartIdentifyButton).performClick();
        assertEquals("Access token invalid or no longer valid", await(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraWritesIntoAppFileAndPreviewShowsIt() throws Exception {
        activity.findViewById(R.id.TakePhotoButton).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // No camera runs here, so the test writes the image into the output URI itself. The result
        // comes back with null data, which works because a camera result uses photoUri.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.example.duonachi.fileprovider", photo.getAuthority());
        try (OutputStream out = activity.getContentResolver().openOutputStream(photo)) {
            writeImage(0x3C7D2A, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) activity.findViewById(R.id.figure_ready_imageview)).getDrawable());
    }

    @Test
    public void startWithoutPictureSaysSoAndSendsNothing() {
        activity.findViewById(R.id.StartIdentifyButton).performClick();
        assertEquals("请先选择或拍摄一张图片", ShadowToast.getTextOfLatestToast());
        // Idling the looper shows that no delayed launch followed the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
