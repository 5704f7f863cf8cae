/*
 * Represents one parsed script element: a name, an identifier, header attributes parsed from a
 * comma-separated string, and a raw body that parseTagBody later splits into child tags and text
 * data. Once setMessageNode is called, attribute lookups can fall back to a holder object found
 * through the message tree, and getFullTagName reads its name from that node. getInterpreter
 * creates a new interpreter for the tag's name from the shared registry.
 */
package garnomex;

import java.text.ParseException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import garnomex.interpreter.TagInterpreter;
import garnomex.message.MessageNode;
import garnomex.parser.Parser;

public class Tag
{
  private String tagName;
  private String tagIdentifier;
  private HashMap headerAttrMap = new HashMap(8);
  private StringBuffer body;
  private LinkedList subTags = new LinkedList();
  private String tagData;
  private MessageNode messageNode;

  public Tag(String tagName, String tagIdentifier, StringBuffer headerString,
             StringBuffer body)
  {
    this.tagName = tagName;
    this.tagIdentifier = tagIdentifier;
    this.body = body;
    headerAttrMap = Parser.parseAttributes( (String[]) Parser.getElements(
        headerString.toString(), ',').toArray(new String[0]));
  }

  /**
   * Must run before getSubTag or getTagData return content. A parse failure is printed and leaves
   * the subtags and data as they were.
   */
  public void parseTagBody(List tagInfoList)
  {
    try
    {
      TagBody tb = Parser.parse(body.toString(), tagInfoList);
      subTags.addAll(tb.subtag);
      tagData = tb.tagData;
    }
    catch (ParseException e)
    {
      System.out.println(e.toString());
    }
  }

  public String getTagName()
  {
    return tagName;
  }

  public String getFullTagName()
  {
    return messageNode.getFullName();
  }

  public String getTagIdentifier()
  {
    return tagIdentifier;
  }

  /**
   * Header attributes win. The "attr" holder is consulted only when the name is missing and a node
   * is set, and null comes back if neither has it.
   */
  public String getAttributeValue(String name)
  {
    Object value = headerAttrMap.get(name);

    // fall back to the attribute holder referenced by the "attr" header
    if (messageNode != null && value == null)
    {
      value = headerAttrMap.get("attr");
      if (value != null)
      {
        String holderName = (String) value;
        // Looks up "<name>.m()", so "box" gives "box.m()".
        value = messageNode.getObject(Parser.parseMessage(holderName + ".m()"));
        AttrHolder attr = (AttrHolder) value;
        if (attr != null)
          value = attr.getValue(name);
      }
    }
    return (String) value;
  }

  public List getSubTag()
  {
    return subTags;
  }

  /**
   * Builds a new list of the direct children whose name matches exactly, case-sensitively. The
   * stored list is not changed.
   */
  public List getSubTag(String tagName)
  {
    List alTags = new LinkedList();
    if (subTags.size() == 0)
      return alTags;

    Tag tag;
    ListIterator iterator = subTags.listIterator(0);

    while (iterator.hasNext())
    {
      tag = (Tag) iterator.next();
      if (tag.getTagName().equals(tagName))
        alTags.add(tag);
    }
    return alTags;
  }

  public String getTagData()
  {
    return tagData;
  }

  public void setTagData(String tagData)
  {
    this.tagData = tagData;
  }

  /**
   * Removes every direct child with that exact name, going through the iterator so removal during
   * the walk is allowed.
   */
  public void removeSubTag(String tagName)
  {
    Tag tag;
    ListIterator iterator = subTags.listIterator(0);

    while (iterator.hasNext())
    {
      tag = (Tag) iterator.next();
      if (tag.getTagName().equals(tagName))
        iterator.remove();
    }
  }

  public void setMessageNode(MessageNode mn)
  {
    this.messageNode = mn;
  }

  public TagInterpreter getInterpreter()
  {
    TagInfo info = TagInfo.getTagInfo();
    return info.getInterpreterInstance(tagName);
  }
}
