/*
 * A serializable value object holding one progress record as strings: register, progress, current
 * state, company, modification time and description. It provides getters and setters for each of
 * these and a toString that lists them.
 */
package com.ixrelin.cyz.page.info;

import java.io.Serializable;

/**
 * *************************************************
 * 许可进度实体类
 * *************************************************
 */

public class ProgressInfo implements Serializable{

	/**
	 * Kept fixed so that serialized copies still deserialize after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -7120969800138631931L;
	private String id;
	private String registerId;
	private String progress;
	private String currState;
	private String companyId;
	private String modifyTime;
	private String description;

	/**
	 * Each argument is stored as given, with no null or format checks, so modifyTime keeps
	 * whatever text the caller passed.
	 */
	public ProgressInfo(String registerId, String progress, String currState,
			String companyId, String modifyTime, String description) {
		this.registerId = registerId;
		this.progress = progress;
		this.currState = currState;
		this.companyId = companyId;
		this.modifyTime = modifyTime;
		this.description = description;
	}


	public String getRegisterId() {
		return registerId;
	}


	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}


	public String getProgress() {
		return progress;
	}


	public void setProgress(String progress) {
		this.progress = progress;
	}


	public String getCurrState() {
		return currState;
	}


	public void setCurrState(String currState) {
		this.currState = currState;
	}


	public String getCompanyId() {
		return companyId;
	}


	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}


	public String getModifyTime() {
		return modifyTime;
	}


	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	@Override
	public String toString() {
		// Lists the six constructor fields in constructor order, for example "ProgressInfo
		// [registerId=r1, progress=p, ..., description=d]"; a null field prints as "null".
		return "ProgressInfo [registerId=" + registerId + ", progress="
				+ progress + ", currState=" + currState + ", companyId="
				+ companyId + ", modifyTime=" + modifyTime + ", description="
				+ description + "]";
	}
	

}
