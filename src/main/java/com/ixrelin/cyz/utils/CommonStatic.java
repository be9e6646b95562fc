/*
 * Holds the string codes "0" to "3" that mark how a phone number relates to a car purchase
 * booking.
 */
package com.ixrelin.cyz.utils;

/**
 * 存放通用静态值
 */

public class CommonStatic {

    public static final String NOT_CURR_REGISTER_PHONE = "0";//预约购车状态：不是当前购车电话

    public static final String IS_CURR_REGISTER_PHONE = "1";//预约购车状态：是当前购车电话

    public static final String IS_CURR_ACCEPT_PHONE = "2";//预约购车状态：展厅预约申请人电话

    public static final String IS_CURR_REGISTER_ACCEPT_PHONE = "3";//预约购车状态：当前购车电话和展厅预约申请人电话

}
