package com.quaberix.sbesuser_;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quaberix.sbesuser_.rest.ApiInterface;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Starts the back-end stand-in once per JVM and waits, bounded, for the app's replies. Every test
 * shares one graphics mode, so all run in one sandbox with one copy of the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    private static int unique;

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the activity to start another screen and returns that intent. */
    static Intent waitForStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The back end as the app calls it, for setting up a test's own data. */
    static ApiInterface api() {
        return new Retrofit.Builder().baseUrl("https://backend.example/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);
    }

    /** Nine digits no other test in this JVM uses, for emails, phones and cash codes. */
    static synchronized String unique() {
        return String.format("%04d%05d", ++unique, System.nanoTime() / 1000 % 100000);
    }

    /** The JSON that the sign-up screens post for a new user with this email. */
    static String userJson(String email) {
        return "{\"name\":\"Test User\",\"email\":\"" + email + "\",\"password\":\"secret\","
                + "\"phone\":\"9" + unique() + "\",\"address\":\"1 Main Road\"}";
    }

    /** Signs a new user up through the back end (password "secret") and returns its id. */
    static String newUser(String email) throws IOException {
        api().signup(userJson(email)).execute();
        return api().authenticate(email, "secret").execute().body().id;
    }

    /** Pays for the user's package with a cash code that this test issues. */
    static void pay(String userId, String packageId) throws IOException {
        String code = "CASH" + unique();
        BackendServer.issueCashCode(code);
        api().checkCashCodeValidity(code, packageId, userId).execute();
    }
}
