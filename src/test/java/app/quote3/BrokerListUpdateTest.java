package app.quote3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actions.ColorBarAction;
import app.common.ItemCache;
import app.lang.Language;
import app.model2.Provider;

/**
 * The broker page's list comes from the provider folder's BrokerList.xml: PelvaVioFragment runs
 * ColorBarAction 5, WatchlistCacheLoader reads the file and NetworkMgr.updateBrokerList turns the
 * brokers into the shared ItemCache providers the broker list and the broker web read.
 */
@RunWith(RobolectricTestRunner.class)
public class BrokerListUpdateTest {

    private static final String LIST = "<BrokerList>"
            + "<Broker id=\"B01\"><CompanyName id=\"English\">Alpha Securities</CompanyName>"
            + "<CompanyName id=\"TraditionalChinese\">Alpha TC</CompanyName>"
            + "<Banner id=\"English\">Trade with Alpha</Banner>"
            + "<Icon>alpha.png</Icon><G2SFURL>https://alpha.example/open</G2SFURL></Broker>"
            + "<Broker id=\"B02\"><CompanyName id=\"English\">Beta</CompanyName></Broker>"
            + "</BrokerList>";

    @Test
    public void brokerListFileBecomesTheProvidersAndAFailedReadKeepsThem() throws Exception {
        File folder = Files.createTempDirectory("provider").toFile();
        File list = new File(folder, "BrokerList.xml");
        Files.write(list.toPath(), LIST.getBytes(StandardCharsets.UTF_8));
        NetworkMgr mgr = new NetworkMgr();
        ItemCache cache = ItemCache.getInstance();

        new ColorBarAction(mgr, list.getPath(), new File(folder, "BrokerLogo").getPath(), 5).run();

        assertEquals(2, cache.items.size());
        Provider alpha = cache.findItem("B01");
        assertEquals("Alpha Securities", alpha.names.getText(Language.English, Language.English));
        assertEquals("Alpha TC", alpha.names.getText(Language.TraditionalChinese, Language.English));
        assertEquals("Trade with Alpha", alpha.descriptions.getText(Language.English, Language.English));
        assertEquals("alpha.png", alpha.iconName);
        assertEquals("https://alpha.example/open", alpha.url);
        Provider beta = cache.findItem("B02");
        assertEquals("Beta", beta.names.getText(Language.English, Language.English));
        assertNull(beta.url);

        // A provider folder whose list cannot be read leaves the brokers already shown.
        assertEquals(true, list.delete());
        new ColorBarAction(mgr, list.getPath(), null, 5).run();
        assertEquals(2, cache.items.size());
    }
}
