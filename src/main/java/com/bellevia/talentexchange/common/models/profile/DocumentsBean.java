/*
 * Holds the metadata of one document, extending BaseBean, with plain getters and setters and no
 * parcelling. Its only logic is toString, which lists every field.
 */
package com.bellevia.talentexchange.common.models.profile;

import com.bellevia.talentexchange.common.models.BaseBean;

public class DocumentsBean extends BaseBean {

    private int documentId;
    private int id;
    private int profileId;
    private int projectId;

    private String name;
    /**
     * updateDate is held as the text it was set to; nothing here parses it.
     */
    private String updateDate;
    private String imageUrl;
    /**
     * The field keeps the is-prefix; isImportResumeDoc() reads it and setImportResumeDoc writes
     * it.
     */
    private boolean isImportResumeDoc;

    public int getDocumentId() {
        return documentId;
    }

    public int getId() {
        return id;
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

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isImportResumeDoc() {
        return isImportResumeDoc;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImportResumeDoc(boolean importResumeDoc) {
        isImportResumeDoc = importResumeDoc;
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

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public String toString() {
        // All eight fields appear in declaration order. Strings are wrapped in single quotes, so a
        // null name prints as name='null', and the boolean is quoted too, as
        // isImportResumeDoc='true'.
        return "DocumentsBean{" +
                "documentId=" + documentId +
                ", id=" + id +
                ", profileId=" + profileId +
                ", projectId=" + projectId +
                ", name='" + name + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isImportResumeDoc='" + isImportResumeDoc + '\'' +
                '}';
    }
}
