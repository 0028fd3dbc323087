/*
 * Lets a reader of type g or a_2 treat the pending name as a value, either by calling g.o() or by
 * rewriting a_2's field J.
 */
package com.google.gson.c;

import com.google.gson.a.r;
import com.google.gson.a.a.g;

import java.io.IOException;

final class b_2
  extends r
{
  @Override
  public void a(a_2 reader)
    throws IOException
  {
    if ((reader instanceof g))
    {
      ((g)reader).o();
      return;
    }
    int i = reader.J;
    int j = i;
    if (i == 0) {
      // When J is 0, the value tested below comes from a_2.access$7000 instead.
      j = a_2.access$7000(reader);
    }
    // Only the codes 13, 12 and 14 are accepted, and they become 9, 8 and 10; any other code
    // throws with line, column and path.
    if (j == 13)
    {
      reader.J = 9;
      return;
    }
    if (j == 12)
    {
      reader.J = 8;
      return;
    }
    if (j == 14)
    {
      reader.J = 10;
      return;
    }
    throw new IllegalStateException("Expected a name but was " + reader.f() + "  at line " + reader.v() + " column " + reader.w() + " path " + reader.q());
  }
}
