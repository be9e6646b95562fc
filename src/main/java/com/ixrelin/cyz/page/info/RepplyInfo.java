/*
 * A serializable value object for one supplementary-material message. It extends Father and
 * carries ten string fields covering the apply team, the application, its handling status and the
 * registered mobile number. Values come in through a single all-fields constructor and can be read
 * or replaced through paired getters and setters; toString prints all ten.
 */
package com.ixrelin.cyz.page.info;

import java.io.Serializable;

/**
 * *************************************************
 * 补充资料消息实体类
 * *************************************************
 */

public class RepplyInfo extends Father implements Serializable {

	/**
	 * Pinned so that instances serialized before compatible edits still deserialize;
	 * getSerialversionuid also returns it.
	 */
	private static final long serialVersionUID = 8094323983388352626L;
	private String applyTeamId;
	private String remarkMess;
	private String manageStatus;
	private String applyType;
	private String applyMessId;
	private String dealStatus;
	private String applyId;
	private String applyTime;
	private String applyTeamName;
	private String registerMobile;

	/**
	 * Father's no-argument constructor runs implicitly first, and then the ten fields are set in
	 * parameter order with no validation. All parameters are Strings, so swapping neighbours such
	 * as applyMessId and applyId still compiles.
	 */
	public RepplyInfo(String applyTeamId, String remarkMess,
			String manageStatus, String applyType, String applyMessId,
			String dealStatus, String applyId, String applyTime,
			String applyTeamName, String registerMobile) {
		this.applyTeamId = applyTeamId;
		this.remarkMess = remarkMess;
		this.manageStatus = manageStatus;
		this.applyType = applyType;
		this.applyMessId = applyMessId;
		this.dealStatus = dealStatus;
		this.applyId = applyId;
		this.applyTime = applyTime;
		this.applyTeamName = applyTeamName;
		this.registerMobile = registerMobile;
	}


	public String getApplyTeamId() {
		return applyTeamId;
	}


	public void setApplyTeamId(String applyTeamId) {
		this.applyTeamId = applyTeamId;
	}


	public String getRemarkMess() {
		return remarkMess;
	}


	public void setRemarkMess(String remarkMess) {
		this.remarkMess = remarkMess;
	}


	public String getManageStatus() {
		return manageStatus;
	}


	public void setManageStatus(String manageStatus) {
		this.manageStatus = manageStatus;
	}


	public String getApplyType() {
		return applyType;
	}


	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}


	public String getApplyMessId() {
		return applyMessId;
	}


	public void setApplyMessId(String applyMessId) {
		this.applyMessId = applyMessId;
	}


	public String getDealStatus() {
		return dealStatus;
	}


	public void setDealStatus(String dealStatus) {
		this.dealStatus = dealStatus;
	}


	public String getApplyId() {
		return applyId;
	}


	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}


	public String getApplyTime() {
		return applyTime;
	}


	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}


	public String getApplyTeamName() {
		return applyTeamName;
	}


	public void setApplyTeamName(String applyTeamName) {
		this.applyTeamName = applyTeamName;
	}


	public String getRegisterMobile() {
		return registerMobile;
	}


	public void setRegisterMobile(String registerMobile) {
		this.registerMobile = registerMobile;
	}


	/**
	 * A static accessor for the serialization id; it belongs to the class, not to each instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	@Override
	public String toString() {
		// Prints the fields in constructor order, for example a record with applyTeamId "t1"
		// starts "RepplyInfo [applyTeamId=t1, remarkMess=..."; a null field prints as "null".
		return "RepplyInfo [applyTeamId=" + applyTeamId + ", remarkMess="
				+ remarkMess + ", manageStatus=" + manageStatus
				+ ", applyType=" + applyType + ", applyMessId=" + applyMessId
				+ ", dealStatus=" + dealStatus + ", applyId=" + applyId
				+ ", applyTime=" + applyTime + ", applyTeamName="
				+ applyTeamName + ", registerMobile=" + registerMobile + "]";
	}

}
