// Stand-in for the phone around the app (the system's part, under Robolectric): installs the SMS
// and contacts provider stand-ins, grants the app's runtime permissions, runs the promo server
// stand-in, fills the providers from the data files in stubs/data, answers the default-SMS-app
// request the way a user accepting it would, gives the phone its SMS service (which SmsManager
// asks before splitting a long text), and plays the radio's part for sent messages by firing the
// sent and delivered PendingIntents SmsManager recorded.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.app.role.RoleManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import com.android.internal.telephony.ISms;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class Host {

    /** The data files: contacts.tsv, conversations.tsv and the promo server's files. */
    public static final File DATA = new File("stubs/data");

    /** The runtime permissions the app asks for, granted even if the manifest misses one. */
    private static final String[] RUNTIME_PERMISSIONS = {"android.permission.READ_SMS",
            "android.permission.SEND_SMS", "android.permission.RECEIVE_SMS", "android.permission.READ_CONTACTS",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static ContactsProviderStandIn contacts;
    private static PromoServerStandIn promoServer;

    private Host() {
    }

    /**
     * A phone with the app freshly installed: clock set, providers and SMS service installed, permissions
     * granted, promo server running, contacts and conversations loaded from stubs/data. The app
     * is not yet the default SMS app.
     */
    public static void startPhone() throws IOException {
        startPromoServer();
        loadPhone();
    }

    /** The same phone without the promo server, as the tests use it. */
    public static void loadPhone() throws IOException {
        setClock();
        installProviders();
        installSmsService();
        grantPermissions();
        loadContacts(new File(DATA, "contacts.tsv"));
        loadConversations(new File(DATA, "conversations.tsv"));
    }

    /**
     * Sets the phone's clock to this machine's time. Under Robolectric the framework reads a
     * simulated clock (starting near 1970) while the app's own code reads the real one; with the
     * two apart, DateUtils.isToday never holds for the times the app stores. Only moves forward.
     */
    public static void setClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** Registers the two provider stand-ins (fresh and empty) for this test. */
    public static void installProviders() {
        Robolectric.setupContentProvider(TelephonyProviderStandIn.class, TelephonyProviderStandIn.AUTHORITIES);
        contacts = Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsProviderStandIn.AUTHORITY);
    }

    /**
     * Registers the phone's SMS service ("isms"). SmsManager.divideMessage asks it for the
     * preferred SMS subscription, the default one here, before the framework splits the text;
     * the MMS library asks it for the carrier's settings, none here.
     */
    public static void installSmsService() {
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            private final IBinder binder = new Binder();

            @Override
            public int getPreferredSmsSubscription() {
                return SubscriptionManager.getDefaultSmsSubscriptionId();
            }

            @Override
            public Bundle getCarrierConfigValuesForSubscriber(int subId) {
                return new Bundle();
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        });
    }

    /** Grants every permission the manifest requests (the user said yes to each prompt). */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> permissions = new ArrayList<>(List.of(RUNTIME_PERMISSIONS));
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                permissions.addAll(List.of(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app).grantPermissions(permissions.toArray(new String[0]));
    }

    /**
     * Starts the promo server stand-in at the address the app's string resource
     * cross_promotion_link names, serving stubs/data. It stays up for the whole test run; a
     * server another Robolectric sandbox of this run started on the port is used as it is.
     */
    public static synchronized void startPromoServer() throws IOException {
        if (promoServer != null) {
            return;
        }
        Context context = RuntimeEnvironment.getApplication();
        Uri base = Uri.parse(context.getString(context.getResources().getIdentifier(
                "cross_promotion_link", "string", context.getPackageName())));
        if (!"127.0.0.1".equals(base.getHost()) || !"/".equals(base.getPath())) {
            throw new IllegalStateException("cross_promotion_link must be http://127.0.0.1:<port>/ : " + base);
        }
        try {
            PromoServerStandIn server = new PromoServerStandIn(DATA, base.getPort());
            server.start();
            promoServer = server;
        } catch (BindException alreadyServed) {
            // Served by this run's server from another sandbox (same files).
        }
    }

    public static synchronized void stopPromoServer() {
        if (promoServer != null) {
            promoServer.stop();
            promoServer = null;
        }
    }

    /** Loads the address book (after installProviders): lines "name TAB numbers (comma separated) TAB photo file or -". */
    public static void loadContacts(File file) throws IOException {
        for (String[] f : rows(file, 3)) {
            File photo = f[2].equals("-") ? null : new File(file.getParentFile(), f[2]);
            contacts.addContact(f[0], photo, f[1].split("\\s*,\\s*"));
        }
    }

    /**
     * Loads the SMS store: lines "address TAB type TAB minutes before now TAB read TAB status TAB
     * body", each inserted through content://sms, so the provider files it into its thread.
     */
    public static void loadConversations(File file) throws IOException {
        long now = System.currentTimeMillis();
        for (String[] f : rows(file, 6)) {
            ContentValues values = new ContentValues();
            values.put("address", f[0]);
            values.put("type", Integer.parseInt(f[1]));
            values.put("date", now - Long.parseLong(f[2]) * 60_000L);
            values.put("date_sent", now - Long.parseLong(f[2]) * 60_000L);
            values.put("read", Integer.parseInt(f[3]));
            values.put("seen", Integer.parseInt(f[3]));
            values.put("status", Integer.parseInt(f[4]));
            values.put("body", f[5]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms"), values);
        }
    }

    private static List<String[]> rows(File file, int columns) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\t", columns);
            if (fields.length != columns) {
                throw new IOException(file + ": expected " + columns + " tab-separated fields: " + line);
            }
            for (int i = 0; i < columns; i++) {
                fields[i] = fields[i].trim();
            }
            rows.add(fields);
        }
        return rows;
    }

    /** Makes the app the default SMS app (Telephony.Sms.getDefaultSmsPackage returns it). */
    public static void makeDefaultSmsApp() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * The user accepts the request to become the default SMS app that this activity started for
     * a result (Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT or RoleManager's SMS role request):
     * the package becomes the default and the activity gets RESULT_OK. Returns false when the
     * activity has no such pending request.
     */
    public static boolean acceptDefaultSmsRole(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null) {
            return false;
        }
        Intent intent = request.intent;
        String packageName;
        if (Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT.equals(intent.getAction())) {
            packageName = intent.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME);
        } else if (RoleManager.ROLE_SMS.equals(intent.getStringExtra(Intent.EXTRA_ROLE_NAME))) {
            packageName = activity.getPackageName();
        } else {
            throw new IllegalStateException("Not a default SMS app request: " + intent);
        }
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(packageName);
        shadow.receiveResult(intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * The radio's answer to the last text the app sent (single or multipart): fires its sent
     * PendingIntents, then its delivered ones, with Activity.RESULT_OK, so SentReceiver and
     * DeliverReceiver run. Returns how many PendingIntents were fired (0 when nothing was sent
     * since the last call).
     */
    public static int deliverSentMessages() throws PendingIntent.CanceledException {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        List<PendingIntent> sent = new ArrayList<>();
        List<PendingIntent> delivered = new ArrayList<>();
        ShadowSmsManager.TextSmsParams text = sms.getLastSentTextMessageParams();
        if (text != null) {
            sent.add(text.getSentIntent());
            delivered.add(text.getDeliveryIntent());
            sms.clearLastSentTextMessageParams();
        }
        ShadowSmsManager.TextMultipartParams multipart = sms.getLastSentMultipartTextMessageParams();
        if (multipart != null) {
            if (multipart.getSentIntents() != null) {
                sent.addAll(multipart.getSentIntents());
            }
            if (multipart.getDeliveryIntents() != null) {
                delivered.addAll(multipart.getDeliveryIntents());
            }
            sms.clearLastSentMultipartTextMessageParams();
        }
        return fire(sent) + fire(delivered);
    }

    private static int fire(List<PendingIntent> intents) throws PendingIntent.CanceledException {
        int fired = 0;
        for (PendingIntent intent : intents) {
            if (intent != null) {
                intent.send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
                shadowOf(Looper.getMainLooper()).idle();
                fired++;
            }
        }
        return fired;
    }
}
