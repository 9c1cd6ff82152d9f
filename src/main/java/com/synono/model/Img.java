/*
 * Wraps a single image string, given at construction and replaceable later through setImg.
 */
package com.synono.model;

import java.io.Serializable;

public class Img implements Serializable {

    public String getImg() {
        return img;
    }

    public Img(String img) {
        this.img = img;
    }

    public void setImg(String img) {
        this.img = img;
    }
    private String img;
}
