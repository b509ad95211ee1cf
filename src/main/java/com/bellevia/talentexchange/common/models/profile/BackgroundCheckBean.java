/*
 * Holds the result of a background check for a profile as a Parcelable bean. Four string fields
 * and one boolean pass through a Parcel in the same order in the protected constructor and in
 * writeToParcel.
 */
package com.bellevia.talentexchange.common.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class BackgroundCheckBean implements Parcelable {
  private String description;
  private String status;
  private boolean complete;
  private String expiration;
  private String url;

  public BackgroundCheckBean() {
  }

  protected BackgroundCheckBean(Parcel in) {
    description = in.readString();
    status = in.readString();
    // Read with readByte because the boolean was written as one byte; any non-zero byte reads back
    // as true.
    complete = in.readByte() != 0;
    expiration = in.readString();
    url = in.readString();
  }

  public static final Creator<BackgroundCheckBean> CREATOR = new Creator<BackgroundCheckBean>() {
    @Override
    public BackgroundCheckBean createFromParcel(Parcel in) {
      return new BackgroundCheckBean(in);
    }

    @Override
    public BackgroundCheckBean[] newArray(int size) {
      return new BackgroundCheckBean[size];
    }
  };

  /**
   * Named getComplete rather than isComplete. It returns the raw flag, which nothing here ties to
   * the status string.
   */
  public boolean getComplete() {
    return complete;
  }

  public String getDescription() {
    return description;
  }

  public String getExpiration() {
    return expiration;
  }

  public String getStatus() {
    return status;
  }

  public String getUrl() {
    return url;
  }

  public void setComplete(boolean complete) {
    this.complete = complete;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setExpiration(String expiration) {
    this.expiration = expiration;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(description);
    dest.writeString(status);
    // Stores true as 1 and false as 0, matching the readByte test in the constructor.
    dest.writeByte((byte) (complete ? 1 : 0));
    dest.writeString(expiration);
    dest.writeString(url);
  }
}
