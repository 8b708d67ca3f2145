/*
 * Holds eight String values describing an app entry, plus a TTID that only its setter fills, as a
 * mutable holder with one getter and setter per field.
 */
package com.prirara.beateffect.Anointed;

public class Demeter {

    /**
     * All eight parameters are Strings, so passing them in the wrong order still compiles and
     * silently stores values in the wrong fields; the order here differs from the field
     * declaration order.
     */
    public Demeter(String AMID,String DAID,String PackageName,String AppName,String IconPath,String FullScreenPath,String Category,String Status){
     this.AMID=AMID;
     this.DAID=DAID;
     this.PackageName=PackageName;
     this.AppName=AppName;
     this.IconPath=IconPath;
     this.FullScreenPath=FullScreenPath;
     this.Category=Category;
     this.Status=Status;
    }

    public String getAMID() {
        return AMID;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is needed; without it
     * the assignment would only change the parameter.
     */
    public void setAMID(String AMID) {
        this.AMID = AMID;
    }

    public String getDAID() {
        return DAID;
    }

    public void setDAID(String DAID) {
        this.DAID = DAID;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * The constructor never sets TTID, so this returns null until setTTID has been called.
     */
    public String getTTID() {
        return TTID;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getIconPath() {
        return IconPath;
    }

    public void setIconPath(String iconPath) {
        IconPath = iconPath;
    }

    public String getFullScreenPath() {
        return FullScreenPath;
    }

    public void setFullScreenPath(String fullScreenPath) {
        FullScreenPath = fullScreenPath;
    }

    public void setTTID(String TTID) {
        this.TTID = TTID;
    }


    public String getCategory() {
        return Category;
    }

    String Category,AMID,AppName,IconPath,FullScreenPath,DAID,PackageName,TTID,Status;
}
