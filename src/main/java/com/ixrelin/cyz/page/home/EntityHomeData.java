/*
 * A serializable holder for one team's fields: creation time, registration state, registering
 * mobile, class, id and name. It extends Father. The constructor sets all six fields, and toString
 * lists them in the same order.
 */
package com.ixrelin.cyz.page.home;

import com.ixrelin.cyz.page.info.Father;

import java.io.Serializable;

public class EntityHomeData extends Father implements Serializable {

	/**
	 * Keeping this value fixed keeps serialized instances readable as long as the class fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -2090012569773726558L;
	private String creatTeamTime;
	private String isRegister;
	private String registerMobile;
	private String teamClass;
	private String teamId;
	private String teamName;

	/**
	 * Argument order matches the field order; all six are stored as given, nulls included.
	 */
	public EntityHomeData(String creatTeamTime, String isRegister,
			String registerMobile, String teamClass, String teamId,
			String teamName ) {
		super();
		this.creatTeamTime = creatTeamTime;
		this.isRegister = isRegister;
		this.registerMobile = registerMobile;
		this.teamClass = teamClass;
		this.teamId = teamId;
		this.teamName = teamName;
	}

	public String getCreatTeamTime() {
		return creatTeamTime;
	}

	public void setCreatTeamTime(String creatTeamTime) {
		this.creatTeamTime = creatTeamTime;
	}

	public String getIsRegister() {
		return isRegister;
	}

	public void setIsRegister(String isRegister) {
		this.isRegister = isRegister;
	}

	public String getRegisterMobile() {
		return registerMobile;
	}

	public void setRegisterMobile(String registerMobile) {
		this.registerMobile = registerMobile;
	}

	public String getTeamClass() {
		return teamClass;
	}

	public void setTeamClass(String teamClass) {
		this.teamClass = teamClass;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	/**
	 * Example output: "EntityHomeData [creatTeamTime=t, isRegister=r, registerMobile=m,
	 * teamClass=c, teamId=i, teamName=n]".
	 */
	@Override
	public String toString() {
		return "EntityHomeData [creatTeamTime=" + creatTeamTime
				+ ", isRegister=" + isRegister + ", registerMobile="
				+ registerMobile + ", teamClass=" + teamClass + ", teamId="
				+ teamId + ", teamName=" + teamName + "]";
	}
}
