/*
 * Value holder for one filter choice as built by Eros: it keeps a filter type, a degree, a raw
 * resource id and a title, all set only in the constructor and read through getters.
 */
package com.prirara.beateffect.Persephone;

import com.prirara.beateffect.Torah;

public class Jupiter {
  private Torah.FilterType type;
  private int    degree;
  private int FilterfileRaw;
  private String title;

  /**
   * Arguments arrive as title, type, degree and raw id, an order that differs from the field
   * order.
   */
  public Jupiter(final String title, final Torah.FilterType type,
                 final int degree, final int FilterFileRaw) {
    this.type = type;
    this.degree = degree;
    this.title = title;
    this.FilterfileRaw = FilterFileRaw;
  }

  public int getFilterfileRaw() {
    return FilterfileRaw;
  }


  public Torah.FilterType getType() {
    return type;
  }

  public String getTitle() {
    return title;
  }

  public int getDegree() {
    return degree;
  }
}
