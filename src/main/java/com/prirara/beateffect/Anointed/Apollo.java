/*
 * Pairs a category name with an image name in a mutable holder; the constructor fills both fields,
 * and each setter replaces one field without any checks.
 */
package com.prirara.beateffect.Anointed;

public class Apollo {

    String ImageName;

    String CategoryName;

    public  Apollo(String CategoryName,String ImageName){
        this.CategoryName=CategoryName;
        this.ImageName=ImageName;
    }

    public String getImageName() {
        return ImageName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }
}
