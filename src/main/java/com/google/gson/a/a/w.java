/*
 * Converts between Number values and d_2 streams: reading turns d_2.NULL into null and anything
 * else into a Double from reader.k(), while writing hands the Number to writer.a unchanged.
 */
package com.google.gson.a.a;

import com.google.gson.aj;
import com.google.gson.c.a_2;
import com.google.gson.c.d_2;
import com.google.gson.c.e_2;

import java.io.IOException;

final class w
  extends aj
{
  @Override
  public void a(e_2 writer, Object value)
    throws IOException
  {
    a(writer, (Number) value);
  }

  @Override
  public Object b(a_2 reader)
    throws IOException
  {
    return a(reader);
  }

  public Number a(a_2 reader)
    throws IOException
  {
    if (reader.f() == d_2.NULL)
    {
      reader.j();
      return null;
    }
    // Every non-null result is boxed as a Double, whatever numeric form the input had.
    return Double.valueOf(reader.k());
  }
  
  public void a(e_2 writer, Number value)
    throws IOException
  {
    writer.a(value);
  }
}
