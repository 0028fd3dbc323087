/*
 * Reads and writes String values, and also accepts boolean tokens on read by turning them into
 * text.
 */
package com.google.gson.a.a;

import com.google.gson.aj;
import com.google.gson.c.a_2;
import com.google.gson.c.d_2;
import com.google.gson.c.e_2;

import java.io.IOException;

final class z
  extends aj
{
  @Override
  public void a(e_2 writer, Object value)
    throws IOException
  {
    a(writer, (String) value);
  }

  @Override
  public Object b(a_2 reader)
    throws IOException
  {
    return a(reader);
  }

  public String a(a_2 reader)
    throws IOException
  {
    d_2 token = reader.f();
    if (token == d_2.NULL)
    {
      reader.j();
      return null;
    }
    // A d_2.BOOLEAN token is read with i() and rendered as text, so true becomes "true"; every
    // other non-null token falls through to h().
    if (token == d_2.BOOLEAN) {
      return Boolean.toString(reader.i());
    }
    return reader.h();
  }
  
  public void a(e_2 writer, String value)
    throws IOException
  {
    // A null value goes straight to b, with no separate null branch.
    writer.b(value);
  }
}
