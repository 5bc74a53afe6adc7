package com.galvetia.gson.tuijian;

/**
 * One building label: dicKey is its key, dicValue the text shown.
 */
public class DicValue {
	private String dicKey;
	private String dicValue;

	public String getDicKey() {
		return dicKey;
	}

	public String getDicValue() {
		return dicValue;
	}
}
