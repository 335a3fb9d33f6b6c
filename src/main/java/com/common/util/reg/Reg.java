/*
 * Serializable holder that RegTool.alanyseRegCode fills with the platform count, vehicle count and
 * end date decoded from a registration code, along with the code itself.
 */
package com.common.util.reg;

import java.io.Serializable;

public class Reg implements Serializable
{
    private String regCode;// 注册码
    private int platformNum;// 平台数量
    private int carNum;// 车辆数量
    /**
     * Kept as the raw text taken from the decoded code, with no date parsing or checking.
     */
    private String endDate;// 到期时间

    public String getRegCode()
    {
        return regCode;
    }

    public void setRegCode(String regCode)
    {
        this.regCode = regCode;
    }

    public int getPlatformNum()
    {
        return platformNum;
    }

    public void setPlatformNum(int platformNum)
    {
        this.platformNum = platformNum;
    }

    public int getCarNum()
    {
        return carNum;
    }

    public void setCarNum(int carNum)
    {
        this.carNum = carNum;
    }

    public String getEndDate()
    {
        return endDate;
    }

    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }
}
