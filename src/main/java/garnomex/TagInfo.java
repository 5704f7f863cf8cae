/*
 * Lazily created singleton registry that maps lower-cased tag names to interpreter classes and is
 * filled with the built-in tags on construction. getInterpreterInstance creates a new interpreter
 * through the no-argument constructor on every call, so each tag gets its own instance. Lookups
 * are case-insensitive because both registration and lookup lower-case the name.
 */
package garnomex;

import java.util.HashMap;

import garnomex.interpreter.TagInterpreter;

public class TagInfo
{
  private static TagInfo tagInfo; 
  private HashMap tagDetailMap = new HashMap(8);

  private TagInfo()
  {
    // vsr
    addTagDetail("document", "garnomex.interpreter.DocumentInterpreter", null);
    addTagDetail("event", "garnomex.interpreter.EventInterpreter", null);
    addTagDetail("form", "garnomex.interpreter.FormInterpreter", null);
    addTagDetail("taginfo", "garnomex.interpreter.TagInfoInterpreter", null);
    addTagDetail("attr", "garnomex.interpreter.AttrInterpreter", null);
    addTagDetail("declare", "garnomex.interpreter.DeclareInterpreter", null);
    // visualizer
    addTagDetail("button", "garnomex.interpreter.ButtonInterpreter", null);
    addTagDetail("image", "garnomex.interpreter.ImageInterpreter", null);
    addTagDetail("list", "garnomex.interpreter.VListInterpreter", null);
    addTagDetail("info", "garnomex.interpreter.VInfoInterpreter", null);
    addTagDetail("label", "garnomex.interpreter.VLabelInterpreter", null);
    addTagDetail("textf", "garnomex.interpreter.VTFInterpreter", null);
    // business logic
    addTagDetail("data", "garnomex.interpreter.VDataInterpreter", null);
    addTagDetail("branch", "garnomex.interpreter.VBranchInterpreter", null);
  }

  /**
   * Creates the registry on the first call and returns that same instance afterwards.
   */
  public static TagInfo getTagInfo()
  {
    if(tagInfo == null)
        tagInfo = new TagInfo();
    return tagInfo;
    
  }

  /**
   * Registering a name again replaces its earlier entry, so a built-in interpreter can be
   * overridden.
   */
  public void addTagDetail(String name, String className, String serverName)
  {
    name = name.toLowerCase();
    TagDetail td = new TagDetail(name, className, serverName);
    tagDetailMap.put(name, td);
  }
  
  /**
   * Returns null for an unknown name, for a class that could not be loaded, or for a failed
   * instantiation, which is also printed.
   */
  public TagInterpreter getInterpreterInstance(String name)
  {
      try{
          name = name.toLowerCase();
          if(tagDetailMap.containsKey(name))
          { 
              TagDetail td = (TagDetail)tagDetailMap.get(name);
              // A class that could not be loaded gives null.
              if(td.tagInterpreterClass == null) return null;
              // The registered class must implement TagInterpreter and have an accessible
              // no-argument constructor.
              return (TagInterpreter)td.tagInterpreterClass.newInstance();
          }
          return null;
      }catch(InstantiationException ie)
      {
          System.out.println(ie.toString());
      }catch(IllegalAccessException iae)
      {
          System.out.println(iae.toString());
      }
      return null;
  }
}
