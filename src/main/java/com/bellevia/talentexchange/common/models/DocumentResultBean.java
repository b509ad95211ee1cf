/*
 * Holds a document's id, name and image URL and its profile and project ids, with BaseBean's reply
 * fields. The class adds only plain get and set pairs, so unset ids read as 0 and unset strings as
 * null.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;

public class DocumentResultBean extends BaseBean implements Serializable {

	private int documentId;
    private String imageUrl;
    private String name;
    private int profileId;
    private int projectId;

    public int getDocumentId() {
        return documentId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getProfileId() {
        return profileId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }
}
