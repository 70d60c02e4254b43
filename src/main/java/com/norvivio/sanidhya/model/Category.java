/*
 * One item of the Textbook, Paper and Video collections (a category, subject, paper or video) and
 * one saved notification. Field names are the Firestore document field names.
 */
package com.norvivio.sanidhya.model;

import java.io.Serializable;

public class Category implements Serializable {
    private String id;
    private String pid;
    private String title;
    private String desc;
    private String type;
    private String url;
    private String access;
    private int position;

    public Category() {
    }

    public Category(String id, String title, String desc, String type, String url) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.type = type;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getAccess() {
        return access;
    }

    public int getPosition() {
        return position;
    }
}
