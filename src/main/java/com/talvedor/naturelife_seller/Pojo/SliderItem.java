/*
 * Wraps one image reference string for the slider, returned exactly as set and null until set.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One image of the product details slider.
 */
public class SliderItem {

    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
