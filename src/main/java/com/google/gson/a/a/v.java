/*
 * Refuses to convert java.lang.Class values in either direction. The untyped overrides cast and
 * delegate to the typed a methods, which accept only null (consumed with reader.j() or emitted
 * with writer.f()) and throw UnsupportedOperationException for any real Class.
 */
package com.google.gson.a.a;

import com.google.gson.aj;
import com.google.gson.c.a_2;
import com.google.gson.c.d_2;
import com.google.gson.c.e_2;

import java.io.IOException;

final class v
  extends aj
{
  @Override
  public void a(e_2 writer, Object value)
    throws IOException
  {
    // The cast throws ClassCastException if value is neither null nor a Class.
    a(writer, (Class) value);
  }

  @Override
  public Object b(a_2 reader)
    throws IOException
  {
    return a(reader);
  }

  public Class a(a_2 reader)
    throws IOException
  {
    if (reader.f() != d_2.NULL) {
      throw new UnsupportedOperationException("Attempted to deserialize a java.lang.Class. Forgot to register a type adapter?");
    }
    reader.j();
    return null;
  }
  
  public void a(e_2 writer, Class value)
    throws IOException
  {
    if (value != null) {
      throw new UnsupportedOperationException("Attempted to serialize java.lang.Class: " + value.getName() + ". Forgot to register a type adapter?");
    }
    writer.f();
  }
}
