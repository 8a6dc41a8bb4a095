/*
 * Groups three public lists: rankings, plain strings named liwu, and banners, each null until
 * assigned.
 */
package com.melveren.cloudpiano.bean;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class MusicClassBean{

	public ArrayList<RankingBean> ranking;
	
	public ArrayList<String> liwu;

	public ArrayList<BannersBean> banners;

	/**
	 * BannersBean and RankingBean are static nested and Serializable, so they can be created and
	 * serialized without a MusicClassBean.
	 */
	public static class  BannersBean implements Serializable{
		public String pic;
		public String url;
	}


	public static class  RankingBean implements Serializable{
		public String complete;	    	 
		public String id;	    	 
		public String nicheng;	    	
		public String parise;	    	
		public String pic;
		public String planId;
	}
}
