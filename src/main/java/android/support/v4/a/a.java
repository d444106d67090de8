/*
 * Static helpers that parse text and little-endian byte buffers into numbers with fallback values.
 * They format prices, signed differences, percentage changes, abbreviated amounts, times and dates
 * as display strings, copy keyed values from server response maps into BaseData result objects,
 * and run an HTTP GET. Most members are overloads named a, b, c or d that call one another: the
 * difference and percentage formatters go through a(double, double) and a(double, int), the amount
 * formatter through formatScaled and padThreeDigits, and the index filter through a(String, int,
 * int). The class has no fields, so the static methods share no state and need no call order.
 */
package android.support.v4.a;

import android.content.res.Resources;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.data.AccountInfo;
import com.fennoto.ffg.trade.data.AccountSummary;
import com.fennoto.ffg.trade.data.BaseData;
import com.fennoto.ffg.trade.data.CurrencyList;
import com.fennoto.ffg.trade.data.ExchangeRateInfo;
import com.fennoto.ffg.trade.data.HoldingInfo;
import com.fennoto.ffg.trade.data.HoldingList;
import com.fennoto.ffg.trade.data.OrderDetail;
import com.fennoto.ffg.trade.data.OrderHistoryList;
import com.fennoto.ffg.trade.data.OrderList;
import com.fennoto.ffg.trade.data.OrderSummary;
import com.fennoto.ffg.trade.data.PositionList;
import com.fennoto.ffg.trade.data.ReportList;
import com.fennoto.ffg.trade.data.SearchResultList;
import com.fennoto.ffg.trade.data.StockRecord;
import com.fennoto.ffg.trade.data.TradeList;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Has no fields, and its Parcelable creator methods build no objects, so every useful member is a
 * static method called without an instance.
 */
public class a implements Parcelable.ClassLoaderCreator
{
    /**
     * The argument is not stored; instances carry no state.
     */
    public a(c callbacks)
    {
    }

    @Override
    public Object createFromParcel(Parcel source)
    {
        // Returns null whatever the parcel holds, so a caller unparcelling through this creator
        // gets no object.
        return null;
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader)
    {
        // Same as the one-argument form: the class loader is ignored and null is returned.
        return null;
    }

    @Override
    public Object[] newArray(int size)
    {
        // The array has the requested size and every element is null; its runtime type is Object[]
        // rather than a specific element type.
        return new Object[size];
    }

    public static double a(double value1, double value2)
    {
        // A zero on either side counts as "no value", so the result is 0 rather than a misleading
        // difference: a(12.5, 10) gives 2.5, but a(12.5, 0) gives 0.
        return value1 != 0.0D && value2 != 0.0D ? value1 - value2 : 0.0D;
    }

    public static double a(String text, double defaultValue)
    {
        try
        {
            // Any failure, including a NullPointerException for null text or a
            // NumberFormatException for "abc", leaves defaultValue untouched; "12.5" gives 12.5.
            defaultValue = Double.parseDouble(text);
        }
        catch (Exception e)
        {
        }
        return defaultValue;
    }

    // Times are encoded as HHmmss numbers
    public static int a(Resources resources, double time)
    {
        // The fallback resource is looked up first and stays in place for any time outside the two
        // windows below, for example 160000 or 75959.
        int resId = ServerConfigHelper.getResourceId(resources, "maket_over_market", "string");
        // The window is 80000 inclusive to 93000 exclusive, so 91500 picks the first alternative
        // and 93000 falls to the next branch.
        if (time >= 80000.0D && time < 93000.0D)
        {
            resId = ServerConfigHelper.getResourceId(resources, "maket_open_market", "string");
        }
        else if (time >= 93000.0D && time < 160000.0D)
        {
            resId = ServerConfigHelper.getResourceId(resources, "maket_trading_market", "string");
        }
        return resId;
    }

    public static int a(String text, int defaultValue, int radix)
    {
        try
        {
            // Parsing is always in base 10; "42" gives 42, and "4x", null or an out-of-range value
            // returns defaultValue.
            defaultValue = Integer.parseInt(text, 10);
        }
        catch (Exception e)
        {
        }
        return defaultValue;
    }

    // Reads a little-endian integer, sign-extending values shorter than four bytes
    public static int a(byte[] bytes, int offset, int length)
    {
        // With length 2, the bytes 0x34, 0x12 give 0x1234 = 4660. Byte i from offset is shifted
        // left by 8*(i - offset) bits, so lengths of 1 to 4 give a plain little-endian value.
        int value = 0;
        try
        {
            int end = offset + length;
            for (int i = offset; i < end; i++)
                value = (bytes[i] & 0xFF) << (i - offset << 3) | value;
            // The high bit of the last byte read acts as the sign bit. For a single byte 0xFF, the
            // value 0xFF gets bytes 1 to 3 filled with 0xFF and becomes -1.
            if (length < 4 && bytes[end - 1] < 0)
            {
                for (; length < 4; length++)
                    value |= 255 << (length << 3);
                return value;
            }
            return value;
        }
        catch (Exception e)
        {
        }
        // An index past either end of the array stops the loop, and whatever was assembled before
        // the failure is returned.
        return value;
    }

    public static Parcelable.Creator createCreator(c callbacks)
    {
        if (Build.VERSION.SDK_INT >= 13)
        {
            new a(callbacks);
        }
        return new b(callbacks);
    }

    /**
     * Picks the result type by exact class identity, so a subclass of a listed type matches
     * nothing. A null response, an unlisted type or an exception while reading (a non-String
     * value, or a missing row list when the code is "1") all end in null. For the list types, rows
     * are copied only when the "result" code equals "1"; otherwise the object comes back holding
     * only that code.
     */
    public static BaseData a(Map response, Class type)
    {
        BaseData result = null;
        if (response != null)
        {
            // This cast sits before the try block, so a non-String "result" value propagates a
            // ClassCastException to the caller instead of turning into null.
            String code = (String) response.get("result");
            try
            {
                if (type == SearchResultList.class)
                {
                    SearchResultList login = new SearchResultList();
                    login.code = code;
                    login.name2 = (String) response.get("userID");
                    login.status = (String) response.get("userPWD");
                    login.total = (String) response.get("UN");
                    login.name = (String) response.get("system_errInfo");
                    login.remark = (String) response.get("firstlogin");
                    return login;
                }
                if (type == OrderList.class)
                {
                    OrderList rateList = new OrderList();
                    rateList.code = code;
                    // A null code or any code other than "1" skips the rows, and the list is
                    // returned with only its code set.
                    if ("1".equals(code))
                    {
                        // If the code is "1" but "CCYRATE" is absent, rates is null, and the
                        // resulting NullPointerException is caught below, giving a null result.
                        List rates = (List) response.get("CCYRATE");
                        for (int i = 0; i < rates.size(); i++)
                        {
                            ExchangeRateInfo rateInfo = new ExchangeRateInfo();
                            Map entry = (Map) rates.get(i);
                            rateInfo.currencyType = (String) entry.get("CCY");
                            rateInfo.rateType = (String) entry.get("RATE");
                            rateInfo.buyRate = (String) entry.get("BIDRATE");
                            rateInfo.sellRate = (String) entry.get("ASKRATE");
                            rateInfo.midRate = (String) entry.get("BASECCY");
                            rateList.items.add(rateInfo);
                        }
                        return rateList;
                    }
                    return rateList;
                }
                if (type == CurrencyList.class)
                {
                    CurrencyList currencyList = new CurrencyList();
                    currencyList.code = code;
                    if ("1".equals(code))
                    {
                        List balances = (List) response.get("CB");
                        for (int i = 0; i < balances.size(); i++)
                        {
                            Map entry = (Map) balances.get(i);
                            AccountSummary summary = new AccountSummary();
                            summary.totalInterest = (String) entry.get("TI");
                            summary.pendingPayment = (String) entry.get("PP");
                            summary.availableBalance = (String) entry.get("AB");
                            summary.cashOnHand = (String) entry.get("COH");
                            summary.totalBalance = (String) entry.get("TB");
                            summary.totalStock = (String) entry.get("TS");
                            summary.date = (String) entry.get("DT");
                            summary.dateTime = (String) entry.get("DTM");
                            summary.creditLimit = (String) entry.get("CL");
                            summary.marketValue = (String) entry.get("MV");
                            summary.marketEquity = (String) entry.get("ME");
                            summary.creditValue = (String) entry.get("CV");
                            summary.creditOutstanding = (String) entry.get("CO");
                            summary.otherAmount = (String) entry.get("OTA");
                            summary.leverage = (String) entry.get("LEV");
                            summary.creditRatio = (String) entry.get("CR");
                            summary.accountType = (String) entry.get("ATT");
                            currencyList.items.add(summary);
                        }
                        return currencyList;
                    }
                    return currencyList;
                }
                if (type == ReportList.class)
                {
                    ReportList holdingList = new ReportList();
                    holdingList.code = code;
                    if ("1".equals(code))
                    {
                        List holdings = (List) response.get("SR");
                        for (int i = 0; i < holdings.size(); i++)
                        {
                            Map entry = (Map) holdings.get(i);
                            HoldingInfo holding = new HoldingInfo();
                            holding.symbol = (String) entry.get("SC");
                            holding.previousVolume = (String) entry.get("QTY");
                            holding.totalAmount = (String) entry.get("QTY_T_1");
                            holding.quantity = (String) entry.get("QTY_T_2");
                            holding.volume = (String) entry.get("QOH");
                            holding.avgCost = (String) entry.get("AP");
                            holding.lastPrice = (String) entry.get("PC");
                            holding.market = (String) entry.get("EC");
                            holding.currency = (String) entry.get("CCY");
                            holding.name = (String) entry.get("SN");
                            holdingList.items.add(holding);
                        }
                        return holdingList;
                    }
                    return holdingList;
                }
                if (type == OrderDetail.class)
                {
                    // These single-object branches read from the top-level map and do not check
                    // the result code; the same key-to-field mapping is repeated for each
                    // TradeList row below, so both need changing together.
                    OrderDetail order = new OrderDetail();
                    order.orderNo = (String) response.get("OID");
                    order.orderDate = (String) response.get("DT");
                    order.orderTime = (String) response.get("TM");
                    order.submitDate = (String) response.get("UD");
                    order.submitTime = (String) response.get("UT");
                    order.stockCode = (String) response.get("SC");
                    order.orderSide = (String) response.get("OS");
                    order.orderPrice = (String) response.get("OP");
                    order.orderQuantity = (String) response.get("OQ");
                    order.filledQuantity = (String) response.get("FQ");
                    order.outstandingQuantity = (String) response.get("OSQ");
                    order.orderStatus = (String) response.get("OSS");
                    order.orderType = (String) response.get("HT");
                    order.exchange = (String) response.get("EXC");
                    return order;
                }
                if (type == OrderSummary.class)
                {
                    OrderSummary order = new OrderSummary();
                    order.orderNo = (String) response.get("OID");
                    order.date = (String) response.get("DT");
                    order.time = (String) response.get("TM");
                    order.stockCode = (String) response.get("SC");
                    order.side = (String) response.get("OS");
                    order.price = (String) response.get("OP");
                    order.quantity = (String) response.get("FQ");
                    // Unlike the OrderSummary rows built for PositionList, this single form also
                    // fills status, from key "ORDERSTATUS".
                    order.status = (String) response.get("ORDERSTATUS");
                    order.exchangeCode = (String) response.get("EXC");
                    return order;
                }
                if (type == TradeList.class)
                {
                    TradeList orderList = new TradeList();
                    orderList.code = code;
                    if ("1".equals(code))
                    {
                        List orders = (List) response.get("TO");
                        for (int i = 0; i < orders.size(); i++)
                        {
                            OrderDetail order = new OrderDetail();
                            Map entry = (Map) orders.get(i);
                            order.orderNo = (String) entry.get("OID");
                            order.orderDate = (String) entry.get("DT");
                            order.orderTime = (String) entry.get("TM");
                            order.submitDate = (String) entry.get("UD");
                            order.submitTime = (String) entry.get("UT");
                            order.stockCode = (String) entry.get("SC");
                            order.orderSide = (String) entry.get("OS");
                            order.orderPrice = (String) entry.get("OP");
                            order.orderQuantity = (String) entry.get("OQ");
                            order.filledQuantity = (String) entry.get("FQ");
                            order.outstandingQuantity = (String) entry.get("OSQ");
                            order.orderStatus = (String) entry.get("OSS");
                            order.orderType = (String) entry.get("HT");
                            order.exchange = (String) entry.get("EXC");
                            orderList.items.add(order);
                        }
                        return orderList;
                    }
                    return orderList;
                }
                if (type == PositionList.class)
                {
                    PositionList orderList = new PositionList();
                    orderList.code = code;
                    if ("1".equals(code))
                    {
                        List orders = (List) response.get("TH");
                        for (int i = 0; i < orders.size(); i++)
                        {
                            // PositionList rows use the OrderSummary keys of the single branch,
                            // except that status is left unset.
                            OrderSummary order = new OrderSummary();
                            Map entry = (Map) orders.get(i);
                            order.orderNo = (String) entry.get("OID");
                            order.date = (String) entry.get("DT");
                            order.time = (String) entry.get("TM");
                            order.stockCode = (String) entry.get("SC");
                            order.side = (String) entry.get("OS");
                            order.price = (String) entry.get("OP");
                            order.quantity = (String) entry.get("FQ");
                            order.exchangeCode = (String) entry.get("EXC");
                            orderList.items.add(order);
                        }
                        return orderList;
                    }
                    return orderList;
                }
                if (type == HoldingList.class)
                {
                    HoldingList movementList = new HoldingList();
                    movementList.code = code;
                    if ("1".equals(code))
                    {
                        List movements = (List) response.get("CM");
                        for (int i = 0; i < movements.size(); i++)
                        {
                            AccountInfo movement = new AccountInfo();
                            Map entry = (Map) movements.get(i);
                            movement.date = (String) entry.get("DT");
                            movement.currency = (String) entry.get("CC");
                            movement.amount = (String) entry.get("AT");
                            movementList.items.add(movement);
                        }
                        return movementList;
                    }
                    return movementList;
                }
                if (type == OrderHistoryList.class)
                {
                    OrderHistoryList movementList = new OrderHistoryList();
                    movementList.code = code;
                    if ("1".equals(code))
                    {
                        List movements = (List) response.get("SM");
                        for (int i = 0; i < movements.size(); i++)
                        {
                            StockRecord movement = new StockRecord();
                            Map entry = (Map) movements.get(i);
                            movement.date = (String) entry.get("DT");
                            movement.tradeDate = (String) entry.get("TD");
                            movement.valueDate = (String) entry.get("VD");
                            movement.stockCode = (String) entry.get("SC");
                            movement.quantity = (String) entry.get("QT");
                            movement.exchangeCode = (String) entry.get("EC");
                            movementList.items.add(movement);
                        }
                        return movementList;
                    }
                    return movementList;
                }
            }
            catch (Exception e)
            {
                // After the trace is printed, control falls through to the null assignment, the
                // same result an unmatched type reaches.
                e.printStackTrace();
            }
            result = null;
        }
        return result;
    }

    /**
     * The change is relative to previous and scaled by 100, then formatted with two decimals. For
     * current 11 and previous 10, it gives 0.1, then "10.00", then "+10.00%". A zero input gives a
     * change of 0, which a(double, int) prints as "0.0", so the result is "0.0%". A negative
     * change takes its minus sign from the formatter.
     */
    public static String a(double current, double previous, int decimals)
    {
        double change;
        if (current != 0.0D && previous != 0.0D)
            change = (current - previous) / previous;
        else
            change = 0.0D;
        String text = a(100.0D * change, 2);
        return (change > 0.0D ? "+" + text : "" + text) + "%";
    }

    // Divides and rounds to two decimals, drops trailing zeros and appends the unit suffix
    private static String formatScaled(double value, double divisor, int decimals, String suffix)
    {
        // For 1234567 with divisor 1E06, the quotient is 1.234567. It has more than two fraction
        // digits, so 0.005 is added to get 1.239567, which is cut to "1.23", and the result is
        // "1.23M". For 3000000, the text "3.0" is trimmed to "3", so the result is "3M".
        double quotient = value / divisor;
        String text = String.valueOf(quotient);
        int dotIndex = text.indexOf(".");
        if (dotIndex >= 0)
        {
            dotIndex++;
            // Rounding happens only when the text has more than two digits after the dot; "2.5" is
            // left as it is and becomes "2.5M".
            if (text.substring(dotIndex).length() > 2)
            {
                StringBuffer roundingBuffer = new StringBuffer("0.");
                for (int i = 0; i < 2; i++)
                    roundingBuffer.append("0");
                // The buffer builds "0.005", so adding it before truncating to two places rounds
                // half up for positive quotients.
                String rounded = String.valueOf(quotient + Double.valueOf(roundingBuffer.append("5").toString()).doubleValue());
                int end = dotIndex + 2;
                // The end index is capped at the string length, so a rounded text with fewer
                // characters than dot plus two does not throw.
                text = rounded.substring(0, end > rounded.length() ? rounded.length() : end);
            }
        }
        int cut;
        // Scans from the end. A nonzero digit stops the scan and is kept by moving cut past it; a
        // dot stops the scan and is itself dropped. "3.50" keeps "3.5", and "3.0" keeps "3".
        for (cut = text.length() - 1; cut >= 0; cut--)
        {
            char ch = text.charAt(cut);
            if (ch > '0' && ch <= '9')
            {
                cut++;
                break;
            }
            if (ch == '.')
                break;
        }
        // If the last character is already a nonzero digit, cut equals the length and the text is
        // used whole.
        String trimmed = cut >= 0 && cut < text.length() ? text.substring(0, cut) : text;
        return trimmed + suffix;
    }

    public static String a(double value, int decimals)
    {
        if (value != 0.0D)
        {
            // With decimals 2 the pattern becomes "0.00"; with 0 it stays "0", and the value is
            // rounded to a whole number.
            StringBuffer pattern = new StringBuffer("0");
            for (int i = 0; i < decimals; i++)
            {
                if (i == 0)
                    pattern.append(".");
                pattern.append("0");
            }
            DecimalFormat format = new DecimalFormat(pattern.toString());
            // Grouping is switched on, so 1234567.891 with 2 decimals prints as "1,234,567.89",
            // using the default locale's separators and the formatter's default half-even
            // rounding.
            format.setGroupingUsed(true);
            format.setGroupingSize(3);
            return format.format(value);
        }
        // Zero prints as "0" or "0.0" whatever decimals asks for beyond 0, so 2 decimals still
        // give "0.0" rather than "0.00".
        return decimals == 0 ? "0" : "0.0";
    }

    public static String a(double value, boolean abbreviate)
    {
        double abs = Math.abs(value);
        if (!abbreviate)
        {
            // The cast truncates toward zero. 1234567.8 becomes 1234567; the loop builds ",567"
            // and then ",234,567", and "1,234,567" is returned. A negative value makes thousands
            // negative, so the loop is skipped and the number prints without separators.
            long remaining = (long) value;
            long thousands = remaining / 1000L;
            String groups = "";
            for (; thousands > 0L; thousands = remaining / 1000L)
            {
                // Inner groups are zero-padded, so 1005000 prints as "1,005,000" rather than
                // "1,5,0".
                groups = "," + padThreeDigits(remaining % 1000L, 3) + groups;
                remaining /= 1000L;
            }
            return !"".equals(groups) ? remaining + groups : "" + remaining;
        }
        // The thresholds compare the absolute value, so negative amounts are abbreviated too.
        if (abs >= 1E09)
            return formatScaled(value, 1E09, 2, "B");
        if (abs >= 1E06)
            return formatScaled(value, 1E06, 2, "M");
        // The K unit starts at 10000 but divides by 1000, so 15000 gives "15K", while 9999.7 falls
        // through and prints "9999".
        if (abs >= 10000.0D)
            return formatScaled(value, 1000.0D, 2, "K");
        return "" + (int) value;
    }

    public static String a(int time)
    {
        // Input is hours, minutes and seconds packed as HHmmss; seconds are discarded. 93500 gives
        // "09:35", and 80500 gives "08:05".
        int hours = time / 10000;
        int minutes = time % 10000 / 100;
        String text = "" + hours;
        if (hours < 10)
            text = "0" + text;
        return minutes < 10 ? text + ":0" + minutes : text + ":" + minutes;
    }

    private static String padThreeDigits(long value, int width)
    {
        String text;
        // Left-pads with zeros to three characters: 5 becomes "005", and 0 becomes "000".
        for (text = "" + value; text.length() < 3; text = "0" + text);
        return text;
    }

    public static String a(String text)
    {
        String result;
        if (text == null)
        {
            result = null;
        }
        else
        {
            // A percent sign is set aside first so the zero trimming works on the number alone and
            // the sign is put back at the end; "12.500%" becomes "12.5%".
            int percentIndex = text.lastIndexOf("%");
            boolean hasPercent;
            String number;
            if (percentIndex >= 0)
            {
                hasPercent = true;
                number = text.substring(0, percentIndex);
            }
            else
            {
                hasPercent = false;
                number = text;
            }
            int dotIndex = text.indexOf(".");
            // The dot position comes from the full text. A dot at index 0, as in ".50", skips
            // trimming, and text without a dot, such as "100", is left as it is.
            if (dotIndex > 0)
            {
                int i = number.length() - 1;
                while (i > 0)
                {
                    char ch = number.charAt(i);
                    // Only zeros after the dot are removed. If the dot itself is then reached, it
                    // goes too, so "10.0" becomes "10" and "3.00" becomes "3".
                    if ('0' == ch && i > dotIndex)
                    {
                        number = number.substring(0, i);
                        i--;
                        continue;
                    }
                    if ('.' == ch)
                        number = number.substring(0, i);
                    break;
                }
            }
            result = hasPercent ? number + "%" : number;
        }
        return result;
    }

    // Shortens a numeric string to maxLength characters, keeping a trailing unit character
    public static String a(String text, int maxLength)
    {
        int index = 0;
        if (text == null || text.length() == 0)
        {
            text = "";
        }
        else
        {
            char last = text.charAt(text.length() - 1);
            String suffix;
            int suffixLength;
            if (last != '.' && (last < '0' || last > '9'))
            {
                suffix = "" + last;
                if (last > '\u0080')
                    maxLength--;
                suffixLength = 1;
            }
            else
            {
                suffix = "";
                suffixLength = 0;
            }
            if (text.length() > maxLength)
            {
                // The limit is the room left for digits once the suffix is counted. For
                // "12345.678M" with maxLength 7, the limit is 6 and the result is "12345M".
                int limit = maxLength - suffixLength;
                StringBuffer buffer = new StringBuffer();
                int length = text.length();
                boolean seenDot = false;
                // Before a dot is seen, every character is examined, so the integer part is never
                // cut even if it exceeds the limit. After the dot, copying stops at the limit:
                // "1.23456K" with maxLength 5 gives "1.23K".
                for (; index < length && (!seenDot || index < limit); index++)
                {
                    char ch = text.charAt(index);
                    // Only digits and signs are copied; the suffix character and any other symbols
                    // are skipped here, and the suffix is appended once at the end.
                    if (ch >= '0' && ch <= '9' || ch == '-' || ch == '+')
                    {
                        buffer.append(ch);
                    }
                    else if (ch == '.')
                    {
                        // The dot is copied only if at least one digit can follow it within the
                        // limit, so the result never ends in a bare dot.
                        if (index < limit - 1)
                            buffer.append(ch);
                        seenDot = true;
                    }
                }
                text = buffer.append(suffix).toString();
                return text;
            }
        }
        return text;
    }

    /**
     * Text that is not a number is returned unchanged. Otherwise it is formatted by a(double, boolean),
     * so decimals is not applied here.
     */
    public static String a(String text, int decimals, boolean abbreviate)
    {
        try
        {
            Double.parseDouble(text);
        }
        catch (Exception e)
        {
            // Null text also lands here, through the NullPointerException from parseDouble, and is
            // returned as null.
            return text;
        }
        // "1234567" with abbreviate true gives "1.23M"; with abbreviate false it gives
        // "1,234,567".
        text = a(a(text, 0.0D), abbreviate);
        return text;
    }

    // Formats a yyyyMMdd string as yyyy/MM/dd, or MM/dd without the year
    public static String a(String text, boolean withYear)
    {
        String result;
        try
        {
            // Null or "0" (after trimming) gives an empty string. Otherwise characters 0 to 3 are
            // the year, 4 to 5 the month and 6 to 7 the day.
            if (text != null && !"0".equals(text.trim()))
            {
                if (withYear)
                    result = text.substring(0, 4) + "/" + text.substring(4, 6) + "/" + text.substring(6, 8);
                else
                    result = text.substring(4, 6) + "/" + text.substring(6, 8);
            }
            else
            {
                result = "";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Text shorter than the slices need throws StringIndexOutOfBoundsException and also
            // yields an empty string.
            result = "";
        }
        return result;
    }

    // Reads a zero-terminated string, skipping carriage returns
    public static String a(byte[] bytes, int offset, int maxLength, String charsetName)
    {
        int skipped = 0;
        int length = 0;
        String result;
        try
        {
            // The scan stops at maxLength or at the first zero byte, whichever comes first, so an
            // unterminated field is read in full up to maxLength.
            for (; length < maxLength && bytes[offset + length] != 0; length++);
            if (length > 0)
            {
                byte[] buffer = new byte[length];
                for (int i = 0; i < buffer.length; i++)
                {
                    byte b = bytes[offset + i];
                    // Each byte 13 is dropped, and later bytes shift left by the count skipped so
                    // far. The bytes 'A', 13, 'B', 0 give length 3, a buffer starting "AB", and
                    // the decoded string "AB".
                    if (b == 13)
                        skipped++;
                    else
                        buffer[i - skipped] = b;
                }
                result = new String(buffer, 0, buffer.length - skipped, charsetName);
            }
            else
            {
                result = "";
            }
        }
        catch (Exception e)
        {
            // An out-of-range index or an unsupported charset name gives an empty string rather
            // than an exception.
            result = "";
        }
        return result.trim();
    }

    /**
     * Writes the simple class name, an opening brace and the identity hash in hex; no closing
     * brace is written here.
     */
    public static void appendObjectInfo(Object object, StringBuilder builder)
    {
        if (object == null)
        {
            builder.append("null");
        }
        else
        {
            String name = object.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the text after the last dot of the
            // full binary name is used instead.
            if (name == null || name.length() <= 0)
            {
                name = object.getClass().getName();
                int dotIndex = name.lastIndexOf('.');
                if (dotIndex > 0)
                    name = name.substring(dotIndex + 1);
            }
            builder.append(name);
            builder.append('{');
            builder.append(Integer.toHexString(System.identityHashCode(object)));
        }
    }

    public static void a(byte[] source, byte[] target, int offset)
    {
        // target must have room for source.length bytes from offset, or an
        // ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < source.length; i++)
            target[offset + i] = source[i];
    }

    public static byte[] a(double value)
    {
        byte[] bytes = new byte[8];
        long bits = Double.doubleToLongBits(value);
        // The IEEE 754 bits are written least significant byte first; byteValue keeps only the low
        // 8 bits after each shift.
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = new Long(bits).byteValue();
            bits >>= 8;
        }
        return bytes;
    }

    public static byte[] a(int value, int length)
    {
        byte[] bytes = new byte[length];
        // Little-endian: 0x1234 with length 2 gives the bytes 0x34, 0x12, which a(byte[], int,
        // int) reads back as 0x1234.
        for (int i = 0; i < length; i++)
            bytes[i] = (byte) (value >>> (i << 3));
        return bytes;
    }

    public static byte[] a(byte[] bytes)
    {
        byte[] inverted = new byte[bytes.length];
        // Each byte is bit-complemented, so applying this twice returns the original content.
        for (int i = 0; i < bytes.length; i++)
            inverted[i] = (byte) ~bytes[i];
        return inverted;
    }

    public static byte[] a(byte[] bytes, int size)
    {
        byte[] resized = new byte[size];
        int length = bytes.length;
        // Longer input is truncated and shorter input is zero-padded: the bytes 1, 2, 3 with size
        // 5 give 1, 2, 3, 0, 0.
        if (length > size)
            length = size;
        for (int i = 0; i < length; i++)
            resized[i] = bytes[i];
        for (; length < size; length++)
            resized[length] = 0;
        return resized;
    }

    public static String[] a(String[] values, String indexList)
    {
        String[] indexes = indexList.split(",");
        // The result size assumes every listed index is distinct and in range. A duplicate or an
        // out-of-range index leaves too few slots and causes an ArrayIndexOutOfBoundsException.
        // For the values a, b, c, d and "1,3", the result is a, c.
        String[] kept = new String[values.length - indexes.length];
        int count = 0;
        for (int i = 0; i < values.length; i++)
        {
            boolean excluded = false;
            for (int j = 0; j < indexes.length; j++)
            {
                // An entry that does not parse falls back to 0 through the default, so it removes
                // position 0.
                if (i == a(indexes[j], 0, 10))
                    excluded = true;
            }
            if (!excluded)
            {
                kept[count] = values[i];
                count++;
            }
        }
        return kept;
    }

    public static float b(byte[] bytes, int offset)
    {
        float value = 0.0F;
        try
        {
            // Fewer than four bytes from offset give 0.0f. A negative offset throws inside the try
            // and also gives 0.0f.
            if (bytes.length >= offset + 4)
            {
                // The bytes are little-endian. Each signed byte is widened to long, and the 0xFFFF
                // and 0xFFFFFF masks clear the sign extension that the next byte's OR would
                // otherwise carry into higher bits, before the int bits are read as a float.
                value = Float.intBitsToFloat((int) ((int) ((int) (bytes[offset] & 0xFF | (long) bytes[offset + 1] << 8) & 0xFFFF
                        | (long) bytes[offset + 2] << 16) & 0xFFFFFF | (long) bytes[offset + 3] << 24));
            }
        }
        catch (Exception e)
        {
        }
        return value;
    }

    public static String b(double value1, double value2, int decimals)
    {
        // A zero input gives a difference of 0, printed as "0" or "0.0" with no sign. For 10.5 and
        // 10.25 with 2 decimals, the result is "+0.25".
        double difference = a(value1, value2);
        String text = a(difference, decimals);
        return difference > 0.0D ? "+" + text : "" + text;
    }

    public static String b(int time)
    {
        String text = String.valueOf(time);
        // Input is HHmmss. Padding to five digits gives a one-digit hour for values below 100000:
        // 93000 gives "9:30", 143000 gives "14:30", and 930 gives "0:09".
        for (; text.length() < 5; text = "0" + text);
        int hourLength = 2;
        if (text.length() == 5)
            hourLength = 1;
        String hours = text.substring(0, hourLength);
        String minutes = text.substring(hourLength, hourLength + 2);
        return hours + ":" + minutes;
    }

    public static String b(String text)
    {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < text.length(); i++)
        {
            String ch = text.substring(i, i + 1);
            // Only spaces and tabs are removed; other whitespace such as newlines is kept, so " 1
            // 2\t3" becomes "123".
            if (!ch.equals(" ") && !ch.equals("\t"))
                buffer.append(ch);
        }
        return buffer.toString();
    }

    public static String b(String text, int start, int end)
    {
        // Null becomes an empty string. Text shorter than start is returned unchanged, and an end
        // past the text is clamped: "ABCDEF" with 2 and 10 gives "CDEF", and "AB" with 3 and 5
        // gives "AB". start must not exceed end.
        if (text == null)
        {
            text = "";
        }
        else if (text.length() >= start)
        {
            if (text.length() <= end)
                text = text.substring(start, text.length());
            else
                text = text.substring(start, end);
        }
        return text;
    }

    public static void b(byte[] source, byte[] target, int offset)
    {
        // The reverse of a(byte[], byte[], int): all of target is filled, so source must hold
        // offset + target.length bytes.
        for (int i = 0; i < target.length; i++)
            target[i] = source[offset + i];
    }

    public static String c(double current, double previous, int decimals)
    {
        String text = "-";
        if (current != 0.0D && previous != 0.0D)
        {
            // The formatted text is parsed back to decide the signs. For 9 against 10, the text is
            // "-10.00", which parses to -10, so only the percent sign is added. A change that
            // rounds to "0.00" parses to 0 and gets neither a plus sign nor a percent sign.
            text = a((current - previous) / previous * 100.0D, 2);
            double percent = a(text, 0.0D);
            if (percent > 0.0D)
                text = "+" + text;
            if (percent != 0.0D)
                text = text + "%";
        }
        return text;
    }

    public static HttpEntity c(String url)
    {
        // A new DefaultHttpClient is created for each call. Any exception, or a response without a
        // body, returns null; reading and closing the entity content is left to the caller.
        DefaultHttpClient client = new DefaultHttpClient();
        HttpEntity entity = null;
        HttpGet request = new HttpGet(url);
        try
        {
            entity = client.execute(request).getEntity();
            if (entity != null)
                entity.getContentLength();
        }
        catch (Exception e)
        {
        }
        return entity;
    }

    /**
     * Returns "-" when either value is zero, unlike b(double, double, int), which prints 0.
     */
    public static String d(double value1, double value2, int decimals)
    {
        String text = "-";
        if (value1 != 0.0D && value2 != 0.0D)
        {
            // For 10.5 and 10 with 1 decimal, the difference 0.5 prints as "+0.5"; a negative
            // difference takes its minus sign from the formatter.
            double difference = value1 - value2;
            text = a(difference, decimals);
            if (difference > 0.0D)
                text = "+" + text;
        }
        return text;
    }
}
