/*
 * Test helpers that run the app end to end under Robolectric against a StubServer. They launch the
 * manifest's launcher activity, follow each recorded activity start by building the next activity,
 * and drive the started services by hand. Most steps end by idling the paused main looper through
 * await, so work posted by clicks, network answers and services runs before the next assertion.
 * Isolation resets shared static state before each test's setup. The services map is the only
 * state the helpers keep between calls.
 */
package cn.com.pelrara.mobilepark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.receiver.LocationService;
import cn.com.pelrara.util.view.InputPlateView;
import stubserver.StubServer;

/**
 * Drives the app as a user would under Robolectric: starts the backend stand-in, launches the
 * manifest's launcher activity, follows the screens that the app starts, types and clicks.
 */
public class AppDriver {
    /**
     * The port comes from the stubserver.port system property, 18080 by default; a failed start
     * surfaces as an unchecked exception so tests need not declare IOException.
     */
    public static StubServer server() {
        try {
            return StubServer.start(Integer.getInteger("stubserver.port", 18080));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One controller per service class name, so repeated starts reach the same instance as on a
     * device; Isolation clears it.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /**
     * Each test has its own application, but the loopers and static state of the sandbox stay, and
     * work that the previous test left running (its server requests, image downloads) would reach
     * this test, even Robolectric's setup of it. So before that setup (Robolectric calls this plugin,
     * listed in META-INF/services) the previous test's requests are cancelled, its image loader
     * (whose thread would wait forever for a task that ended with the previous looper) and services
     * are dropped, what its threads posted to the main looper since Robolectric reset it is removed,
     * no park map download is under way, as in a new process, and the local broadcast manager, which
     * holds the application it was first made with, is made anew.
     */
    public static class Isolation implements org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            com.android.volley.RequestQueue queue = cn.com.pelrara.util.netutil.NetUtil.queue;
            if (queue != null) {
                // The filter matches every request, so all requests in flight are cancelled before
                // the queue's threads are stopped.
                queue.cancelAll(request -> true);
                queue.stop();
            }
            cn.com.pelrara.util.ImageLoader.release();
            services.clear();
            if (Looper.getMainLooper() != null) {
                ((org.robolectric.shadows.ShadowPausedMessageQueue) org.robolectric.shadow.api.Shadow.extract(Looper.getMainLooper().getQueue())).reset();
            }
            cn.com.pelrara.mobilepark.carpart.HomeCarPartPresent.mapDownFlag = 0;
            try {
                // Nulling the static singleton field makes the next getInstance build a manager
                // for the new application.
                java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds, letting background work (network) go on. */
    public static boolean await(BooleanSupplier condition, long timeoutMs) {
        // The condition is checked before the deadline, so a timeout of 0 still idles and tests
        // once; await(() -> true, 0) is used throughout just to drain the main looper.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Runs everything now due on the paused main looper, including answers that network
            // threads have posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The pause leaves time for background threads to finish and post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * Runs the main looper until the app's server requests (Volley) have all been answered and
     * their answers handled, including the requests those answers make.
     */
    public static void awaitAnswers() {
        int[] open = new int[1];
        if (!await(() -> {
            open[0] = 0;
            // The filter sees each request the queue still holds and never matches, so it only
            // counts them; the wait ends when the count is zero.
            cn.com.pelrara.util.netutil.NetUtil.queue.cancelAll(request -> ++open[0] < 0); // counts, cancels none
            return open[0] == 0;
        }, 10000)) {
            throw new AssertionError(open[0] + " requests unanswered");
        }
    }

    public static Activity launch() {
        // Resolves the launcher activity within the app's own package, as the home screen would.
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
            // A guide that is already finishing is only followed to the screen it started.
            if (screen instanceof cn.com.pelrara.mobilepark.welcome.GuideActivity && !screen.isFinishing()) {
                android.support.v4.view.ViewPager pager = screen.findViewById(R.id.vp_guide);
                // Jumps straight to the last page without scrolling, then idles so its views
                // exist.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                await(() -> true, 0);
                // Falls back to the last child; the loop prefers whichever page's guide button is
                // visible.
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
            // Fails unless startApp stopped at the login screen rather than home.
            throw new AssertionError("not logged out: " + login);
        }
        type(login, R.id.et_username, phone);
        // an earlier test may have logged in with this phone: wait for the new code (a new object)
        String before = StubServer.lastSmsCode(phone);
        click(login, R.id.btn_get_code);
        if (!await(() -> StubServer.lastSmsCode(phone) != before, 10000)) {
            throw new AssertionError("no code sent: " + latestToast());
        }
        type(login, R.id.et_password, StubServer.lastSmsCode(phone));
        click(login, R.id.btn_login);
        return follow(login, 10000);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // setup takes the activity through create, start and resume to visible before the looper
        // is drained.
        controller.setup();
        await(() -> true, 0);
        return controller.get();
    }

    /** Waits for the screen that {@code from} starts and brings it up. */
    public static Activity follow(Activity from, long timeoutMs) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the recorded intent, so each start is followed once; the
        // array carries the intent out of the lambda.
        if (!await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs)) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        try {
            Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            // The new activity is built from the recorded intent; this code neither pauses nor
            // finishes from.
            return start(cls, next[0]);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the text directly, with no key events or focus change.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            // Naming the id's resource entry shows which view was missing when a test fails.
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        await(() -> true, 0);
    }

    /** Clicks the view and brings up the screen that this starts. */
    public static Activity open(Activity from, int id) {
        click(from, id);
        return follow(from, 10000);
    }

    /** Opens the wallet from MyPage's wallet row, once it shows the balance. */
    public static Activity wallet(Activity myPage) {
        Activity wallet = open(myPage, R.id.rl_my_wallet);
        // Polls for up to 10 s for a non-empty balance text before returning.
        await(() -> ((TextView) wallet.findViewById(R.id.tv_wallet)).length() > 0, 10000);
        return wallet;
    }

    /** Logs in and opens the wallet from the home screen's head picture and MyPage's wallet row. */
    public static Activity wallet(String phone) {
        return wallet(open(login(phone), R.id.iv_home_head_pic));
    }

    /**
     * Hands the result of a screen that {@code to} started for a result back to {@code to}, as
     * Android does when {@code from} finishes (Robolectric only records it).
     */
    public static void returnResult(Activity from, Activity to) {
        // The from activity's own launch intent is passed as the request, which Robolectric
        // matches to the request code recorded when to started it.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        await(() -> true, 0);
    }

    /** Lets the main looper's clock run on by some seconds (the app's delayed work runs); true. */
    public static boolean idle(int seconds) {
        // Advances the looper clock and runs tasks that fall due; returning true lets it sit
        // inside a condition joined with &&.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return true;
    }

    /** Lets the app's 3 s wait before its next screen (e.g. the bill after "支付完成") pass and brings that screen up. */
    public static Activity later(Activity from) {
        // Each poll advances the clock by 3 s more; peek leaves the start recorded, so follow,
        // checking once with timeout 0, can take it.
        if (!await(() -> idle(3) && shadowOf(from).peekNextStartedActivity() != null, 10000)) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return follow(from, 0);
    }

    /** Runs the services that the app started, one instance of each as Android keeps (Robolectric only records the starts). */
    public static void runServices() {
        Intent start;
        // Drains every recorded service start, including starts made by services run in this loop.
        while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            run(start);
        }
        await(() -> true, 0);
    }

    /** Runs the started services (e.g. the downloads of NetAccessService) until the condition holds. */
    public static boolean runServicesUntil(BooleanSupplier condition, long timeoutMs) {
        return await(() -> {
            runServices();
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    private static void run(Intent start) {
        try {
            Class<? extends Service> cls = Class.forName(start.getComponent().getClassName()).asSubclass(Service.class);
            // computeIfAbsent creates the service and calls onCreate only on the first start of a
            // class; every start then delivers its intent to onStartCommand with flags and start
            // id 0.
            services.computeIfAbsent(cls.getName(), k -> Robolectric.buildService(cls, start).create())
                    .withIntent(start).startCommand(0, 0);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs only the location service that the screens started (the other started services are
     * dropped) and waits until the app knows where the user is.
     */
    public static void locate() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Starts of other services are consumed here and never run.
            if (LocationService.class.getName().equals(service.getComponent().getClassName())) {
                run(service);
            }
        }
        // A latitude above 0 is taken as a known position.
        if (!await(() -> UserConfig.getLatitude() > 0, 10000)) {
            throw new AssertionError("no location");
        }
    }

    /** Clicks the positive button of the latest alert dialog. */
    public static void confirm() {
        // performClick runs the dialog's own listener, then the looper is drained.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true, 0);
    }

    /** The text of the screen's view, or null if the screen has no such view (yet). */
    public static String text(Activity screen, int id) {
        // Searches the decor view, so views anywhere in the activity's window are found.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the view inside {@code in}, or null if there is no such view (yet). */
    public static String text(View in, int id) {
        TextView view = in.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The texts a user sees in the view, in order: each shown text view's text, or its hint when empty. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view contributes nothing, and its children are skipped with it.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            // Any TextView counts, buttons and fields included; the hint is used only when the
            // text is empty.
            CharSequence shown = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (shown != null && shown.length() > 0) {
                out.add(shown.toString());
            }
        }
        // Children follow their parent depth-first, so the list is in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The shown text view inside {@code view} whose text is {@code text}, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only a whole-text match counts; the first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the screen shows the text (see {@link #describe(Activity)}). */
    public static boolean shown(Activity screen, String text) {
        // A substring test on describe's output, so part of a line or the screen's class name also
        // matches.
        return describe(screen).contains(text);
    }

    /** Taps the row of the screen's list that shows {@code text}. */
    public static void clickRow(Activity screen, int listId, String text) {
        ListView list = screen.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row fresh from the adapter with no recycled view, so rows off screen are
            // found too.
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                // i counts over getAdapter(), which includes any header rows, so it is the
                // position the list itself uses.
                list.performItemClick(row, i, 0);
                await(() -> true, 0);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The row of my cars (MyCarListActivity) that shows the plate, or null. */
    public static View carRow(Activity myCars, String plate) {
        ViewGroup rows = myCars.findViewById(R.id.xListView);
        // Only rows currently laid out as children are searched, unlike clickRow.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.plateno_txt);
            if (text != null && plate.contentEquals(text.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** Types a plate on the app's plate keyboard into the screen's plate cells (R.id.ip_view). */
    public static void typePlate(Activity screen, String plate) {
        ((InputPlateView) screen.findViewById(R.id.ip_view)).getLl_car_num().getChildAt(0).performClick();
        // The first cell is clicked so input starts there; split("") yields one string per char,
        // e.g. "A1" gives "A" then "1", each pressed on the keyboard.
        for (String c : plate.split("")) {
            key(screen.findViewById(R.id.ll_keyboard), c).performClick();
        }
    }

    /** The enabled key of the plate keyboard that shows the text, or its backspace key for null. */
    public static View key(View keyboard, String text) {
        // A null text looks for the first ImageButton; otherwise only an enabled Button with
        // exactly that text matches, so disabled keys are passed over.
        if (text == null ? keyboard instanceof ImageButton
                : keyboard instanceof Button && keyboard.isEnabled() && text.contentEquals(((Button) keyboard).getText())) {
            return keyboard;
        }
        for (int i = 0; keyboard instanceof ViewGroup && i < ((ViewGroup) keyboard).getChildCount(); i++) {
            View key = key(((ViewGroup) keyboard).getChildAt(i), text);
            if (key != null) {
                return key;
            }
        }
        return null;
    }

    public static String latestToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** The screen's name, title and the visible texts, buttons and fields, one per line. */
    public static String describe(Activity activity) {
        // Starts with the activity's class name, then its title if R.id.home_title is a TextView.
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
            // EditText is tested first, then Button; any other TextView is plain text.
            String kind = view instanceof EditText ? "field" : view instanceof Button ? "button" : "text";
            // Only an empty field falls back to its hint, marked "(hint)"; an empty view of any
            // other kind prints nothing.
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
