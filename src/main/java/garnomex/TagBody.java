/*
 * Carries a parsed body's text data and child tags back from the parser.
 */
package garnomex;

import java.util.List;

public class TagBody
{
  public String tagData;
  public List subtag;
}
