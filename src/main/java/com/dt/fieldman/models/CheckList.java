package com.dt.fieldman.models;

/**
 * A check list or input connection item; isSelected and remarks hold what the technician chose.
 */
public class CheckList {
    private int itemUno;
    private String itemName;
    private int type;
    private int isMandatory;
    private String remarks = "";
    public boolean isSelected;

    public int getItemUno() {
        return itemUno;
    }

    public void setItemUno(int itemUno) {
        this.itemUno = itemUno;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsMandatory(int isMandatory) {
        this.isMandatory = isMandatory;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
