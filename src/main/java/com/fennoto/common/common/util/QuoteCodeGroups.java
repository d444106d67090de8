/*
 * Constant arrays of index codes, each an ordered group for the quote ticker. Callers choose a
 * group by which markets are enabled and whether the reduced set is wanted.
 */
package com.fennoto.common.common.util;

/**
 * 行情跑马灯的指数代码组: 港股, 加沪深, 加美股, 以及精简版 (显示广告时).
 */
public class QuoteCodeGroups {
    public static final String[] hkIndexCodes = { "EHSI", "EHIFC" };
    /**
     * Every Reduced array keeps a subset of its full group in the same order, e.g. WithAUs drops
     * A399300, EHIFC, NNASDAQ and NSP500.
     */
    public static final String[] hkIndexCodesReduced = { "EHSI" };
    public static final String[] hkIndexCodesWithA = { "B1A0001", "A399001", "A399300", "EHSI", "EHIFC" };
    public static final String[] hkIndexCodesWithAReduced = { "B1A0001", "A399001", "EHSI" };
    public static final String[] hkIndexCodesWithUs = { "EHSI", "EHIFC", "NDJI", "NNASDAQ", "NSP500" };
    public static final String[] hkIndexCodesWithUsReduced = { "EHSI", "NDJI" };
    public static final String[] hkIndexCodesWithAUs = { "B1A0001", "A399001", "A399300", "EHSI", "EHIFC", "NDJI", "NNASDAQ", "NSP500" };
    public static final String[] hkIndexCodesWithAUsReduced = { "B1A0001", "A399001", "EHSI", "NDJI" };
}
