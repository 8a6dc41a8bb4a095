/*
 * Pairs two strings, omarker and keys, in public fields with plain accessors and no checks.
 */
package com.melveren.cloudpiano.bean;

public class ListRetBean {
	public String omarker;
	public String keys;
	
	public String getOmarker() {
		return omarker;
	}
	public void setOmarker(String omarker) {
		this.omarker = omarker;
	}
	public String getKeys() {
		return keys;
	}
	public void setKeys(String keys) {
		this.keys = keys;
	}
}
