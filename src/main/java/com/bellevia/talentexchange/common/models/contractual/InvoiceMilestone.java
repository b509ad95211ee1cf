/*
 * Holds one invoice milestone line as a plain data object that Gson fills from JSON and Android
 * passes between components as a Parcelable. Fields are reached only through getters and setters.
 * The Parcel constructor and writeToParcel must visit the same fields in the same order, because a
 * Parcel carries no field names. The isChecked flag lives only in memory: it is not parcelled, so
 * a copy rebuilt through CREATOR starts unchecked.
 */
package com.bellevia.talentexchange.common.models.contractual;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class InvoiceMilestone implements Parcelable {

    @Expose
    private int milestoneDeliverableId;

    @Expose
    private int milestoneDeliverableTypeId;

    @Expose
    private String milestoneDeliverableTypeName;

    @Expose
    private String description;

    @Expose
    private Integer price;

    @Expose
    private int itemNumber;

    @Expose
    private String wbsCode;

    @Expose
    private int wbscodeMappingId;

    @Expose
    private String clientName;

    @Expose
    private int invoiceStatusId;

    @Expose
    private String invoiceStatusName;

    @Expose(deserialize = false)
    private boolean isChecked;

    public InvoiceMilestone() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both methods, or every later value shifts into the wrong field.
     */
    protected InvoiceMilestone(Parcel in) {
        milestoneDeliverableId = in.readInt();
        milestoneDeliverableTypeId = in.readInt();
        milestoneDeliverableTypeName = in.readString();
        description = in.readString();
        // price is an Integer that may be null, so it travels through readValue and writeValue,
        // which record a type tag and can carry null; readInt cannot.
        price = (Integer) in.readValue(Integer.class.getClassLoader());
        itemNumber = in.readInt();
        wbsCode = in.readString();
        wbscodeMappingId = in.readInt();
        clientName = in.readString();
        invoiceStatusId = in.readInt();
        invoiceStatusName = in.readString();
    }

    /**
     * Lets Android rebuild single instances and arrays of them from a Parcel; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<InvoiceMilestone> CREATOR = new Creator<InvoiceMilestone>() {
        @Override
        public InvoiceMilestone createFromParcel(Parcel in) {
            return new InvoiceMilestone(in);
        }

        @Override
        public InvoiceMilestone[] newArray(int size) {
            return new InvoiceMilestone[size];
        }
    };

    public String getClientName() {
        return clientName;
    }

    public String getDescription() {
        return description;
    }

    public int getInvoiceStatusId() {
        return invoiceStatusId;
    }

    public String getInvoiceStatusName() {
        return invoiceStatusName;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public int getMilestoneDeliverableId() {
        return milestoneDeliverableId;
    }

    public int getMilestoneDeliverableTypeId() {
        return milestoneDeliverableTypeId;
    }

    public String getMilestoneDeliverableTypeName() {
        return milestoneDeliverableTypeName;
    }

    public Integer getPrice() {
        return price;
    }

    public String getWbsCode() {
        return wbsCode;
    }

    public int getWbscodeMappingId() {
        return wbscodeMappingId;
    }

    /**
     * Returns the in-memory selection flag, which defaults to false and is restored neither from
     * JSON nor from a Parcel.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInvoiceStatusId(int invoiceStatusId) {
        this.invoiceStatusId = invoiceStatusId;
    }

    public void setInvoiceStatusName(String invoiceStatusName) {
        this.invoiceStatusName = invoiceStatusName;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public void setMilestoneDeliverableId(int milestoneDeliverableId) {
        this.milestoneDeliverableId = milestoneDeliverableId;
    }

    public void setMilestoneDeliverableTypeId(int milestoneDeliverableTypeId) {
        this.milestoneDeliverableTypeId = milestoneDeliverableTypeId;
    }

    public void setMilestoneDeliverableTypeName(String milestoneDeliverableTypeName) {
        this.milestoneDeliverableTypeName = milestoneDeliverableTypeName;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setWbsCode(String wbsCode) {
        this.wbsCode = wbsCode;
    }

    public void setWbscodeMappingId(int wbscodeMappingId) {
        this.wbscodeMappingId = wbscodeMappingId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(milestoneDeliverableId);
        dest.writeInt(milestoneDeliverableTypeId);
        dest.writeString(milestoneDeliverableTypeName);
        dest.writeString(description);
        // Written with writeValue so that a null price survives the round trip; the constructor
        // must use readValue at this same position.
        dest.writeValue(price);
        dest.writeInt(itemNumber);
        dest.writeString(wbsCode);
        dest.writeInt(wbscodeMappingId);
        dest.writeString(clientName);
        dest.writeInt(invoiceStatusId);
        dest.writeString(invoiceStatusName);
    }
}
