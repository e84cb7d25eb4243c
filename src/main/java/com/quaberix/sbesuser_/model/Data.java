/*
 * One entry of a category as Gson reads it from get_category_data, with its image URLs spread over
 * five separate fields. It implements Serializable so DataAdapter can put a whole entry into an
 * Intent extra for ShowDataDetailActivity. Every field is a String, so Java serialization needs
 * nothing more, but any change to the fields alters the serialized form.
 */
package com.quaberix.sbesuser_.model;

import java.io.Serializable;

public class Data implements Serializable {
    private String id;
    private String name;
    private String discount;
    private String phone;
    private String address;
    private String work_hour;
    private String extra_info;
    private String image;
    private String image1;
    private String image2;
    private String image3;
    private String image4;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getWork_hour() {
        return work_hour;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public String getImage() {
        return image;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public String getImage4() {
        return image4;
    }
}
