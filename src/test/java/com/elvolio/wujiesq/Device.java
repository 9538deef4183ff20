/*
 * Test harness that drives the app under Robolectric the way a phone would. launch starts the test
 * server and the launcher activity. step parses one text command (tap, type, item, back, js, push,
 * scan, ...) and acts on views found in the current windows. settle then runs main-looper
 * messages, started and finished activities, started services and page loads until nothing has
 * happened for QUIET_MS. A back stack of Entry records follows Android's: open and
 * finishActivities move entries through resumed, paused and stopped, and deliver activity results
 * on resume. report prints the events collected since the last report along with the screen's
 * texts.
 */
package com.elvolio.wujiesq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The phone the app runs on under Robolectric: starts the server stand-in and the launcher activity,
 * plays the steps a person (or the push host, a page's script, the scanner's camera) would, and after
 * each step runs what the app set going (started activities and services, finished ones, the main
 * looper, background requests) until the device is quiet.
 */
public class Device {
    /** A step that cannot be done on the current screen (nothing to tap, no web page, ...). */
    public static class StepError extends RuntimeException {
        /**
         * The message names the step or the missing target so a failing steps script can be read
         * from it.
         */
        public StepError(String message) {
            super(message);
        }
    }

    /**
     * Milliseconds with no work and no busy background thread before settle treats the device as
     * quiet.
     */
    static final long QUIET_MS = 300;
    /**
     * Upper bound in ms on one settle, added to any requested advance, and also the wait for a js
     * call's bridge thread. It can be changed with -Dstart.maxWait.
     */
    static final long MAX_WAIT_MS = Long.getLong("start.maxWait", 20000);
    /**
     * The lifecycle state each Entry is in. It records which controller calls have already been
     * made, so pause, stop and restart are not repeated.
     */
    static final int RESUMED = 0, PAUSED = 1, STOPPED = 2;
    /**
     * A target matching this pattern is first looked up as a resource id name, and only then as
     * text.
     */
    private static final Pattern ID_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    /**
     * One activity on the harness back stack. It holds the Robolectric controller, the request
     * code the activity was started with (-1 when no result is expected), its state, and results
     * waiting to be delivered on its next resume.
     */
    private static class Entry {
        final ActivityController<? extends Activity> ctrl;
        final int requestCode;
        int state = RESUMED;
        /**
         * Each entry is {requestCode, resultCode, data Intent} from an activity that finished
         * above this one.
         */
        final List<Object[]> results = new ArrayList<>();

        Entry(ActivityController<? extends Activity> ctrl, int requestCode) {
            this.ctrl = ctrl;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return ctrl.get();
        }
    }

    private final Application app;
    private final String pkg;
    /**
     * Ordered bottom to top; the last entry is the activity on the screen.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * Services that have been created, keyed by class name, so later starts reach the same
     * instance.
     */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Events collected since the last report; report prints and clears them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The toast count at the last report, so each new toast is printed only once.
     */
    private int toastsSeen;
    /**
     * Start ids handed to onStartCommand, counting up across all services.
     */
    private int serviceStartId;
    /**
     * Counts steps run; unnamed shots are named after it.
     */
    private int steps;

    public Device() {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        // Registers the gallery provider under the authority "media", so MediaStore queries by the
        // app reach it.
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /** The phone's photo gallery (MediaStore images): two photos in its camera album. */
    public static class Gallery extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            // Every query gets the same two rows, whatever its uri, selection or order, and only
            // the requested columns are filled.
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
            File dir = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
            dir.mkdirs();
            int[] colors = {Color.rgb(230, 120, 40), Color.rgb(40, 120, 230)};
            for (int i = 0; i < colors.length; i++) {
                File f = new File(dir, "IMG_" + (i + 1) + ".jpg");
                // Each image file is written once, a solid-colour 320x240 JPEG, and reused by
                // later queries.
                if (!f.exists()) {
                    Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
                    b.eraseColor(colors[i]);
                    try (FileOutputStream out = new FileOutputStream(f)) {
                        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } catch (java.io.IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
                Object[] row = new Object[columns.length];
                for (int k = 0; k < columns.length; k++) {
                    String col = columns[k];
                    // Known columns get the row id, the file path, bucket id "1" and the album
                    // name Camera; any other column is null.
                    row[k] = "_id".equals(col) ? String.valueOf(i + 1) : "_data".equals(col) ? f.getAbsolutePath()
                            : "bucket_id".equals(col) ? "1" : "bucket_display_name".equals(col) ? "Camera" : null;
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/jpeg";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** Starts the server stand-in, then the launcher activity as a new install would, and settles. */
    public static Device launch() {
        // The server starts before the launcher activity, so the activity's first requests find it
        // running.
        Device d = new Device();
        d.startServer();
        d.openLauncher();
        return d;
    }

    public void startServer() {
        try {
            // Called by reflection, so the tests build without the server class. A missing class
            // or a failing start is only recorded as an event.
            Class.forName("server.ApiServer").getMethod("start").invoke(null);
        } catch (ClassNotFoundException e) {
            event("no server stand-in on the class path");
        } catch (InvocationTargetException e) {
            event("server: " + e.getCause());
        } catch (ReflectiveOperationException e) {
            event("server: " + e);
        }
        // Runs even when the server did not start.
        registerChatAccounts();
    }

    /**
     * The chat host starts again with the server (its stand-in lives as long as the test JVM), keeping the
     * listeners the app registered, and keeps an account for each user of the server (uid, password made as
     * the app makes it); the app's cached contacts go with the chat sign-in.
     */
    private void registerChatAccounts() {
        com.hyphenate.chat.EMClient client = com.hyphenate.chat.EMClient.getInstance();
        // For the chat client and its managers, clears every instance Map and Collection and
        // resets currentUser. Static fields and any field whose name contains "listener" are left
        // alone, so the listeners the app registered stay in place.
        for (Object o : new Object[] {client, client.chatManager(), client.groupManager(), client.chatroomManager(), client.contactManager()}) {
            for (Field f : o.getClass().getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.getName().toLowerCase().contains("listener")) continue;
                try {
                    f.setAccessible(true);
                    Object v = f.get(o);
                    if (v instanceof Map) ((Map<?, ?>) v).clear();
                    else if (v instanceof java.util.Collection) ((java.util.Collection<?>) v).clear();
                    else if (f.getName().equals("currentUser")) f.set(o, null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Signs the app out of chat, so it signs in again against the freshly made accounts.
        com.elvolio.wujiesq.hx.HXHelper.getInstance().logout(false, null);
        try {
            String seed = new String(Files.readAllBytes(new File(System.getProperty("wujiesq.server.seed", "stubs/server/seed.json")).toPath()), StandardCharsets.UTF_8);
            com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(seed);
            com.alibaba.fastjson.JSONArray users = data.getJSONArray("users");
            for (int i = 0; i < users.size(); i++) {
                String uid = users.getJSONObject(i).getString("uid");
                try {
                    // The password is made by the app's own helper, so the app's later sign-in
                    // matches. Creation errors are ignored.
                    com.hyphenate.chat.EMClient.getInstance().createAccount(uid, com.elvolio.wujiesq.hx.HXUtils.getInstance().getHXPassword(uid));
                } catch (com.hyphenate.exceptions.HyphenateException ignored) {
                }
            }
            // The chat contacts live in the contact manager's private map, keyed by user, and are
            // filled from the seed's friends rows.
            Field contacts = client.contactManager().getClass().getDeclaredField("contacts");
            Field listener = client.contactManager().getClass().getDeclaredField("contactListener");
            contacts.setAccessible(true);
            listener.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<String, java.util.Set<String>> byUser = (Map<String, java.util.Set<String>>) contacts.get(client.contactManager());
            com.alibaba.fastjson.JSONArray friends = data.getJSONArray("friends");
            for (int i = 0; i < friends.size(); i++) {
                // Each seed row adds one direction only, uid to friend_uid.
                byUser.computeIfAbsent(friends.getJSONObject(i).getString("uid"), k -> new java.util.LinkedHashSet<>()).add(friends.getJSONObject(i).getString("friend_uid"));
            }
            Object app = listener.get(client.contactManager());
            // The app's contact listener is wrapped once; the instanceof check stops a second wrap
            // when the accounts are set up again.
            if (app instanceof com.hyphenate.EMContactListener && !(app instanceof HostContactListener)) {
                listener.set(client.contactManager(), new HostContactListener((com.hyphenate.EMContactListener) app));
            }
        } catch (java.io.IOException | ReflectiveOperationException e) {
            event("chat accounts: " + e);
        }
    }

    /** The chat host telling the app's server of a contact added: the two are friends there too. */
    private static class HostContactListener implements com.hyphenate.EMContactListener {
        private final com.hyphenate.EMContactListener app;

        HostContactListener(com.hyphenate.EMContactListener app) {
            this.app = app;
        }

        @Override
        public void onContactAdded(String username) {
            // Writes both directions of the new friendship into the server store, skipping rows
            // that already exist, before the app is told. The app's follow-up requests then see
            // the friend.
            String me = com.hyphenate.chat.EMClient.getInstance().getCurrentUser();
            server.Store st = server.ApiServer.start().store();
            for (String[] pair : new String[][] {{me, username}, {username, me}}) {
                if (st.get("friends", "uid", pair[0], "friend_uid", pair[1]) == null) {
                    com.alibaba.fastjson.JSONObject f = new com.alibaba.fastjson.JSONObject(true);
                    f.put("uid", pair[0]);
                    f.put("friend_uid", pair[1]);
                    f.put("friend_intro", "");
                    f.put("friend_tel", new com.alibaba.fastjson.JSONArray());
                    st.add("friends", f);
                }
            }
            app.onContactAdded(username);
        }
    }

    /** Stops the server stand-in (the next launch starts a fresh one from the seed). */
    public void stopServer() {
        try {
            // Reflection errors are ignored, so there is nothing to stop when the server class is
            // absent.
            Class.forName("server.ApiServer").getMethod("stop").invoke(null);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public void openLauncher() {
        // Fails the launch outright if no launcher activity can be found by any of
        // launcherComponent's three ways.
        ComponentName cn = launcherComponent();
        if (cn == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // -1: the launcher activity returns no result.
        open(intent, -1);
        settle(0);
    }

    // ------------------------------------------------------------------ steps

    /** Splits a steps text into lines, and each line on ';' (write '\;' for a ';' in a step) unless linesOnly. */
    public static List<String> parseSteps(String text, boolean linesOnly) {
        // For "tap a; type b x\;y" gives "tap a" and "type b x;y". Blank pieces and pieces
        // starting with # are dropped; null text gives an empty list.
        List<String> out = new ArrayList<>();
        if (text == null) return out;
        for (String line : text.split("\r?\n")) {
            // The lookbehind splits only at a ';' with no backslash before it.
            for (String s : linesOnly ? new String[] {line} : line.split("(?<!\\\\);")) {
                s = s.replace("\\;", ";").trim();
                if (!s.isEmpty() && !s.startsWith("#")) out.add(s);
            }
        }
        return out;
    }

    public void steps(String text) {
        for (String s : parseSteps(text, false)) step(s);
    }

    /** Runs one step and lets the device settle. Throws StepError when the step cannot be done here. */
    public void step(String line) {
        // Counted before parsing, so shot names follow the number of steps tried.
        steps++;
        line = line.trim();
        String cmd = word(line, 0);
        // The text after the command word, trimmed; empty for a bare command.
        String rest = line.length() > cmd.length() ? line.substring(cmd.length()).trim() : "";
        switch (cmd) {
            case "wait":
                // wait moves the clock on by the given milliseconds, 1000 by default. A non-number
                // throws NumberFormatException.
                settle(rest.isEmpty() ? 1000 : Long.parseLong(rest));
                return;
            case "show":
                // show only runs the device until it is quiet.
                settle(0);
                return;
            case "tap":
                need(rest, "tap <id name or text>");
                tap(rest);
                break;
            case "type": {
                String target = word(rest, 0);
                need(target, "type <id name> <text>");
                // The text to type is everything after the target, inner spaces included.
                type(target, rest.substring(target.length()).trim());
                break;
            }
            case "item": {
                String target = word(rest, 0);
                // n goes to Integer.parseInt; a non-number throws NumberFormatException rather
                // than StepError.
                String n = rest.substring(target.length()).trim();
                need(n, "item <id name> <n>");
                item(target, Integer.parseInt(n));
                break;
            }
            case "enter":
                need(rest, "enter <id name>");
                enter(rest);
                break;
            case "back":
                back();
                break;
            case "shot":
                settle(0);
                // An unnamed shot is named after the step count, e.g. shot7 for the seventh step.
                shot(rest.isEmpty() ? "shot" + steps : rest);
                return;
            case "js": {
                String method = word(rest, 0);
                need(method, "js <method> <args...>");
                js(method, rest.substring(method.length()).trim());
                break;
            }
            case "push":
                need(rest, "push <json>");
                push(rest);
                break;
            case "scan":
                need(rest, "scan <text>");
                scan(rest);
                break;
            default:
                throw new StepError("unknown step '" + line + "' (wait, tap, type, enter, item, back, shot, show, js, push, scan)");
        }
        // Steps that acted on the screen let the device settle; wait, show and shot have already
        // done so and returned.
        settle(0);
    }

    private static void need(String s, String usage) {
        if (s == null || s.isEmpty()) throw new StepError("usage: " + usage);
    }

    /**
     * The first space-separated word of s from index from, or the whole trimmed rest when there is
     * no space.
     */
    private static String word(String s, int from) {
        s = s.substring(from).trim();
        int sp = s.indexOf(' ');
        return sp < 0 ? s : s.substring(0, sp);
    }

    public void tap(String what) {
        View v = find(what);
        if (!v.isEnabled()) throw new StepError("'" + what + "' is disabled");
        // A disabled view, or one that cannot be seen, refuses the tap before any click reaches
        // it.
        shown(v, "'" + what + "'");
        click(v);
    }

    public void type(String what, String text) {
        View v = find(what);
        // When the target is a container, typing goes into its first visible EditText, searched
        // depth-first.
        EditText e = v instanceof EditText ? (EditText) v : firstOf(v, EditText.class);
        if (e == null) throw new StepError("'" + what + "' is no text field");
        if (!e.isEnabled()) throw new StepError("'" + what + "' is disabled");
        e.requestFocus();
        e.setText(text);
        try {
            // Puts the cursor at the end, as after typing; a field that rejects the selection is
            // left as it is.
            e.setSelection(e.getText().length());
        } catch (RuntimeException ignored) {
        }
    }

    /** Presses the keyboard's action key (send, done, ...) in a text field. */
    public void enter(String what) {
        View v = find(what);
        EditText e = v instanceof EditText ? (EditText) v : firstOf(v, EditText.class);
        if (e == null) throw new StepError("'" + what + "' is no text field");
        // The field's IME action, with unspecified treated as DONE, goes to onEditorAction, so the
        // app's editor listener runs as with a keyboard key.
        int action = e.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        e.onEditorAction(action == android.view.inputmethod.EditorInfo.IME_ACTION_UNSPECIFIED ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
    }

    public void item(String what, int n) {
        View v = find(what);
        // A target that is not itself a list is searched for its first list descendant.
        View list = isList(v) ? v : firstList(v);
        if (list == null) throw new StepError("'" + what + "' is no list");
        // Lays out the window first, so the visible rows exist as children.
        layout(list.getRootView());
        if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            if (n < 0 || n >= av.getCount()) throw new StepError("list '" + what + "' has " + av.getCount() + " rows");
            // Spinners select position n instead of clicking a row.
            if (av instanceof AbsSpinner) {
                av.setSelection(n);
                return;
            }
            // Children hold only the visible rows, offset by the first visible position: with rows
            // 5 to 12 visible, n = 7 is child 2.
            View row = av.getChildAt(n - av.getFirstVisiblePosition());
            // When the row is off screen, the list scrolls to it, runs the queued work and is laid
            // out again.
            if (row == null && av instanceof ListView) {
                ((ListView) av).setSelection(n);
                runDue();
                layout(av.getRootView());
                row = av.getChildAt(n - av.getFirstVisiblePosition());
            }
            // If there is still no row, a detached row view is built from the adapter for the
            // click; it is not checked for visibility.
            if (row == null) row = ((Adapter) av.getAdapter()).getView(n, null, av);
            else shown(row, "row " + n + " of '" + what + "'");
            av.performItemClick(row, n, av.getItemIdAtPosition(n));
            return;
        }
        // Any other list is handled as a RecyclerView through reflection, so the harness needs no
        // RecyclerView dependency.
        try {
            Object adapter = call(list, "getAdapter");
            // No adapter counts as 0 rows, so any n is out of range.
            int count = adapter == null ? 0 : (Integer) call(adapter, "getItemCount");
            if (n < 0 || n >= count) throw new StepError("list '" + what + "' has " + count + " rows");
            Object holder = call(list, "findViewHolderForAdapterPosition", n);
            if (holder == null) {
                call(list, "scrollToPosition", n);
                runDue();
                layout(list.getRootView());
                holder = call(list, "findViewHolderForAdapterPosition", n);
            }
            if (holder == null) throw new StepError("row " + n + " of '" + what + "' is not laid out");
            View itemView = (View) holder.getClass().getField("itemView").get(holder);
            shown(itemView, "row " + n + " of '" + what + "'");
            // Clicks the row if it is clickable; otherwise its first visible clickable descendant,
            // or the row itself when there is none.
            if (itemView.isClickable()) {
                itemView.performClick();
            } else {
                View c = firstClickable(itemView);
                (c != null ? c : itemView).performClick();
            }
        } catch (ReflectiveOperationException e) {
            throw new StepError("list '" + what + "': " + e);
        }
    }

    /** Refuses a view that a person could not tap: not shown, or it or a view around it has no width or height. */
    private static void shown(View v, String what) {
        // Lays out the window first, so widths, heights and isShown are current.
        layout(v.getRootView());
        if (!v.isShown()) throw new StepError(what + " is not shown");
        // Walks up through every parent view; a zero width or height anywhere on the way means a
        // person could not reach the view.
        for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
            if (t.getWidth() <= 0 || t.getHeight() <= 0) throw new StepError(what + " has no size on the screen (" + t.getWidth() + "x" + t.getHeight() + (t == v ? "" : " around it") + ")");
        }
    }

    /** Calls a public method with int arguments through the first public class that has it. */
    private static Object call(Object o, String name, int... args) throws ReflectiveOperationException {
        // Every argument is an int, so only methods with int parameters (or none) can be found.
        Class<?>[] types = new Class<?>[args.length];
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = int.class;
            values[i] = args[i];
        }
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            // Non-public classes are skipped; the method is taken from the first public class in
            // the chain that has it, so invoke does not fail access checks.
            if (!java.lang.reflect.Modifier.isPublic(c.getModifiers())) continue;
            try {
                return c.getMethod(name, types).invoke(o, values);
            } catch (NoSuchMethodException ignored) {
            } catch (InvocationTargetException e) {
                // Unwraps the exception thrown inside the called method.
                throw rethrow(e.getCause());
            }
        }
        throw new NoSuchMethodException(o.getClass().getName() + "." + name);
    }

    /** The back key: to the open popup or dialog if there is one, else to the activity. */
    public void back() {
        Activity a = activity();
        if (a == null) throw new StepError("no activity on the screen");
        List<View> wins = windows();
        // windows() lists the topmost window first and, with an activity present, is never empty.
        View top = wins.get(0);
        // The toast count before the key, used to tell whether the key showed a toast, such as a
        // "press again to exit" hint.
        int toasts = ShadowToast.shownToastCount();
        // When a dialog or popup is on top, the key goes to it instead of the activity.
        if (top != a.getWindow().peekDecorView()) {
            Dialog d = dialogOf(top);
            // Falls back to onBackPressed or dismiss only when the key went undelivered and the
            // window is still attached and visible.
            if (!sendBack(d, top) && top.isAttachedToWindow() && top.getVisibility() == View.VISIBLE) {
                if (d != null) d.onBackPressed();
                else {
                    // A window that is not a known dialog is treated as the latest popup, if its
                    // root matches.
                    PopupWindow p = popupOf(top);
                    if (p != null) p.dismiss();
                }
            }
            return;
        }
        // The fallback onBackPressed is skipped when the key already started finishing the
        // activity or showed a toast, so one step is one press.
        if (!sendBack(a, top) && !a.isFinishing() && toasts == ShadowToast.shownToastCount()) a.onBackPressed();
    }

    /** Sends KEYCODE_BACK down and up as the window would. False when the key could not be delivered. */
    private boolean sendBack(Object target, View root) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // A view with no key dispatcher state cannot track the key, so false is returned.
        KeyEvent.DispatcherState state = root.getKeyDispatcherState();
        if (state == null) return false;
        boolean handled = dispatch(target, root, down);
        // The up event goes only after the down started tracking, as a real window sends it;
        // handlers that act on key up need it.
        if (!state.isTracking(down)) return handled;
        dispatch(target, root, up);
        return true;
    }

    private static boolean dispatch(Object target, View root, KeyEvent e) {
        // Activities and dialogs route the key through their own dispatch; a popup's root view
        // gets it directly.
        if (target instanceof Activity) return ((Activity) target).dispatchKeyEvent(e);
        if (target instanceof Dialog) return ((Dialog) target).dispatchKeyEvent(e);
        return root.dispatchKeyEvent(e);
    }

    /** Hands a transmitted message to the app's push service as the push host does. */
    public void push(String json) {
        try {
            // Reaches the push class by reflection, so the tests build without it.
            Class<?> pm = Class.forName("com.igexin.sdk.PushManager");
            Object m = pm.getMethod("getInstance").invoke(null);
            Object ok = pm.getMethod("deliverMessage", byte[].class).invoke(m, (Object) json.getBytes(StandardCharsets.UTF_8));
            // Only a true result from deliverMessage counts as delivered.
            if (!Boolean.TRUE.equals(ok)) throw new StepError("push: not delivered (the app has not initialised its push service)");
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new StepError("push: no push stand-in (" + e + ")");
        }
    }

    /** Calls the JavaScript interface the app added to the WebView on the screen, as the page's script would. */
    public void js(String method, String argText) {
        WebView wv = null;
        // Takes the first WebView found, searching the windows topmost first.
        for (View root : windows()) {
            wv = firstOf(root, WebView.class);
            if (wv != null) break;
        }
        if (wv == null) throw new StepError("js: no web page on the screen");
        Map<String, Object> ifs = jsInterfaces(wv);
        String only = null;
        // A name such as bridge.open limits the search to the interface added as "bridge".
        int dot = method.indexOf('.');
        if (dot > 0) {
            only = method.substring(0, dot);
            method = method.substring(dot + 1);
        }
        // Arguments split by tokens(), so quoted text and JSON values stay whole.
        List<String> args = tokens(argText);
        for (Map.Entry<String, Object> e : ifs.entrySet()) {
            if (only != null && !only.equals(e.getKey())) continue;
            // The first interface that has a usable method wins, in the order the interfaces were
            // added.
            Method m = bridgeMethod(e.getValue().getClass(), method, args.size());
            if (m == null) continue;
            final Object[] values = convert(m.getParameterTypes(), args);
            final Object target = e.getValue();
            final Method call = m;
            final Throwable[] failed = new Throwable[1];
            // the page's script calls in on the WebView's JavaBridge thread
            Thread t = new Thread(() -> {
                try {
                    call.setAccessible(true);
                    call.invoke(target, values);
                } catch (InvocationTargetException x) {
                    failed[0] = x.getCause();
                } catch (Throwable x) {
                    failed[0] = x;
                }
            }, "JavaBridge");
            // Waits at most MAX_WAIT_MS. A call still running after that is left to run, and
            // settle keeps seeing the JavaBridge thread as busy.
            t.start();
            try {
                t.join(MAX_WAIT_MS);
            } catch (InterruptedException ignored) {
            }
            // A failure inside the call is rethrown on the test thread.
            if (failed[0] != null) throw rethrow(failed[0]);
            event("js " + e.getKey() + "." + method + " called");
            return;
        }
        throw new StepError("js: no interface method " + method + " taking " + args.size() + " args; the page has " + ifs.keySet());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> jsInterfaces(WebView wv) {
        try {
            Object shadow = shadowOf(wv);
            // Reads the shadow's private map of added interfaces and copies it, so changes made
            // during the call do not disturb the loop.
            Field f = shadow.getClass().getDeclaredField("javascriptInterfaces");
            f.setAccessible(true);
            return new LinkedHashMap<>((Map<String, Object>) f.get(shadow));
        } catch (ReflectiveOperationException e) {
            throw new StepError("js: cannot read the page's interfaces: " + e);
        }
    }

    private static Method bridgeMethod(Class<?> c, String name, int argc) {
        Method best = null;
        for (Method m : c.getMethods()) {
            if (!m.getName().equals(name)) continue;
            int n = m.getParameterTypes().length;
            // An exact parameter count is taken at once.
            if (n == argc) return m;
            // Otherwise the first method with fewer parameters whose last one is a String is kept,
            // so the extra arguments are joined into it. Failing that, the first with more
            // parameters is kept and the missing ones get defaults. E.g. "a b c" for open(String,
            // String) gives "a" and "b c".
            if (best == null && n > 0 && argc > n && m.getParameterTypes()[n - 1] == String.class) best = m;
            if (best == null && n > argc) best = m;
        }
        return best;
    }

    private static Object[] convert(Class<?>[] types, List<String> args) {
        Object[] out = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String s = i < args.size() ? args.get(i) : null;
            // When there are more arguments than parameters, the last parameter takes all the
            // remaining ones joined with spaces.
            if (i == types.length - 1 && args.size() > types.length) s = String.join(" ", args.subList(i, args.size()));
            Class<?> t = types[i];
            // Missing arguments become false for boolean, zero for other primitives and null for
            // object types.
            if (s == null) out[i] = t == boolean.class ? false : t.isPrimitive() ? convert1(t, "0") : null;
            else out[i] = convert1(t, s);
        }
        return out;
    }

    private static Object convert1(Class<?> t, String s) {
        // A bad number throws NumberFormatException out of the js step.
        if (t == int.class || t == Integer.class) return Integer.parseInt(s);
        if (t == long.class || t == Long.class) return Long.parseLong(s);
        if (t == boolean.class || t == Boolean.class) return Boolean.parseBoolean(s);
        if (t == double.class || t == Double.class) return Double.parseDouble(s);
        if (t == float.class || t == Float.class) return Float.parseFloat(s);
        // Any other type, String included, gets the text unchanged.
        return s;
    }

    /** Splits on spaces; "..." or '...' quote, and a {...} or [...] JSON value stays whole. */
    static List<String> tokens(String s) {
        List<String> out = new ArrayList<>();
        int i = 0, n = s.length();
        while (i < n) {
            char c = s.charAt(i);
            if (c == ' ') {
                i++;
                continue;
            }
            int j;
            if (c == '"' || c == '\'') {
                // A quoted token runs to the next matching quote, with no escapes; an unclosed
                // quote takes the rest of the text.
                j = s.indexOf(c, i + 1);
                if (j < 0) j = n;
                out.add(s.substring(i + 1, j));
                i = j + 1;
                continue;
            }
            if (c == '{' || c == '[') {
                // Counts brackets outside JSON strings, stepping over escaped characters inside
                // strings, until the depth is back to 0. E.g. {"a":[1,2]} x gives {"a":[1,2]} and
                // x.
                int depth = 0;
                boolean str = false;
                for (j = i; j < n; j++) {
                    char d = s.charAt(j);
                    if (str) {
                        if (d == '\\') j++;
                        else if (d == '"') str = false;
                    } else if (d == '"') str = true;
                    else if (d == '{' || d == '[') depth++;
                    else if ((d == '}' || d == ']') && --depth == 0) break;
                }
                // An unbalanced value takes the rest of the text.
                j = Math.min(j + 1, n);
            } else {
                j = s.indexOf(' ', i);
                if (j < 0) j = n;
            }
            out.add(s.substring(i, j));
            i = j;
        }
        return out;
    }

    /**
     * Hands the scanner screen the text its camera would have decoded: a preview frame showing the text as
     * a QR code goes to its decode(byte[], int, int); a screen without one gets the decoded result itself.
     */
    public void scan(String text) {
        Activity a = activity();
        if (a == null) throw new StepError("no activity on the screen");
        try {
            // The preferred route is a public decode(byte[], int, int) on the activity, which
            // takes a camera frame.
            Method frame = publicMethod(a, "decode", byte[].class, int.class, int.class);
            if (frame != null) {
                int size = 400;
                Map<EncodeHintType, Object> hints = new java.util.EnumMap<>(EncodeHintType.class);
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
                // An NV21 frame is size*size luma bytes followed by half as many chroma bytes;
                // 400x400 gives 160000 + 80000 = 240000 bytes.
                byte[] nv21 = new byte[size * size * 3 / 2];
                for (int y = 0; y < size; y++) {
                    // Dark QR modules become luma 0 (black), light ones 255 (white).
                    for (int x = 0; x < size; x++) nv21[y * size + x] = (byte) (qr.get(x, y) ? 0 : 255);
                }
                // 128 is neutral chroma, so the frame holds no colour.
                java.util.Arrays.fill(nv21, size * size, nv21.length, (byte) 128);
                // Only an explicit false counts as unread; a void or true result passes.
                if (Boolean.FALSE.equals(frame.invoke(a, nv21, size, size))) throw new StepError("scan: the scanner could not read the frame");
                return;
            }
            Method m = null;
            int best = 0;
            // Otherwise, public methods whose name contains "decode" are scored. handleDecode
            // starts at 3; a String or Result parameter raises the score to at least 2; a byte[]
            // parameter sets it to -1, though a later String or Result can bring it back to 2. The
            // first method with the highest positive score wins.
            for (Method x : a.getClass().getMethods()) {
                if (x.getDeclaringClass() == Object.class || !x.getName().toLowerCase().contains("decode")) continue;
                int score = x.getName().equals("handleDecode") ? 3 : 0;
                for (Class<?> t : x.getParameterTypes()) {
                    if (t == String.class || t == Result.class) score = Math.max(score, 2);
                    if (t == byte[].class) score = -1;
                }
                if (score > best) {
                    best = score;
                    m = x;
                }
            }
            if (m == null) throw new StepError("scan: " + a.getClass().getSimpleName() + " is no scanner (no decode method)");
            Class<?>[] types = m.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                Class<?> t = types[i];
                // Text parameters get the text, Result gets a QR result carrying it, Bitmap gets a
                // blank 200x200 image, primitives get false or zero, and anything else stays null.
                if (t == String.class || t == CharSequence.class) args[i] = text;
                else if (t == Result.class) args[i] = new Result(text, text.getBytes(StandardCharsets.UTF_8), new ResultPoint[0], BarcodeFormat.QR_CODE);
                else if (t == Bitmap.class) args[i] = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                else if (t.isPrimitive()) args[i] = convert1(t, t == boolean.class ? "false" : "0");
            }
            m.setAccessible(true);
            m.invoke(a, args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException | WriterException e) {
            throw new StepError("scan: " + e);
        }
    }

    /**
     * The same lookup as call(): the first public class in the chain that has the method. Returns
     * null instead of throwing.
     */
    private static Method publicMethod(Object o, String name, Class<?>... types) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            if (!java.lang.reflect.Modifier.isPublic(c.getModifiers())) continue;
            try {
                return c.getMethod(name, types);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    /** Saves the screen (the activity and any dialog or popup over it) as target/start/NAME.png. */
    public File shot(String name) {
        Activity a = activity();
        if (a == null) throw new StepError("no activity on the screen");
        View decor = a.getWindow().getDecorView();
        layout(decor);
        // At least 1x1, so createBitmap gets a valid size even before any layout.
        int w = Math.max(1, decor.getWidth()), h = Math.max(1, decor.getHeight());
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        // White underneath, in place of a window background.
        c.drawColor(Color.WHITE);
        decor.draw(c);
        List<View> wins = windows();
        // Windows are drawn bottom to top, so the topmost ends up over the rest.
        Collections.reverse(wins);
        for (View root : wins) {
            if (root == decor) continue;
            layout(root);
            WindowManager.LayoutParams lp = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) root.getLayoutParams() : new WindowManager.LayoutParams();
            // A dimming window darkens what is already drawn: a dimAmount of 0.6 paints black at
            // alpha 153.
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                c.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
            }
            Rect out = new Rect();
            // No gravity is treated as top-left. Gravity.apply places the window within the screen
            // rectangle using its x and y offsets.
            int gravity = lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity;
            Gravity.apply(gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, out);
            c.save();
            c.translate(out.left, out.top);
            root.draw(c);
            c.restore();
        }
        // The path is relative to the working directory.
        File f = new File("target/start/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (java.io.IOException e) {
            throw new StepError("shot: " + e);
        }
        event("saved " + f.getPath());
        return f;
    }

    private static void layout(View root) {
        // A view that already has a size and no pending layout request is left alone.
        if (root.getWidth() > 0 && root.getHeight() > 0 && !root.isLayoutRequested()) return;
        android.util.DisplayMetrics dm = root.getResources().getDisplayMetrics();
        // Keeps the current size, or uses the display size for a view never laid out.
        int w = root.getWidth() > 0 ? root.getWidth() : dm.widthPixels;
        int h = root.getHeight() > 0 ? root.getHeight() : dm.heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        // Laid out at the view's current left and top.
        root.layout(root.getLeft(), root.getTop(), root.getLeft() + w, root.getTop() + h);
    }

    // ------------------------------------------------------------------ the device at work

    /**
     * Runs the device until it is quiet. With advanceMs the device's clock moves on with the wall clock
     * for that long (timers due by then fire, threads that sleep or wait in real time get their turn).
     */
    public void settle(long advanceMs) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Milliseconds of clock advance still to go.
        long left = advanceMs;
        long start = System.currentTimeMillis();
        // The deadline allows the full advance plus MAX_WAIT_MS of waiting for quiet.
        long deadline = start + MAX_WAIT_MS + advanceMs;
        long quietSince = start, lastTick = start;
        while (true) {
            boolean did = runDue();
            long now = System.currentTimeMillis();
            if (left > 0) {
                // Moves the looper clock by the wall time since the last tick, capped at what is
                // left. An advance of 1000 ms with 20 ms sleeps takes about fifty ticks.
                long d = Math.min(left, now - lastTick);
                if (d > 0) {
                    looper.idleFor(Duration.ofMillis(d));
                    left -= d;
                    drawFrames();
                }
                // While the clock is still advancing, the device is never counted as quiet.
                quietSince = now;
            } else if (did || backgroundBusy() != null) {
                // Work done, or a busy background thread, starts the quiet period over.
                quietSince = now;
            } else if (now - quietSince >= QUIET_MS) {
                // Returns after QUIET_MS with no work done and no busy thread.
                return;
            }
            lastTick = now;
            // Past the deadline, settle records what was still busy and returns without throwing.
            if (now > deadline) {
                String busy = backgroundBusy();
                event("still busy after " + (MAX_WAIT_MS / 1000) + " s" + (busy == null ? "" : " (" + busy + ")"));
                return;
            }
            try {
                // A real sleep gives background threads time to run.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Runs what is due now: looper messages, started and finished activities, started services. */
    private boolean runDue() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean any = false;
        // Repeats while any kind of work was done, because each kind can set off the others; stops
        // after 10000 rounds at most.
        for (int round = 0; round < 10000; round++) {
            boolean did = false;
            // idle runs the messages due now without moving the clock.
            if (!looper.isIdle()) {
                looper.idle();
                did = true;
            }
            did |= startActivities();
            did |= finishActivities();
            did |= runServices();
            did |= finishPageLoads();
            if (!did) break;
            any = true;
        }
        return any;
    }

    /**
     * One off-screen bitmap reused for every frame and replaced by a larger one when a window is
     * bigger.
     */
    private Bitmap frame;

    /** The screen draws its frames while time goes by (running scroll and page animations). */
    private void drawFrames() {
        for (View root : windows()) {
            if (root.getWidth() <= 0 || root.getHeight() <= 0) continue;
            if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight())
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // The picture itself is thrown away; only running the windows' draw code matters here.
            root.draw(new Canvas(frame));
        }
    }

    /**
     * The last URL handled for each WebView. Weak keys let discarded WebViews be collected.
     */
    private final Map<WebView, String> loadedPages = new java.util.WeakHashMap<>();

    /** A web page that a WebView on the screen started loading finishes loading, as on a phone (the page itself is not shown). */
    private boolean finishPageLoads() {
        boolean any = false;
        for (View root : windows()) {
            WebView wv = firstOf(root, WebView.class);
            String url = wv == null ? null : shadowOf(wv).getLastLoadedUrl();
            // Skips WebViews with no load, javascript: URLs, and a URL already finished in the
            // same WebView, so each new URL finishes once.
            if (url == null || url.startsWith("javascript:") || url.equals(loadedPages.get(wv))) continue;
            loadedPages.put(wv, url);
            android.webkit.WebViewClient client = shadowOf(wv).getWebViewClient();
            if (client != null) {
                // Calls the app's client as a finished load would; nothing is fetched.
                client.onPageStarted(wv, url, null);
                client.onPageFinished(wv, url);
            }
            event("page loaded " + url);
            any = true;
        }
        return any;
    }

    /** The name of a background thread of the app's kinds at work (a request in flight), or null. */
    private static String backgroundBusy() {
        // Climbs to the root thread group so every thread in the JVM is seen.
        ThreadGroup g = Thread.currentThread().getThreadGroup();
        while (g.getParent() != null) g = g.getParent();
        // Extra room for threads started between counting and listing them.
        Thread[] all = new Thread[g.activeCount() + 16];
        int n = g.enumerate(all, true);
        for (int i = 0; i < n; i++) {
            Thread t = all[i];
            if (t == null || t == Thread.currentThread()) continue;
            String name = t.getName();
            // An OkHttp http thread counts as busy in any state.
            if (name.startsWith("OkHttp http")) return name;
            // Threads of these pools count only while RUNNABLE, so idle pool threads waiting for
            // work do not keep settle going.
            if (t.getState() == Thread.State.RUNNABLE && (name.startsWith("RxIoScheduler") || name.startsWith("RxNewThreadScheduler")
                    || name.startsWith("RxComputationScheduler") || name.startsWith("RxCachedThreadScheduler")
                    || name.startsWith("AsyncTask") || name.startsWith("pool-") || name.startsWith("api-server")
                    || name.startsWith("Timer-") || name.startsWith("Thread-")
                    || name.startsWith("JavaBridge"))) {
                return name;
            }
        }
        return null;
    }

    private boolean startActivities() {
        ShadowApplication sa = shadowOf(app);
        // Started intents are read one by one and collected in the reverse of the order they are
        // read, then opened in that order.
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult r;
        while ((r = sa.getNextStartedActivityForResult()) != null) started.add(0, r);
        if (started.isEmpty()) return false;
        // Clears Robolectric's record so the next round does not open the same starts again.
        sa.clearNextStartedActivities();
        // Activities started while these open are picked up in the next round.
        for (ShadowActivity.IntentForResult s : started) open(s.intent, s.requestCode);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        String name = resolve(intent, false);
        Entry top = top();
        if (name == null) {
            event("outside the app: " + describe(intent));
            // An intent that leaves the app with a request code gives the top activity
            // RESULT_CANCELED at once, as if the outside screen were closed straight away.
            if (requestCode >= 0 && top != null) {
                shadowOf(top.activity()).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            }
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(name, true, Device.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            event("cannot open " + name + ": no such class");
            return;
        }
        // The manifest's launch mode, standard when the lookup fails.
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            launchMode = app.getPackageManager().getActivityInfo(new ComponentName(pkg, name), 0).launchMode;
        } catch (Exception ignored) {
        }
        int flags = intent.getFlags();
        // The single-top flag, or any non-standard launch mode, lets an existing instance that is
        // on top take the intent.
        boolean reuseTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode != ActivityInfo.LAUNCH_MULTIPLE;
        List<Entry> gone = new ArrayList<>();
        // NEW_TASK together with CLEAR_TASK closes the whole stack once the new activity is up.
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            gone.addAll(stack);
        } else {
            int at = -1;
            // Finds the topmost existing instance of the class.
            for (int i = stack.size() - 1; i >= 0 && at < 0; i--) {
                if (stack.get(i).activity().getClass() == cls) at = i;
            }
            // singleTask and singleInstance behave like CLEAR_TOP here.
            boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
            // With stack A B C, opening B with CLEAR_TOP closes C. If B may be reused, B gets the
            // intent through onNewIntent; otherwise B is closed too and a new B is built.
            if (at >= 0 && (clearTop || (at == stack.size() - 1 && reuseTop))) {
                gone.addAll(stack.subList(at + 1, stack.size()));
                if (reuseTop) {
                    Entry e = stack.get(at);
                    // The reused entry is paused first, the entries above are closed, and then it
                    // gets the intent and resumes, the order Android delivers onNewIntent in.
                    if (e.state == RESUMED) pause(e);
                    for (Entry g : gone) close(g);
                    stack.removeAll(gone);
                    e.ctrl.newIntent(intent);
                    resume(e);
                    event("new intent to " + shortName(name));
                    return;
                }
                gone.add(stack.get(at));
            }
        }
        // The old top pauses before the new activity is created, and stops only after the new one
        // is set up.
        if (top != null && top.state == RESUMED) pause(top);
        // An implicit intent gets the resolved component, so the built activity receives an intent
        // naming it.
        if (intent.getComponent() == null) intent = new Intent(intent).setComponent(new ComponentName(pkg, name));
        Entry e = new Entry(Robolectric.buildActivity(cls, intent), requestCode);
        stack.add(e);
        event("opened " + shortName(name));
        // setup runs the new activity through create, start and resume.
        e.ctrl.setup();
        e.state = RESUMED;
        // Cleared entries are closed only after the new activity is up.
        for (Entry g : gone) {
            stack.remove(g);
            close(g);
        }
        // The old top stops only if it is still on the stack and paused.
        if (top != null && stack.contains(top) && top.state == PAUSED) {
            top.ctrl.stop();
            top.state = STOPPED;
        }
    }

    private boolean finishActivities() {
        Entry oldTop = top();
        List<Entry> gone = new ArrayList<>();
        // Scans from the top down, so a finished entry's result goes to whatever entry lies just
        // below it at that moment.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity a = e.activity();
            if (!a.isFinishing() && !a.isDestroyed()) continue;
            // Only entries started for a result (requestCode >= 0) with an entry below them queue
            // one; it is delivered when that entry next resumes.
            if (e.requestCode >= 0 && i > 0) {
                ShadowActivity sa = shadowOf(a);
                stack.get(i - 1).results.add(new Object[] {e.requestCode, sa.getResultCode(), sa.getResultIntent()});
            }
            if (e.state == RESUMED) pause(e);
            stack.remove(i);
            gone.add(e);
        }
        if (gone.isEmpty()) return false;
        Entry top = top();
        // Resumes the new top, or resumes the old top again if it was left paused.
        if (top != null && (top != oldTop || top.state != RESUMED)) resume(top);
        for (Entry e : gone) {
            close(e);
            event("closed " + shortName(e.activity().getClass().getName()));
        }
        if (stack.isEmpty()) event("the app has closed");
        return true;
    }

    private void pause(Entry e) {
        e.ctrl.pause();
        e.state = PAUSED;
    }

    private void resume(Entry e) {
        // A stopped entry is restarted first. Queued results are delivered before onResume, the
        // order in which Android calls onActivityResult.
        if (e.state == STOPPED) e.ctrl.restart();
        for (Object[] r : e.results) {
            shadowOf(e.activity()).callOnActivityResult((Integer) r[0], (Integer) r[1], (Intent) r[2]);
        }
        e.results.clear();
        e.ctrl.resume();
        e.state = RESUMED;
    }

    private static void close(Entry e) {
        try {
            // Takes the entry through whatever it still needs: pause if resumed, stop unless
            // stopped, then destroy unless already destroyed.
            if (e.state == RESUMED) e.ctrl.pause();
            if (e.state != STOPPED) e.ctrl.stop();
            e.state = STOPPED;
            if (!e.activity().isDestroyed()) e.ctrl.destroy();
        } catch (RuntimeException ignored) {
            // a half-torn-down activity: it is gone from the screen either way
        }
    }

    @SuppressWarnings("unchecked")
    private boolean runServices() {
        ShadowApplication sa = shadowOf(app);
        // Copies the started service intents; stopped ones are taken from Robolectric one at a
        // time.
        List<Intent> started = new ArrayList<>(sa.getAllStartedServices());
        List<Intent> stopped = new ArrayList<>();
        Intent s;
        while ((s = sa.getNextStoppedService()) != null) stopped.add(s);
        if (started.isEmpty() && stopped.isEmpty()) return false;
        // Clears the started record so those starts run once; getNextStoppedService has already
        // used up the stopped ones.
        sa.clearStartedServices();
        for (Intent intent : started) {
            String name = resolve(intent, true);
            if (name == null) {
                event("outside service: " + describe(intent));
                continue;
            }
            ServiceController<? extends Service> sc = services.get(name);
            try {
                // The first start creates the service and later starts reuse it, as with a running
                // service on a phone.
                if (sc == null) {
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name, true, Device.class.getClassLoader());
                    sc = Robolectric.buildService(cls, intent).create();
                    services.put(name, sc);
                }
                // Each start gets a new start id, counting up from 1 across all services.
                sc.withIntent(intent).startCommand(0, ++serviceStartId);
                event("service " + shortName(name) + " ran");
            } catch (ClassNotFoundException e) {
                event("cannot run service " + name + ": no such class");
                continue;
            }
            // A service that stopped itself is destroyed and forgotten, so its next start creates
            // it again.
            if (shadowOf(sc.get()).isStoppedBySelf()) {
                sc.destroy();
                services.remove(name);
            }
        }
        for (Intent intent : stopped) {
            String name = resolve(intent, true);
            // Stopping a running service destroys it; intents naming services never started are
            // ignored.
            ServiceController<? extends Service> sc = name == null ? null : services.remove(name);
            if (sc != null) sc.destroy();
        }
        return true;
    }

    /** The app's own class that an intent names or that its filters catch; null when it goes outside the app. */
    private String resolve(Intent intent, boolean service) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            PackageManager pm = app.getPackageManager();
            // Implicit intents are resolved within the app's own package only.
            Intent own = new Intent(intent).setPackage(pkg);
            ResolveInfo ri = service ? pm.resolveService(own, 0) : pm.resolveActivity(own, 0);
            if (ri == null) return null;
            // Uses the activity info or the service info, whichever the resolution filled.
            if (ri.activityInfo != null) return ri.activityInfo.name;
            if (ri.serviceInfo != null) return ri.serviceInfo.name;
            return null;
        }
        // An explicit intent to another package leaves the app.
        if (!pkg.equals(cn.getPackageName())) return null;
        return cn.getClassName();
    }

    private static String describe(Intent intent) {
        StringBuilder b = new StringBuilder();
        // Builds the event text for an intent that leaves the app: action, data, then component.
        b.append(intent.getAction() == null ? "(no action)" : intent.getAction());
        if (intent.getDataString() != null) b.append(' ').append(intent.getDataString());
        if (intent.getComponent() != null) b.append(' ').append(intent.getComponent().flattenToShortString());
        return b.toString();
    }

    private ComponentName launcherComponent() {
        PackageManager pm = app.getPackageManager();
        Intent q = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        // Tries the package manager's launcher query first, then the launch intent, then the
        // manifest file.
        List<ResolveInfo> found = pm.queryIntentActivities(q, 0);
        if (found != null && !found.isEmpty()) {
            return new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        }
        Intent li = pm.getLaunchIntentForPackage(pkg);
        if (li != null && li.getComponent() != null) return li.getComponent();
        try {
            File manifest = new File("src/main/AndroidManifest.xml");
            // Prefers the merged manifest named in the Android Gradle test config over
            // src/main/AndroidManifest.xml.
            try (InputStream in = Device.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
                if (in != null) {
                    Properties p = new Properties();
                    p.load(in);
                    String m = p.getProperty("android_merged_manifest");
                    if (m != null && new File(m).exists()) manifest = new File(m);
                }
            }
            // Reads the manifest's package attribute and every activity element to find one whose
            // intent filter has MAIN and LAUNCHER.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest).getDocumentElement();
            String p = root.getAttribute("package");
            NodeList acts = root.getElementsByTagName("activity");
            for (int i = 0; i < acts.getLength(); i++) {
                Element a = (Element) acts.item(i);
                NodeList filters = a.getElementsByTagName("intent-filter");
                for (int j = 0; j < filters.getLength(); j++) {
                    String f = textOf((Element) filters.item(j));
                    if (f.contains("android.intent.action.MAIN") && f.contains("android.intent.category.LAUNCHER")) {
                        String n = a.getAttribute("android:name");
                        // ".Main" becomes package + ".Main", a bare "Main" becomes package +
                        // ".Main", and full names stay as they are.
                        if (n.startsWith(".")) n = p + n;
                        else if (!n.contains(".")) n = p + "." + n;
                        return new ComponentName(pkg, n);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private static String textOf(Element filter) {
        StringBuilder b = new StringBuilder();
        NodeList kids = filter.getElementsByTagName("*");
        // Joins the android:name of every element in the filter, so plain substring checks find
        // its action and category.
        for (int i = 0; i < kids.getLength(); i++) b.append(((Element) kids.item(i)).getAttribute("android:name")).append(' ');
        return b.toString();
    }

    // ------------------------------------------------------------------ what is on the screen

    /** The activity on top, or null when the app has closed. */
    public Activity activity() {
        Entry e = top();
        return e == null ? null : e.activity();
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The activities from the bottom of the back stack to the top. */
    public List<Activity> backStack() {
        List<Activity> out = new ArrayList<>();
        for (Entry e : stack) out.add(e.activity());
        return out;
    }

    /** The windows on the screen, topmost first: open dialogs and popups of the top activity, then the activity. */
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity a = activity();
        if (a == null) return out;
        // peekDecorView gives null when the activity has no window view yet.
        View decor = a.getWindow().peekDecorView();
        List<View> all = rootViews();
        List<View> decors = new ArrayList<>();
        // The decor views of every activity on the stack are left out of the extra windows.
        for (Entry e : stack) decors.add(e.activity().getWindow().peekDecorView());
        if (all != null) {
            // Reads the window manager's list backwards, so the most recently added window comes
            // first.
            for (int i = all.size() - 1; i >= 0; i--) {
                View v = all.get(i);
                // Skips missing or hidden windows and activity windows.
                if (v == null || decors.contains(v) || v.getVisibility() != View.VISIBLE) continue;
                Activity owner = activityOf(v.getContext());
                // Skips windows owned by another activity; windows whose context leads to no
                // activity are kept.
                if (owner != null && owner != a) continue;
                out.add(v);
            }
        } else {
            // Without access to that list, only the latest popup and the latest dialog can be
            // found.
            PopupWindow p = shadowOf(app).getLatestPopupWindow();
            if (p != null && p.isShowing() && p.getContentView() != null) out.add(p.getContentView().getRootView());
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.getWindow() != null) out.add(d.getWindow().getDecorView());
        }
        // The activity's own window always comes last.
        if (decor != null) out.add(decor);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<View> rootViews() {
        try {
            // Reads WindowManagerGlobal's private mViews by reflection and returns a copy; null on
            // any failure.
            Class<?> c = Class.forName("android.view.WindowManagerGlobal");
            Object g = c.getMethod("getInstance").invoke(null);
            Field f = c.getDeclaredField("mViews");
            f.setAccessible(true);
            return new ArrayList<>((List<View>) f.get(g));
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static Activity activityOf(Context c) {
        // Unwraps context wrappers until an Activity turns up.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            Context base = ((ContextWrapper) c).getBaseContext();
            // A wrapper whose base is itself would loop forever, so the search stops there.
            if (base == c) break;
            c = base;
        }
        return null;
    }

    private static Dialog dialogOf(View root) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Matches by decor view among the dialogs Robolectric has recorded as shown.
            if (d.getWindow() != null && d.getWindow().peekDecorView() == root) return d;
        }
        return null;
    }

    private PopupWindow popupOf(View root) {
        // Only the latest popup can be matched to a window.
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.getContentView() != null && p.getContentView().getRootView() == root) return p;
        return null;
    }

    /** The texts and hints shown in the top activity's window and any dialog or popup over it. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) collect(root, root, out, false);
        return out;
    }

    /** True when a window on the screen shows this text (or a text containing it). */
    public boolean shows(String text) {
        for (String t : texts()) if (t.contains(text)) return true;
        return false;
    }

    /** The texts of the open dialog or popup, or null when none is open. */
    public List<String> dialogTexts() {
        List<View> wins = windows();
        // A single window is just the activity, so no dialog or popup is open.
        if (wins.size() < 2) return null;
        List<String> out = new ArrayList<>();
        // Only the topmost window's texts.
        collect(wins.get(0), wins.get(0), out, false);
        return out;
    }

    /** The text of the latest toast, or null when none was shown. */
    public String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String s = ShadowToast.getTextOfLatestToast();
        // A toast with a custom view has no text of its own; the visible texts in its view are
        // joined with spaces.
        if ((s == null || s.isEmpty()) && t.getView() != null) {
            List<String> parts = new ArrayList<>();
            collect(t.getView(), t.getView(), parts, true);
            s = String.join(" ", parts);
        }
        return s;
    }

    private void collect(View v, View root, List<String> out, boolean plain) {
        // A hidden view, or one laid out beside the window, is skipped together with everything
        // under it.
        if (v.getVisibility() != View.VISIBLE || offScreen(v, root)) return;
        String id = idName(v);
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // Entries look like plain text, name="typed" or name=[hint] for fields, [x] label for
            // checked boxes, web:url, list:name(3 rows), and <name description> for clickable
            // views with an id and no visible text.
            String text = flat(tv.getText());
            // Plain mode, used for toasts, keeps only non-empty texts.
            if (plain) {
                if (!text.isEmpty()) out.add(text);
            } else if (v instanceof EditText) {
                String hint = flat(tv.getHint());
                out.add((id == null ? "" : id + "=") + (text.isEmpty() ? "[" + hint + "]" : "\"" + text + "\""));
            } else if (v instanceof CompoundButton) {
                out.add((((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text);
            } else if (!text.isEmpty()) {
                out.add(text);
            }
        } else if (!plain && v instanceof WebView) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            out.add("web:" + (url == null ? "(blank)" : url));
        } else if (!plain && id != null && isList(v)) {
            out.add("list:" + id + "(" + rows(v) + ")");
        } else if (!plain && id != null && v.isClickable() && !(v instanceof ViewGroup && hasText((ViewGroup) v))) {
            CharSequence d = v.getContentDescription();
            out.add("<" + id + (d == null || d.length() == 0 ? "" : " " + d) + ">");
        }
        // A WebView's child views are not walked.
        if (v instanceof ViewGroup && !(v instanceof WebView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), root, out, plain);
        }
    }

    private static boolean hasText(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.getVisibility() != View.VISIBLE) continue;
            // Visible non-empty text at any depth below counts.
            if (c instanceof TextView && flat(((TextView) c).getText()).length() > 0) return true;
            if (c instanceof ViewGroup && hasText((ViewGroup) c)) return true;
        }
        return false;
    }

    /** Laid out wholly left or right of the window (a pager's other pages). */
    private static boolean offScreen(View v, View root) {
        // The root itself and views without a width are never counted as off screen.
        if (v == root || root.getWidth() <= 0 || v.getWidth() <= 0) return false;
        int[] at = new int[2];
        int[] r = new int[2];
        v.getLocationInWindow(at);
        root.getLocationInWindow(r);
        int x = at[0] - r[0];
        // Only the horizontal position counts: against a 1080 px root, a 1080 px view at x 1080 or
        // x -1080 is off screen.
        return x >= root.getWidth() || x + v.getWidth() <= 0;
    }

    private static String flat(CharSequence s) {
        // Runs of whitespace, newlines included, collapse to one space.
        return s == null ? "" : s.toString().replaceAll("\\s+", " ").trim();
    }

    private String idName(View v) {
        int id = v.getId();
        // Ids whose top byte (the package part of a resource id) is 0 are not resources, so they
        // have no name.
        if (id == View.NO_ID || (id >>> 24) == 0) return null;
        try {
            return v.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static boolean isList(View v) {
        if (v instanceof AdapterView) return true;
        for (Class<?> c = v.getClass(); c != null && c != View.class; c = c.getSuperclass()) {
            // Matched by class name, so RecyclerView and its subclasses count without a
            // compile-time link.
            if (c.getName().endsWith(".RecyclerView")) return true;
        }
        return false;
    }

    private static String rows(View v) {
        if (v instanceof AdapterView) return ((AdapterView<?>) v).getCount() + " rows";
        try {
            Object a = call(v, "getAdapter");
            // Reads a RecyclerView's item count by reflection; "?" when that fails.
            return (a == null ? 0 : call(a, "getItemCount")) + " rows";
        } catch (ReflectiveOperationException e) {
            return "?";
        }
    }

    private static View firstList(View v) {
        // Depth-first in child order; unlike firstOf, visibility is not checked.
        if (!(v instanceof ViewGroup)) return null;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (isList(c)) return c;
            View in = firstList(c);
            if (in != null) return in;
        }
        return null;
    }

    private static <T extends View> T firstOf(View v, Class<T> type) {
        // Hidden views and their subtrees are skipped; the search is depth-first in child order.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = firstOf(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static View firstClickable(View v) {
        if (!(v instanceof ViewGroup)) return null;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.getVisibility() != View.VISIBLE) continue;
            // The first visible clickable descendant, depth-first.
            if (c.isClickable()) return c;
            View in = firstClickable(c);
            if (in != null) return in;
        }
        return null;
    }

    /** Finds a shown view by resource id name, else by its text, hint or description (whole, then part). */
    public View find(String what) {
        List<View> wins = windows();
        if (wins.isEmpty()) throw new StepError("no activity on the screen");
        // Id lookup tries the app's ids first, then the platform's android ids.
        if (ID_NAME.matcher(what).matches()) {
            int id = app.getResources().getIdentifier(what, "id", pkg);
            if (id == 0) id = app.getResources().getIdentifier(what, "id", "android");
            if (id != 0) {
                // The first pass looks only at views on the screen; the second also takes views
                // laid out to the side, such as other pager pages.
                for (boolean onScreen : new boolean[] {true, false}) {
                    for (View root : wins) {
                        View v = findView(root, root, id, null, false, onScreen);
                        if (v != null) return v;
                    }
                }
            }
        }
        // Text lookup tries an exact match in every window before a substring match, topmost
        // windows first. So "Send" finds a Send button before "Send again".
        for (boolean whole : new boolean[] {true, false}) {
            for (View root : wins) {
                View v = findView(root, root, 0, what, whole, true);
                if (v != null) return v;
            }
        }
        throw new StepError("nothing named '" + what + "' on " + screenName());
    }

    private static View findView(View v, View root, int id, String text, boolean whole, boolean onScreen) {
        if (v.getVisibility() != View.VISIBLE || (onScreen && offScreen(v, root))) return null;
        if (id != 0 && v.getId() == id) return v;
        if (text != null) {
            List<String> own = new ArrayList<>();
            if (v instanceof TextView) {
                own.add(flat(((TextView) v).getText()));
                own.add(flat(((TextView) v).getHint()));
            }
            own.add(flat(v.getContentDescription()));
            for (String s : own) {
                // Text, hint and content description each count; empty ones never match.
                if (!s.isEmpty() && (whole ? s.equals(text) : s.contains(text))) return v;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findView(g.getChildAt(i), root, id, text, whole, onScreen);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A tap: the nearest clickable view from v up takes it; a list row goes to its list. */
    private static void click(View v) {
        for (View t = v; t != null; ) {
            // Climbs to the first view that is clickable or has a click listener.
            if (t.isClickable() || t.hasOnClickListeners()) {
                t.performClick();
                return;
            }
            ViewParent p = t.getParent();
            // A row inside a list, but not a spinner, gets an item click at its adapter position.
            if (p instanceof AdapterView && !(p instanceof AbsSpinner)) {
                AdapterView<?> av = (AdapterView<?>) p;
                int pos = av.getPositionForView(t);
                if (pos != AdapterView.INVALID_POSITION) {
                    av.performItemClick(t, pos, av.getItemIdAtPosition(pos));
                    return;
                }
            }
            t = p instanceof View ? (View) p : null;
        }
        // Nothing clickable above it, so the view itself is clicked.
        v.performClick();
    }

    // ------------------------------------------------------------------ printing

    private void event(String s) {
        events.add(s);
    }

    private String shortName(String cls) {
        // Drops the app's package prefix: pkg + ".ui.Main" becomes "ui.Main".
        return cls.startsWith(pkg + ".") ? cls.substring(pkg.length() + 1) : cls;
    }

    private String screenName() {
        Activity a = activity();
        return a == null ? "(no activity)" : shortName(a.getClass().getName());
    }

    /** One block: the step, what happened, the screen, the open dialog or popup, a new toast. */
    public String report(String title) {
        StringBuilder b = new StringBuilder();
        b.append("== ").append(title).append('\n');
        // Each event is printed in one report and then cleared.
        if (!events.isEmpty()) b.append("  events: ").append(String.join("; ", events)).append('\n');
        events.clear();
        b.append("  screen: ").append(screenName());
        if (stack.size() > 1) b.append("  (back stack ").append(stack.size()).append(')');
        b.append('\n');
        List<View> wins = windows();
        if (!wins.isEmpty()) {
            List<String> main = new ArrayList<>();
            // The last window is the activity's.
            View decor = wins.get(wins.size() - 1);
            collect(decor, decor, main, false);
            b.append("  texts: ").append(String.join(" | ", main)).append('\n');
            // The other windows are printed bottom up. Each is labelled dialog when a shown dialog
            // owns it, and popup otherwise.
            for (int i = wins.size() - 2; i >= 0; i--) {
                List<String> t = new ArrayList<>();
                collect(wins.get(i), wins.get(i), t, false);
                b.append(dialogOf(wins.get(i)) != null ? "  dialog: " : "  popup: ").append(String.join(" | ", t)).append('\n');
            }
        }
        int shown = ShadowToast.shownToastCount();
        // Only a toast shown since the last report is printed.
        if (shown > toastsSeen) {
            b.append("  toast: ").append(toast()).append('\n');
            toastsSeen = shown;
        }
        return b.toString();
    }

    private static RuntimeException rethrow(Throwable t) {
        // Runtime exceptions are returned as they are, errors are thrown, and checked exceptions
        // are wrapped.
        if (t instanceof RuntimeException) return (RuntimeException) t;
        if (t instanceof Error) throw (Error) t;
        return new RuntimeException(t);
    }

    /** Reads the steps from -Dsteps and/or -DstepsFile. */
    public static List<String> stepsFromProperties() throws java.io.IOException {
        List<String> out = new ArrayList<>();
        String file = System.getProperty("stepsFile");
        // Lines from the file are not split on ';', so a ';' there is part of the step. -Dsteps is
        // split on ';' too, and the file's steps come first.
        if (file != null && !file.isEmpty()) out.addAll(parseSteps(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8), true));
        out.addAll(parseSteps(System.getProperty("steps"), false));
        return out;
    }
}
