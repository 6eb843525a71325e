/*
 * Downloads two XML promotion feeds and collects their entries into public fields through SAX
 * callbacks. loadPromotions parses the cross-promotion feed and then the single-app feed with the
 * same handler, so startElement and endElement fill one shared set of lists and fields. Each app
 * element adds its title, icon link, store link and template to four parallel lists, and entries
 * whose store link names this app's package are skipped. The call returns normally only when at
 * least one app was collected, and throws otherwise.
 */
package app.promo.ui;

import android.content.Context;

import com.speed.quickly.sms.messenger.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class PromoConfigParser extends DefaultHandler {

    public String baseUrl;
    public String crossPromoUrl = "", oneAppUrl = "";
    public ArrayList<String> titles = new ArrayList<String>();
    public ArrayList<String> templates = new ArrayList<String>();
    public ArrayList<String> iconLinks = new ArrayList<String>();
    public ArrayList<String> googlePlayLinks = new ArrayList<String>();
    public String oneAppPromoGraphic, oneAppGooglePlayLink, oneAppTitle;
    public int oneAppEnabled = 0; //0 to disable it, 1 to enable it
    public int appCount = 0;
    public String gameIconLink, gameGooglePlayLink, gameTitle, gameTemplate;

    public Context context;

    public PromoConfigParser(Context context) {
        this.context = context;
        this.baseUrl = context.getString(R.string.cross_promotion_link);
        // Each feed URL is the base link, then a directory resource, a path separator and an XML
        // file name resource.
        crossPromoUrl = baseUrl + context.getString(R.string.cross_promotion_directory)
                + File.separator + context.getString(R.string.cross_promotion_xml);
        oneAppUrl = baseUrl + context.getString(R.string.one_app_promo_directory) + File.separator
                + context.getString(R.string.one_app_promo_xml);
    }

    /**
     * Synchronized so that two calls cannot parse into the shared lists and counters at the same
     * time.
     */
    public synchronized void loadPromotions() {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            ParserAdapter parserAdapter = new ParserAdapter(sp.getParser());
            parserAdapter.setContentHandler(this);
            // A failure on this feed is swallowed. The single-app feed is still read, and appCount
            // decides the outcome afterwards.
            try (InputStream crossPromoStream = new URL(crossPromoUrl).openStream()) {
                //get links for other apps cross promotion
                InputSource inputSource = new InputSource(crossPromoStream);
                inputSource.setEncoding("UTF-8");
                parserAdapter.parse(inputSource);
            } catch (Exception e) {
            }
            try (InputStream oneAppStream = new URL(oneAppUrl).openStream()) {
                //get link for specific own app promotion
                InputSource inputSource1 = new InputSource(oneAppStream);
                inputSource1.setEncoding("UTF-8");
                parserAdapter.parse(inputSource1);
            } catch (Exception e) {
                // Any failure while reading the single-app feed leaves that promotion disabled.
                oneAppEnabled = 0;
            }
            // appCount counts only accepted app entries. A cross-promotion feed with none, or with
            // only this app, therefore ends in the exception below.
            if (appCount != 0) {
                return;
            }
            throw new Exception();
        } catch (Exception e) {
            // Rethrows the caught exception unchanged, so callers can receive a checked exception
            // that this method does not declare.
            throw PromoConfigParser.<RuntimeException>sneakyThrow(e);
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (qName.equalsIgnoreCase("app")) {
            //adds link only if the link does not contain package name
            //this is to prevent self promotion of app
            if (!gameGooglePlayLink.toLowerCase().contains(context
                    .getPackageName().toLowerCase())) {
                // The four values are added together in the same order, so index i in titles,
                // iconLinks, googlePlayLinks and templates refers to one app.
                titles.add(gameTitle);
                iconLinks.add(gameIconLink);
                googlePlayLinks.add(gameGooglePlayLink);
                templates.add(gameTemplate);
                appCount++;
            }
        } else if (qName.equalsIgnoreCase("oneApp")) {
            if (!oneAppGooglePlayLink.toLowerCase().contains(context
                    .getPackageName().toLowerCase())) {
                oneAppEnabled = 1;
            } else {
                oneAppEnabled = 0;
            }
        }
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (qName.equalsIgnoreCase("app")) {
            // A missing attribute becomes an empty string, so endElement can call toLowerCase on
            // the link without a null check once this tag has started.
            gameIconLink = ((attributes.getValue("gameIconLink") != null) ? attributes.getValue("gameIconLink") : "");
            gameGooglePlayLink = ((attributes.getValue("googlePlayLink") != null) ? attributes.getValue("googlePlayLink") : "");
            gameTemplate = ((attributes.getValue("template") != null) ? attributes.getValue("template") : "");
            gameTitle = ((attributes.getValue("title") != null) ? attributes.getValue("title") : "");
        }
        if (qName.equalsIgnoreCase("oneApp")) {
            oneAppPromoGraphic = ((attributes.getValue("promoGraphic") != null) ? attributes.getValue("promoGraphic") : "");
            oneAppGooglePlayLink = ((attributes.getValue("googlePlayLink") != null) ? attributes.getValue("googlePlayLink") : "");
            oneAppTitle = ((attributes.getValue("title") != null) ? attributes.getValue("title") : "");
        }
    }

    //rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable passes through as it is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
