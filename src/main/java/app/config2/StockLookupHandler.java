/*
 * Builds a list of securities from a stock lookup XML response. The stocklookup start stores its
 * total attribute; each stock start opens a scratch Security, text values fill its names and the
 * item and code candidates, and the stock end turns it into a Security keyed by the chosen code.
 * Text outside an open stock is ignored, and parsed becomes true at the stocklookup end only when
 * total is above zero, whatever number of stocks was collected.
 */
package app.config2;

import java.util.ArrayList;
import java.util.HashMap;

import app.enums.AppSettingKey;
import app.enums.Exchange;
import app.lang.Language;
import app.math.Conversions;
import app.math.EscapeTable;
import app.math.XmlDataParser;
import app.model2.Security;
import app.text.StringUtils;
import app.util.MarketUtils;

public final class StockLookupHandler extends XmlDataParser {

    public final ArrayList stocks = new ArrayList<Security>();

    public int total = 0;
    public Security currentStock = null;
    public String currentItem = null;
    public String currentCode = null;

    @Override
    public final void onEndElement(String name) {
        switch (name) {
            case "stock":
                // The full item code wins, the code part is the fallback, and a stock with neither
                // is dropped; the scratch state is cleared either way.
                String code = !StringUtils.isNullOrEmpty(this.currentItem)
                    ? this.currentItem : this.currentCode;
                if (this.currentStock != null && !StringUtils.isNullOrEmpty(code)) {
                    // A new Security keyed by the chosen code takes the scratch stock's data
                    // through merge.
                    Security stock = new Security(code);
                    stock.merge(this.currentStock);
                    this.stocks.add(stock);
                }
                this.currentStock = null;
                this.currentItem = null;
                this.currentCode = null;
                break;
            case "stocklookup":
                this.parsed = this.total > 0;
                break;
        }
    }

    @Override
    public final void onStartElement(String name, HashMap attributes) {
        switch (name) {
            case "stock":
                Security stock = new Security(null);
                this.currentStock = stock;
                // An absent pos gives Integer.MIN_VALUE; the Pos dispatch runs only when the value
                // differs from the new stock's position.
                int position = getMapInt(Integer.MIN_VALUE, "pos", attributes);
                if (position != stock.position) {
                    stock.position = position;
                    stock.dispatch(AppSettingKey.Pos);
                }
                break;
            case "stocklookup":
                // used attributes:
                //      total
                this.total = getMapInt(0, "total", attributes);
                break;
        }
    }

    @Override
    public final void onTextValue(String name, String value) {
        if (this.currentStock == null || value == null) {
            return;
        }
        Security stock = this.currentStock;
        switch (name) {
            case "name": // combined name
                stock.addNameAndShortName(Language.English, value, value);
                break;
            case "lclname": // local name
                // One text feeds two languages: the escape table gives the Traditional Chinese
                // form, plain unescaping the Simplified one.
                String traditional = Conversions.unescapeWithTable(
                    EscapeTable.fromChars, EscapeTable.toChars, value);
                value = Conversions.unescape(value);
                stock.addNameAndShortName(Language.TraditionalChinese,
                    traditional, traditional);
                stock.addNameAndShortName(Language.SimplifiedChinese,
                    value, value);
                break;
            case "item": // full code
                value = MarketUtils.normalizeCode(value, Exchange.None, 2);
                this.currentItem = value;
                break;
            case "code": // code part
                // Leading zeros are trimmed, so "00005" is kept as "5".
                value = Conversions.trimLeading(value, "0");
                this.currentCode = value;
                break;
        }
    }
}
