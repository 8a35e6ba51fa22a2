/*
 * Mutable model for one row of schedule detail: text, two int image values, an optional Drawable,
 * and flags for a blank row and an expanded state, all changed only through its setters.
 */
package com.calrerix.ssmplus.beans;

import android.graphics.drawable.Drawable;

public class ScheduleDetailItem {
	private String title;
	private String info;
	private int imgRes;
	private int imgBackgoundRes;
	private Drawable carrierReliability;
	
	/**
	 * Both flags start false, so a new item is neither blank nor expanded until set.
	 */
	private boolean isBlank;
	
	private boolean isExpand;
	
	/**
	 * Starts at -1 so an item whose setOclegIndex was never called can be told apart from one
	 * holding index 0.
	 */
	private int oclegIndex = -1;
	
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public int getImgRes() {
		return imgRes;
	}
	public void setImgRes(int imgRes) {
		this.imgRes = imgRes;
	}
	public int getImgBackgoundRes() {
		return imgBackgoundRes;
	}
	public void setImgBackgoundRes(int imgBackgoundRes) {
		this.imgBackgoundRes = imgBackgoundRes;
	}
	
	public void setBlank(boolean isBlank)
	{
		this.isBlank = isBlank;
	}
	
	public boolean isBlank()
	{
		return isBlank;
	}
	
	public void setExpand(boolean isExpand)
	{
		this.isExpand = isExpand;
	}
	
	public boolean isExpand()
	{
		return isExpand;
	}
	
	public void setOclegIndex(int index)
	{
		oclegIndex = index;
	}
	
	public int getOclegIndex()
	{
		return oclegIndex;
	}
	
	public Drawable getCarrierReliability() {
		return carrierReliability;
	}
	
	public void setCarrierReliability(Drawable carrierReliability) {
		this.carrierReliability = carrierReliability;
	}

}
