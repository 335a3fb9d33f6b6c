package com.manager.etrans.bean;

import com.litesuits.orm.db.annotation.Table;

/**
 * 收藏的车辆，与车辆列表的车同样的字段，保存在表 car_cellect_info 中
 */
@Table("car_cellect_info")
public class CarCellectInfo extends CarGPSInfo {
}
