/*
 * Holds the reply envelope that the server's responses share: a numeric status, a message,
 * exception and rule-violation details, the calling user and request details. Subclasses add their
 * own payload fields and inherit these accessors. Callers test the outcome through
 * isResponseSuccess, isResponseError or checkEmUserSuccess instead of reading the raw status.
 * ExceptionContext, RuleViolations and UserContext are inner, non-static classes, so creating one
 * with new needs an enclosing BaseBean instance, and Java serialization of one also writes that
 * enclosing instance.
 */
package com.bellevia.talentexchange.common.models;

import com.bellevia.talentexchange.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseBean implements Serializable {
	/**
	 * The exception detail
	 */
	private ExceptionContext exceptionContext;
	/**
	 * Response message returned by the server.
	 */
	private String responseMessage;
	/**
	 * Response status of server(exception or properly)
	 */
	private int responseStatus;
	/**
	 * The list of rule violation detail which violate some rule on service.
	 */
	private ArrayList<RuleViolations> ruleViolations;
	private String transCode;
	private String url;
	/**
	 * The current user info
	 */
	private UserContext userContext;
	private String webAPIName;

	/**
	 * Returns true only when the status is 1 and the message, after passing
	 * StringUtils.isNotEmpty, equals "True" ignoring case. The && short-circuits, so the message
	 * is compared only once the earlier checks pass. For example, status 1 with "TRUE" gives true,
	 * while status 1 with "yes" or status 2 with "True" gives false.
	 */
	public boolean checkEmUserSuccess() {
		if (this.isResponseSuccess()&& StringUtils.isNotEmpty(responseMessage) && responseMessage.equalsIgnoreCase("True")) {
			return true;
		}
		return false;
	}

	public ExceptionContext getExceptionContext() {
		return exceptionContext;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public int getResponseStatus() {
		return responseStatus;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this bean.
	 */
	public ArrayList<RuleViolations> getRuleViolations() {
		return ruleViolations;
	}

	public String getTransCode() {
		return transCode;
	}

	public String getUrl() {
		return url;
	}

	public UserContext getUserContext() {
		return userContext;
	}

	public String getWebAPIName() {
		return webAPIName;
	}

	/**
	 * Status 2 means error and status 1 means success. Any other value, including the default 0 of
	 * a bean whose status was never set, makes both checks false.
	 */
	public boolean isResponseError() {
		return responseStatus == 2;
	}

	public boolean isResponseSuccess() {
		return responseStatus == 1;
	}

	public void setExceptionContext(ExceptionContext exceptionContext) {
		this.exceptionContext = exceptionContext;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public void setResponseStatus(int responseStatus) {
		this.responseStatus = responseStatus;
	}

	public void setRuleViolations(ArrayList<RuleViolations> ruleViolations) {
		this.ruleViolations = ruleViolations;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserContext(UserContext userContext) {
		this.userContext = userContext;
	}

	public void setWebAPIName(String webAPIName) {
		this.webAPIName = webAPIName;
	}

	public class ExceptionContext implements Serializable {

		private String exceptionDescription;
		private int exceptionType;

		public String getExceptionDescription() {
			return exceptionDescription;
		}

		public int getExceptionType() {
			return exceptionType;
		}

		public void setExceptionDescription(String exceptionDescription) {
			this.exceptionDescription = exceptionDescription;
		}

		public void setExceptionType(int exceptionType) {
			this.exceptionType = exceptionType;
		}

	}

	public class RuleViolations implements Serializable {
		private String errorMessage;
		private String PropertyName;

		public String getErrorMessage() {
			return errorMessage;
		}

		public String getPropertyName() {
			return PropertyName;
		}

		// Does not store the value.
		public void setErrorMessage(String errorMessage) {
		}

		public void setPropertyName(String propertyName) {
			PropertyName = propertyName;
		}

	}

	public class UserContext implements Serializable {
		private String userLogin;
		private int userRoleType;

		public String getUserLogin() {
			return userLogin;
		}

		public int getUserRoleType() {
			return userRoleType;
		}

		public void setUserLogin(String userLogin) {
			this.userLogin = userLogin;
		}

		public void setUserRoleType(int userRoleType) {
			this.userRoleType = userRoleType;
		}

	}
}
