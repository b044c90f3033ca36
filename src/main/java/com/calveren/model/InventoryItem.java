/*
 * One type serves both the stock list and the issued list, so an item has only the fields its list
 * sends and the rest stay null or 0. The amount is kept as a string, not a number, and the issue
 * date as text in the format above, left to the screens to parse.
 */
package com.calveren.model;

import com.google.gson.annotations.SerializedName;

/**
 * An inventory item: in stock (id, name, quantity in stock) or, in the issued list, issued to a
 * student with amount, type, date ("MMM dd yyyy hh:mma"), remarks and the uploaded photo's name.
 */
public class InventoryItem {
    @SerializedName("ItemId")
    private int itemId;
    @SerializedName("ItemName")
    private String itemName;
    @SerializedName("Quantity")
    private int quantity;
    @SerializedName("Amount")
    private String amount;
    @SerializedName("ItemType")
    private String itemType;
    @SerializedName("IssueDate")
    private String issueDate;
    @SerializedName("StudentName")
    private String studentName;
    @SerializedName("AdmNo")
    private String admNo;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("Remarks")
    private String remarks;
    @SerializedName("Attachment")
    private String attachment;

    /**
     * Builds an item by hand from id and name only; quantity stays 0 and the issue fields stay
     * null.
     */
    public InventoryItem(int itemId, String itemName) {
        this.itemId = itemId;
        this.itemName = itemName;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getAmount() {
        return amount;
    }

    public String getItemType() {
        return itemType;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getAdmNo() {
        return admNo;
    }

    public String getClassName() {
        return className;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAttachment() {
        return attachment;
    }
}
