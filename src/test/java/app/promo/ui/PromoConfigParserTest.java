/*
 * Checks how PromoConfigParser filters its promotions by the running app's package. Each parser
 * sees the real Robolectric application, except that getPackageName is overridden, so one test can
 * act as several apps. An entry whose link names that package is left out of titles and
 * googlePlayLinks, and oneAppEnabled is asserted for each app. The test starts the promo server
 * itself, and tearDown stops it so it does not carry over to later tests.
 */
package app.promo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class PromoConfigParserTest {

    @After
    public void tearDown() {
        Host.stopPromoServer();
    }

    /** A parser for an app whose package is the given one. */
    private static PromoConfigParser parser(String packageName) {
        Context app = RuntimeEnvironment.getApplication();
        // Only getPackageName is overridden, so resources and every other Context call still go to
        // the real application.
        return new PromoConfigParser(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        });
    }

    @Test
    public void ownPackageIsLeftOutOfBothPromotions() throws Exception {
        Host.startPromoServer();
        // This package matches none of the links, so all four titles remain and oneAppEnabled is
        // 0.
        PromoConfigParser featured = parser("com.example.PhotoCollage");
        featured.loadPromotions();
        assertEquals(List.of("Quick Notes", "Speed Messenger", "Weather Today", "Emoji Keyboard"), featured.titles);
        assertEquals(0, featured.oneAppEnabled);

        // Weather Today's own entry is removed, which leaves three titles and three links in the
        // same order, and oneAppEnabled becomes 1.
        PromoConfigParser weather = parser("com.example.weathertoday");
        weather.loadPromotions();
        assertEquals(List.of("Quick Notes", "Speed Messenger", "Emoji Keyboard"), weather.titles);
        assertEquals(List.of("market://details?id=com.example.quicknotes", "market://details?id=com.speed.quickly.sms.messenger",
                "market://details?id=com.example.emojikeyboard"), weather.googlePlayLinks);
        assertEquals(1, weather.oneAppEnabled);

        // Every link names a "com" package: nothing is left to promote, which is a failure.
        assertThrows(Exception.class, parser("com")::loadPromotions);
    }
}
