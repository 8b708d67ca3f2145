/*
 * Holds a directory name, a zip name and a small preview string as a mutable holder that the
 * constructor fills and the setters change one at a time.
 */
package com.prirara.beateffect.Anointed;

public class Artemis {

    public Artemis(String DirName,String ZipName,String Smallpreview){
        this.DirName=DirName;
        this.ZipName=ZipName;
        this.Smallpreview=Smallpreview;
    }

    public String getDirName() {
        return DirName;
    }

    public void setZipName(String zipName) {
        ZipName = zipName;
    }

    public String getSmallpreview() {
        return Smallpreview;
    }

    public void setDirName(String dirName) {
        DirName = dirName;
    }

    public String getZipName() {
        return ZipName;
    }

    public void setSmallpreview(String smallpreview) {
        Smallpreview = smallpreview;
    }

    /**
     * Java allows these fields to be declared after the methods that use them; they are
     * package-private, so code in the same package can change them without the setters.
     */
    String ZipName,Smallpreview,DirName;

}
