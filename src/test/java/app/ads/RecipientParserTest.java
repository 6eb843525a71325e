/*
 * Tests RecipientParser against contacts and conversations loaded into test providers.
 * Space-separated canonical ids resolve to recipients that give a display name and number, plus a
 * photo drawable when the contact has one.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class RecipientParserTest {

    /** Rule: ids resolve through the canonical addresses; a contact gives name and photo, anyone else the number. */
    @Test
    public void namesNumbersAndPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.installProviders();
        Host.loadContacts(new File(Host.DATA, "contacts.tsv"));
        // canonical ids 1 Anna, 2 Tom (stored as "+1 (555) 201-9876"), 3 no contact
        Host.loadConversations(new File(Host.DATA, "conversations.tsv"));

        // Extra spaces are skipped, while the unknown id 99 and the non-numeric "x" are dropped,
        // so three recipients remain, in input order.
        RecipientParser parsed = RecipientParser.parse(" 3 2  1 99 x ", false);
        assertEquals(3, parsed.size());
        assertEquals("+15557003000, Tom Hale, Anna Berg", parsed.formatNames(", "));
        // Tom's number is stored formatted but joins in normalized form.
        assertEquals("+15557003000 +15552019876 +15552013344", parsed.join(" "));
        Drawable fallback = new ColorDrawable();
        // Without a contact photo, the given fallback object itself comes back.
        assertSame(fallback, parsed.get(0).getAvatar(app, fallback));
        assertSame(fallback, parsed.get(1).getAvatar(app, fallback));
        // Only Anna has a photo; it is decoded 96 pixels wide.
        assertEquals(96, ((BitmapDrawable) parsed.get(2).getAvatar(app, fallback)).getBitmap().getWidth());

        assertEquals("Anna Berg", RecipientParser.parse("1", true).get(0).name);
        // A null id list gives an empty result rather than an error.
        assertEquals(0, RecipientParser.parse(null, true).size());
    }
}
