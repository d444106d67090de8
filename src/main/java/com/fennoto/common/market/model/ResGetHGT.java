/*
 * Exposes two raw lists and a string through getters only; the class itself never assigns them, so
 * they start null.
 */
package com.fennoto.common.market.model;

import java.util.ArrayList;

public class ResGetHGT {
    ArrayList ggt;

    public ArrayList getGgt() {
        return ggt;
    }

    public ArrayList getHgt() {
        return hgt;
    }

    public String getVer() {
        return ver;
    }

    ArrayList hgt;
    String ver;
}
