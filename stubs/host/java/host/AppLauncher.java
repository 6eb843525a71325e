// Stand-in for starting the app on a phone: `mvn -B test -Pstart` runs only this class. It starts
// the app from its launcher activity (the manifest's MAIN/LAUNCHER) as a fresh install on a phone
// holding the contacts and conversations of stubs/data, waits out the start screen, accepts the
// default-SMS-app prompt, opens the conversation list and the newest conversation, sends a reply
// that the radio stand-in (Host) reports sent and delivered, and opens the promo wall from the
// appearance settings. For each screen it prints what is shown and writes target/screens/NN-name.png.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.speed.quickly.sms.messenger.R;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    private static final File SCREENS = new File("target/screens");

    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private int screenCount;
    private int toastsSeen;

    @After
    public void tearDown() {
        Host.stopPromoServer();
    }

    @Test
    public void start() throws Exception {
        Host.startPhone();
        SCREENS.mkdirs();

        // Fresh install: the user taps the app's icon.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            throw new AssertionError("The manifest declares no MAIN/LAUNCHER activity");
        }
        launch.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
        Activity first = open(launch);
        show("start", first);
        // The start screen waits for its ads and its 10 s timer, then shows the default-app prompt.
        idle(Duration.ofSeconds(11));
        show("default-app prompt", first);

        // The user accepts: the app asks the system for the SMS role, the user says yes.
        click(first.findViewById(R.id.btnDefaultSMSOK));
        if (!Host.acceptDefaultSmsRole(first)) {
            throw new AssertionError("The default-app button asked for nothing");
        }
        Activity conversations = follow(first);
        show("conversation list", conversations);

        // The user opens the first (newest) conversation.
        RecyclerView list = findFirst(conversations.getWindow().getDecorView(), RecyclerView.class);
        if (list == null || list.getChildCount() == 0) {
            throw new AssertionError("The conversation list shows no conversations");
        }
        click(clickable(list.getChildAt(0)));
        Activity conversation = follow(conversations);
        show("conversation", conversation);

        // The user writes a reply and sends it; the radio reports it sent, then delivered.
        EditText message = findFirst(conversation.getWindow().getDecorView(), EditText.class);
        message.setText("See you in a minute!");
        click(conversation.findViewById(R.id.imgSend));
        show("conversation, reply sending", conversation);
        int fired = Host.deliverSentMessages();
        System.out.println("radio: fired " + fired + " sent/delivered intents");
        idle(Duration.ofSeconds(1));
        show("conversation, reply delivered", conversation);

        // Back to the list, which shows the reply as the snippet.
        conversation.onBackPressed();
        idle(Duration.ofSeconds(1));
        resumeTop();
        show("conversation list after reply", conversations);

        // Settings menu -> Appearance -> keyboards promo wall (lists the promo server's apps).
        click(conversations.findViewById(R.id.imgSettings));
        idle(Duration.ofMillis(500));
        chooseMenuItem(R.id.itemAppearance);
        Activity appearance = follow(conversations);
        show("appearance", appearance);
        click(appearance.findViewById(R.id.btnKeyboards));
        Activity promoWall = follow(appearance);
        // The wall loads the promo server's lists on a background thread, then the icons.
        for (int i = 0; i < 50 && !listFilled(promoWall); i++) {
            Thread.sleep(100);
            idle(Duration.ofMillis(100));
        }
        if (!listFilled(promoWall)) {
            throw new AssertionError("The promo wall lists no apps");
        }
        Thread.sleep(500);
        idle(Duration.ofMillis(500));
        show("promo wall", promoWall);
    }

    // ---- driving the app ----

    private Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!running.isEmpty()) {
            running.get(running.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (!running.isEmpty()) {
            ActivityController<? extends Activity> below = running.get(running.size() - 1);
            below.stop();
            if (below.get().isFinishing()) {
                below.destroy();
                running.remove(below);
            }
        }
        running.add(controller);
        idle(Duration.ofMillis(200));
        return controller.get();
    }

    /** Opens the activity that `from` started last (the system starting it). */
    private Activity follow(Activity from) throws ClassNotFoundException {
        idle(Duration.ofMillis(100));
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity of the app");
        }
        return open(next);
    }

    /** Drops finished activities from the top of the stack and resumes the one below. */
    private void resumeTop() {
        while (!running.isEmpty() && running.get(running.size() - 1).get().isFinishing()) {
            ActivityController<? extends Activity> top = running.remove(running.size() - 1);
            top.pause().stop().destroy();
            if (!running.isEmpty()) {
                running.get(running.size() - 1).restart().resume();
            }
        }
        idle(Duration.ofMillis(200));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void click(View view) {
        if (view == null) {
            throw new AssertionError("Nothing to click");
        }
        view.performClick();
        idle(Duration.ofMillis(200));
    }

    /** The view itself, or its first descendant, that reacts to clicks. */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks an item of the popup menu the last click opened, as the user's tap on it would. */
    private static void chooseMenuItem(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup == null) {
            throw new AssertionError("No popup menu opened");
        }
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            items.append(i == 0 ? "" : " | ").append(popup.getMenu().getItem(i).getTitle());
        }
        System.out.println("  popup menu: " + items);
        MenuItem item = popup.getMenu().findItem(itemId);
        popup.dismiss();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idle(Duration.ofMillis(200));
    }

    // ---- what a screen shows ----

    /** Prints the visible texts and list sizes of the activity (and a dialog over it) and saves a PNG. */
    private void show(String name, Activity activity) throws IOException {
        idle(Duration.ofMillis(100));
        screenCount++;
        System.out.println();
        System.out.println("== screen " + screenCount + ": " + name + " (" + activity.getClass().getSimpleName() + ")");
        List<View> roots = windowRoots(activity);
        for (View root : roots) {
            if (root != activity.getWindow().getDecorView()) {
                System.out.println("  -- over it, a window:");
            }
            describe(root, "  ");
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        File file = new File(SCREENS, String.format("%02d-%s.png", screenCount, name.replaceAll("[^A-Za-z0-9]+", "-")));
        try (OutputStream out = new FileOutputStream(file)) {
            screenshot(activity, roots).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }

    /** The activity's window, then a showing dialog's window if there is one. */
    private static List<View> windowRoots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    private static void describe(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            System.out.println(indent + "[field " + idName(view) + "] " + (edit.getText().length() > 0
                    ? "\"" + edit.getText() + "\"" : "hint \"" + edit.getHint() + "\""));
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(indent + text.toString().replace("\n", " / "));
            }
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            System.out.println(indent + "[list " + idName(view) + ": " + count + " rows]");
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            System.out.println(indent + "[list " + idName(view) + ": " + (list.getAdapter() == null ? 0 : list.getAdapter().getCount()) + " rows]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            String inner = view instanceof RecyclerView || view instanceof AdapterView ? indent + "  | " : indent;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), inner);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Draws the windows into one bitmap the size of the activity's window (a dialog centred and the rest dimmed). */
    private static Bitmap screenshot(Activity activity, List<View> roots) {
        View decor = roots.get(0);
        int width = Math.max(1, decor.getWidth());
        int height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View root : roots.subList(1, roots.size())) {
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            int save = canvas.save();
            canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        return bitmap;
    }

    // ---- finding views ----

    private static boolean listFilled(Activity activity) {
        RecyclerView list = findFirst(activity.getWindow().getDecorView(), RecyclerView.class);
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
    }

    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
