/*
 * Holds a name with three int values, YSJE, SSJE and QKJE, each with a plain accessor pair and no
 * check between them.
 */
package com.manager.etrans.bean;

public class DayIncomeBean {
private String Name;
private int YSJE;
private int SSJE;
private int QKJE;
public String getName() {
	return Name;
}
public void setName(String name) {
	Name = name;
}
public int getYSJE() {
	return YSJE;
}
public void setYSJE(int ySJE) {
	YSJE = ySJE;
}
public int getSSJE() {
	return SSJE;
}
public void setSSJE(int sSJE) {
	SSJE = sSJE;
}
public int getQKJE() {
	return QKJE;
}
public void setQKJE(int qKJE) {
	QKJE = qKJE;
}

}
