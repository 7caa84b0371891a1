/*
 * Stand-in for the phone: drives the app on Robolectric as a person would. It starts the
 * manifest's launcher activity, keeps the stack of started activities (starting, finishing and
 * returning results as Android would), and offers what a person does on a phone: read the screen,
 * type into a view, tap a view by its id or its text, long-press, go back, let time pass, save a
 * picture of the screen. Phone.main reads these as typed commands; the tests call them directly.
 */
package oaphone;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class Phone {

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    /** Intents that no app on this phone handles (the dialer, a browser…), in the order sent. */
    public final List<Intent> unhandled = new ArrayList<>();
    private int toastsSeen;

    static {
        ShadowView.setUseRealViewAnimations(true);   // a view's animation runs as it is drawn (frame), as on a phone
    }

    /** Grants the app's permissions (as a person tapping allow), sets the device's location, starts the launcher. */
    public Phone start() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        filesOnThePhone(app);
        Device.start(app);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launcher, -1);
        settle();
        return this;
    }

    /**
     * The phone's own files and its file picker (DocumentsActivity answers ACTION_GET_CONTENT): a
     * photo in Pictures and a document in Download, put there when missing.
     */
    private static void filesOnThePhone(Application app) {
        ComponentName docs = new ComponentName(app, DocumentsActivity.class);
        org.robolectric.shadows.ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(docs);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            filter.addDataType("*/*");
        } catch (android.content.IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        packages.addIntentFilterForActivity(docs, filter);
        try {
            File photo = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "photo_1.png");
            if (!photo.exists() && (photo.getParentFile().isDirectory() || photo.getParentFile().mkdirs())) {
                Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(0xFF4A90D9);
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            File document = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "报价单.pdf");
            if (!document.exists() && (document.getParentFile().isDirectory() || document.getParentFile().mkdirs())) {
                try (FileOutputStream out = new FileOutputStream(document)) {
                    out.write("%PDF-1.4\n% 报价单\n%%EOF\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes every screen of the app (as swiping it away) and taps its icon again. */
    public Phone restart() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).controller.get();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        settle();
        return start();
    }

    /** Starts an activity directly, as the tests do to begin behind the start path. */
    public Activity open(Intent intent) {
        open(intent, -1);
        settle();
        return current();
    }

    private void open(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            android.content.pm.ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
            if (resolved == null) {
                System.out.println("(no app on this phone handles " + intent + ")");
                unhandled.add(intent);
                return;
            }
            component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        }
        try {   // an <activity-alias> runs its target activity
            ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
            if (info.targetActivity != null) {
                component = new ComponentName(component.getPackageName(), info.targetActivity);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not declared: started by its class name as before
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (top != null && !top.controller.get().isFinishing()) {
                top.controller.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(new Screen(controller, requestCode));
            controller.setup();
            if (top != null && !top.controller.get().isFinishing()) {
                top.controller.stop();
            }
        } catch (ClassNotFoundException e) {
            System.out.println("(no activity " + component.getClassName() + ")");
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    public boolean isClosed() {
        return stack.isEmpty();
    }

    /**
     * Lets the app run until it is quiet: main-thread work, replies from the network, activities
     * that were started or finished.
     */
    public void settle() {
        int quiet = 0;
        for (int round = 0; round < 400 && quiet < 6; round++) {
            boolean busy = !shadowOf(getMainLooper()).isIdle();
            shadowOf(getMainLooper()).idle();
            busy |= startPending();
            busy |= dropFinished();
            busy |= callInFlight();
            busy |= Device.deliverStarts(RuntimeEnvironment.getApplication());
            if (busy) {
                quiet = 0;
            } else {
                quiet++;
                sleep(25);
            }
        }
    }

    /** OkHttp names the thread that runs a call after the call's address while it runs. */
    private static boolean callInFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                sleep(5);
                return true;
            }
        }
        // A call just enqueued on the app's clients has no thread yet.
        for (String[] at : new String[][]{{"com.dream.network.HttpRequest", "CLIENT"}, {"com.obbemex.oa.App", "client"}}) {
            try {
                Field field = Class.forName(at[0]).getDeclaredField(at[1]);
                field.setAccessible(true);
                Object client = field.get(null);
                if (client != null && ((okhttp3.OkHttpClient) client).dispatcher().runningCallsCount() > 0) {
                    sleep(5);
                    return true;
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                // not loaded yet
            }
        }
        return false;
    }

    private boolean startPending() {
        Activity top = current();
        if (top == null) {
            return false;
        }
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        if (started.isEmpty()) {
            return false;
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult next : started) {
            open(next.intent, next.requestCode);
        }
        return true;
    }

    private boolean dropFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            ShadowActivity shadow = shadowOf(activity);
            int resultCode = shadow.getResultCode();
            Intent data = shadow.getResultIntent();
            if (wasTop) {
                screen.controller.pause();
            }
            screen.controller.stop().destroy();
            stack.remove(i);
            changed = true;
            if (wasTop && !stack.isEmpty()) {
                Screen below = stack.get(stack.size() - 1);
                if (!below.controller.get().isFinishing()) {
                    if (screen.requestCode >= 0) {
                        shadowOf(below.controller.get()).callOnActivityResult(screen.requestCode, resultCode, data);
                    }
                    below.controller.restart().resume();
                }
            }
        }
        return changed;
    }

    /** Advances the clock by the given time and settles. */
    public void waitFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
        frame();
        settle();
    }

    /** Draws the windows once at the clock's time, as the screen does while time passes: scrolls and animations that move as they are drawn get on. */
    private void frame() {
        for (View root : windows()) {
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** The back key, pressed and released on the topmost window. */
    public void back() {
        List<View> roots = windows();
        if (!roots.isEmpty()) {
            View top = roots.get(roots.size() - 1);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** Types the text into the view with this id name (what was there is replaced). */
    public void type(String id, String text) {
        View view = find(id);
        if (view instanceof WebView) {
            if (!WebPage.type((WebView) view, text)) {
                throw new IllegalArgumentException("nothing to type into on the page " + id);
            }
            settle();
            return;
        }
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no text field " + id + " on this screen");
        }
        view.requestFocus();
        ((EditText) view).setText(text);
        ((EditText) view).setSelection(((EditText) view).length());   // the cursor ends after the typed text
        settle();
    }

    /** Taps the view with this id name, or else the first view showing this text. */
    public void tap(String idOrText) {
        View view = find(idOrText);
        if (view == null && tapPage(idOrText)) {
            return;
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing called " + idOrText + " on this screen");
        }
        if (!view.isEnabled()) {
            System.out.println("(" + idOrText + " is disabled)");
            return;
        }
        click(view, false);
        settle();
    }

    /** The keyboard's action key (search, send, done…) in the text field with this id name. */
    public void submit(String id) {
        View view = find(id);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no text field " + id + " on this screen");
        }
        int action = ((EditText) view).getImeOptions() & EditorInfo.IME_MASK_ACTION;
        ((EditText) view).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        settle();
    }

    /**
     * A finger dragged across the screen (down) or half of it (up), from near the top (down) or the bottom (up) of the
     * shown part of the view with this id name or text: down pulls it (refresh), up pushes it
     * (load more).
     */
    public void pull(String idOrText, boolean down) {
        View view = find(idOrText);
        if (view == null) {
            throw new IllegalArgumentException("nothing called " + idOrText + " on this screen");
        }
        View root = view.getRootView();
        android.graphics.Rect shown = new android.graphics.Rect();
        view.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX();
        float y = down ? shown.top + shown.height() / 5f : shown.bottom - shown.height() / 5f;
        float dy = (down ? 1f : -0.5f) * view.getResources().getDisplayMetrics().heightPixels;   // down: SwipeRefreshLayout counts half of a drag
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
        // a refresh's spinner runs to its place (then the list reloads) and shrinks away, a frame every 16 ms
        for (int i = 0; down && i < 100 && animating(root); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            frame();
            if (!animating(root)) {
                settle();
            }
        }
    }

    /** Whether a shown view's animation has yet to end. */
    private static boolean animating(View view) {
        if (!view.isShown()) {
            return false;
        }
        android.view.animation.Animation a = view.getAnimation();   // an ended one goes at the next frame, unless it stays (fill after)
        if (a != null && !(a.hasEnded() && a.getFillAfter())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (animating(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Taps the element of a shown web page that has this text (a picture: 图片:file name). */
    private boolean tapPage(String text) {
        List<View> webs = new ArrayList<>();
        for (View root : windows()) {
            collectWebViews(root, webs);
        }
        for (View web : webs) {
            if (WebPage.click((WebView) web, text)) {
                settle();
                return true;
            }
        }
        return false;
    }

    private static void collectWebViews(View view, List<View> found) {
        if (view.isShown() && view instanceof WebView) {
            found.add(view);
        } else if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWebViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Long-presses the view with this id name or text. */
    public void hold(String idOrText) {
        View view = find(idOrText);
        if (view == null) {
            throw new IllegalArgumentException("nothing called " + idOrText + " on this screen");
        }
        click(view, true);
        settle();
    }

    private static void click(View view, boolean longPress) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (longPress ? v.isLongClickable() && hasLongClickListener(v) : v.hasOnClickListeners() || v instanceof Checkable && v.isClickable()) {
                if (longPress) {
                    v.performLongClick();
                } else {
                    v.performClick();
                }
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                if (longPress) {
                    if (list.getOnItemLongClickListener() != null) {
                        list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                    }
                } else {
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
                return;
            }
        }
        if (longPress) {
            view.performLongClick();
        } else if (!view.performClick()) {
            touch(view);
        }
    }

    /** A finger put down and lifted on the middle of the view, for what listens to touches, not clicks. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean hasLongClickListener(View v) {
        try {
            Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(v);
            if (listeners == null) {
                return false;
            }
            Field f = listeners.getClass().getDeclaredField("mOnLongClickListener");
            f.setAccessible(true);
            return f.get(listeners) != null;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /** The visible windows of the app, bottom first: the activity, then dialogs and pop-ups. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View root : new ArrayList<>((List<View>) views.get(instance))) {
                if (root.isShown() && root.isAttachedToWindow()) {
                    roots.add(root);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Activity top = current();
        if (top != null) {
            View decor = top.getWindow().getDecorView();
            int at = roots.indexOf(decor);
            if (at > 0) {
                roots = roots.subList(at, roots.size());
            }
        }
        return roots;
    }

    /**
     * The view with this id name, or else the first showing this text, topmost window first;
     * "name#2" is the second such view on the screen.
     */
    public View find(String idOrText) {
        int nth = 1;
        int hash = idOrText.lastIndexOf('#');
        if (hash > 0 && idOrText.substring(hash + 1).matches("\\d+")) {
            nth = Integer.parseInt(idOrText.substring(hash + 1));
            idOrText = idOrText.substring(0, hash);
        }
        List<View> roots = windows();
        for (boolean byId : new boolean[]{true, false}) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                List<View> found = new ArrayList<>();
                collect(roots.get(i), idOrText, byId, found);
                if (found.size() >= nth) {
                    return found.get(nth - 1);
                }
            }
        }
        return null;
    }

    private void collect(View view, String key, boolean byId, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (byId ? key.equals(idName(view)) : key.equals(textOf(view))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), key, byId, found);
            }
        }
    }

    static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String textOf(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                return text.toString();
            }
        }
        CharSequence description = view.getContentDescription();
        return description == null ? null : description.toString();
    }

    /** What the screen shows: each visible text, and [id] before what can be tapped or typed into. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity top = current();
        out.append("== ").append(top == null ? "(app closed)" : top.getClass().getSimpleName()).append(" ==\n");
        List<View> roots = windows();
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) {
                out.append("-- on top --\n");
            }
            describe(roots.get(i), out, 0);
        }
        int shown = ShadowToast.shownToastCount();
        if (shown > toastsSeen) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            toastsSeen = shown;
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out, int depth) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        boolean actionable = view instanceof EditText || view.hasOnClickListeners() || view instanceof CompoundButton
                || view.getParent() instanceof AdapterView || view.isLongClickable() && hasLongClickListener(view);
        String text = view instanceof WebView ? pageText((WebView) view) : textOf(view);
        if (view instanceof EditText) {
            CharSequence hint = ((EditText) view).getHint();
            text = "\"" + ((EditText) view).getText() + "\"" + (hint == null ? "" : " (" + hint + ")");
        }
        if (text != null || actionable && id != null) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            if (actionable && id != null) {
                out.append('[').append(id).append("] ");
            } else if (actionable) {
                out.append("[tap] ");
            }
            out.append(text == null ? "" : text);
            if (view instanceof Checkable) {
                out.append(((Checkable) view).isChecked() ? " (on)" : " (off)");
            }
            if (!view.isEnabled()) {
                out.append(" (disabled)");
            }
            out.append('\n');
            depth++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out, depth);
            }
        }
    }

    /** The text of the page a WebView has loaded (Robolectric's WebView draws nothing), tags left out. */
    static String pageText(WebView web) {
        String shown = WebPage.textOf(web);
        return shown == null ? null : "(page) " + shown.replaceAll("\\s+", " ").trim();
    }

    /** Saves a PNG picture of the screen (the tests and the start command run under native graphics). */
    public void shot(File file) throws IOException {
        List<View> roots = windows();
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The start command: the server stand-in and the app, then typed commands until quit. */
    public static void main(String[] args) {
        org.junit.runner.Result result = new org.junit.runner.JUnitCore().run(Session.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
