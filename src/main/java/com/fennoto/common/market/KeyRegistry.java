/*
 * Lazily created singleton that keeps two sets of key text and picks one by
 * ServerConfigHelper.languageMode. Modes 0 and 1 use the primary maps and sets and mode 2 the
 * secondary ones; any other mode reads null or false and writes nothing. Names and codes are
 * stored separately, each with a set that records which keys were written, so hasName and hasCode
 * answer only for the current mode.
 */
package com.fennoto.common.market;

import com.fennoto.common.market.service.ServerConfigHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Key注册表，按语言类型存储Key对应的文本
 */
public final class KeyRegistry implements Serializable {
	/** 唯一实例 */
	private static KeyRegistry instance;
	/** 存储对应不同语言的KEY的集合 */
	private Set primaryKeys = new HashSet();
	/**
	 * Keys given a name while in mode 2; primaryKeys holds those written in modes 0 and 1.
	 */
	private Set secondaryKeys = new HashSet();
	/**
	 * Keys given a code through putCode in modes 0 and 1; secondaryFlags holds those from mode 2.
	 */
	private Set primaryFlags = new HashSet();
	private Set secondaryFlags = new HashSet();
	/** 主语言KEY的注册表 */
	private Map primaryNames = new HashMap();
	/** 第二语言KEY的注册表 */
	private Map secondaryNames = new HashMap();
	/**
	 * Code text per key for modes 0 and 1; secondaryCodes holds the mode 2 values.
	 */
	private Map primaryCodes = new HashMap();
	private Map secondaryCodes = new HashMap();

	private KeyRegistry() {
	}

	/**
	 * 返回唯一实例
	 */
	public static KeyRegistry getInstance() {
		// Later calls return the same object, so all callers share one registry.
		if (instance == null) {
			instance = new KeyRegistry();
		}
		return instance;
	}

	/**
	 * 返回语言类型特定的KEY名称
	 */
	public final String getName(Integer key) {
		String name = null;
		switch (ServerConfigHelper.languageMode) {
		case 0:
		case 1:
			// Example: after putName(7, "A") in mode 0, getName(7) returns "A" in mode 1 too, but
			// null in mode 2.
			name = (String) primaryNames.get(key);
			break;
		case 2:
			name = (String) secondaryNames.get(key);
			break;
		default:
			break;
		}
		return name;
	}

	/**
	 * 设置语言类型特定的KEY名称
	 */
	public final String putName(Integer key, String value) {
		String oldValue = null;
		switch (ServerConfigHelper.languageMode) {
		case 0:
		case 1:
			// Returns the value this replaced, or null when the key had no name in this mode.
			oldValue = (String) primaryNames.put(key, value);
			primaryKeys.add(key);
			break;
		case 2:
			oldValue = (String) secondaryNames.put(key, value);
			secondaryKeys.add(key);
			break;
		default:
			break;
		}
		return oldValue;
	}

	/**
	 * 设置语言类型特定的KEY代码
	 */
	public final String putCode(Integer key, String value) {
		String oldValue = null;
		switch (ServerConfigHelper.languageMode) {
		case 0:
		case 1:
			oldValue = (String) primaryCodes.put(key, value);
			primaryFlags.add(key);
			break;
		case 2:
			oldValue = (String) secondaryCodes.put(key, value);
			secondaryFlags.add(key);
			break;
		default:
			break;
		}
		return oldValue;
	}

	/**
	 * 判断当前语言类型是否存在此Key的名称
	 */
	public final boolean hasName(Integer key) {
		boolean flag = false;
		switch (ServerConfigHelper.languageMode) {
		case 0:
		case 1:
			// Reads from the key set, not the map, so a key stored with a null name still counts
			// as present.
			flag = primaryKeys.contains(key);
			break;
		case 2:
			flag = secondaryKeys.contains(key);
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}

	/**
	 * 判断当前语言类型是否存在此Key的代码
	 */
	public final boolean hasCode(Integer key) {
		boolean flag = false;
		switch (ServerConfigHelper.languageMode) {
		case 0:
		case 1:
			flag = primaryFlags.contains(key);
			break;
		case 2:
			flag = secondaryFlags.contains(key);
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}
}
