/*
 * Builds outbound request payloads for account, order, fund and OTP operations, choosing one of
 * two formats on each call from session.strictMode. When that flag is set, most builders return a
 * ResponseData naming a request and carrying a JSONObject, the password reset returns an XML
 * string, and some operations return null because they have no form in that format. When the flag
 * is clear, a builder fills a FieldMap, adds it as the single record of a default MessageGroup,
 * and wraps that group in a TradeMessage tagged with an ActionType; the password reset instead
 * returns an ampersand-joined parameter string. The helpers regionCode, marketCode and otpTypeCode
 * turn enums and ints into the codes these payloads carry, and the SessionState and ScreenSettings
 * singletons supply the shared flags, language, channel and order-type table.
 */
package app.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringJoiner;

import org.json.JSONObject;

import app.config.ScreenSettings;
import app.config.SessionState;
import app.enums.Exchange;
import app.enums.Region;
import app.enums.TransactionType;
import app.layout.DateUtils;
import app.math.Conversions;
import app.math.EscapeTable;
import app.model.ResponseData;
import app.model5.OrderRecord;
import app.model5.RenderableSeriesBase;
import app.model5.TimedRecord;
import app.text.StringUtils;
import app.trade.message.ActionType;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;

/**
 * Declared abstract and holding only static members, so callers use it without creating instances.
 */
public abstract class RequestFactory {
    /**
     * Singleton read on every call. Its strictMode flag picks the payload format in every builder,
     * and it also supplies the client channel and the marketNames table used to translate order
     * types.
     */
    public static final SessionState session = SessionState.getInstance();
    /**
     * Singleton that supplies the UI language, which picks the reset-password language code, and
     * the screen type, which picks how the buying-power order fills its exchange id.
     */
    public static final ScreenSettings settings = ScreenSettings.getInstance();

    /**
     * 重置密码请求
     * @param loginId 登录id
     * @param hkid 身份证
     * @param email 邮箱
     */
    public static String buildLoginMessage(String loginId, String hkid, String email) {
        // Tag of the XML element in the strict branch. Because it is a non-empty constant, the
        // null-element branch below is never taken.
        final String tag = "RESET_PASSWORD_REQUEST";
        // 语言
        String language;
        // Maps the language enum's ordinal to a two-letter code; any ordinal not listed here (3, 5
        // or beyond 7) falls back to "en" just below. For example, ordinal 6 gives "jp".
        switch(settings.language.ordinal()) {
            case 0:
                language = "en";
                break;
            case 1:
                language = "tc";
                break;
            case 2:
                language = "sc";
                break;
            case 4:
                language = "vn";
                break;
            case 6:
                language = "jp";
                break;
            case 7:
                language = "kr";
                break;
            default:
                language = null;
                break;
        }
        if (language == null) {
            language = "en";
        }

        // 渠道
        String channel = session.getClientType();

        // In both branches an empty login id yields null, so every result carries a login id.
        // Empty hkid and email are still written as attributes in XML but left out of the
        // parameter string.
        if (session.strictMode) {
            if (StringUtils.isEmpty(loginId))
                return null;

            // 属性列表
            List<String> attributes = new ArrayList<>();
            // 登录id
            attributes.add(DateUtils.xmlAttribute("LOGIN_ID", loginId));
            // 身份证号
            attributes.add(DateUtils.xmlAttribute("HKID", hkid));
            // 邮箱
            attributes.add(DateUtils.xmlAttribute("EMAIL", email));
            // 渠道
            attributes.add(DateUtils.xmlAttribute("CHANNEL", channel == null ? "IH" : channel));
            // 语言
            String strLang;
            // Second mapping, from the lowercase code to the XML LANG value. Only EN, TC and SC
            // have a value; any other code, such as "vn" from ordinal 4, ends up as lowercase "en"
            // through the null fallback on the next statement.
            switch(language.toUpperCase(Locale.US)) {
                case "EN": strLang = "EN"; break;
                case "TC": strLang = "TW"; break;
                case "SC": strLang = "CN"; break;
                default: strLang = null; break;
            }
            attributes.add(DateUtils.xmlAttribute("LANG", strLang != null ? strLang : "en"));
            // 返回数据模型
            StringBuilder builder = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            // The element is the tag followed by the space-joined attributes and closed as an
            // empty element. The XML declaration and a newline come before it, giving two lines in
            // total.
            String element;
            if (StringUtils.isEmpty(tag)) {
                element = null;
            }
            else {
                StringBuilder elementBuilder = new StringBuilder("<" + tag);
                if (attributes.size() > 0) {
                    elementBuilder.append(" ");
                    elementBuilder.append(String.join(" ", attributes));
                }
                element = elementBuilder.append("/>").toString();
            }
            return builder.append(element).toString();
        }
        else {
            if (StringUtils.isEmpty(loginId))
                return null;

            // The non-strict form is a '&'-joined parameter list that always starts with hex=T.
            // Each user-supplied value is turned into UTF-8 bytes and then passed through
            // EscapeTable.encode, so the raw text never appears in the string.
            StringJoiner joiner = new StringJoiner("&");
            // 指定hex = T
            joiner.add(String.format(Locale.US, "hex=%s", "T"));
            joiner.add(String.format(Locale.US, "lid=%s", EscapeTable.encode(Conversions.toUtf8Bytes(loginId))));
            // 身份证号
            if (!StringUtils.isEmpty(hkid)) {
                joiner.add(String.format(Locale.US, "ssid=%s", EscapeTable.encode(Conversions.toUtf8Bytes(hkid))));
            }
            // 邮箱
            if (!StringUtils.isEmpty(email)) {
                joiner.add(String.format(Locale.US, "email=%s", EscapeTable.encode(Conversions.toUtf8Bytes(email))));
            }
            // 语言
            String strLangCode = switch(language.toUpperCase(Locale.US)) {
                case "EN": yield "en";
                case "TC": yield "tw";
                case "SC": yield "cn";
                default: yield null;
            };
            joiner.add(String.format(Locale.US, "lang=%s", strLangCode != null ? strLangCode : "en"));
            // 渠道
            joiner.add(String.format(Locale.US, "channel=%s", channel == null
                    ? "IH" : channel));
            // 返回数据模型
            return joiner.toString();
        }
    }

    /**
     * 查询购买力[按照格式]
     * @param clientId 账号
     * @param region 国家（市场），即Region
     * @return 数据模型或数据报文
     */
    public static TradeMessage buildBuyingPowerQuery(String clientId, Region region) {
        // An empty client id yields null before any format is chosen. The strict format has no
        // buying-power form, so it also yields null.
        if (StringUtils.isEmpty(clientId)) {
            return null;
        }

        // Called before the branch, so a null region fails here through ordinal() even when the
        // strict branch would return null anyway.
        String country = regionCode(region);

        if (session.strictMode) {
            return null;
        }
        else {
            if (StringUtils.isEmpty(clientId)) {
                return null;
            }
            // 描述域Map
            FieldMap fieldMap = new FieldMap();
            // The message carries exactly two fields, the region code (which may be "") and the
            // client id, under ActionType.BuyingPower.
            fieldMap.putString(TradeFieldTag.COUNTRY, country);
            fieldMap.putString(TradeFieldTag.CLIENT_ID, clientId);
            // 构建一个默认消息组
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            // 添加一条描述域Map
            group.addRecord(fieldMap, false);
            // 构建一个交易报文对象
            TradeMessage message = new TradeMessage(ActionType.BuyingPower);
            // 添加一个消息组
            message.addGroup(group);
            return message;
        }
    }

    /**
     * 查询购买力[按照格式]
     * @param order
     * @return 数据模型或数据报文
     */
    public static TradeMessage buildBuyingPowerOrder(OrderRecord order) {
        // Picks the value written to EXCHANGE_ID. On the VN screen it comes from the order's rank:
        // 1 is HOSE, 2 is HASTC, 3 is UPCOM, and any other rank gives "". On other screens the
        // order's clientId field is used.
        String strClientId = null;
        if (settings.screenType == Region.VN) {
            switch(order.rank) {
                case 1:
                    strClientId = "HOSE";
                    break;
                case 2:
                    strClientId = "HASTC";
                    break;
                case 3:
                    strClientId = "UPCOM";
                    break;
                default:
                    strClientId = null;
                    break;
            }
            if (StringUtils.isEmpty(strClientId))
                strClientId = "";
        }
        else {
            strClientId = order.clientId;
        }

        // The strict format has no form for this request, so it yields null after the exchange id
        // has been worked out.
        if (session.strictMode) {
            return null;
        }
        else {
            // Field mapping used by this builder: key is cast to String and sent as CLIENT_ID,
            // account as STOCK_CODE, symbol as COUNTRY, and avgPrice as ORDER_QTY. A key that is
            // not a String fails with ClassCastException.
            String strClientCn = (String) order.key;
            String strStockCode = order.account;
            String strOrderExchange = order.orderExchange;
            String strSymbol = order.symbol;
            boolean bActive = order.active;
            BigDecimal limitPrice = order.limitPrice;
            BigDecimal orderQty = order.avgPrice;
            // The price is formatted as text before it is put in the map, while the quantity goes
            // through putDecimal with 0 as its last argument.
            String strPrice = StringUtils.formatDecimal(limitPrice);
            // 描述域Map
            FieldMap fieldMap = new FieldMap();
            fieldMap.putString(TradeFieldTag.COUNTRY, strSymbol == null ? "" : strSymbol);
            fieldMap.putString(TradeFieldTag.CLIENT_ID, strClientCn == null ? "" : strClientCn);
            fieldMap.putString(TradeFieldTag.EXCHANGE_ID, strClientId != null ? strClientId : "");
            fieldMap.putString(TradeFieldTag.STOCK_CODE, strStockCode == null ? "" : strStockCode);
            // None of the listed order-type codes changes any value. The code is passed through
            // unchanged as ORDER_TYPE_SYS, or as "" when it is empty.
            if (!StringUtils.isEmpty(strOrderExchange)) {
                switch(strOrderExchange) {
                    case "01":
                    case "06":
                        break;
                    case "08":
                        if ("HNX".equals(strClientId) || "HASTC".equals(strClientId)) {
                            // 价格保持不变
                        }
                        break;
                }
            }
            fieldMap.putString(TradeFieldTag.PRICE, strPrice);
            fieldMap.putDecimal(TradeFieldTag.ORDER_QTY, orderQty, 0);
            // The active flag sets the side: true is "B" (buy), false is "S" (sell).
            fieldMap.putString(TradeFieldTag.BUY_SELL, bActive ? "B" : "S");
            fieldMap.putString(TradeFieldTag.ORDER_TYPE_SYS, !StringUtils.isEmpty(strOrderExchange) ? strOrderExchange : "");
            // 构建一个默认消息组
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            // 添加一条描述域Map
            group.addRecord(fieldMap, false);
            // 构建一个交易报文对象
            TradeMessage message = new TradeMessage(ActionType.BuyingPower);
            // 添加一个消息组
            message.addGroup(group);
            return message;
        }
    }

    /**
     * 现金持仓查询[按照格式]
     * @param sb 资金账号
     * @param region 账号地区信息
     * @return 数据模型或数据报文
     */
    public static Object buildMilaVanQuery(String sb, Region region) {
        // Returns ResponseData in the strict format and TradeMessage otherwise, so callers must
        // check the runtime type of the result.
        if (StringUtils.isEmpty(sb)) {
            return null;
        }
        String country = regionCode(region);

        if (session.strictMode) {
            // 请求参数
            JSONObject jsonData = new JSONObject();

            // The strict request goes out as HOLDING_QUERY_REQUEST with an empty JSON body;
            // neither the account nor the region is written into it.
            ResponseData response = new ResponseData("HOLDING_QUERY_REQUEST");
            response.json = jsonData;

            return response;
        }
        else {
            if (StringUtils.isEmpty(sb)) {
                return null;
            }
            // 描述域Map
            FieldMap fieldMap = new FieldMap();
            // The non-strict form carries the region code and account under ActionType.MilaVan.
            fieldMap.putString(TradeFieldTag.COUNTRY, country);
            fieldMap.putString(TradeFieldTag.CLIENT_ID, sb);
            // 构建一个默认消息组
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            // 添加一条描述域Map
            group.addRecord(fieldMap, false);
            // 构建一个交易报文对象
            TradeMessage message = new TradeMessage(ActionType.MilaVan);
            // 添加一个消息组
            message.addGroup(group);
            return message;
        }
    }

    /**
     * 客户信息查询[按照格式]
     * @param sb 资金账号
     * @return 数据模型或数据报文
     */
    public static Object buildClientInfoQuery(String sb) {
        // As with the other account queries, an empty account yields null in both formats.
        if (StringUtils.isEmpty(sb)) {
            return null;
        }

        if (session.strictMode) {
            // 请求参数
            JSONObject jsonData = new JSONObject();

            // The strict request carries only its name and an empty JSON object.
            ResponseData response = new ResponseData("CLIENT_INFORMATION_REQUEST");
            response.json = jsonData;

            return response;
        }
        else {
            if (StringUtils.isEmpty(sb)) {
                return null;
            }
            // 描述域Map
            FieldMap fieldMap = new FieldMap();
            // The client id is the only field in the message.
            fieldMap.putString(TradeFieldTag.CLIENT_ID, sb);
            // 构建一个默认消息组
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            // 添加一条描述域Map
            group.addRecord(fieldMap, false);
            // 构建一个交易报文对象
            TradeMessage message = new TradeMessage(ActionType.ClientBasicInfo);
            // 添加一个消息组
            message.addGroup(group);
            return message;
        }
    }

    /**
     * 基金信息查询[按照格式]
     * @param region 账号地区信息
     * @return 数据模型或数据报文
     */
    public static Object buildFundInfoQuery(Region region) {
        // Takes no account; the region code is the only field in the non-strict message, and it is
        // "" for regions with no code.
        String country = regionCode(region);

        if (session.strictMode) {
            // The strict request is named FUND_INFO_QUERY_REQUEST and has an empty JSON body.
            ResponseData response = new ResponseData("FUND_INFO_QUERY_REQUEST");
            JSONObject jsonData = new JSONObject();
            response.json = jsonData;

            return response;
        }
        else {
            // 描述域Map
            FieldMap fieldMap = new FieldMap();
            fieldMap.putString(TradeFieldTag.COUNTRY, country);
            // 构建一个默认消息组
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            // 添加一条描述域Map
            group.addRecord(fieldMap, false);
            // 构建一个交易报文对象
            TradeMessage message = new TradeMessage(ActionType.FundInfo);
            // 添加一个消息组
            message.addGroup(group);
            return message;
        }
    }

    /**
     * 查询OTP认证码[按照格式]
     * @param clientId 账号
     * @return 数据模型或数据报文
     */
    public static TradeMessage buildOtpQuery(String clientId, int country, int otpType) {
        // An empty client id yields null. The strict format has no OTP-query form, so it also
        // yields null.
        if (StringUtils.isEmpty(clientId)) {
            return null;
        }

        if (session.strictMode) {
            return null;
        }
        else {
            // A country of zero ends the call with a NullPointerException, because throwing null
            // raises one. The country value is not otherwise used.
            if (country == 0) {
                throw null;
            }
            // OTP类型，只做校验，不写入报文
            String strOtpType = otpTypeCode(otpType);
            if (StringUtils.isEmpty(clientId)) {
                return null;
            }
            // 描述域Map
            FieldMap fieldMap = new FieldMap();
            // The message holds only CLIENT_ID, under ActionType.QueryOTP.
            fieldMap.putString(TradeFieldTag.CLIENT_ID, clientId);
            // 构建一个默认消息组
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            // 添加一条描述域Map
            group.addRecord(fieldMap, false);
            // 构建一个交易报文对象
            TradeMessage message = new TradeMessage(ActionType.QueryOTP);
            // 添加一个消息组
            message.addGroup(group);
            return message;
        }
    }

    /**
     * 历史委托单查询[按照格式]
     * @param record
     * @return 数据模型或数据报文
     */
    public static Object buildOrderHistoryQuery(TimedRecord record) {
        // Single result variable: ResponseData in the strict branch, TradeMessage otherwise, and
        // null when a strict date is missing.
        Object msg = null;

        Date startTime = record.startTime;
        Date endTime = record.endTime;
        // The record's count is passed, unchanged, as the extra argument to every date-formatting
        // call below, in both formats.
        int days = record.count;
        if (session.strictMode) {
            // The strict form needs both dates and returns null if either is missing. The
            // non-strict branch makes no such check and hands possibly null dates to
            // StringUtils.formatDate.
            if (startTime == null || endTime == null)
                return msg;

            // 请求参数
            JSONObject jsonData = new JSONObject();

            // 起始日期
            DateUtils.putDate(jsonData, "FROM", startTime, "yyyyMMdd", days);
            // 结束日期
            DateUtils.putDate(jsonData, "TO", endTime, "yyyyMMdd", days);

            // FROM and TO are written in yyyyMMdd form under the request name
            // ORDER_BOOK_HISTORY_QUERY.
            ResponseData response = new ResponseData("ORDER_BOOK_HISTORY_QUERY");
            response.json = jsonData;

            msg = response;
        }
        else {
            // Reads key as a String client number and label as an optional stock code; a null
            // client number and an empty stock code are both sent as "".
            String clientNo = (String) record.key;
            String stockCode = record.label;
            String strBeginDate = StringUtils.formatDate(startTime, days, true);
            String strEndDate = StringUtils.formatDate(endTime, days, true);
            // 描述域Map
            FieldMap fieldMap = new FieldMap();
            fieldMap.putString(TradeFieldTag.CLIENT_ID, clientNo == null ? "" : clientNo);
            fieldMap.putString(TradeFieldTag.BEGIN_DATE, strBeginDate);
            fieldMap.putString(TradeFieldTag.END_DATE, strEndDate);
            // The paging fields are fixed at START_NUM 1 and END_NUM -1 for every call, and the
            // lender flag is always false.
            fieldMap.putInt(TradeFieldTag.START_NUM, 1);
            fieldMap.putInt(TradeFieldTag.END_NUM, -1);
            fieldMap.putString(TradeFieldTag.STOCK_CODE, StringUtils.isEmpty(stockCode) ? "" : stockCode);
            fieldMap.putBoolean(TradeFieldTag.SBL_REPORT_LENDER_FLAG, false);
            // 构建一个默认消息组
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            // 添加一条描述域Map
            group.addRecord(fieldMap, false);
            // 构建一个交易报文对象
            TradeMessage message = new TradeMessage(ActionType.RefreshOrder);
            // 添加一个消息组
            message.addGroup(group);

            msg = message;
        }

        return msg;
    }

    /**
     * 委托单成交明细查询[按照格式]
     * @param ref 编号
     * @return 数据模型或数据报文
     */
    public static TradeMessage buildOrderDetailQuery(String ref) {
        // The reference number is the only input and the only field sent. Empty input, or the
        // strict format, yields null.
        if (StringUtils.isEmpty(ref))
            return null;

        if (session.strictMode) {
            return null;
        }
        else {
            if (StringUtils.isEmpty(ref))
                return null;

            // 描述域Map
            FieldMap fieldMap = new FieldMap();
            // Sent as REF_SEQ_NUM under ActionType.OrderExecutionDetail.
            fieldMap.putString(TradeFieldTag.REF_SEQ_NUM, ref);
            // 构建一个默认消息组
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            // 添加一条描述域Map
            group.addRecord(fieldMap, false);
            // 构建一个交易报文对象
            TradeMessage message = new TradeMessage(ActionType.OrderExecutionDetail);
            // 添加一个消息组
            message.addGroup(group);
            return message;
        }
    }
    
    /**
     * 委托指令查询[按照格式]
     * @param ref 编号
     * @return 数据模型或数据报文
     */
    public static TradeMessage buildOrderInstructionQuery(String ref) {
        // Same shape as buildOrderDetailQuery; the only difference is ActionType.OrderInstruction.
        if (StringUtils.isEmpty(ref))
            return null;

        if (session.strictMode) {
            return null;
        }
        else {
            if (StringUtils.isEmpty(ref))
                return null;

            // 描述域Map
            FieldMap fieldMap = new FieldMap();
            // Sent as REF_SEQ_NUM, the only field in the message.
            fieldMap.putString(TradeFieldTag.REF_SEQ_NUM, ref);
            // 构建一个默认消息组
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            // 添加一条描述域Map
            group.addRecord(fieldMap, false);
            // 构建一个交易报文对象
            TradeMessage message = new TradeMessage(ActionType.OrderInstruction);
            // 添加一个消息组
            message.addGroup(group);
            return message;
        }
    }

    /**
     * 查询账号指定市场的持仓明细[按照格式]
     * @param clientId 账号
     * @param region 账号地区信息
     * @param stockCode 合约代码
     * @param exchange 交易市场
     * @param exchangeId
     * @return 数据模型或数据报文
     */
    public static Object buildStockHoldingQuery(String clientId, Region region, String stockCode, Exchange exchange, String exchangeId) {
        // Both codes are worked out before the branch, so a null region or null exchange fails
        // with NullPointerException in either format.
        if (StringUtils.isEmpty(clientId)) {
            return null;
        }
        String country = regionCode(region);
        String marketCode = marketCode(exchange);

        if (session.strictMode) {
            // 请求参数
            JSONObject jsonData = new JSONObject();

            // The strict form has the same name and empty body as buildMilaVanQuery; stock code
            // and exchange are not carried.
            ResponseData response = new ResponseData("HOLDING_QUERY_REQUEST");
            response.json = jsonData;

            return response;
        }
        else {
            if (StringUtils.isEmpty(clientId)) {
                return null;
            }
            // 交易市场编号如果有效，则优先使用
            final String strCountry = StringUtils.toCountryCode(marketCode);
            ActionType tag;
            country = StringUtils.isEmpty(strCountry) ? country : strCountry;
            // 描述域Map
            FieldMap fieldMap = new FieldMap();
            fieldMap.putString(TradeFieldTag.COUNTRY, country);
            fieldMap.putString(TradeFieldTag.CLIENT_ID, clientId);
            // 持仓特定股票
            if (!StringUtils.isEmpty(stockCode)) {
                fieldMap.putString(TradeFieldTag.STOCK_CODE, stockCode);
                if (country.equals("HK")) {
                    fieldMap.putString(TradeFieldTag.EXCHANGE_ID, exchangeId == null ? "" : exchangeId);
                }
                tag = ActionType.StockHolding;
            }
            // 持仓全部股票
            else {
                tag = ActionType.StockHoldingAll;
            }
            // 构建一个默认消息组
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            // 添加一条描述域Map
            group.addRecord(fieldMap, false);
            // 构建一个交易报文对象
            TradeMessage message = new TradeMessage(tag);
            // 添加一个消息组
            message.addGroup(group);
            return message;
        }
    }

    /**
     * 合约信息查询[按照格式]
     * @param instrumentId 合约编号
     * @param exchange 交易市场信息
     * @param region 地区信息
     * @return 数据模型或数据报文
     */
    public static Object buildInstrumentInfoQuery(String instrumentId, Exchange exchange, Region region) {
        // An empty instrument id yields null at once, so the non-empty checks inside both branches
        // always pass.
        if (StringUtils.isEmpty(instrumentId))
            return null;

        String marketCode = marketCode(exchange);
        String country = regionCode(region);

        // In the strict form COUNTRY holds the trimmed market code itself, not the region code. It
        // is "" when the exchange has no market code.
        if (session.strictMode) {
            if (!StringUtils.isEmpty(instrumentId)) {
                // 请求参数
                JSONObject jsonData = new JSONObject();

                DateUtils.putString(jsonData, "INSTRUMENT_CODE", instrumentId);
                DateUtils.putString(jsonData, "COUNTRY", !StringUtils.isEmpty(marketCode) ? marketCode.trim() : "");

                ResponseData response = new ResponseData("STOCKINFO_QUERY_REQUEST");
                response.json = jsonData;

                return response;
            }
            return null;
        }
        else {
            if (!StringUtils.isEmpty(instrumentId)) {
                // 交易市场编号如果有效，则优先使用
                final String strCountry = StringUtils.toCountryCode(marketCode);
                country = StringUtils.isEmpty(strCountry) ? country : strCountry;
                // 描述域Map
                FieldMap fieldMap = new FieldMap();
                fieldMap.putString(TradeFieldTag.COUNTRY, country);
                fieldMap.putString(TradeFieldTag.STOCK_CODE, instrumentId);
                // 构建一个默认消息组
                MessageGroup group = new MessageGroup(MessageType.DEFAULT);
                // 添加一条描述域Map
                group.addRecord(fieldMap, false);
                // 构建一个交易报文对象
                TradeMessage message = new TradeMessage(ActionType.InstrumentInfo);
                // 添加一个消息组
                message.addGroup(group);
                return message;
            }
            return null;
        }
    }

    /**
     * 修改已下委托单[按照格式]
     * @param strSystemNumber 账号
     * @param orderId 委托单编号
     * @param strPrice 委托单价格
     * @param orderQty 委托单数量
     * @return 数据模型或数据报文
     */
    public static Object buildMelbeLio(String strSystemNumber, String orderId, BigDecimal strPrice, BigDecimal orderQty) {
        // Both the account and the order number must be non-empty for either format.
        if (StringUtils.isEmpty(strSystemNumber))
            return null;
        if (StringUtils.isEmpty(orderId))
            return null;

        if (session.strictMode) {
            if (StringUtils.isEmpty(orderId))
                return null;
            // The strict form also requires a quantity above zero; for example, 0 or -5 yields
            // null. The non-strict branch sends any quantity, including null.
            if (orderQty == null || orderQty.compareTo(BigDecimal.ZERO) <= 0)
                return null;

            // 请求参数
            JSONObject jsonData = new JSONObject();

            // ORDER_NO, PRICE and QUANTITY come from the arguments. HIGHER_PRICE and LOWER_PRICE
            // are always sent as empty strings, and the account is not part of the JSON.
            DateUtils.putString(jsonData, "ORDER_NO", orderId);
            DateUtils.putDecimal(jsonData, "PRICE", strPrice);
            DateUtils.putDecimal(jsonData, "QUANTITY", orderQty);
            DateUtils.putString(jsonData, "HIGHER_PRICE", "");
            DateUtils.putString(jsonData, "LOWER_PRICE", "");

            ResponseData response = new ResponseData("ORDER_AMENDMENT_REQUEST");
            response.json = jsonData;

            return response;
        }
        else {
            if (StringUtils.isEmpty(strSystemNumber))
                return null;
            if (StringUtils.isEmpty(orderId))
                return null;
            // 描述域Map
            FieldMap fieldMap = new FieldMap();
            // The order number goes in REF_SEQ_NUM and the account in CLIENT_ID. The price is sent
            // as formatted text and the quantity through putDecimal with 0 as its last argument,
            // under ActionType.MelbeLio.
            fieldMap.putString(TradeFieldTag.REF_SEQ_NUM, orderId);
            fieldMap.putString(TradeFieldTag.CLIENT_ID, strSystemNumber);
            fieldMap.putString(TradeFieldTag.PRICE, StringUtils.formatDecimal(strPrice));
            fieldMap.putDecimal(TradeFieldTag.ORDER_QTY, orderQty, 0);
            // 构建一个默认消息组
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            // 添加一条描述域Map
            group.addRecord(fieldMap, false);
            // 构建一个交易报文对象
            TradeMessage message = new TradeMessage(ActionType.MelbeLio);
            // 添加一个消息组
            message.addGroup(group);
            return message;
        }
    }

    /**
     * 取消已下委托单[按照格式]
     * @param strSystemNumber 账号
     * @param orderId 委托单编号
     * @param exchange
     * @return 数据模型或数据报文
     */
    public static Object buildCancelOrder(String strSystemNumber, String orderId, Exchange exchange) {
        // The market code is worked out before the branch, so a null exchange fails in both
        // formats.
        if (StringUtils.isEmpty(strSystemNumber))
            return null;
        if (StringUtils.isEmpty(orderId))
            return null;
        String marketCode = marketCode(exchange);

        if (session.strictMode) {
            if (StringUtils.isEmpty(orderId)) {
                return null;
            }
            // 请求参数
            JSONObject jsonData = new JSONObject();

            // The strict cancellation carries only ORDER_NO.
            DateUtils.putString(jsonData, "ORDER_NO", orderId);

            ResponseData response = new ResponseData("ORDER_CANCELLATION_REQUEST");
            response.json = jsonData;

            return response;
        }
        else {
            if (StringUtils.isEmpty(strSystemNumber))
                return null;
            if (StringUtils.isEmpty(orderId))
                return null;
            // 描述域Map
            FieldMap fieldMap = new FieldMap();
            fieldMap.putString(TradeFieldTag.REF_SEQ_NUM, orderId);
            fieldMap.putString(TradeFieldTag.CLIENT_ID, strSystemNumber);
            // 构建一个默认消息组
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            // 添加一条描述域Map
            group.addRecord(fieldMap, false);
            // 构建一个交易报文对象
            final String country = StringUtils.toCountryCode(marketCode);
            TradeMessage message = new TradeMessage(ActionType.CancelOrder, country);
            // 添加一个消息组
            message.addGroup(group);
            return message;
        }
    }

    /**
     * 更改登录密码[按照格式]
     * @param intOldLoginPW 旧密码
     * @param intNewLoginPW 新密码
     * @param strOTP OTP短信口令
     */
    public static Object buildChangePasswordRequest(String intOldLoginPW, String intNewLoginPW, String strOTP) {
        // Both the old and the new password must be non-empty; the OTP is optional.
        if (StringUtils.isEmpty(intOldLoginPW))
            return null;
        if (StringUtils.isEmpty(intNewLoginPW))
            return null;

        if (session.strictMode) {
            // The strict payload is built entirely by DateUtils.changePasswordRequest, with the
            // new password filling both its second and third arguments.
            return DateUtils.changePasswordRequest(intOldLoginPW, intNewLoginPW, intNewLoginPW, strOTP);
        }
        else {
            if (StringUtils.isEmpty(intOldLoginPW))
                return null;
            if (StringUtils.isEmpty(intNewLoginPW))
                return null;
            // 描述域Map
            FieldMap fieldMap = new FieldMap();
            fieldMap.putString(TradeFieldTag.PASSWORD, intOldLoginPW);
            fieldMap.putString(TradeFieldTag.NEW_LOGIN_PWD, intNewLoginPW);
            // ONE_TIME_PASSWORD is added only when an OTP was given, so the message has two or
            // three fields.
            if (!StringUtils.isEmpty(strOTP)) {
                fieldMap.putString(TradeFieldTag.ONE_TIME_PASSWORD, strOTP);
            }
            // 构建一个默认消息组
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            // 添加一条描述域Map
            group.addRecord(fieldMap, false);
            // 构建一个交易报文对象
            TradeMessage message = new TradeMessage(ActionType.ChangeLoginPW);
            // 添加一个消息组
            message.addGroup(group);
            return message;
        }
    }

    /**
     * 发起基金认购/基金赎回[按照格式]
     * @param strClientCn 账号
     * @param region 账号地区信息
     * @param fund 订单是否买单
     * @param strMFundId 基金id
     * @param bigFundAmount 金额
     * @param redeemAmount 赎回金额
     * @param redeemQty 赎回份额
     * @param fullQty 全部赎回
     * @param bShowConfirm true是查看确认界面，false，是提交申请
     * @return 数据模型或数据报文
     */
    public static Object buildFundOrder(boolean bShowConfirm, String strClientCn, Region region, boolean fund, String strMFundId, double bigFundAmount, double redeemAmount, BigDecimal redeemQty, boolean fullQty) {
        // Only the fund id is required. The account is used only in the non-strict branch and is
        // not checked for emptiness.
        if (StringUtils.isEmpty(strMFundId))
            return null;

        String country = regionCode(region);

        if (session.strictMode) {
            if (StringUtils.isEmpty(strMFundId))
                return null;

            // 请求参数
            JSONObject jsonData = new JSONObject();

            // The fund flag sets the side (true is "B", false is "S"). A buy amount that is not
            // above zero, including NaN, is sent as 0.
            DateUtils.putString(jsonData, "SIDE", fund ? "B" : "S");
            DateUtils.putString(jsonData, "FUND_ID", strMFundId);
            DateUtils.putDouble(jsonData, "BUY_AMT", bigFundAmount > 0 ? bigFundAmount : 0);
            BigDecimal strRedeemQty = null;
            // A full redemption overrides the partial values. For example, with fullQty true,
            // redeemQty 100 and redeemAmount 500, the payload holds SELL_ORDER_QTY null,
            // REDEEM_AMT 0 and REDEEM_ALL_FLAG "1".
            if (!fullQty && redeemQty != null) {
                strRedeemQty = redeemQty;
            }
            DateUtils.putDecimal(jsonData, "SELL_ORDER_QTY", strRedeemQty);
            DateUtils.putDouble(jsonData, "REDEEM_AMT", !fullQty && redeemAmount > 0 ? redeemAmount : 0);
            DateUtils.putString(jsonData, "REDEEM_ALL_FLAG", fullQty ? "1" : "0");

            // The same payload becomes either a consideration (confirmation preview) request or a
            // new fund order, depending on bShowConfirm.
            ResponseData response = new ResponseData(bShowConfirm ? "FUND_CONSIDERATION_REQUEST" : "FUND_NEW_ORDER_REQUEST");
            response.json = jsonData;

            return response;
        }
        else {
            if (StringUtils.isEmpty(strMFundId))
                return null;
            // 描述域Map
            FieldMap fieldMap = new FieldMap();
            fieldMap.putString(TradeFieldTag.CLIENT_ID, strClientCn);
            fieldMap.putString(TradeFieldTag.COUNTRY, country);
            fieldMap.putString(TradeFieldTag.BUY_SELL, fund ? "B" : "S");
            fieldMap.putString(TradeFieldTag.FUND_ID, strMFundId);
            // Here only NaN amounts are zeroed, so negative amounts pass through unchanged, which
            // differs from the strict branch.
            fieldMap.putDouble(TradeFieldTag.SUBSCRIPTION_AMT, !Double.isNaN(bigFundAmount) ? bigFundAmount : 0);
            BigDecimal strRedeemQty = null;
            if (redeemQty != null && !fullQty) {
                strRedeemQty = redeemQty;
            }
            // The redemption quantity is null when fullQty is set or none was given, and goes
            // through putDecimal with 6 as its last argument, where the order builders pass 0.
            fieldMap.putDecimal(TradeFieldTag.REDEEM_QTY, strRedeemQty, 6);
            fieldMap.putDouble(TradeFieldTag.REDEEM_AMT, !Double.isNaN(redeemAmount) && !fullQty ? redeemAmount : 0);
            fieldMap.putString(TradeFieldTag.REDEEM_ALL_FLAG, fullQty ? "1" : "0");
            // 构建一个默认消息组
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            // 添加一条描述域Map
            group.addRecord(fieldMap, false);
            // 构建一个交易报文对象
            TradeMessage message = new TradeMessage(bShowConfirm ? ActionType.FundConfirmOrder : ActionType.FundNewOrder);
            // 添加一个消息组
            message.addGroup(group);
            return message;
        }
    }

    /**
     * 构建下单报文[按照格式]
     * @param bShowConfirm 是否显示二次确认
     * @param order 订单信息
     * @return 数据模型或数据报文
     */
    public static Object buildPlaceOrder(boolean bShowConfirm, RenderableSeriesBase order) {
        // Only OrderRecord instances are accepted; any other series, including null, yields null.
        if (!(order instanceof OrderRecord)) {
            return null;
        }
        OrderRecord orderRecord = (OrderRecord) order;
        // The record's status is an Exchange. It gives both the market code and the routing
        // destination: ordinal 14 is FUTU, 15 is PHILLIP, 16 to 18 are OME, and every other
        // ordinal has no destination.
        String marketCode = marketCode(orderRecord.status);
        String destination = switch(orderRecord.status.ordinal()) {
            case 14 -> "FUTU";
            case 15 -> "PHILLIP";
            case 16, 17, 18 -> "OME";
            default -> null;
        };

        if (session.strictMode) {
            // 报单类型
            String orderType = orderRecord.orderExchange;
            String strOrderType;
            if (!StringUtils.isEmpty(orderType)) {
                // The record's order type is translated through session.marketNames under that
                // map's own lock. A missing key or an empty type leaves no translated type, and
                // the validation below then returns null.
                synchronized(session.marketNames) {
                    strOrderType = session.marketNames.containsKey(orderType) ? (String) session.marketNames.get(orderType) : null;
                }
            }
            else {
                strOrderType = null;
            }
            // 买入/卖出
            boolean bActive = orderRecord.active;
            // 合约名称
            String strStockCode = orderRecord.account;
            // 限价价格
            BigDecimal limitPrice = orderRecord.limitPrice;
            // 触发价格
            BigDecimal trigPrice = orderRecord.stopPrice;
            // Roles of the record's fields in this builder: filledAmount is a second price,
            // avgPrice is the quantity, canceled marks a good-till date, orderTime is that date,
            // filled means GTC, partial means pre-market, and modified means outside regular
            // trading hours.
            BigDecimal realStrPrice = orderRecord.filledAmount;
            // 报价数量
            BigDecimal orderQty = orderRecord.avgPrice;
            boolean bGoodTill = orderRecord.canceled;
            // 选择日期
            Date expiredDate = orderRecord.orderTime;
            boolean nightSurvive = orderRecord.filled;
            boolean preMarketTime = orderRecord.partial;
            boolean outsideRth = orderRecord.modified;

            // 数据检查
            if (StringUtils.isEmpty(strOrderType) || StringUtils.isEmpty(strStockCode) || StringUtils.isEmpty(marketCode)
                    || orderQty == null || orderQty.compareTo(BigDecimal.ZERO) <= 0) {
                return null;
            }

            boolean isPlanned = strOrderType.equals("TLO");
            boolean bStopLimit = strOrderType.equals("StopL");
            boolean bStopMarket = strOrderType.equals("StopP");
            boolean isMIT = strOrderType.equals("MIT");
            boolean isPC = strOrderType.equals("PC");
            boolean hiddenItem = strOrderType.equals("MO") || strOrderType.equals("AO");
            boolean isAuctionLimit = strOrderType.equals("BKO");
            // 根据报单类型，决定价格、上限价格、下限价格
            BigDecimal higherPrice;
            // Maps prices into PRICE, HIGHER_PRICE and LOWER_PRICE by order type. StopP sends the
            // trigger as PRICE and the second price as HIGHER. StopL sends the trigger as PRICE
            // and keeps the second price as LOWER. MO, AO and TLO send 0 for all three. Types not
            // listed send only the limit price.
            if (bStopMarket) {
                limitPrice = trigPrice;
                higherPrice = realStrPrice;
                realStrPrice = null;
            }
            else if (bStopLimit) {
                limitPrice = trigPrice;
                higherPrice = null;
            }
            else if (isPC || isMIT) {
                limitPrice = isPC ? BigDecimal.ZERO : limitPrice;
                limitPrice = isMIT ? trigPrice : limitPrice;
                if (bActive) {
                    higherPrice = realStrPrice;
                    realStrPrice = null;
                }
                else {
                    higherPrice = null;
                }
            }
            else if (hiddenItem || isPlanned) {
                limitPrice = BigDecimal.ZERO;
                higherPrice = null;
                realStrPrice = null;
            }
            else if (isAuctionLimit) {
                higherPrice = limitPrice;
                limitPrice = realStrPrice;
                realStrPrice = trigPrice;
            }
            else {
                higherPrice = null;
                realStrPrice = null;
            }

            // 请求参数
            JSONObject jsonData = new JSONObject();
            DateUtils.putString(jsonData, "MATCHING_TYPE", strOrderType);
            DateUtils.putString(jsonData, "BID_ASK_TYPE", bActive ? "B" : "S");
            DateUtils.putString(jsonData, "INSTRUMENT_NO", strStockCode);
            DateUtils.putDecimal(jsonData, "PRICE", limitPrice);
            DateUtils.putDecimal(jsonData, "QUANTITY", orderQty);
            DateUtils.putString(jsonData, "MARKET", !StringUtils.isEmpty(marketCode) ? marketCode.trim() : "");
            // A price left null by the mapping above is sent as 0 rather than left out.
            DateUtils.putDecimal(jsonData, "HIGHER_PRICE", higherPrice != null ? higherPrice : BigDecimal.ZERO);
            DateUtils.putDecimal(jsonData, "LOWER_PRICE", realStrPrice != null ? realStrPrice : BigDecimal.ZERO);
            DateUtils.putString(jsonData, "NON_RTH_FLG", outsideRth ? "T" : "F");
            DateUtils.putString(jsonData, "PREMARKET_FLG", preMarketTime ? "T" : "F");
            // Order of precedence for GOOD_TILL_DATE: the filled flag wins with "GTC"; otherwise a
            // marked, non-empty expiry date is written as yyyy-MM-dd; otherwise an empty string is
            // sent.
            if (nightSurvive) {
                DateUtils.putString(jsonData, "GOOD_TILL_DATE", "GTC");
            }
            else if (bGoodTill && !DateUtils.isEmpty(expiredDate)) {
                DateUtils.putDate(jsonData, "GOOD_TILL_DATE", expiredDate, "yyyy-MM-dd", 8);
            }
            else {
                DateUtils.putString(jsonData, "GOOD_TILL_DATE", "");
            }
            DateUtils.putString(jsonData, "DESTINATION", !StringUtils.isEmpty(destination) ? destination : "");

            // bShowConfirm picks a consideration (preview) request or a real placement with the
            // same body.
            ResponseData response = new ResponseData(bShowConfirm ? "CONSIDERATION_REQUEST" : "ORDER_PLACEMENT_REQUEST");
            response.json = jsonData;

            return response;
        }
        else {
            // 买入/卖出
            boolean bActive = orderRecord.active;
            // 合约名称
            String strStockCode = orderRecord.account;
            // Field mapping for the non-strict order: clientId becomes EXCHANGE_ID, key becomes
            // CLIENT_ID, orderId becomes ORIGINATE, remark becomes CURRENCY and message becomes
            // REMARK.
            String strClientId = orderRecord.clientId;
            String strClientCn = (String) orderRecord.key;
            String strOriginate = orderRecord.orderId;
            String strOrderExchange = orderRecord.orderExchange;
            // 国家（市场），即Region
            String strSymbol = orderRecord.symbol;
            // 限价价格
            BigDecimal limitPrice = orderRecord.limitPrice;
            // 触发价格
            BigDecimal trigPrice = orderRecord.stopPrice;
            BigDecimal realStrPrice = orderRecord.filledAmount;
            // 报价数量
            BigDecimal orderQty = orderRecord.avgPrice;
            // 交易货币
            String currency = orderRecord.remark;
            boolean bGoodTill = orderRecord.canceled;
            Date expiredDate = orderRecord.orderTime;
            int num = orderRecord.quantity;
            // 备注
            String strRemark = orderRecord.message;

            // The expiry is formatted with the record's quantity as the extra argument, and it is
            // used only when the order is not GTC.
            String orderDate = StringUtils.formatDate(expiredDate, num, true);
            boolean checkGoodTill = bGoodTill;
            boolean nightSurvive = orderRecord.filled;
            String strMarketCode = StringUtils.toCountryCode(marketCode);
            // An empty symbol gives an empty country. A non-empty symbol does not send the symbol
            // itself; it selects the country derived from the market code.
            String country = StringUtils.isEmpty(strSymbol) ? (strSymbol == null ? "" : strSymbol) : strMarketCode;

            // The order-type code must be non-null here, since equals is called on it directly.
            // The codes 212, 203, 206, 204, 202, 201, 01, 06 and 211 have their own price handling
            // below.
            boolean isPlanned = strOrderExchange.equals("212");
            boolean bStopMarket = strOrderExchange.equals("203");
            boolean isMIT = strOrderExchange.equals("206");
            boolean bStopLimit = strOrderExchange.equals("204");
            boolean isPC = strOrderExchange.equals("202");
            boolean hiddenItem = strOrderExchange.equals("201") || strOrderExchange.equals("01") || strOrderExchange.equals("06");
            boolean isAuctionLimit = strOrderExchange.equals("211");
            // Stop and if-touched types send the trigger as PRICE and drop TRIGGER_PRICE, while
            // LIMIT_PRICE keeps the second price. PC and market-like types send PRICE as formatted
            // zero with no trigger. Type 211 keeps all three prices.
            if (bStopMarket || isMIT || bStopLimit) {
                limitPrice = trigPrice;
                trigPrice = null;
            }
            else if (isPC || hiddenItem) {
                limitPrice = BigDecimal.ZERO;
                trigPrice = null;
            }
            else if (isAuctionLimit) {
                // 保留全部价格
            }
            else {
                // Every other type keeps only PRICE. Type 212 also packs limit, trigger and second
                // price into the remark, formatted and joined with '^' in that order, replacing
                // the record's own remark.
                if (isPlanned) {
                    // 将价格参数写入备注
                    strRemark = String.format(Locale.US, "%s^%s^%s", StringUtils.formatDecimal(limitPrice),
                            StringUtils.formatDecimal(trigPrice), StringUtils.formatDecimal(realStrPrice));
                }
                trigPrice = null;
                realStrPrice = null;
            }

            String strDestination = null;
            if (!StringUtils.isEmpty(destination)) {
                // Normalizes destination aliases: OME, PT and AFE map to OME, PM and PHILLIP map
                // to PHILLIP. Anything else ends up as "", and OR_DESTINATION is then left out.
                strDestination = (switch (destination) {
                    case "OME", "PT", "AFE" -> "OME";
                    case "FUTU" -> "FUTU";
                    case "PM", "PHILLIP" -> "PHILLIP";
                    default -> null;
                });
            }

            if (strDestination == null) {
                strDestination = "";
            }

            // 描述域
            FieldMap fieldMap = new FieldMap();
            // 国家（市场），即Region
            fieldMap.putString(TradeFieldTag.COUNTRY, country);
            fieldMap.putString(TradeFieldTag.ORIGINATE, strOriginate == null ? "" : strOriginate);
            fieldMap.putString(TradeFieldTag.CLIENT_ID, strClientCn == null ? "" : strClientCn);
            // 买卖方向
            fieldMap.putString(TradeFieldTag.BUY_SELL, bActive ? "B" : "S");
            // 合约名称
            fieldMap.putString(TradeFieldTag.STOCK_CODE, strStockCode != null ? strStockCode : "");
            // 交易所定义的订单类型
            fieldMap.putString(TradeFieldTag.ORDER_TYPE_EXCHANGE, strOrderExchange);
            // Each price tag is written only when its value survived the type mapping, so a
            // missing price is omitted rather than sent as 0.
            if (limitPrice != null) {
                fieldMap.putString(TradeFieldTag.PRICE, StringUtils.formatDecimal(limitPrice));
            }
            if (realStrPrice != null) {
                fieldMap.putString(TradeFieldTag.LIMIT_PRICE, StringUtils.formatDecimal(realStrPrice));
            }
            if (trigPrice != null) {
                fieldMap.putString(TradeFieldTag.TRIGGER_PRICE, StringUtils.formatDecimal(trigPrice));
            }
            // 委托数量
            fieldMap.putDecimal(TradeFieldTag.ORDER_QTY, orderQty, 0);
            // 交易货币
            fieldMap.putString(TradeFieldTag.CURRENCY, currency != null ? currency : "");
            // GTC
            if (nightSurvive) {
                fieldMap.putString(TradeFieldTag.VALIDITY, "GTC");
            }
            else {
                // 有效期
                fieldMap.putString(TradeFieldTag.GOOD_TILL_DATE, orderDate);
                fieldMap.putString(TradeFieldTag.CHECK_GOOD_TILL_DATE, !checkGoodTill ? "Y" : "N");
            }
            // 数量
            fieldMap.putInt(TradeFieldTag.NUM_OF_ORDER, 1);
            fieldMap.putString(TradeFieldTag.BASKET_GROUP, "0");
            fieldMap.putString(TradeFieldTag.EXEC_INST, "");
            fieldMap.putString(TradeFieldTag.DIRECT, "");
            fieldMap.putBoolean(TradeFieldTag.SHORT_SELL, false);
            fieldMap.putBoolean(TradeFieldTag.SCRIPT_SELL, false);
            fieldMap.putString(TradeFieldTag.PARENT_ORDER_NUM, "");
            // 订单备注
            if (!StringUtils.isEmpty(strRemark)) {
                fieldMap.putString(TradeFieldTag.REMARK, strRemark);
            }
            if (!StringUtils.isEmpty(strDestination)) {
                fieldMap.putString(TradeFieldTag.OR_DESTINATION, strDestination);
            }
            fieldMap.putString(TradeFieldTag.EXCHANGE_ID, strClientId != null ? strClientId : "");

            // 构建一个默认消息组
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            // 添加一条描述域Map
            group.addRecord(fieldMap, false);
            // 构建一个报文并添加一组消息
            TradeMessage message = new TradeMessage(bShowConfirm ? ActionType.ConfirmOrder : ActionType.NewOrder, country);
            // 添加一个消息组
            message.addGroup(group);
            return message;
        }
    }

    /**
     * 处理OTP认证码[按照格式]
     * @param intOtpText OTP短信口令
     * @return 数据模型或数据报文
     */
    public static TradeMessage buildOtpHandlingRequest(String intOtpText, int otpType) {
        // An empty OTP text, or the strict format, yields null.
        if (StringUtils.isEmpty(intOtpText))
            return null;

        if (session.strictMode) {
            return null;
        }
        else {
            // OTP类型
            final String strOtpType = otpTypeCode(otpType);
            if (StringUtils.isEmpty(intOtpText))
                return null;
            // 描述域
            FieldMap fieldMap = new FieldMap();
            fieldMap.putString(TradeFieldTag.ONE_TIME_PASSWORD, intOtpText);
            // OTP_TYPE may be "" for type codes that otpTypeCode does not map.
            fieldMap.putString(TradeFieldTag.OTP_TYPE, strOtpType);
            // 构建一个默认消息组
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            // 添加一条描述域Map
            group.addRecord(fieldMap, false);
            // 构建一个报文并添加一组消息
            TradeMessage message = new TradeMessage(ActionType.HandleOTP);
            // 添加一个消息组
            message.addGroup(group);
            return message;
        }
    }

    public static String regionCode(Region region) {
        // Only ordinals 0 to 3 have codes (HK, VN, ID, TH); any other ordinal yields "", never
        // null. A null region fails on ordinal().
        final String country = switch (region.ordinal()) {
            case 0 -> "HK";
            case 1 -> "VN";
            case 2 -> "ID";
            case 3 -> "TH";
            default -> null;
        };
        return country == null ? "" : country;
    }

    public static String orderConditionCode(TransactionType type) {
        // Ordinal 1 and every unlisted ordinal, including 0, yield ""; ordinals 2 to 12 each map
        // to a three-letter condition code.
        final String strOrderConditionBtn = switch(type.ordinal()) {
            case 1 -> "";
            case 2 -> "CPC";
            case 3 -> "CPI";
            case 4 -> "CPS";
            case 5 -> "SCN";
            case 6 -> "SSM";
            case 7 -> "SBL";
            case 8 -> "SCD";
            case 9 -> "SAM";
            case 10 -> "SBC";
            case 11 -> "OCT";
            case 12 -> "ORS";
            default -> null;
        };
        return strOrderConditionBtn != null ? strOrderConditionBtn : "";
    }

    /**
     * 返回一个 {@link Exchange} 所对应的交易市场id
     * @param exchange 交易市场类型
     * @return 对应的id
     */
    public static String marketCode(Exchange exchange) {
        // Unlike regionCode, this returns null for unmapped ordinals (0, 8, 12, 13 and above 18),
        // which is why callers check for empty before using the result. Ordinals 14 to 18, the
        // routed exchanges, all map to "HK".
        return switch (exchange.ordinal()) {
            case 1 -> "CRYPTO";
            case 2, 14, 15, 16, 17, 18 -> "HK";
            case 3, 4 -> "CN";
            case 5, 6, 7, 9 -> "US";
            case 10 -> "JP";
            case 11 -> "TW";
            default -> null;
        };
    }

    public static String otpTypeCode(int otpType) {
        // An otpType of zero raises a NullPointerException, because throwing null raises one; this
        // makes every caller reject that value.
        if (otpType == 0) {
            throw null;
        }

        // Switches on otpType minus one, so 2 gives "O", 3 gives "G" and 4 gives "L". Type 1 and
        // every other value give "". For example, otpType 3 becomes 2, which gives "G".
        final String strOtpType = switch(otpType - 1) {
            case 1 -> "O";
            case 2 -> "G";
            case 3 -> "L";
            default -> null;
        };
        return StringUtils.isEmpty(strOtpType) ? "" : strOtpType;
    }

    /**
     * Authorised persons of a client (the reply QuoteHandler.syncAuthPersons caches); like
     * buildClientInfoQuery, with no JSON form, so null on the JSON channel.
     * @param clientId 资金账号
     */
    public static Object buildAuthPersonQuery(String clientId) {
        if (StringUtils.isEmpty(clientId) || session.strictMode) {
            return null;
        }
        // The only field is the client id, wrapped the same way as the other single-field queries
        // under ActionType.AuthPersonInfo.
        FieldMap fieldMap = new FieldMap();
        fieldMap.putString(TradeFieldTag.CLIENT_ID, clientId);
        MessageGroup group = new MessageGroup(MessageType.DEFAULT);
        group.addRecord(fieldMap, false);
        TradeMessage message = new TradeMessage(ActionType.AuthPersonInfo);
        message.addGroup(group);
        return message;
    }
}
