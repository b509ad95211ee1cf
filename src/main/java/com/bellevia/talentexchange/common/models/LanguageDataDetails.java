/*
 * A parcelable value holding an id, a code, a text value and a selection flag; parcel reading
 * mirrors writing field by field, clone copies all four fields, and equals and hashCode ignore the
 * flag.
 */
package com.bellevia.talentexchange.common.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LanguageDataDetails implements Parcelable, Cloneable {
	private String code;
	private int id;
	private String value;
	private boolean isSelected;

	public LanguageDataDetails() {
	}

	/**
	 * Must read id, value, code, then the flag in the order writeToParcel writes them, or every
	 * later field is misread.
	 */
	public LanguageDataDetails(Parcel in) {
		id = in.readInt();
		value = in.readString();
		code = in.readString();
		isSelected = (boolean) in.readValue(Boolean.class.getClassLoader());

	}


	@Override
	protected Object clone() {
		// Built with new rather than super.clone, so no CloneNotSupportedException can arise.
		LanguageDataDetails cloneObject = new LanguageDataDetails();
		cloneObject.id = this.id;
		cloneObject.value = this.value;
		cloneObject.code = this.code;
		cloneObject.isSelected = this.isSelected;
		return cloneObject;

	}

	public static final Parcelable.Creator<LanguageDataDetails> CREATOR = new Parcelable.Creator<LanguageDataDetails>() {
		@Override
		public LanguageDataDetails createFromParcel(Parcel in) {
			return new LanguageDataDetails(in);
		}

		@Override
		public LanguageDataDetails[] newArray(int size) {
			return new LanguageDataDetails[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		LanguageDataDetails data = (LanguageDataDetails) obj;
		// TextUtils.equals treats two nulls as equal, so two instances with null value and code
		// still match when their ids agree.
		return data != null &&
				this.id == data.id
				&& TextUtils.equals(this.value, data.value)
				&& TextUtils.equals(this.code, data.code);

	}
	public String getCode() {
		return code;
	}

	public Integer getId() {
		return id;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: id 2 with a null value gives 31 * (31 * 1 + 2) + 0 = 1023; code is left out,
		// which still agrees with equals.
		result = prime * result + id;
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(value);
		dest.writeString(code);
		dest.writeValue(isSelected);
	}

}
