/*
 * Pairs a category name with an ABCs string in a mutable holder.
 */
package com.prirara.beateffect.Anointed;

public class Hephaistos {

    String CategoryName,ABCs;

    public Hephaistos(String CategoryName,String ABCs){
        this.CategoryName=CategoryName;
        this.ABCs=ABCs;
    }

    public void setABCs(String ABCs) {
        this.ABCs = ABCs;
    }

    public String getABCs() {
        return ABCs;
    }

    /**
     * The parameter hides the field of the same name, so dropping the this qualifier would leave
     * the field unchanged.
     */
    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public String getCategoryName() {
        return CategoryName;
    }


}
