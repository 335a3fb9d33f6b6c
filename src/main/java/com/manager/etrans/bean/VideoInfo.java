/*
 * Describes one video channel of a device: the device name and id number, plus a channel index and
 * channel name. It is Serializable with a fixed serialVersionUID, so instances can be passed
 * wherever a serialized object is needed.
 */
package com.manager.etrans.bean;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    /**
     * Fixed at 1L, so serialized forms stay compatible while the field set is unchanged. Changing
     * the fields without revisiting this value can break reading data serialized before the
     * change.
     */
    private static final long serialVersionUID = 1L;

    private String mDevName;

    private String mDevIdno;

    /**
     * The channel defaults to 0 and the channel name to an empty string, so both hold a value
     * before any setter runs.
     */
    private int mChannel = 0;

    private String mChnName = "";


    /**
     * The getter names keep the m prefix, which gives property names such as mDevName.
     */
    public String getmDevName() {
        return mDevName;
    }

    public void setmDevName(String mDevName) {
        this.mDevName = mDevName;
    }

    public String getmDevIdno() {
        return mDevIdno;
    }

    public void setmDevIdno(String mDevIdno) {
        this.mDevIdno = mDevIdno;
    }

    public int getmChannel() {
        return mChannel;
    }

    public void setmChannel(int mChannel) {
        this.mChannel = mChannel;
    }

    public String getmChnName() {
        return mChnName;
    }

    public void setmChnName(String mChnName) {
        this.mChnName = mChnName;
    }
}
