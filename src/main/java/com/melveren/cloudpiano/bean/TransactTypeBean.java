/*
 * Holds one transaction type with its name, amount and count, all as strings.
 */
package com.melveren.cloudpiano.bean;

public class TransactTypeBean {
	public String transactTypeName;

	/**
	 * Amount and count are strings, so summing or sorting them needs parsing by the caller, and
	 * nothing here checks that they hold numbers.
	 */
	public String transactAmount;

	public String transactCount;

	public String getTransactTypeName() {
		return transactTypeName;
	}

	public void setTransactTypeName(String transactTypeName) {
		this.transactTypeName = transactTypeName;
	}

	public String getTransactAmount() {
		return transactAmount;
	}

	public void setTransactAmount(String transactAmount) {
		this.transactAmount = transactAmount;
	}

	public String getTransactCount() {
		return transactCount;
	}

	public void setTransactCount(String transactCount) {
		this.transactCount = transactCount;
	}
}
