/*
 * One document of the Facility collection: an image url and its description.
 */
package com.norvivio.sanidhya.model;

public class Facility {
    private String id;
    private String description;
    private String url;
    private int position;

    public Facility() {
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public int getPosition() {
        return position;
    }
}
