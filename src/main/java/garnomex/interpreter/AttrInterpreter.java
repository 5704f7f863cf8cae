package garnomex.interpreter;

import garnomex.AttrHolder;
import garnomex.Tag;

/**
 * Interprets the attributes makeup of a tag
 */

public class AttrInterpreter extends TagInterpreter {

  /**
   * The raw tag data is wrapped unparsed in an AttrHolder.
   */
  public Object interpretObject(Tag tag) {
    return new AttrHolder(tag.getTagData());
  }

  public boolean validLevel(int level) {
    return true;
  }
}
