/*
 * Models a deliverable with up to three nullable prices (price, bid and offer), filled by Gson
 * from JSON and passed between Android components as a Parcelable. Display helpers turn the
 * nullable prices into text: a missing price or offer price becomes "TBD", and a missing bid price
 * becomes an empty string. The private Parcel constructor and writeToParcel share a fixed field
 * order that differs from the declaration order, so both must be changed together.
 */
package com.bellevia.talentexchange.common.models.contractual;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/**
 * Bean for representing a milestone deliverable
 */
public class Milestone implements Parcelable {
    @Expose
    private int milestoneDeliverableId;

    @Expose
    private int milestoneDeliverableTypeId;

    @Expose
    private String milestoneDeliverableType;

    @Expose
    private String description;

    @Expose
    private Integer price;

    @Expose
    private Integer bidPrice;

    @Expose
    private Integer offerPrice;

    @Expose
    private String isPriceToBeDetermined;

    @Expose(deserialize=false)
    private int viewType;

    @Expose
    private int pricingEventExtensionID;

    public Milestone(){
    }

    private Milestone(Parcel in) {
        milestoneDeliverableId = in.readInt();
        milestoneDeliverableTypeId = in.readInt();
        milestoneDeliverableType = in.readString();
        description = in.readString();
        // Prices may be null (shown as "TBD"), so they are parcelled as nullable values
        price = (Integer) in.readValue(Integer.class.getClassLoader());
        bidPrice = (Integer) in.readValue(Integer.class.getClassLoader());
        isPriceToBeDetermined = in.readString();
        viewType = in.readInt();
        pricingEventExtensionID = in.readInt();
        // offerPrice is read last because writeToParcel writes it last, after
        // pricingEventExtensionID, even though it is declared before those fields.
        offerPrice = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<Milestone> CREATOR = new Creator<Milestone>() {
        @Override
        public Milestone createFromParcel(Parcel in) {
            return new Milestone(in);
        }

        @Override
        public Milestone[] newArray(int size) {
            return new Milestone[size];
        }
    };

    public Integer getBidPrice() {
        return bidPrice;
    }

    /**
     * Unlike getPriceString and getOfferPriceString, a null bid price gives an empty string rather
     * than "TBD", and no prefix is ever added; a bid of 300 gives "300".
     */
    public String getBidPriceString() {
        return bidPrice == null ? "" : String.valueOf(bidPrice);
    }

    public String getDescription() {
        return description;
    }

    public String getIsPriceToBeDetermined() {
        return isPriceToBeDetermined;
    }

    /**
     * Formats the amount passed in, not this milestone's own prices. It goes through doubleValue,
     * so a BigDecimal of 1500 with prefix "$" yields "$1500.0"; the price argument must not be
     * null.
     */
    public String getMBOPriceString(BigDecimal price, String preFix) {
        double money = price.doubleValue();
        return preFix + money;
    }

    public int getMilestoneDeliverableId() {
        return milestoneDeliverableId;
    }

    public String getMilestoneDeliverableType() {
        // TextUtils.isEmpty is true for both null and "", so callers always receive a non-null
        // string.
        return TextUtils.isEmpty(milestoneDeliverableType) ? "" : milestoneDeliverableType;
    }

    public int getMilestoneDeliverableTypeId() {
        return milestoneDeliverableTypeId;
    }

    public Integer getOfferPrice() {
        return offerPrice;
    }

    public String getOfferPriceString(String preFix) {
        // Example: prefix "$" with offerPrice 250 gives "$250"; with offerPrice null the prefix is
        // dropped and "TBD" is returned.
        return offerPrice == null ? "TBD" : preFix + offerPrice;
    }

    public Integer getPrice() {
        return price;
    }

    public String getPriceString(String preFix) {
        return price == null ? "TBD" : preFix + price;
    }

    public int getPricingEventExtensionID() {
        return pricingEventExtensionID;
    }

    public int getViewType() {
        return viewType;
    }

    public void setBidPrice(Integer bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsPriceToBeDetermined(String isPriceToBeDetermined) {
        this.isPriceToBeDetermined = isPriceToBeDetermined;
    }

    public void setMilestoneDeliverableId(int milestoneDeliverableId) {
        this.milestoneDeliverableId = milestoneDeliverableId;
    }

    public void setMilestoneDeliverableType(String milestoneDeliverableType) {
        this.milestoneDeliverableType = milestoneDeliverableType;
    }

    public void setMilestoneDeliverableTypeId(int milestoneDeliverableTypeId) {
        this.milestoneDeliverableTypeId = milestoneDeliverableTypeId;
    }

    public void setOfferPrice(Integer offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setPricingEventExtensionID(int pricingEventExtensionID) {
        this.pricingEventExtensionID = pricingEventExtensionID;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(milestoneDeliverableId);
        dest.writeInt(milestoneDeliverableTypeId);
        dest.writeString(milestoneDeliverableType);
        dest.writeString(description);
        dest.writeValue(price);
        dest.writeValue(bidPrice);
        dest.writeString(isPriceToBeDetermined);
        dest.writeInt(viewType);
        dest.writeInt(pricingEventExtensionID);
        dest.writeValue(offerPrice);
    }

}
