/*
 * Holds one item's product category, link flag, link image, model name and description, arrival
 * date, place, size, image and price. Each field is private and is read and written only through
 * its own getter and setter, with no checks or conversion. Every field except LinkFlag is a
 * String, so dates and prices keep whatever text was set. Unset fields stay null, and LinkFlag
 * stays 0.
 */
package com.briveto.customer;

/**
 * Only the implicit no-argument constructor exists, so instances start empty and are filled
 * through the setters; nothing checks that any field was set.
 */
public class NewArrival {

    private String ProductCategory;

    private int LinkFlag;

    public int getLinkFlag() {
        return LinkFlag;
    }

    public void setLinkFlag(int linkFlag) {
        LinkFlag = linkFlag;
    }

    public String getLinkImage() {
        return LinkImage;
    }

    public void setLinkImage(String linkImage) {
        LinkImage = linkImage;
    }

    private String LinkImage;

    public String getModelName() {
        return ModelName;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }

    public String getModelDescription() {
        return ModelDescription;
    }

    public void setModelDescription(String modelDescription) {
        ModelDescription = modelDescription;
    }

    private String ModelName;
    private String ModelDescription;
    private String ArrivalDate;

    public String getArrivalDate() {
        return ArrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        ArrivalDate = arrivalDate;
    }

    public String getPlace() {
        return Place;
    }

    public void setPlace(String place) {
        Place = place;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    private String Place;
    private String Size;

    public String getProductCategory() {
        return ProductCategory;
    }

    public void setProductCategory(String productCategory) {
        ProductCategory = productCategory;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    private String Image;

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    private String Price;
}
