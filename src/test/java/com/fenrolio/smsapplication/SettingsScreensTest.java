/*
 * Drives the settings screens through Robolectric and checks the preferences, results and intents
 * each one produces. The screens covered are the block list, per-thread settings, photo cropping,
 * appearance, the background and bubble picker, the font chooser, general settings and the privacy
 * policy. setUp resets the static AdManager.instance and GeneralActivity.pinCode, because statics
 * outlive a test. Tests that need ads call startAds first. Most steps click a view and then idle
 * the main looper, because dialogs, dismissals and finishes are posted rather than done inline.
 * dialog() takes the latest dialog, prefs() opens a preference file with mode 0, and thread()
 * looks up a thread id by address.
 */
package com.fenrolio.smsapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrolio.smsapplication.promotion.PromoWall;
import com.speed.quickly.sms.messenger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import app.ads.AdManager;
import app.dialog.FontChooserDialog;
import app.dialog.ImageChooserDialog;
import app.dialog.PinSetupDialog;
import app.dialog.UniversalDialog;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.loadPhone();
        Host.makeDefaultSmsApp();
        AdManager.instance = null;
        GeneralActivity.pinCode = "";
    }

    // The blocked threads are listed; No keeps a block, Yes lifts it.
    @Test
    public void blockListUnblocksAfterYes() {
        // The ids come from the provider rather than from constants, so the "id#id#" string
        // matches whatever ids the fixture assigned.
        long anna = thread("+15552013344"), tom = thread("+15552019876");
        // commit writes synchronously, so the preference is stored before the activity reads it in
        // onCreate.
        prefs("BLOCKED THREADS").edit().putString("IDs", anna + "#" + tom + "#").commit();
        BlockListActivity activity = Robolectric.buildActivity(BlockListActivity.class).setup().get();
        idle(100);
        RecyclerView list = activity.findViewById(R.id.recyclerBlockList);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Anna Berg", ((TextView) first.findViewById(R.id.contact_name)).getText().toString());

        first.findViewById(R.id.contact_holder).performClick();
        dialog(UniversalDialog.class).findViewById(R.id.btnDialogUniversalNo).performClick();
        // Answering No leaves the stored string exactly as it was.
        assertEquals(anna + "#" + tom + "#", prefs("BLOCKED THREADS").getString("IDs", ""));
        first.findViewById(R.id.contact_holder).performClick();
        dialog(UniversalDialog.class).findViewById(R.id.btnDialogUniversalYes).performClick();
        idle(100);
        // Answering Yes removes only Anna's id and shrinks the list to one. It also sets
        // REFRESH_DATABASE/SHOULD, which makes the conversation list requery on its next resume.
        assertEquals(tom + "#", prefs("BLOCKED THREADS").getString("IDs", ""));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(prefs("REFRESH_DATABASE").getBoolean("SHOULD", false));
    }

    // Pickers for this thread, its own font, photo from gallery and
    // camera into CropImage, and block.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void conversationSettingsActOnTheirThread() throws Exception {
        // An app-wide font of 4 is stored, and thread 7 has none of its own, so the chooser starts
        // with box 4 checked.
        prefs("FONT_APP").edit().putInt("FONT", 4).commit();
        SingleConversationSettingsActivity activity = Robolectric.buildActivity(SingleConversationSettingsActivity.class,
                new Intent(app, SingleConversationSettingsActivity.class).putExtra("threadID", 7)).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btnSetBackground).performClick();
        assertPicker(shadow.getNextStartedActivity(), 7, 1);
        activity.findViewById(R.id.btnSetBubbles).performClick();
        assertPicker(shadow.getNextStartedActivity(), 7, 2);

        activity.findViewById(R.id.btnSetFont).performClick();
        FontChooserDialog fonts = dialog(FontChooserDialog.class);
        assertTrue(fonts.font4CheckBox.isChecked());
        fonts.findViewById(R.id.btnFont3).performClick();
        idle(300);
        assertFalse(fonts.isShowing());
        // The thread's pick is stored under FONT plus the thread id, here FONT7 = 3, while the
        // app-wide FONT stays 4.
        assertEquals(3, prefs("FONT_APP").getInt("FONT7", -1));
        assertEquals(4, prefs("FONT_APP").getInt("FONT", -1));
        assertTrue(prefs("TYPEFACE").getBoolean("CHANGED", false));

        // Five arbitrary bytes are enough because the test checks only the length of the file
        // named by PATH, not its contents as an image.
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3, 4, 5});
        }
        activity.findViewById(R.id.btnSetContactPhoto).performClick();
        dialog(ImageChooserDialog.class).findViewById(R.id.imgGallery).performClick();
        // The chooser starts the gallery for a result. receiveResult then feeds RESULT_OK and the
        // file Uri back through onActivityResult.
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        assertEquals(7, crop.getIntExtra("threadID", -1));
        assertEquals(5, new File(crop.getStringExtra("PATH")).length());

        activity.findViewById(R.id.btnSetContactPhoto).performClick();
        dialog(ImageChooserDialog.class).findViewById(R.id.imgCamera).performClick();
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera branch returns a 60x40 bitmap in the data extra. The CropImage built from the
        // resulting intent shows a bitmap 60 wide, so the image reaches it unscaled in width.
        shadow.receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)));
        crop = shadow.getNextStartedActivity();
        CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        assertEquals(60, ((BitmapDrawable) cropImage.cropImageView.getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.btnBlockConversation).performClick();
        // Blocking does not change preferences here. It returns RESULT_BLOCK to the caller and
        // finishes.
        assertEquals(SingleConversationSettingsActivity.RESULT_BLOCK, shadow.getResultCode());
        assertTrue(activity.isFinishing());
    }

    // With the storage permission denied the photo asks for it, explains when the
    // system wants a rationale, and offers the settings page once denied for good.
    @Test
    public void contactPhotoAsksForStoragePermission() {
        // READ_EXTERNAL_STORAGE is denied and no rationale is due, so the first click asks for the
        // permission directly and shows no dialog yet.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SingleConversationSettingsActivity activity = Robolectric.buildActivity(SingleConversationSettingsActivity.class,
                new Intent(app, SingleConversationSettingsActivity.class).putExtra("threadID", 7)).setup().get();
        activity.findViewById(R.id.btnSetContactPhoto).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());
        // A denial while the system wants no rationale brings up the dialog that offers the
        // settings page.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = dialog(AlertDialog.class);
        // Earlier started activities are cleared so that the next one read is the settings intent.
        shadowOf(activity).clearNextStartedActivities();
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        activity.findViewById(R.id.btnSetContactPhoto).performClick();
        AlertDialog rationale = dialog(AlertDialog.class);
        // Once a rationale is due, a different dialog appears. Its positive button repeats the
        // request with REQUEST_STORAGE.
        assertTrue(rationale != settings);
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(SingleConversationSettingsActivity.REQUEST_STORAGE, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    // The image at PATH is shown turned by its EXIF orientation, back asks before leaving,
    // OK saves the 1:1 crop as the thread's contact photo.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropSavesTheThreadPhoto() throws Exception {
        // Left half red, right half blue; turned 90 degrees clockwise: red on top, blue below.
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        // Column x below 160 is red and the rest is blue, split down the middle of the 320x160
        // image.
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 160; y++) {
                image.setRGB(x, y, x < 160 ? 0xFF0000 : 0x0000FF);
            }
        }
        File source = new File(app.getCacheDir(), "source.jpg");
        // A JPEG is lossy, which is why the colour checks below use thresholds (over 200, under
        // 60) instead of exact values.
        ImageIO.write(image, "jpg", source);
        ExifInterface exif = new ExifInterface(source.getPath());
        // With ROTATE_90 set, the screen must show the image turned, so width and height swap:
        // 320x160 becomes 160x320.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        CropImage activity = Robolectric.buildActivity(CropImage.class, new Intent(app, CropImage.class)
                .putExtra("PATH", source.getPath()).putExtra("threadID", 7)).setup().get();
        Bitmap shown = ((BitmapDrawable) activity.cropImageView.getDrawable()).getBitmap();
        assertEquals(160, shown.getWidth());
        assertEquals(320, shown.getHeight());

        activity.onBackPressed();
        UniversalDialog exit = dialog(UniversalDialog.class);
        // Answering No to the exit dialog keeps the screen open.
        exit.findViewById(R.id.btnDialogUniversalNo).performClick();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.imgCropOK).performClick();
        // Saving is not done when the click returns, so the test polls up to 250 times. Each round
        // sleeps 20 ms and idles the looper 10 ms, so posted steps such as finish can run.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertTrue(activity.isFinishing());
        // The saved path is stored under CONTACT plus the thread id, here CONTACT7.
        String saved = app.getSharedPreferences("CONTACT_PHOTO", 0).getString("CONTACT7", "");
        assertTrue(saved.endsWith("customContactPhoto7.png"));
        // The centred square of the turned image: red above, blue below.
        Bitmap crop = BitmapFactory.decodeFile(saved);
        assertEquals(200, crop.getWidth());
        assertEquals(200, crop.getHeight());
        // The samples at x=100, 20 px from the top and from the bottom, lie well away from the
        // middle where red meets blue.
        assertTrue(Color.red(crop.getPixel(100, 20)) > 200 && Color.blue(crop.getPixel(100, 20)) < 60);
        assertTrue(Color.blue(crop.getPixel(100, 180)) > 200 && Color.red(crop.getPixel(100, 180)) < 60);
        assertTrue(prefs("AVATAR_IMAGE").getBoolean("CHANGED", false));
    }

    // The pickers, the font chooser and the promo wall open from Appearance; a native ad
    // fills its holder.
    @Test
    public void appearanceOpensPickersAndShowsNativeAd() {
        // The ad manager is initialised first, so the native ad can fill its holder.
        startAds();
        AppearanceActivity activity = Robolectric.buildActivity(AppearanceActivity.class).setup().get();
        idle(100);
        assertEquals(View.VISIBLE, activity.nativeAdHolder.getVisibility());
        assertEquals("Stand-in ad", ((TextView) activity.nativeAdHolder.findViewById(R.id.txtTittle)).getText().toString());
        ShadowActivity shadow = shadowOf(activity);
        activity.btnSetBackground.performClick();
        // A threadID of -1 marks the app-wide setting; type 1 is the background picker and type 2
        // the bubble picker.
        assertPicker(shadow.getNextStartedActivity(), -1, 1);
        activity.btnSetBubbles.performClick();
        assertPicker(shadow.getNextStartedActivity(), -1, 2);
        activity.btnKeyboards.performClick();
        assertEquals(PromoWall.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.btnSetFont.performClick();
        // Opened from Appearance, the chooser has fontIndex -1, unlike the per-thread one that
        // writes FONT7.
        assertEquals(-1, dialog(FontChooserDialog.class).fontIndex);
    }

    // App-wide background, per-thread bubble; a thread without its own background shows
    // the app-wide one selected.
    @Test
    public void pickerStoresAppWideOrPerThread() {
        BBSetActivity appWide = Robolectric.buildActivity(BBSetActivity.class,
                new Intent(app, BBSetActivity.class).putExtra("threadID", -1).putExtra("type", 1)).setup().get();
        idle(100);
        RecyclerView grid = appWide.findViewById(R.id.recyclerBG);
        assertEquals(6, grid.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition needs the item laid out; idling first lets the grid
        // bind its six items.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle(100);
        assertEquals(3, prefs("BG_POSITION").getInt("POSITION", -1));
        assertTrue(checkBox(grid, 3).isChecked());
        assertFalse(checkBox(grid, 0).isChecked());

        BBSetActivity thread = Robolectric.buildActivity(BBSetActivity.class,
                new Intent(app, BBSetActivity.class).putExtra("threadID", 5).putExtra("type", 2)).setup().get();
        idle(100);
        grid = thread.findViewById(R.id.recyclerBG);
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        // A per-thread bubble is stored under POSITION plus the thread id, here POSITION5, and the
        // app-wide key is not written.
        assertEquals(4, prefs("BUBBLE_POSITION").getInt("POSITION5", -1));
        assertFalse(prefs("BUBBLE_POSITION").contains("POSITION"));
        assertTrue(prefs("BUBBLE").getBoolean("CHANGED", false));

        BBSetActivity threadBackground = Robolectric.buildActivity(BBSetActivity.class,
                new Intent(app, BBSetActivity.class).putExtra("threadID", 5).putExtra("type", 1)).setup().get();
        idle(100);
        // Thread 5 has no background of its own, so the app-wide position 3 stored above is shown
        // checked.
        assertTrue(checkBox(threadBackground.findViewById(R.id.recyclerBG), 3).isChecked());
    }

    // Six fonts; the stored app-wide one is checked; a pick is stored, the dialog closes
    // and Appearance takes the font.
    @Test
    public void fontChooserStoresAppWideFont() {
        // Stored font 2 maps to the second checkbox, index 1, which the loop below expects to be
        // the only one checked.
        prefs("FONT_APP").edit().putInt("FONT", 2).commit();
        AppearanceActivity activity = Robolectric.buildActivity(AppearanceActivity.class).setup().get();
        activity.btnSetFont.performClick();
        FontChooserDialog fonts = dialog(FontChooserDialog.class);
        CheckBox[] boxes = {fonts.font1CheckBox, fonts.font2CheckBox, fonts.font3CheckBox,
                fonts.font4CheckBox, fonts.font5CheckBox, fonts.font6CheckBox};
        for (int i = 0; i < 6; i++) {
            assertEquals(i == 1, boxes[i].isChecked());
        }
        android.graphics.Typeface before = activity.txtTittle.getTypeface();
        fonts.findViewById(R.id.btnFont6).performClick();
        // The dialog is still showing right after the click and closes only after the looper runs
        // its delayed dismissal.
        assertTrue(fonts.isShowing());
        idle(300);
        assertFalse(fonts.isShowing());
        assertEquals(6, prefs("FONT_APP").getInt("FONT", -1));
        // Appearance applies the new typeface at once, and REFRESH_DATABASE is set for the list
        // screen.
        assertTrue(activity.txtTittle.getTypeface() != before);
        assertTrue(prefs("REFRESH_DATABASE").getBoolean("SHOULD", false));
    }

    // PIN setup (a mismatch toasts), lock, delivery reports, pop-up, delayed sending with
    // its delay (an empty delay stores 0); a native ad in the holder.
    @Test
    public void generalSettingsToggleAndStore() {
        startAds();
        GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        idle(100);
        // The native ad is added as a single child view of the holder.
        assertEquals(1, activity.mainNativeAdHolder.getChildCount());

        activity.lockAppButton.performClick();
        PinSetupDialog pin = dialog(PinSetupDialog.class);
        // The PIN fields start filled with "0000".
        assertEquals("0000", pin.passwordEdit1.getText().toString());
        pin.passwordEdit1.setText("1234");
        pin.passwordEdit2.setText("4321");
        // Mismatched entries show the toast and keep the dialog open without storing anything.
        pin.okButton.performClick();
        assertEquals(app.getString(R.string.pass_no_match), ShadowToast.getTextOfLatestToast());
        assertTrue(pin.isShowing());
        pin.passwordEdit2.setText("1234");
        pin.okButton.performClick();
        idle(10);
        assertFalse(pin.isShowing());
        // Matching entries store the PIN in PIN_KEY and turn LOCK_ENABLE on. The next click on the
        // same button turns the lock off.
        assertEquals("1234", app.getSharedPreferences("PIN_KEY", 0).getString("PIN", ""));
        assertTrue(prefs("GENERAL").getBoolean("LOCK_ENABLE", false));
        activity.lockAppButton.performClick();
        assertFalse(prefs("GENERAL").getBoolean("LOCK_ENABLE", true));

        activity.deliveryReportButton.performClick();
        activity.popUpDialogButton.performClick();
        // One click each leaves both delivery reports and the pop-up dialog off.
        assertFalse(prefs("GENERAL").getBoolean("DELIVERY_REPORT_ENABLE", true));
        assertFalse(prefs("GENERAL").getBoolean("POPUP_DIALOG_ENABLE", true));

        activity.delayedMessageButton.performClick();
        Dialog delay = ShadowDialog.getLatestDialog();
        ((EditText) delay.findViewById(R.id.etxValue)).setText("");
        delay.findViewById(R.id.btnDialogDelaySMSOk).performClick();
        // An empty delay field is stored as 0 rather than rejected.
        assertEquals(0, app.getSharedPreferences("DELAY_SMS", 0).getInt("VALUE", -1));
        activity.delayedMessageButton.performClick();
        activity.delayedMessageButton.performClick();
        delay = ShadowDialog.getLatestDialog();
        ((EditText) delay.findViewById(R.id.etxValue)).setText("5");
        delay.findViewById(R.id.btnDialogDelaySMSOk).performClick();
        // The value 5 is stored, and delayed sending ends up enabled with its checkbox checked.
        // One more click turns it off.
        assertEquals(5, app.getSharedPreferences("DELAY_SMS", 0).getInt("VALUE", 0));
        assertTrue(activity.delayedMessageCheckBox.isChecked());
        assertTrue(prefs("GENERAL").getBoolean("DELAYED_ENABLE", false));
        activity.delayedMessageButton.performClick();
        assertFalse(prefs("GENERAL").getBoolean("DELAYED_ENABLE", true));
    }

    // The policy text; back shows the Back interstitial and finishes when it closes.
    @Test
    public void privacyPolicyBackGoesThroughTheInterstitial() {
        startAds();
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        idle(100);
        assertEquals(app.getString(R.string.privacy_policy_body),
                ((TextView) activity.findViewById(R.id.txtPrivacyPolicyBody)).getText().toString());
        // Back does not finish at once: the interstitial runs first, and the screen finishes only
        // after the looper has run for 100 ms.
        activity.findViewById(R.id.imgBack).performClick();
        assertFalse(activity.isFinishing());
        idle(100);
        assertTrue(activity.isFinishing());
    }

    // ---- helpers ----

    /** The ads as the start screen leaves them: AdManager initialized. */
    private static void startAds() {
        // The ad manager is initialised with a plain, unstarted Activity and two null arguments.
        AdManager.getInstance().initialize(Robolectric.buildActivity(Activity.class).get(), null, null);
    }

    private static void assertPicker(Intent intent, int threadId, int type) {
        assertEquals(BBSetActivity.class.getName(), intent.getComponent().getClassName());
        // A missing extra reads as 0 here, so expected values such as -1 or 7 catch an absent
        // threadID.
        assertEquals(threadId, intent.getIntExtra("threadID", 0));
        assertEquals(type, intent.getIntExtra("type", 0));
    }

    private static <T extends Dialog> T dialog(Class<T> type) {
        // A show can be posted, so the looper idles briefly before the latest dialog is read. The
        // cast fails with ClassCastException when the dialog is of another type.
        idle(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return type.cast(dialog);
    }

    private static CheckBox checkBox(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bg_item_check_box);
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    private long thread(String address) {
        // Uri.encode escapes the "+" in the number so the provider receives the full address as
        // the recipient query parameter.
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://mms-sms/threadID?recipient=" + Uri.encode(address)),
                new String[]{"_id"}, null, null, null)) {
            // The provider is expected to return a row. On an empty cursor, getLong would throw.
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
