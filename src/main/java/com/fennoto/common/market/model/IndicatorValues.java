package com.fennoto.common.market.model;

import java.io.Serializable;

/**
 * 技术指标.

 */
public final class IndicatorValues extends PriceDetail2 implements Serializable {

	public float base1Value1;
	public float base1Value2;
	public float base1Value3;
	public float base1Value4;
	public float base1Value5;
	public float analysis1Value1;
	public float analysis1Value2;
	public float analysis1Value3;
	public float analysis1Value4;
	public float analysis1Value5;
	public float base2Value1;
	public float base2Value2;
	public float base2Value3;
	public float base2Value4;
	public float base2Value5;
	public float analysis2Value1;
	public float analysis2Value2;
	public float analysis2Value3;
	public float analysis2Value4;
	public float analysis2Value5;
	public float base3Value1;
	public float base3Value2;
	public float base3Value3;
	public float base3Value4;
	public float base3Value5;
	public float analysis3Value1;
	public float analysis3Value2;
	public float analysis3Value3;
	public float analysis3Value4;
	public float analysis3Value5;
	public float base4Value1;
	public float base4Value2;
	public float base4Value3;
	public float base4Value4;
	public float base4Value5;
	public float analysis4Value1;
	public float analysis4Value2;
	public float analysis4Value3;
	public float analysis4Value4;
	/**
	 * The extraInt1 to extraInt5 and extraFloat fields are never touched by copyValues. Neither
	 * are the fields inherited from PriceDetail2.
	 */
	public int extraInt5;
	public float analysis4Value5;
	public int extraInt1;
	public int extraInt2;
	public int base5Value1;
	public int base5Value2;
	public int base5Value3;
	public int base5Value4;
	public int base5Value5;
	public int analysis5Value1;
	public int analysis5Value2;
	public int analysis5Value3;
	public int analysis5Value4;
	public int analysis5Value5;
	public int base6Value1;
	public int base6Value2;
	public int base6Value3;
	public int base6Value4;
	public int base6Value5;
	public int analysis6Value1;
	public int analysis6Value2;
	public int analysis6Value3;
	public int analysis6Value4;
	public int analysis6Value5;
	public int extraInt3;
	public int extraInt4;
	public float extraFloat;

	/**
	 * 复制指标值,分析组的值仅在isAnalyse为true时复制.
	 * @return dst或src为null时返回false.
	 */
	public static boolean copyValues(IndicatorValues dst, IndicatorValues src, boolean isAnalyse){
		// When either argument is null, nothing is copied.
		if (dst==null || src==null)
			return false;
		dst.base1Value1 = src.base1Value1;
		dst.base1Value2 = src.base1Value2;
		dst.base1Value3 = src.base1Value3;
		dst.base1Value4 = src.base1Value4;
		dst.base1Value5 = src.base1Value5;
		// When isAnalyse is false, dst keeps its own analysis values, so the result mixes src base
		// values with the old dst analysis values.
		if (isAnalyse) {
			dst.analysis1Value1 = src.analysis1Value1;
			dst.analysis1Value2 = src.analysis1Value2;
			dst.analysis1Value3 = src.analysis1Value3;
			dst.analysis1Value4 = src.analysis1Value4;
			dst.analysis1Value5 = src.analysis1Value5;
		}
		dst.base2Value1 = src.base2Value1;
		dst.base2Value2 = src.base2Value2;
		dst.base2Value3 = src.base2Value3;
		dst.base2Value4 = src.base2Value4;
		dst.base2Value5 = src.base2Value5;
		if (isAnalyse) {
			dst.analysis2Value1 = src.analysis2Value1;
			dst.analysis2Value2 = src.analysis2Value2;
			dst.analysis2Value3 = src.analysis2Value3;
			dst.analysis2Value4 = src.analysis2Value4;
			dst.analysis2Value5 = src.analysis2Value5;
		}
		dst.base3Value1 = src.base3Value1;
		dst.base3Value2 = src.base3Value2;
		dst.base3Value3 = src.base3Value3;
		dst.base3Value4 = src.base3Value4;
		dst.base3Value5 = src.base3Value5;
		if (isAnalyse) {
			dst.analysis3Value1 = src.analysis3Value1;
			dst.analysis3Value2 = src.analysis3Value2;
			dst.analysis3Value3 = src.analysis3Value3;
			dst.analysis3Value4 = src.analysis3Value4;
			dst.analysis3Value5 = src.analysis3Value5;
		}
		dst.base4Value1 = src.base4Value1;
		dst.base4Value2 = src.base4Value2;
		dst.base4Value3 = src.base4Value3;
		dst.base4Value4 = src.base4Value4;
		dst.base4Value5 = src.base4Value5;
		if (isAnalyse) {
			dst.analysis4Value1 = src.analysis4Value1;
			dst.analysis4Value2 = src.analysis4Value2;
			dst.analysis4Value3 = src.analysis4Value3;
			dst.analysis4Value4 = src.analysis4Value4;
			dst.analysis4Value5 = src.analysis4Value5;
		}
		// Groups 5 and 6 are int fields, while groups 1 to 4 are float. Group 4 also has extraInt5
		// declared between its analysis fields.
		dst.base5Value1 = src.base5Value1;
		dst.base5Value2 = src.base5Value2;
		dst.base5Value3 = src.base5Value3;
		dst.base5Value4 = src.base5Value4;
		dst.base5Value5 = src.base5Value5;
		if (isAnalyse) {
			dst.analysis5Value1 = src.analysis5Value1;
			dst.analysis5Value2 = src.analysis5Value2;
			dst.analysis5Value3 = src.analysis5Value3;
			dst.analysis5Value4 = src.analysis5Value4;
			dst.analysis5Value5 = src.analysis5Value5;
		}
		dst.base6Value1 = src.base6Value1;
		dst.base6Value2 = src.base6Value2;
		dst.base6Value3 = src.base6Value3;
		dst.base6Value4 = src.base6Value4;
		dst.base6Value5 = src.base6Value5;
		if (isAnalyse) {
			dst.analysis6Value1 = src.analysis6Value1;
			dst.analysis6Value2 = src.analysis6Value2;
			dst.analysis6Value3 = src.analysis6Value3;
			dst.analysis6Value4 = src.analysis6Value4;
			dst.analysis6Value5 = src.analysis6Value5;
		}
		return true;
	}
}
