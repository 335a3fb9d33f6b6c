package com.manager.etrans.bean;

/**
 * 规划路线的点
 */
public class planBean {

}
