/*
 * Wraps the private "market_config" preferences file so callers read and write the HGT cache and
 * store the HK service string under fixed keys.
 */
package com.fennoto.common.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存取 (沪港通表缓存, 港股服务器).
 */
public class SharePreferenceUtil {
    private SharedPreferences sp;

    public SharePreferenceUtil(Context context) {
        sp = context.getSharedPreferences("market_config", Context.MODE_PRIVATE);
    }

    public String getHGT() {
        // Returns null until setHGT has stored a value.
        return sp.getString("hgt", null);
    }

    public void setHGT(String hgt) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        sp.edit().putString("hgt", hgt).commit();
    }

    public void setHKService(String service) {
        sp.edit().putString("hkservice", service).commit();
    }
}
