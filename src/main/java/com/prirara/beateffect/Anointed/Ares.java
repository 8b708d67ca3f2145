/*
 * Groups overlay, favicon and images strings in a mutable holder, with one constructor that fills
 * all three and one that leaves the favicon unset.
 */
package com.prirara.beateffect.Anointed;

public class Ares {
    String Overlay,Images,Favicon;

    /**
     * The argument order is Overlay, Favicon, Images, which differs from the field declaration
     * order; all three are Strings, so swapped arguments still compile.
     */
    public Ares(String Overlay,String Favicon,String Images){
        this.Overlay=Overlay;
        this.Favicon=Favicon;
        this.Images=Images;
    }

    /**
     * Favicon keeps its default null here, so getFavicon returns null until setFavicon is called.
     */
    public Ares(String Overlay,String Images){
        this.Overlay=Overlay;
        this.Images=Images;
    }

    public String getFavicon() {
        return Favicon;
    }

    public void setFavicon(String favicon) {
        Favicon = favicon;
    }

    public String getOverlay() {
        return Overlay;
    }

    public void setOverlay(String overlay) {
        Overlay = overlay;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }
}
