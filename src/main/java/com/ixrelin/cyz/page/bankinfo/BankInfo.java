/*
 * Serializable record of one listing (a bank, an office address or a tax environment) that pages
 * pass to each other as an Intent extra. Every field is a string, set once in the constructor and
 * only read after that.
 */
package com.ixrelin.cyz.page.bankinfo;

import java.io.Serializable;

/**
 * 银行、办公地址、税收环境的一条信息
 */
public class BankInfo implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String street;
	private String address;
	private String name;
	private String logoId;
	private String id;
	private String telephone;
	private String cost;
	private String detailMessage;
	private String level;

	/**
	 * cityArea: the callers pass it, but no page reads it (the pages show street), so it is not kept.
	 */
	public BankInfo(String cityArea, String street, String address, String name, String logoId, String id,
			String telephone, String cost, String detailMessage, String level) {
		this.street = street;
		this.address = address;
		this.name = name;
		this.logoId = logoId;
		this.id = id;
		this.telephone = telephone;
		this.cost = cost;
		this.detailMessage = detailMessage;
		this.level = level;
	}

	public String getStreet() {
		return street;
	}

	public String getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}

	public String getLogoId() {
		return logoId;
	}

	public String getId() {
		return id;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getCost() {
		return cost;
	}

	public String getDetailMessage() {
		return detailMessage;
	}

	public String getLevel() {
		return level;
	}
}
