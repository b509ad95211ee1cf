/*
 * Holds one award entry of a profile as a mutable bean that Android can parcel. The protected
 * Parcel constructor and writeToParcel walk all ten fields in the same order, with ints through
 * readInt and writeInt and strings through readString and writeString. Any new field must be added
 * at the same position in both. Here certificationId and publishType are ints, whereas
 * CertificationsBean keeps them as strings.
 */
package com.bellevia.talentexchange.common.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class AwardsBean implements Parcelable{
  private int id;
  private int profileId;
  private String nameOrTitle;
  private String date;
  private int rowState;
  private int certificationId;
  private String description;
  private String url;
  private int publishType;
  private String issuer;

  public AwardsBean() {
  }

  /**
   * Reads values back in the exact order writeToParcel wrote them; a mismatch shifts every field
   * that follows.
   */
  protected AwardsBean(Parcel in) {
    id = in.readInt();
    profileId = in.readInt();
    nameOrTitle = in.readString();
    date = in.readString();
    rowState = in.readInt();
    certificationId = in.readInt();
    description = in.readString();
    url = in.readString();
    publishType = in.readInt();
    issuer = in.readString();
  }

  /**
   * Used by Android to rebuild instances from a Parcel; newArray returns an array of nulls of the
   * given size.
   */
  public static final Creator<AwardsBean> CREATOR = new Creator<AwardsBean>() {
    @Override
    public AwardsBean createFromParcel(Parcel in) {
      return new AwardsBean(in);
    }

    @Override
    public AwardsBean[] newArray(int size) {
      return new AwardsBean[size];
    }
  };

  public int getCertificationId() {
    return certificationId;
  }

  public String getDate() {
    return date;
  }

  public String getDescription() {
    return description;
  }

  public int getId() {
    return id;
  }

  public String getIssuer() {
    return issuer;
  }

  public String getNameOrTitle() {
    return nameOrTitle;
  }

  public int getProfileId() {
    return profileId;
  }

  public int getPublishType() {
    return publishType;
  }

  public int getRowState() {
    return rowState;
  }

  public String getUrl() {
    return url;
  }

  public void setCertificationId(int certificationId) {
    this.certificationId = certificationId;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setIssuer(String issuer) {
    this.issuer = issuer;
  }

  public void setNameOrTitle(String nameOrTitle) {
    this.nameOrTitle = nameOrTitle;
  }

  public void setProfileId(int profileId) {
    this.profileId = profileId;
  }

  public void setPublishType(int publishType) {
    this.publishType = publishType;
  }

  public void setRowState(int rowState) {
    this.rowState = rowState;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public int describeContents() {
    // Returns 0 because the bean holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeInt(profileId);
    dest.writeString(nameOrTitle);
    // date is carried as the string it was set to; nothing here parses it or checks its format.
    dest.writeString(date);
    dest.writeInt(rowState);
    dest.writeInt(certificationId);
    dest.writeString(description);
    dest.writeString(url);
    dest.writeInt(publishType);
    dest.writeString(issuer);
  }
}
