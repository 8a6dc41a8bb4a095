/*
 * Holds one like record for a work: the record id, time, liking user and work id as strings, plus
 * that user's display name and head picture.
 */
package com.melveren.cloudpiano.bean;

public class LikeBean {
	/**
	 * Fields are public as well as exposed through getters and setters, so a value may be written
	 * either way; both routes reach the same field.
	 */
	public String id;	  

	public String likeTime;	 

	public String likeUser;	 

	public String worksId;
	
	public String likeUserNiceng;
	
	public String likeUserHeadpic;
	
	
	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getLikeTime() {
		return likeTime;
	}


	public void setLikeTime(String likeTime) {
		this.likeTime = likeTime;
	}


	public String getLikeUser() {
		return likeUser;
	}


	public void setLikeUser(String likeUser) {
		this.likeUser = likeUser;
	}


	public String getWorksId() {
		return worksId;
	}


	public void setWorksId(String worksId) {
		this.worksId = worksId;
	}


	public String getLikeUserNiceng() {
		return likeUserNiceng;
	}


	public void setLikeUserNiceng(String likeUserNiceng) {
		this.likeUserNiceng = likeUserNiceng;
	}


	public String getLikeUserHeadpic() {
		return likeUserHeadpic;
	}


	public void setLikeUserHeadpic(String likeUserHeadpic) {
		this.likeUserHeadpic = likeUserHeadpic;
	}	
}
