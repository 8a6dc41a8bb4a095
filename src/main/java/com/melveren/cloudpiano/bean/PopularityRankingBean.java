/*
 * Holds one ranking entry with an id, a display name, a head picture and an order number as
 * strings, plus a list of PopularityRankingitemBean items.
 */
package com.melveren.cloudpiano.bean;

import java.util.ArrayList;
import java.util.List;

public class PopularityRankingBean {

	public String id;
	public String niceng;
	public String headpic;
    public String orderNumber;

	/**
	 * Starts as an empty ArrayList, so a fresh instance can be iterated without a null check, but
	 * setOrderItems can replace it with null.
	 */
	List<PopularityRankingitemBean> orderItems = new ArrayList<PopularityRankingitemBean>();
	
	public List<PopularityRankingitemBean> getOrderItems() {
		return orderItems;
	}

	public void setOrderItems(List<PopularityRankingitemBean> orderItems) {
		this.orderItems = orderItems;
	}
	
    public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

    public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getNiceng() {
		return niceng;
	}

	public void setNiceng(String niceng) {
		this.niceng = niceng;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
    
    

}
