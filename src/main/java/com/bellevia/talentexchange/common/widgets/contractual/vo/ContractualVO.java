package com.bellevia.talentexchange.common.widgets.contractual.vo;

import android.support.annotation.IntDef;

import com.bellevia.talentexchange.common.models.contractual.Milestone;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 项目立项用户填写的契约信息
 */
public class ContractualVO
{

  /**
   * Stored in paymentTypeId. Callers are meant to pass only TIME_BASED or FIXED_PRICE.
   */
  public static final int TIME_BASED = 1;

  public static final int FIXED_PRICE = 2;

  /**
   * Has SOURCE retention, so lint checks callers at build time. Nothing is enforced at runtime,
   * and any int still compiles and is stored.
   */
  @IntDef({ TIME_BASED, FIXED_PRICE })
  @Retention(RetentionPolicy.SOURCE)
  public @interface PAYMENT_TYPE_ID
  {
  }

  private int paymentTypeId;

  private String paymentType;

  private int paymentSubtypeId;

  private String paymentSubtype;

  /**
   * Kept as text, not as a number. A null value means no price is set, and getTotalPriceString
   * then shows "TBD".
   */
  private String totalPrice;

  private String minBillRate;

  private String maxBillRate;

  private String partTimeRoleId;

  private String partTimeRoleName;

  private String expenseType;

  private String expenseTypeName;

  private String overTime;

  private String overTimeName;

  /**
   * Held by reference. The constructor, the getter and the setter all share the same list instance
   * with the caller.
   */
  private ArrayList<Milestone> milestoneDeliverables;

  /**
   * Stores every argument as given, with no checks. Any String argument or the milestone list may
   * be null.
   */
  public ContractualVO(@PAYMENT_TYPE_ID int paymentTypeId, String paymentType, int paymentSubtypeId,
      String paymentSubtype, String totalPrice, String minBillRate, String maxBillRate, String partTimeRoleId,
      String partTimeRoleName, String expenseType, String expenseTypeName, String overTime, String overTimeName,
      ArrayList<Milestone> milestoneDeliverables)
  {
    this.paymentTypeId = paymentTypeId;
    this.paymentType = paymentType;
    this.paymentSubtypeId = paymentSubtypeId;
    this.paymentSubtype = paymentSubtype;
    this.totalPrice = totalPrice;
    this.minBillRate = minBillRate;
    this.maxBillRate = maxBillRate;
    this.partTimeRoleId = partTimeRoleId;
    this.partTimeRoleName = partTimeRoleName;
    this.expenseType = expenseType;
    this.expenseTypeName = expenseTypeName;
    this.overTime = overTime;
    this.overTimeName = overTimeName;
    this.milestoneDeliverables = milestoneDeliverables;
  }

  /**
   * Get ExpenseType
   *
   * @return expenseType
   */
  public String getExpenseType()
  {
    return expenseType;
  }

  /**
   * Get ExpenseTypeName
   *
   * @return expenseTypeName
   */
  public String getExpenseTypeName()
  {
    return expenseTypeName;
  }

  /**
   * Get MaxBillRate
   *
   * @return maxBillRate
   */
  public String getMaxBillRate()
  {
    return maxBillRate;
  }

  /**
   * Get MilestoneDeliverables
   *
   * @return milestoneDeliverables
   */
  public ArrayList<Milestone> getMilestoneDeliverables()
  {
    // Returns the stored list itself, so changes the caller makes to it are seen by this object.
    return milestoneDeliverables;
  }

  /**
   * Get MinBillRate
   *
   * @return minBillRate
   */
  public String getMinBillRate()
  {
    return minBillRate;
  }

  /**
   * Get OverTime
   *
   * @return overTime
   */
  public String getOverTime()
  {
    return overTime;
  }

  /**
   * Get OverTimeName
   *
   * @return overTimeName
   */
  public String getOverTimeName()
  {
    return overTimeName;
  }

  /**
   * Get PartTimeRoleId
   *
   * @return partTimeRoleId
   */
  public String getPartTimeRoleId()
  {
    return partTimeRoleId;
  }

  /**
   * Get PartTimeRoleName
   *
   * @return partTimeRoleName
   */
  public String getPartTimeRoleName()
  {
    return partTimeRoleName;
  }

  /**
   * Get PaymentSubtype
   *
   * @return paymentSubtype
   */
  public String getPaymentSubtype()
  {
    return paymentSubtype;
  }

  /**
   * Get PaymentSubtypeId
   *
   * @return paymentSubtypeId
   */
  public int getPaymentSubtypeId()
  {
    return paymentSubtypeId;
  }

  /**
   * Get PaymentType
   *
   * @return paymentType
   */
  public String getPaymentType()
  {
    return paymentType;
  }

  /**
   * Get PaymentTypeId
   *
   * @return paymentTypeId
   */
  public int getPaymentTypeId()
  {
    return paymentTypeId;
  }

  /**
   * Get TotalPrice
   *
   * @return totalPrice
   */
  public String getTotalPrice()
  {
    return totalPrice;
  }

  /**
   * Get TotalPrice String
   *
   * @return totalPrice String, or "TBD" when no total price is set
   */
  public String getTotalPriceString(String currencySymbol)
  {
    // Only null gives "TBD". An empty string still goes through concatenation, so "$" with ""
    // gives just "$".
    if (totalPrice == null)
    {
      return "TBD";
    }
    // Prefixes the symbol to the raw stored text, for example "$" and "1200" give "$1200". No
    // number formatting is applied.
    return currencySymbol + totalPrice;
  }

  /**
   * Set ExpenseType
   *
   * @param expenseType expenseType
   */
  public void setExpenseType(String expenseType)
  {
    this.expenseType = expenseType;
  }

  /**
   * Set ExpenseTypeName
   *
   * @param expenseTypeName expenseTypeName
   */
  public void setExpenseTypeName(String expenseTypeName)
  {
    this.expenseTypeName = expenseTypeName;
  }

  /**
   * Set MaxBillRate
   *
   * @param maxBillRate maxBillRate
   */
  public void setMaxBillRate(String maxBillRate)
  {
    this.maxBillRate = maxBillRate;
  }

  /**
   * Set MilestoneDeliverables
   *
   * @param milestoneDeliverables milestoneDeliverables
   */
  public void setMilestoneDeliverables(ArrayList<Milestone> milestoneDeliverables)
  {
    this.milestoneDeliverables = milestoneDeliverables;
  }

  /**
   * Set MinBillRate
   *
   * @param minBillRate minBillRate
   */
  public void setMinBillRate(String minBillRate)
  {
    this.minBillRate = minBillRate;
  }

  /**
   * Set OverTime
   *
   * @param overTime overTime
   */
  public void setOverTime(String overTime)
  {
    this.overTime = overTime;
  }

  /**
   * Set OverTimeName
   *
   * @param overTimeName overTimeName
   */
  public void setOverTimeName(String overTimeName)
  {
    this.overTimeName = overTimeName;
  }

  /**
   * Set PartTimeRoleId
   *
   * @param partTimeRoleId partTimeRoleId
   */
  public void setPartTimeRoleId(String partTimeRoleId)
  {
    this.partTimeRoleId = partTimeRoleId;
  }

  /**
   * Set PartTimeRoleName
   *
   * @param partTimeRoleName partTimeRoleName
   */
  public void setPartTimeRoleName(String partTimeRoleName)
  {
    this.partTimeRoleName = partTimeRoleName;
  }

  /**
   * Set PaymentSubtype
   *
   * @param paymentSubtype paymentSubtype
   */
  public void setPaymentSubtype(String paymentSubtype)
  {
    this.paymentSubtype = paymentSubtype;
  }

  /**
   * Set PaymentSubtypeId
   *
   * @param paymentSubtypeId paymentSubtypeId
   */
  public void setPaymentSubtypeId(int paymentSubtypeId)
  {
    this.paymentSubtypeId = paymentSubtypeId;
  }

  /**
   * Set PaymentType
   *
   * @param paymentType paymentType
   */
  public void setPaymentType(String paymentType)
  {
    this.paymentType = paymentType;
  }

  /**
   * Set PaymentTypeId
   *
   * @param paymentTypeId paymentTypeId
   */
  public void setPaymentTypeId(@PAYMENT_TYPE_ID int paymentTypeId)
  {
    // The annotation on this setter gives callers the same lint check as the constructor.
    this.paymentTypeId = paymentTypeId;
  }

  /**
   * Set TotalPrice
   *
   * @param totalPrice totalPrice
   */
  public void setTotalPrice(String totalPrice)
  {
    this.totalPrice = totalPrice;
  }
}
