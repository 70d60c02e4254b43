/*
 * One document of the Faculty collection: a teacher's name, education, designation and photo url.
 */
package com.norvivio.sanidhya.model;

public class Faculty {
    private String id;
    private String name;
    private String education;
    private String designation;
    private String url;
    private int position;

    public Faculty() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEducation() {
        return education;
    }

    public String getDesignation() {
        return designation;
    }

    public String getUrl() {
        return url;
    }

    public int getPosition() {
        return position;
    }
}
