/*
 * Generic envelope parsed by Gson, with a result code, a message and a payload of type T.
 */
package com.fennoto.common.market.model;

/**
 * 沪港通数据表的消息(Gson).
 */
public class Msg<T> {
    /**
     * Package-private fields are filled by Gson through reflection, matched by field name.
     */
    int result;
    String msg;
    T t;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getT() {
        return t;
    }
}
