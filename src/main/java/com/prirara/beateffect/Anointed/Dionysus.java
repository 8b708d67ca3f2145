/*
 * Pairs a sticker string with an images string in a mutable holder.
 */
package com.prirara.beateffect.Anointed;

public class Dionysus {
    public void setSticker(String sticker) {
        Sticker = sticker;
    }

    public String getImages() {
        return Images;
    }

    public String getSticker() {
        return Sticker;
    }

    public void setImages(String images) {
        Images = images;
    }

    /**
     * The constructor takes the sticker first and the images second; because both are Strings,
     * swapped arguments compile without error.
     */
    public Dionysus(String Sticker,String Images){
        this.Sticker=Sticker;
        this.Images=Images;
    }

    String Sticker,Images;
}
