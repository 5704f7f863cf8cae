/*
 * Reads a comma-separated list of entries, splits each on spaces into a tag name, a detail and an
 * optional URL, and records each in the shared TagInfo instance; only level 1 is valid and no tag
 * name is required.
 */
package garnomex.interpreter;

import java.util.List;
import java.util.ListIterator;

import garnomex.Tag;
import garnomex.TagInfo;
import garnomex.parser.Parser;

/**
 * Field descriptor
 */

public class TagInfoInterpreter extends TagInterpreter {

  public Object interpretObject(Tag tag) {

    // get individual declarations
    TagInfo tagInfo = TagInfo.getTagInfo();

    List infoList = Parser.getElements(tag.getTagData(), ',');
    ListIterator li = infoList.listIterator(0);

    while (li.hasNext()) {
      String infoStr = (String)li.next();

      // handle each declaration specifically
      List infoElems = Parser.getElements(infoStr, ' ');

      String url = null;
      // "x d url" records a URL, "x d" records a null one, one word is skipped, and with four or
      // more words the URL stays null.
      if (infoElems.size() == 3)
        url = (String)infoElems.get(2);
      if (infoElems.size() >= 2) {
        String tagName = (String)infoElems.get(0);
        String detail = (String)infoElems.get(1);
        tagInfo.addTagDetail(tagName, detail, url);
      }
    }

    return null;
  }


  /**
   * Level 1 do not need names
   */

  protected boolean nameReqd() {
    return false;
  }


  public boolean validLevel(int level) {
    return level == 1;
  }
}
