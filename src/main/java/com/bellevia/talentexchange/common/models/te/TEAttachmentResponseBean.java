/*
 * Carries the server reply to an attachment add or delete. It has the same status, message,
 * exception and user fields as ReceiveReportActionBean, plus two document identifiers. Values move
 * only through plain accessor pairs, with no checks, and missing fields keep their Java defaults.
 * Its nested ExceptionContextBean and UserContextBean copy the shape of the ones in
 * ReceiveReportActionBean but are separate types, so an instance of one cannot be stored in the
 * other bean. For a caller that must remember an added document, expenseDocumentId is the field to
 * keep, since it is the one typed as String.
 */
package com.bellevia.talentexchange.common.models.te;

import java.util.List;

/**
 * 当操作了添加或删除之后返回的参数。  当添加一个新的时候后退没有提交的话就需要记录返回的参数 document id
 * 以方便进行  删除的请求。
 */
public class TEAttachmentResponseBean {

    /**
     * currentBuildVersion : 1
     * documentID : null
     * exceptionContext : {"exceptionDescription":null,"exceptionType":null}
     * expenseDocumentId : DLR-0-000-283
     * responseMessage : success
     * responseStatus : 0
     * ruleViolations : null
     * url : null
     * userContext : {"stakeHolderType":4,"userLogin":null,"userRoleType":4}
     * webAPIName : null
     */

    private String currentBuildVersion;
    /**
     * Untyped Object, separate from the String expenseDocumentId below; the sample reply fills
     * only expenseDocumentId and leaves this null.
     */
    private Object documentID;
    private ExceptionContextBean exceptionContext;
    /**
     * A String, which matches the key type that TEExpenseMessage.obtainAttachment takes for an
     * expense document id.
     */
    private String expenseDocumentId;
    private String responseMessage;
    /**
     * Primitive int: it reads 0 when the reply leaves it out, the same value the sample pairs with
     * "success".
     */
    private int responseStatus;
    /**
     * Typed String here, whereas ReceiveReportActionBean declares its url as Object; code that
     * reads both cannot treat the two fields alike.
     */
    private String url;
    /**
     * List<?>, so elements must be cast by the reader.
     */
    private List<?> ruleViolations;
    private UserContextBean userContext;
    private Object webAPIName;

    public String getCurrentBuildVersion() {
        return currentBuildVersion;
    }

    public void setCurrentBuildVersion(String currentBuildVersion) {
        this.currentBuildVersion = currentBuildVersion;
    }

    public Object getDocumentID() {
        return documentID;
    }

    public void setDocumentID(Object documentID) {
        this.documentID = documentID;
    }

    public ExceptionContextBean getExceptionContext() {
        return exceptionContext;
    }

    public void setExceptionContext(
            ExceptionContextBean exceptionContext) {
        this.exceptionContext = exceptionContext;
    }

    public String getExpenseDocumentId() {
        return expenseDocumentId;
    }

    public void setExpenseDocumentId(String expenseDocumentId) {
        this.expenseDocumentId = expenseDocumentId;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }


    public List<?> getRuleViolations() {
        return ruleViolations;
    }

    public void setRuleViolations(List<?> ruleViolations) {
        this.ruleViolations = ruleViolations;
    }

    public UserContextBean getUserContext() {
        return userContext;
    }

    public void setUserContext(UserContextBean userContext) {
        this.userContext = userContext;
    }

    public Object getWebAPIName() {
        return webAPIName;
    }

    public void setWebAPIName(Object webAPIName) {
        this.webAPIName = webAPIName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The nested types share a name and fields with ReceiveReportActionBean's but are distinct
     * classes; converting between them means copying field by field.
     */
    public static class ExceptionContextBean {
        /**
         * exceptionDescription : null
         * exceptionType : null
         */

        private Object exceptionDescription;
        private Object exceptionType;

        public Object getExceptionDescription() {
            return exceptionDescription;
        }

        public void setExceptionDescription(Object exceptionDescription) {
            this.exceptionDescription = exceptionDescription;
        }

        public Object getExceptionType() {
            return exceptionType;
        }

        public void setExceptionType(Object exceptionType) {
            this.exceptionType = exceptionType;
        }
    }

    /**
     * The role numbers default to 0 when missing; userLogin stays an untyped Object.
     */
    public static class UserContextBean {
        /**
         * stakeHolderType : 4
         * userLogin : null
         * userRoleType : 4
         */

        private int stakeHolderType;
        private Object userLogin;
        private int userRoleType;

        public int getStakeHolderType() {
            return stakeHolderType;
        }

        public void setStakeHolderType(int stakeHolderType) {
            this.stakeHolderType = stakeHolderType;
        }

        public Object getUserLogin() {
            return userLogin;
        }

        public void setUserLogin(Object userLogin) {
            this.userLogin = userLogin;
        }

        public int getUserRoleType() {
            return userRoleType;
        }

        public void setUserRoleType(int userRoleType) {
            this.userRoleType = userRoleType;
        }
    }
}
