/*
 * Serializable holder of one subcategory icon: an id, an image and a title, each a String with a
 * getter and a setter, so the whole icon can be put in an Intent extra or Bundle.
 */
package com.galtario.zxxy.bean;

import java.io.Serializable;

/**
 * One subcategory icon of the goods category screen.
 */
public class ClassifyIconBean implements Serializable {
    private String id;
    private String img;
    private String title;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
