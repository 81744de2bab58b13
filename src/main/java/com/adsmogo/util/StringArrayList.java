/*
 * An ArrayList of strings filled in array order from the constructor argument; ApiUrls builds its
 * domain lists with it.
 */
package com.adsmogo.util;

import java.io.Serializable;
import java.util.ArrayList;

final class StringArrayList extends ArrayList<String>
  implements Serializable
{
	public StringArrayList(String[] values)
  {
    for (int i = 0; i < values.length; i++)
      add(values[i]);
  }
}
