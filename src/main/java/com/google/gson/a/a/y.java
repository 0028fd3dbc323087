/*
 * Maps a Character to a one-character string and back, with null kept as null in both directions.
 */
package com.google.gson.a.a;

import com.google.gson.ae;
import com.google.gson.aj;
import com.google.gson.c.a_2;
import com.google.gson.c.d_2;
import com.google.gson.c.e_2;

import java.io.IOException;

final class y
  extends aj
{
  @Override
  public void a(e_2 writer, Object value)
    throws IOException
  {
    a(writer, (Character) value);
  }

  @Override
  public Object b(a_2 reader)
    throws IOException
  {
    return a(reader);
  }

  public Character a(a_2 reader)
    throws IOException
  {
    if (reader.f() == d_2.NULL)
    {
      reader.j();
      return null;
    }
    String str = reader.h();
    // Rejects both empty and longer strings: "ab" has length 2 and throws ae, while "a" returns
    // 'a'.
    if (str.length() != 1) {
      throw new ae("Expecting character, got: " + str);
    }
    return Character.valueOf(str.charAt(0));
  }
  
  public void a(e_2 writer, Character value)
    throws IOException
  {
    // The null check keeps a null Character as a null string; String.valueOf(Object) would
    // otherwise produce the text "null".
    writer.b(value == null ? null : String.valueOf(value));
  }
}
