/*
 * Holds one business type with three double amounts, Income, Pay and Debts; setter parameter names
 * differ from the fields, but each setter writes the field that its matching getter reads.
 */
package com.manager.etrans.bean;

public class InventoryTransactionBean {
	private String BusType;
	/**
	 * Doubles carry binary rounding, e.g. 0.1 plus 0.2 gives 0.30000000000000004, so sums of these
	 * amounts may need rounding for display.
	 */
	private double Income;
	private double Pay;
	private double Debts;
	public String getBusType() {
		return BusType;
	}
	public void setBusType(String fListName) {
		this.BusType = fListName;
	}
	public double getIncome() {
		return Income;
	}
	public void setIncome(double incomefee) {
		this.Income = incomefee;
	}
	public double getPay() {
		return Pay;
	}
	public void setPay(double payfee) {
		this.Pay = payfee;
	}
	public double getDebts() {
		return Debts;
	}
	public void setDebts(double billfee) {
		this.Debts = billfee;
	}
	
	

	
	
}
