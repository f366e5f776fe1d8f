package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import classes.models.OtpConfirmation;
import classes.models.RequestMobileGiverModel;
import classes.tools.helpers.RetrofitFactory;

import com.bumptech.glide.Glide;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/**
 * The stub server shared by the tests of one Robolectric sandbox, and a wait that runs the main
 * looper while background work (HTTP calls, AsyncTasks) completes.
 */
public final class Stub {
    private static StubServer server;

    private Stub() {
    }

    /**
     * Also drops Glide's singleton, which outlives a test's application as a process would not.
     */
    public static synchronized StubServer server() {
        try {
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Signs the number up through the backend's OTP as a paying member and stores the token and
     * the number as the app does; returns the token.
     */
    public static String member(String number) throws Exception {
        server().backend.markPaid(number);
        RequestMobileGiverModel request = new RequestMobileGiverModel();
        request.setMobileNumber(Long.valueOf(number));
        int requestId = RetrofitFactory.getRetrofitClient().registerOtp(request).execute().body().getResult();
        List<String> sms = server().backend.smsSentTo(number);
        OtpConfirmation confirmation = new OtpConfirmation();
        confirmation.setMobileNumber(number);
        confirmation.setRequestId(requestId);
        confirmation.setPin(Integer.valueOf(sms.get(sms.size() - 1).replaceAll("\\D", "")));
        String token = RetrofitFactory.getRetrofitClient().confirmOtp(confirmation).execute().body().getResult();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("GUID", token).putString("MOBILE_NUMBER", number).commit();
        return token;
    }

    /**
     * Runs the main looper until the condition holds; fails after twenty seconds.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until no AsyncTask is left and nothing has reached it for 300 ms. A
     * load that lands after a test would otherwise lay out that test's window while the next
     * test's application is still being set up, and fail that test.
     */
    public static void settle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        try {
            while (System.currentTimeMillis() - quietSince < 300) {
                if (!shadowOf(Looper.getMainLooper()).isIdle() || tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) {
                    quietSince = System.currentTimeMillis();
                    shadowOf(Looper.getMainLooper()).idle();
                }
                if (System.currentTimeMillis() > end) {
                    fail("still busy after twenty seconds");
                }
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
