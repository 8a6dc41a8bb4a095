/*
 * Holds piano playback settings: three boolean switches, a tone name, an instrument tone code and
 * a tone number, all with plain accessors.
 */
package com.melveren.cloudpiano.bean;

public class PianoStatuBean {
	private boolean isShitin;//是否试听
	private boolean isJinyin;//是否禁音
	private boolean isliandong;//是否联动
	private String yinsename;//琴音名称
	/**
	 * yinse and bianhao are independent ints; setting one does not update the other or yinsename.
	 */
	private int yinse;//钢琴音色
	private int bianhao;//琴音编号
	public String getYinsename() {
		return yinsename;
	}
	public void setYinsename(String yinsename) {
		this.yinsename = yinsename;
	}
	public int getBianhao() {
		return bianhao;
	}
	public void setBianhao(int bianhao) {
		this.bianhao = bianhao;
	}
	/**
	 * The boolean getters use the is-prefix form, so the two fields already named with "is" drop
	 * it in their accessors, while isliandong's getter becomes isIsliandong().
	 */
	public boolean isJinyin() {
		return isJinyin;
	}
	public void setJinyin(boolean isJinyin) {
		this.isJinyin = isJinyin;
	}
	public boolean isShitin() {
		return isShitin;
	}
	public void setShitin(boolean isShitin) {
		this.isShitin = isShitin;
	}
	public boolean isIsliandong() {
		return isliandong;
	}
	public void setIsliandong(boolean isliandong) {
		this.isliandong = isliandong;
	}
	public int getYinse() {
		return yinse;
	}
	public void setYinse(int yinse) {
		this.yinse = yinse;
	}
	
	
}
