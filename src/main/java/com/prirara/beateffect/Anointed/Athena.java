/*
 * Wraps a single int image value that can be read and replaced.
 */
package com.prirara.beateffect.Anointed;

public class Athena {
    public int getImage() {
        return Image;
    }

    public Athena(int Image){
        this.Image=Image;
    }

    public void setImage(int image) {
        Image = image;
    }

    int Image;
}
