/*
 * Reads a comma-separated list of declarations, splits each on spaces into a unit name, a root
 * name and an optional URL, and registers a new RemoteVSR under the root name on the shared
 * GarnoMexRunner; it is valid only at level 1 and needs no tag name.
 */
package garnomex.interpreter;

import java.util.List;
import java.util.ListIterator;

import garnomex.Tag;
import garnomex.GarnoMexRunner;
import garnomex.parser.Parser;
import garnomex.remote.RemoteVSR;

/**
 * Root node field descriptor
 */

public class DeclareInterpreter extends TagInterpreter {

  GarnoMexRunner vsr;

  public DeclareInterpreter() {
    vsr = GarnoMexRunner.getGarnoMexRunner();
  }

  public Object interpretObject(Tag tag) {

    // get individual declarations

    List declList = Parser.getElements(tag.getTagData(), ',');
    ListIterator li = declList.listIterator(0);

    while (li.hasNext()) {
      String declStr = (String)li.next();

      // handle each declaration specifically
      List declInfo = Parser.getElements(declStr, ' ');

      String url = null;
      String rootName = null;
      // "u main host" gives a URL, "u main" registers with a null URL, a single word is skipped,
      // and with four or more words the URL stays null.
      if (declInfo.size() == 3)
        url = (String)declInfo.get(2);
      if (declInfo.size() >= 2) {
        String unitName = (String)declInfo.get(0);
        rootName = (String)declInfo.get(1);

        RemoteVSR remoteVSR = new RemoteVSR(url);
        vsr.addToRootNode(remoteVSR, rootName);
      }
    }

    // Only the runner's root node is changed, so nothing is returned.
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
