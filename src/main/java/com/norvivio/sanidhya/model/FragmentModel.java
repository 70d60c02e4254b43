/*
 * One tile of the home grid: its label (also the key HomeFragment opens a screen by) and image.
 */
package com.norvivio.sanidhya.model;

public class FragmentModel {
    private String tag;
    private int image;

    public FragmentModel(String tag, int image) {
        this.tag = tag;
        this.image = image;
    }

    public String getTag() {
        return tag;
    }

    public int getImage() {
        return image;
    }
}
