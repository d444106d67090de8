/*
 * Holds text per string key in two languages, plus raw byte arrays. getText uses the current
 * ServerConfigHelper.languageMode and getTextForMode an explicit mode. Modes 0 and 1 share the
 * primary map and 2 uses the secondary one; other modes read null and write nothing. keys lists
 * each key given to putText once, in the order first seen.
 */
package com.fennoto.common.market;

import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文本仓库
 * 
 */
public final class TextStore {
	/** 存储key的集合 */
	private List keys = new ArrayList();
	/** 主语言值的映射表 */
	private Map primaryValues = new HashMap();
	/** 第二语言值的映射表 */
	private Map secondaryValues = new HashMap();
	/** 字节值的映射表 */
	private Map byteValues = new HashMap();

	/**
	 * 返回当前语言类型的文本
	 */
	public final String getText(String key) {
		return getTextForMode(key, ServerConfigHelper.languageMode);
	}

	/**
	 * 返回某语言类型的文本
	 */
	public final String getTextForMode(String key, int mode) {
		String name = null;
		switch (mode) {
		case 0:
		case 1:
			name = (String) primaryValues.get(key);
			break;
		case 2:
			name = (String) secondaryValues.get(key);
			break;
		default:
			break;
		}
		return name;
	}

	/**
	 * 添加文本
	 */
	public final String putText(String key, String name, int mode) {
		// ArrayList.contains scans the whole list, so each putText takes time in proportion to the
		// number of keys; a repeated key is not added twice.
		if (!keys.contains(key)) {
			// The key is recorded even when the mode is unknown and no text is stored.
			keys.add(key);
		}
		String oldValue = null;
		switch (mode) {
		case 0:
		case 1:
			oldValue = (String) primaryValues.put(key, name);
			break;
		case 2:
			oldValue = (String) secondaryValues.put(key, name);
			break;
		default:
			break;
		}
		return oldValue;
	}

	/**
	 * 返回存储key的集合
	 */
	public final List getKeys() {
		// Returns the list itself, so changes made by the caller change the store.
		return keys;
	}

	/**
	 * 添加存储Value
	 */
	public final byte[] putBytes(String key, byte[] value) {
		// Byte values do not depend on language mode; the previous array for the key, or null, is
		// returned.
		return (byte[]) byteValues.put(key, value);
	}

	/**
	 * 返回存储Value
	 */
	public final byte[] getBytes(String key) {
		return (byte[]) byteValues.get(key);
	}
}
