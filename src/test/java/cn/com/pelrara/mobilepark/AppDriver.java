package cn.com.pelrara.mobilepark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Drives the app as a user would under Robolectric: starts the backend stand-in, launches the
 * manifest's launcher activity, follows the screens that the app starts, types and clicks.
 */
public class AppDriver {
    public static StubServer server() {
        try {
            return StubServer.start(Integer.getInteger("stubserver.port", 18080));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static android.app.Application lastApp;
    private static com.android.volley.RequestQueue lastQueue;

    /**
     * Each test has its own application, but the loopers and static state of the sandbox stay: the
     * previous test's requests are cancelled, so that their answers don't reach this test, and the
     * local broadcast manager, which holds the application it was first made with, is made anew.
     */
    private static void isolateFromPreviousTest() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        if (app != lastApp) {
            if (lastQueue != null && lastQueue != cn.com.pelrara.util.netutil.NetUtil.queue) {
                lastQueue.cancelAll(request -> true);
                lastQueue.stop();
            }
            try {
                java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            lastApp = app;
        }
        lastQueue = cn.com.pelrara.util.netutil.NetUtil.queue;
    }

    /** Runs the main looper until the condition holds, letting background work (network) go on. */
    public static boolean await(BooleanSupplier condition, long timeoutMs) {
        isolateFromPreviousTest();
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static Activity launch() {
        isolateFromPreviousTest();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        try {
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            return start(cls, main);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Launches the app and follows it as a user would (through the first-open guide) until the
     * login or home screen; each screen passed is handed to {@code passed}.
     */
    public static Activity startApp(java.util.function.Consumer<Activity> passed) {
        Activity screen = launch();
        while (!(screen instanceof cn.com.pelrara.mobilepark.login.LoginActivity)
                && !(screen instanceof cn.com.pelrara.mobilepark.home.V3HomeActivity)) {
            passed.accept(screen);
            if (screen instanceof cn.com.pelrara.mobilepark.welcome.GuideActivity && !screen.isFinishing()) {
                android.support.v4.view.ViewPager pager = screen.findViewById(R.id.vp_guide);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                await(() -> true, 0);
                View page = pager.getChildAt(pager.getChildCount() - 1);
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View button = pager.getChildAt(i).findViewById(R.id.iv_guide_button);
                    if (button.getVisibility() == View.VISIBLE) {
                        page = button;
                    }
                }
                page.performClick();
            }
            screen = follow(screen, 10000);
        }
        return screen;
    }

    /**
     * Starts the app and logs in through the login screen with the SMS code that the backend
     * stand-in sent to {@code phone}; returns the screen reached after login.
     */
    public static Activity login(String phone) {
        server();
        Activity login = startApp(s -> { });
        if (!(login instanceof cn.com.pelrara.mobilepark.login.LoginActivity)) {
            throw new AssertionError("not logged out: " + login);
        }
        type(login, R.id.et_username, phone);
        click(login, R.id.btn_get_code);
        if (!await(() -> StubServer.lastSmsCode(phone) != null, 10000)) {
            throw new AssertionError("no code sent: " + latestToast());
        }
        type(login, R.id.et_password, StubServer.lastSmsCode(phone));
        click(login, R.id.btn_login);
        return follow(login, 10000);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        isolateFromPreviousTest();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        controller.setup();
        await(() -> true, 0);
        return controller.get();
    }

    /** Waits for the screen that {@code from} starts and brings it up. */
    public static Activity follow(Activity from, long timeoutMs) {
        Intent[] next = new Intent[1];
        if (!await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs)) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        try {
            Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            return start(cls, next[0]);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        await(() -> true, 0);
    }

    public static String latestToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** The screen's name, title and the visible texts, buttons and fields, one per line. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("screen: " + activity.getClass().getName() + "\n");
        View title = activity.findViewById(R.id.home_title);
        if (title instanceof TextView) {
            out.append("title: ").append(((TextView) title).getText()).append('\n');
        }
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view instanceof EditText ? "field" : view instanceof Button ? "button" : "text";
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(kind).append(": ").append(shown).append(view instanceof EditText && text.getText().length() == 0 ? " (hint)" : "").append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
