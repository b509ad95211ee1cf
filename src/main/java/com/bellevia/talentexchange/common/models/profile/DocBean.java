/*
 * Pairs an int document id with a profile id that is held as a string.
 */
package com.bellevia.talentexchange.common.models.profile;

public class DocBean {
  private int documentId;
  private String profileId;

  public int getDocumentId() {
    return documentId;
  }

  public String getProfileId() {
    return profileId;
  }

  public void setDocumentId(int docId) {
    this.documentId = docId;
  }

  public void setProfileId(String profileId) {
    this.profileId = profileId;
  }

  @Override
  public String toString() {
    return "{" + "profileId='" + profileId + '\'' +
      ", documentId=" + documentId +
      '}';
  }
}
