/*
 * Reads the info-server XML into public fields through text callbacks: domain, port, time zone,
 * app version and update values, chart service key and URL, and a watchlist of exchanges. Start
 * elements carry nothing that is read, and parsed is set only when ConfigInfoSvr closes. Absent
 * elements leave the initial defaults of port 443 and time zone 7.
 */
package app.config2;

import java.util.ArrayList;
import java.util.HashMap;

import app.math.Conversions;
import app.math.XmlDataParser;
import app.text.StringUtils;

public final class ServerInfoHandler extends XmlDataParser {

    /**
     * Exchange codes from Watchlist text, kept unique and in first-seen order.
     */
    public final ArrayList watchlist = new ArrayList<String>();

    public String domain = null;
    public int port = 443;
    public int timeZone = 7;        // UTC+07
    public String appBaseVersion = null;
    public String appLatestVersion = null;
    public String appUpdateUrl = null;
    // WebChartComp and WebChartData; WebDataHandler copies them to WebUrlBuilder.serviceKey/serviceUrl.
    public String serviceKey = null;
    public String serviceUrl = null;

    @Override
    public final void onEndElement(String name) {
        switch (name) {
            case "ConfigInfoSvr":
                this.parsed = true;
                break;
        }
    }

    @Override
    public final void onStartElement(String name, HashMap attributes) {
        switch (name) {
            case "TLog":
                // no need to get
                break;
        }
    }

    @Override
    public final void onTextValue(String name, String value) {
        if (value == null) {
            return;
        }
        switch (name) {
            case "WebChartComp":
                this.serviceKey = value;
                break;
            case "WebChartData":
                this.serviceUrl = value;
                break;
            case "AutoLogon":
                // parsed, but the result is not kept
                Conversions.parseBooleanOrDefault(value, false);
                break;
            case "AppUpdateURL":
                this.appUpdateUrl = value;
                break;
            case "Domain":
                this.domain = value;
                break;
            case "Port":
                // 443 is the fallback passed to the parser, matching the field default.
                this.port = Conversions.parseIntOrDefault(443, value, false);
                break;
            case "AppBaseVersion":
                this.appBaseVersion = value;
                break;
            case "AppLatestVersion":
                this.appLatestVersion = value;
                break;
            case "Watchlist":
                // For "HOSE,,HNX,HOSE" the empty piece and the repeated HOSE are skipped, giving
                // HOSE and HNX; the additions run while holding the list's monitor, so code
                // locking the same list sees a whole element's batch.
                String[] exchanges = value.split(",");
                synchronized (this.watchlist) {
                    for (String exc : exchanges) {
                        if (!StringUtils.isNullOrEmpty(exc)) {
                            if (!this.watchlist.contains(exc)) {
                                this.watchlist.add(exc);
                            }
                        }
                    }
                }
                break;
            case "TimeZone":
                // 7 is passed as the fallback, the same as the initial value.
                this.timeZone = Conversions.parseIntOrDefault(7, value, false);
                break;
        }
    }
}
