/*
 * Robolectric tests of the PIN lock that ConversationsActivity shows when "LOCK_ENABLE" is set.
 * setUp fixes the clock, installs the test providers, grants permissions and makes the app the
 * default SMS app so the activity can start, then stores the PIN "2580". The static unlocked flag
 * outlives each test, so it is reset here. A right PIN dismisses the dialog and sets the flag; a
 * wrong or short one toasts and keeps the lock showing; cancel finishes the activity.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.fenrolio.smsapplication.ConversationsActivity;
import com.speed.quickly.sms.messenger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.AdManager;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class PasswordDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.setClock();
        Host.installProviders();
        Host.grantPermissions();
        Host.makeDefaultSmsApp();
        AdManager.instance = null;
        // Static, so an unlock from an earlier test would otherwise skip the lock.
        PasswordDialog.unlocked = false;
        app.getSharedPreferences("GENERAL", Context.MODE_PRIVATE).edit().putBoolean("LOCK_ENABLE", true).commit();
        app.getSharedPreferences("PIN_KEY", Context.MODE_PRIVATE).edit().putString("PIN", "2580").commit();
    }

    // The lock over the conversation list toasts a short and a wrong PIN and stays; the right one
    // unlocks and the list stays open.
    @Test
    public void rightPinUnlocksWrongOrShortPinToasts() {
        ConversationsActivity activity = Robolectric.buildActivity(ConversationsActivity.class).setup().get();
        // The lock is shown while the activity starts, so it is the latest dialog.
        PasswordDialog lock = (PasswordDialog) ShadowDialog.getLatestDialog();
        assertTrue(lock.isShowing());
        // Three digits fail the length check before the PIN is compared.
        lock.passwordEdit.setText("258");
        lock.okButton.performClick();
        assertEquals(app.getString(R.string.enter_4_digit_pass), ShadowToast.getTextOfLatestToast());
        // Four digits that differ from the stored PIN give the no-match toast.
        lock.passwordEdit.setText("0000");
        lock.okButton.performClick();
        assertEquals(app.getString(R.string.pass_no_match), ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isShowing());
        assertFalse(PasswordDialog.unlocked);

        lock.passwordEdit.setText("2580");
        lock.okButton.performClick();
        // Runs the queued main-thread work so that the dismissal has happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isShowing());
        assertTrue(PasswordDialog.unlocked);
        assertFalse(activity.isFinishing());
    }

    // Cancel leaves the locked screen.
    @Test
    public void cancelLeaves() {
        ConversationsActivity activity = Robolectric.buildActivity(ConversationsActivity.class).setup().get();
        PasswordDialog lock = (PasswordDialog) ShadowDialog.getLatestDialog();
        // Cancelling the lock finishes the activity behind it, as the checks below confirm.
        lock.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isShowing());
        assertTrue(activity.isFinishing());
    }
}
