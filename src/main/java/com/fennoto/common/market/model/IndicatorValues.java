/*
 * Carries a flat block of indicator values on top of the PriceDetail2 fields, and the static
 * copyValues moves them from one instance to another. copyValues walks six groups of ten fields in
 * declaration order. In each group the first five are always copied and the last five only when
 * isAnalyse is true, so one call copies 30 or 60 fields. dst is changed in place, and any field
 * not copied keeps the value dst already had.
 */
package com.fennoto.common.market.model;

import java.io.Serializable;

/**
 * 技术指标.

 */
public final class IndicatorValues extends PriceDetail2 implements Serializable {

	/**
	 * Group 1 runs from here to indicatorW. Groups 2, 3 and 4 follow as indicatorX to
	 * indicatorUpperG, indicatorUpperH to indicatorUpperQ, and indicatorUpperR to indicatorUpperZ
	 * plus indicatorAa.
	 */
	public float indicatorN;
	public float indicatorO;
	public float indicatorP;
	public float indicatorQ;
	public float indicatorR;
	public float indicatorS;
	public float indicatorT;
	public float indicatorU;
	public float indicatorV;
	public float indicatorW;
	public float indicatorX;
	public float indicatorY;
	public float indicatorZ;
	public float indicatorUpperA;
	public float indicatorUpperB;
	public float indicatorUpperC;
	public float indicatorUpperD;
	public float indicatorUpperE;
	public float indicatorUpperF;
	public float indicatorUpperG;
	public float indicatorUpperH;
	public float indicatorUpperI;
	public float indicatorUpperJ;
	public float indicatorUpperK;
	public float indicatorUpperL;
	public float indicatorUpperM;
	public float indicatorUpperN;
	public float indicatorUpperO;
	public float indicatorUpperP;
	public float indicatorUpperQ;
	public float indicatorUpperR;
	public float indicatorUpperS;
	public float indicatorUpperT;
	public float indicatorUpperU;
	public float indicatorUpperV;
	public float indicatorUpperW;
	public float indicatorUpperX;
	public float indicatorUpperY;
	public float indicatorUpperZ;
	/**
	 * The totals, the trailer fields and indicatorExtendedValue are never touched by copyValues.
	 * Neither are the fields inherited from PriceDetail2.
	 */
	public int indicatorExtendedValue;
	public float indicatorAa;
	public int indicatorFirstTotal;
	public int indicatorSecondTotal;
	/**
	 * Group 5 is indicatorAd to indicatorAm and group 6 is indicatorAn to indicatorAw, each split
	 * five and five like the float groups.
	 */
	public int indicatorAd;
	public int indicatorAe;
	public int indicatorAf;
	public int indicatorAg;
	public int indicatorAh;
	public int indicatorAi;
	public int indicatorAj;
	public int indicatorAk;
	public int indicatorAl;
	public int indicatorAm;
	public int indicatorAn;
	public int indicatorAo;
	public int indicatorAp;
	public int indicatorAq;
	public int indicatorAr;
	public int indicatorAs;
	public int indicatorAt;
	public int indicatorAu;
	public int indicatorAv;
	public int indicatorAw;
	public int indicatorTrailerInt;
	public int indicatorTrailerFlag;
	/**
	 * indicatorAx, trendMode, nominalPrice, pe and referenceValue belong to no group either, so
	 * copyValues never writes them into dst.
	 */
	public int indicatorAx;
	public int trendMode;
	public float nominalPrice;
	public float pe;
	public float referenceValue;

	/**
	 * 复制指标值,分析组的值仅在isAnalyse为true时复制.
	 * @return dst或src为null时返回false.
	 */
	public static boolean copyValues(IndicatorValues dst, IndicatorValues src, boolean isAnalyse){
		// Tested before any assignment, so a false return means dst was not modified at all.
		if (dst==null || src==null)
			return false;
		// These are plain field assignments, so values carry over exactly, with no rounding or
		// range checks.
		dst.indicatorN = src.indicatorN;
		dst.indicatorO = src.indicatorO;
		dst.indicatorP = src.indicatorP;
		dst.indicatorQ = src.indicatorQ;
		dst.indicatorR = src.indicatorR;
		// Worked case: with src.indicatorS = 1.5 and dst.indicatorS = 0, a call with isAnalyse
		// false leaves dst.indicatorS at 0, while indicatorN to indicatorR are copied in both
		// modes.
		if (isAnalyse) {
			dst.indicatorS = src.indicatorS;
			dst.indicatorT = src.indicatorT;
			dst.indicatorU = src.indicatorU;
			dst.indicatorV = src.indicatorV;
			dst.indicatorW = src.indicatorW;
		}
		dst.indicatorX = src.indicatorX;
		dst.indicatorY = src.indicatorY;
		dst.indicatorZ = src.indicatorZ;
		dst.indicatorUpperA = src.indicatorUpperA;
		dst.indicatorUpperB = src.indicatorUpperB;
		if (isAnalyse) {
			dst.indicatorUpperC = src.indicatorUpperC;
			dst.indicatorUpperD = src.indicatorUpperD;
			dst.indicatorUpperE = src.indicatorUpperE;
			dst.indicatorUpperF = src.indicatorUpperF;
			dst.indicatorUpperG = src.indicatorUpperG;
		}
		dst.indicatorUpperH = src.indicatorUpperH;
		dst.indicatorUpperI = src.indicatorUpperI;
		dst.indicatorUpperJ = src.indicatorUpperJ;
		dst.indicatorUpperK = src.indicatorUpperK;
		dst.indicatorUpperL = src.indicatorUpperL;
		if (isAnalyse) {
			dst.indicatorUpperM = src.indicatorUpperM;
			dst.indicatorUpperN = src.indicatorUpperN;
			dst.indicatorUpperO = src.indicatorUpperO;
			dst.indicatorUpperP = src.indicatorUpperP;
			dst.indicatorUpperQ = src.indicatorUpperQ;
		}
		dst.indicatorUpperR = src.indicatorUpperR;
		dst.indicatorUpperS = src.indicatorUpperS;
		dst.indicatorUpperT = src.indicatorUpperT;
		dst.indicatorUpperU = src.indicatorUpperU;
		dst.indicatorUpperV = src.indicatorUpperV;
		if (isAnalyse) {
			dst.indicatorUpperW = src.indicatorUpperW;
			dst.indicatorUpperX = src.indicatorUpperX;
			dst.indicatorUpperY = src.indicatorUpperY;
			dst.indicatorUpperZ = src.indicatorUpperZ;
			dst.indicatorAa = src.indicatorAa;
		}
		// Groups 5 and 6 are int fields, while groups 1 to 4 are float. Group 4 also has
		// indicatorExtendedValue declared between its analysis fields.
		dst.indicatorAd = src.indicatorAd;
		dst.indicatorAe = src.indicatorAe;
		dst.indicatorAf = src.indicatorAf;
		dst.indicatorAg = src.indicatorAg;
		dst.indicatorAh = src.indicatorAh;
		if (isAnalyse) {
			dst.indicatorAi = src.indicatorAi;
			dst.indicatorAj = src.indicatorAj;
			dst.indicatorAk = src.indicatorAk;
			dst.indicatorAl = src.indicatorAl;
			dst.indicatorAm = src.indicatorAm;
		}
		dst.indicatorAn = src.indicatorAn;
		dst.indicatorAo = src.indicatorAo;
		dst.indicatorAp = src.indicatorAp;
		dst.indicatorAq = src.indicatorAq;
		dst.indicatorAr = src.indicatorAr;
		if (isAnalyse) {
			dst.indicatorAs = src.indicatorAs;
			dst.indicatorAt = src.indicatorAt;
			dst.indicatorAu = src.indicatorAu;
			dst.indicatorAv = src.indicatorAv;
			dst.indicatorAw = src.indicatorAw;
		}
		// True means only that both arguments were non-null; if dst and src are the same object,
		// every assignment leaves the value unchanged.
		return true;
	}
}
