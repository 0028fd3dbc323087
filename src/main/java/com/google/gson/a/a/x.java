/*
 * Reads numbers without fixing their Java type. The text of a d_2.NUMBER token from reader.h() is
 * wrapped in an s, d_2.NULL is consumed and gives null, and any other token raises ae naming that
 * token. Writing passes the Number to writer.a.
 */
package com.google.gson.a.a;

import com.google.gson.ae;
import com.google.gson.aj;
import com.google.gson.a.s;
import com.google.gson.c.a_2;
import com.google.gson.c.d_2;
import com.google.gson.c.e_2;

import java.io.IOException;

final class x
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
    d_2 token = reader.f();
    switch (token)
    {
    case NUMBER: 
      return new s(reader.h());
    case NULL: 
      reader.j();
      return null;
    default: 
      // Any token other than NUMBER or NULL, such as BOOLEAN, is rejected here rather than
      // converted.
      throw new ae("Expecting number, got: " + token);
    }
  }
  
  public void a(e_2 writer, Number value)
    throws IOException
  {
    writer.a(value);
  }
}
