/*
 * Pairs a display name with an int drawable id, kept as given with no checks.
 */
package com.bellevia.talentexchange.common.models;

public class ContractItemBean {
	private int drawableID;
	private String name;

	public int getDrawableID() {
		return drawableID;
	}

	public String getName() {
		return name;
	}

	public void setDrawableID(int drawableID) {
		this.drawableID = drawableID;
	}

	public void setName(String name) {
		this.name = name;
	}
}
