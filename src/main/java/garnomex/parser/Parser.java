package garnomex.parser;

import java.awt.Color;
import java.io.CharArrayReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import garnomex.GUI.ScreenPos;
import garnomex.Tag;
import garnomex.TagBody;
import garnomex.message.Argument;
import garnomex.message.Message;

/**
 * Parser for overall V-Script files.
 *
 */
public class Parser {

  /**
   * This is static, so it is shared by every call and thread; each parsing method resets it before
   * use.
   */
  private static int prevttype = 0;

  /**
   * All members are static; no instances are created.
   */
  private Parser() {
  }

  /**
   * Parses a text into Tags.
   * @param allowed List of Strings containing the name of allowed tags. Set to null if all tags are allowed.
   * @return A TagBody holding the Tags found and the text outside of them.
   */
  public static TagBody parse(String text, List allowed) throws ParseException {
    List tags = new LinkedList();
    int val = 0;
    int nesting = 0;

    int depth = 0;        int state = 0;
    StreamTokenizer tok = getStreamTokenizer(text);
    tok.eolIsSignificant(true);

    StringBuffer tagData = new StringBuffer(200);
    StringBuffer attrs = new StringBuffer(200);
    String elementName = null;
    String tagName = null;
    StringBuffer body = new StringBuffer(200);
    StringBuffer possibleTag = new StringBuffer(200);

    TagBody tagBody = new TagBody();

    prevttype = 0;

    try {
      while (true) {
        if ((val = tok.nextToken()) == StreamTokenizer.TT_EOF) {
          if (nesting!=0) {
            // The offset is always 0, and the message names the innermost tag that was opened.
            parseException("Nesting error: "+tagName, 0);
          }
          break;
        }

        switch (state) {

          case 0:  //looking for start of tag

            if (val!=StreamTokenizer.TT_WORD) {

              if (checkToken(tok,'(')) {
                depth++;
              }
              if (checkToken(tok,')')) {
                depth--;
              }

              // A '<' inside parentheses never opens a tag, so expressions such as (a<b) stay
              // plain text.
              if (depth==0&&checkToken(tok,'<')) {
                state++;
                nesting++;
              }
            }

            // Text is kept only outside tags; the opening '<' is dropped here because nesting has
            // already become 1.
            if (nesting==0) {
              appendToken(tagData, tok);
            }

            break;

          case 1:  //got the tagname

            if (allowed!=null&&
              !allowed.contains(tok.sval)) {

              // A tag name that is not allowed is put back as literal text, including the '<' that
              // was dropped when the tag opened.
              tagData.append('<');
              appendToken(tagData, tok);
              nesting--;
              state--;
              continue;
            }
            tagName = tok.sval;

            // Spaces are briefly treated as whitespace so the element name after the tag name is
            // read without leading spaces. A non-word token, such as '>', is pushed back so state
            // 2 sees it.
            tok.whitespaceChars(' ',' ');
            if (tok.nextToken()==StreamTokenizer.TT_WORD) {
              if (tok.sval!=null) {
                elementName = tok.sval.toLowerCase();
              }
            }
            else {
              tok.pushBack();
            }
            state++;
            tok.ordinaryChar(' ');
            break;

          case 2:  //looking for end of tag (attributes)

            if (val!=StreamTokenizer.TT_WORD&&checkToken(tok,'>')) {
              state++;
              // This skips spaces and at most one newline directly after '>', so the body does not
              // start with them.
              tok.whitespaceChars(' ',' ');
              tok.nextToken();
              if (tok.ttype!='\n') {
                tok.pushBack();
              }
              tok.ordinaryChar(' ');
            }
            else {
              appendToken(attrs,tok);
            }
            break;

          case 3:

            //append whatever is in stream
            if (val!=StreamTokenizer.TT_WORD) {
              appendToken(possibleTag,tok);

              if (checkToken(tok,'<')) {
                //remember current, next might be /
                tok.nextToken();
                // Only a closing tag of the same name at nesting 1 ends the body. The break skips
                // the body append, so "</tagName" never reaches the body.
                if (checkToken(tok,'/')) { //end: </tagName>
                  appendToken(possibleTag,tok);
                  tok.nextToken();
                  if (checkToken(tok,tagName)) {

                    if (nesting==1) {
                      state=4;
                      possibleTag.delete(0, possibleTag.length());
                      break;
                    }
                    nesting--;
                  }
                }
                else if (checkToken(tok, tagName)) { //another beginning: <tagName
                  // A nested opening tag of the same name raises nesting, so its matching close
                  // does not end the outer tag.
                  nesting++;
                }
                //otherwise this is not the tag we are looking for: <....
                body.append(possibleTag.toString());

              }
              //otherwise this is not the tag we are looking for
            }
            appendToken(body,tok);
            possibleTag.delete(0, possibleTag.length());
            break;

          // Any tokens between "</tagName" and '>' are discarded.
          case 4:  //looking for last > of </tagName>
            if (val!=StreamTokenizer.TT_WORD) {
              if (checkToken(tok,'>')) {
                state = 0;
                nesting--;
                tags.add(new Tag(tagName, elementName, attrs, body));

                //reset for next tag
                body = new StringBuffer(200);
                attrs = new StringBuffer(200);
                elementName = null;

              }
            }
        }
      }
    }
    catch (IOException e) {}

    tagBody.subtag = tags;
    tagBody.tagData = tagData.toString();
    return tagBody;
  }

  private static void parseException(String message, int errorOffset) throws ParseException {
    throw new ParseException(message, errorOffset);
  }

  private static boolean checkToken(StreamTokenizer tok, char ch) {
    if (tok.ttype==ch) {
      return true;
    }
    return false;
  }

  private static boolean checkToken(StreamTokenizer tok, String str) {
    if (tok.ttype==StreamTokenizer.TT_WORD&&tok.sval.equalsIgnoreCase(str)) {
      return true;
    }
    return false;
  }

  /**
   * Given a StreamTokenizer, the current token from this stream is appended to the StringBuffer given.
   * If the current token is a quoted string, this string will be enclosed in double quotes.
   */
  public static void appendToken(StringBuffer sb, StreamTokenizer tok) {
    // A quoted token becomes '"' + text + '"': the closing quote comes from the final else branch,
    // because '"' is neither a word nor a number.
    if (tok.ttype == '"') {
      sb.append('"');
      sb.append(tok.sval);
    }
    if (tok.ttype==StreamTokenizer.TT_WORD) {
      if (prevttype==StreamTokenizer.TT_WORD) {
        sb.append(' ');
      }
      sb.append(tok.sval);
    }
    else if (tok.ttype==StreamTokenizer.TT_NUMBER) {
      sb.append(tok.nval);
    }
    else {
      sb.append((char)tok.ttype);
    }
    prevttype = 0;
  }

  /**
   * Parses a list of attributes in the form of A="X".
   * @return A new HashMap, containing mappings (A...) -> (X...) .
   */
  public static HashMap parseAttributes(String[] attributes) {

    HashMap hashMap = new HashMap(8);
    StringBuffer key = new StringBuffer(40);
    StringBuffer value = new StringBuffer(40);
    StringTokenizer stok;
    String element;
    boolean readingKey = true;

    for (int i=0; i<attributes.length; i++) {

      // Only the first '=' splits key from value; later '=' tokens go into the value. For example
      // a=b=c gives "a" -> "b=c". Without '=', the value is "". Keys are trimmed and lower-cased,
      // values only trimmed, and a repeated key keeps its last value.
      stok = new StringTokenizer(attributes[i], "=", true);
      readingKey = true;
      while (stok.hasMoreElements()) {
        element = stok.nextToken();

        if (readingKey) {
          if (element.equals("=")) {
            readingKey = false;
          }
          else {
            key.append(element);
          }
        }
        else {
          value.append(element);
        }
      }
      hashMap.put(key.toString().trim().toLowerCase(), value.toString().trim());
      key.delete(0, key.length());
      value.delete(0, value.length());
    }

    return hashMap;
  }

  /**
   * Configures a StreamTokenizer upon the given String.
   * @return The newly created StreamTokenizer.
   */
  public static StreamTokenizer getStreamTokenizer(String string) {
    StreamTokenizer tok = null;
    char[] cbuf = string.toCharArray();
    // Digits are moved from numeric to word characters, so numbers arrive as TT_WORD strings ("12"
    // stays "12", not 12.0). '/' stops starting comments, so "</tag>" survives. '-', '.' and '\''
    // come through as single-character tokens, and spaces become tokens so they are kept in
    // rebuilt text.
    tok = new StreamTokenizer(new CharArrayReader(cbuf));
    tok.ordinaryChars('0', '9');
    tok.wordChars('0', '9');
    tok.ordinaryChar('/');
    tok.ordinaryChar('-');
    tok.ordinaryChar('.');
    tok.ordinaryChar('\'');
    tok.ordinaryChar(' ');
    tok.wordChars('!','!');
    return tok;
  }

  /**
   * Parses a text of the form x,y,z into a new Color object.
   * @param     rgb  Should be given somewhat like 255,255,255
   * @exception java.lang.NullPointerException  If the given String is null.
   */
  public static Color parseColor(String rgb) {
    rgb = removeQuotes(rgb);
    int red = 0;
    int green = 0;
    int blue = 0;

    StreamTokenizer tok = Parser.getStreamTokenizer(rgb);

    try {
      if (tok.nextToken()==StreamTokenizer.TT_WORD) {
        red = Integer.parseInt(tok.sval);
      }
      // Exactly one separator token is skipped between numbers. In "255, 0, 0" the space is read
      // as the next component, which then stays 0.
      tok.nextToken();
      if (tok.nextToken()==StreamTokenizer.TT_WORD) {
        green = Integer.parseInt(tok.sval);
      }
      tok.nextToken();
      if (tok.nextToken()==StreamTokenizer.TT_WORD) {
        blue = Integer.parseInt(tok.sval);
      }
    }
    catch (IOException e) {}

    return new Color(red, green, blue);
  }

  /**
   * Parses a text of the form x,y,width,height into a new ScreenPos object.
   * @exception java.lang.NullPointerException  If the given String is null.
   */
  public static ScreenPos parsePos(String pos) {
    pos = removeQuotes(pos);
    StreamTokenizer tok = Parser.getStreamTokenizer(pos);
    // '.' is a word character here, so "100.5" is read as one word. For example, "10,20,100.5,30"
    // gives x=10, y=20, width=100.5, height=30.
    tok.wordChars('.','.');
    float x = 0;
    float y = 0;
    float width  = 0;
    float height = 0;

    try {
      if (tok.nextToken()==StreamTokenizer.TT_WORD) {
        x = Float.parseFloat(tok.sval);
      }
      tok.nextToken();
      if (tok.nextToken()==StreamTokenizer.TT_WORD) {
        y = Float.parseFloat(tok.sval);
      }
      tok.nextToken();
      if (tok.nextToken()==StreamTokenizer.TT_WORD) {
        width = Float.parseFloat(tok.sval);
      }
      tok.nextToken();
      if (tok.nextToken()==StreamTokenizer.TT_WORD) {
        height = Float.parseFloat(tok.sval);
      }
    }
    catch (IOException e) {}

    return new ScreenPos(x, y, width, height);
  }

  /**
   * Parses a Message String.
   * @param messageString  The method name and arguments of the message.
   */
  public static Message parseMessage(String messageString) {
    LinkedList namespace = new LinkedList();
    String method = null;
    String[] arguments = null;
    List arguAr = null;

    int state = 0;  //0 start
                    //1 reading arguments

    String namePart = null;
    int depth = 0;
    StringBuffer sb = new StringBuffer(40);

    StreamTokenizer tok = Parser.getStreamTokenizer(messageString);
    tok.wordChars('*', '*');
    // '#' is a quote character here, so #ref# arrives as one token and is wrapped in '#' again in
    // state 1 below.
    tok.quoteChar('#');

    prevttype = 0;
    try {
      while (tok.nextToken()!=StreamTokenizer.TT_EOF) {

        switch (state) {
          case 0:
            if (tok.ttype==StreamTokenizer.TT_WORD) {
              namePart = tok.sval;
            }
            // Every word followed by '.' is added to the namespace in lower case. For example,
            // "a.b.m(x)" gives namespace [a, b] and method "m".
            if (tok.ttype=='.') {
              namespace.add(namePart.toLowerCase());
            }
            // The first '(' ends the name part. Tokens after the matching ')' are ignored. Without
            // any '(', the method stays null and there are no arguments.
            if (tok.ttype=='(') {
              depth++;
              state++;
              method = namePart;
            }
            break;

          case 1:
            if (tok.ttype=='(') {
              depth++;
              sb.append('(');
            }
            else if (tok.ttype==')') {
              depth--;
              if (depth==0) {
                state++;
              }
              else {
                sb.append(')');
              }
            }
            else if (tok.ttype=='#') {
              sb.append('#');
              sb.append(tok.sval);
              sb.append('#');
            }
            else {
              appendToken(sb, tok);
            }
            break;
        }
      }

      //tokenize again and parse subelements
      arguAr = Parser.getElements(sb.toString(), ',');
    }
    catch (IOException e) {}

    arguments = (String[])arguAr.toArray(new String[0]);

    return new Message(namespace, method, arguments);
  }

  /**
   * Returns a list of Strings being separated by the given delimiter char. But only if that separator char is not inside brackets.<br>
   * I.e. When you call getElements("(Hallo Welt, rocks), (you rock!)", ',') the list will contain only two elements:
   * "(Hallo Welt, rocks)" and "(you rock!)".
   * @param text The text to be parsed into elements.
   * @param delimChar Character to be used as a delimiter.
   */
  public static List getElements(String text, int delimChar) {
    StringBuffer    elem = new StringBuffer();
    List          elements = new ArrayList(8);
    StreamTokenizer tok = null;
    int lastVal = 0;
    int     depth = 0;

    prevttype = 0;
    tok = Parser.getStreamTokenizer(text);
    tok.eolIsSignificant(false);
    tok.lowerCaseMode(false);
    tok.ordinaryChar(' ');

    try {
      // Only delimiters at depth 0 split the text. Elements are not trimmed, so "(x), (y)" gives
      // "(x)" and " (y)". A trailing delimiter does not add an empty last element, and empty text
      // gives an empty list.
      while (tok.nextToken()!=StreamTokenizer.TT_EOF) {
        if (tok.ttype=='(') {
          depth++;
        }
        if (tok.ttype==')') {
          depth--;
        }
        prevttype = 0;
        if (tok.ttype==delimChar) {
          if (depth==0) {
            elements.add(elem.toString());
            elem.delete(0, elem.length());
          }
          else {
            Parser.appendToken(elem, tok);
          }
        }
        else {
          Parser.appendToken(elem, tok);
        }

        lastVal = tok.ttype;

      } //end while
      if (lastVal!=delimChar&&elem.length()>0)  //then there is some more unparsed stuff
      {
        elements.add(elem.toString());
      }
    }
    catch (IOException e) {}

    return elements;
  }

  /**
   * Parses an argument, separating the references enclosed in # from the plain text.
   * The positions of the references within the plain text are recorded as well.
   */
  public static Argument parseArgument(String argument) {
    StringBuffer plainArgument = new StringBuffer(40);  //has to be parsed again
    Vector refs  = new Vector();
    Vector indices = new Vector();
    int idx = 0;
    int depth = 0;

    StreamTokenizer tok = Parser.getStreamTokenizer(argument);
    tok.wordChars('.', '.');
    tok.ordinaryChar(' ');

    try {
      while (tok.nextToken()!=StreamTokenizer.TT_EOF) {

        StringBuffer sb = new StringBuffer(40);

        if (tok.ttype=='#') { //beginning of reference

          while (tok.nextToken()!='#') {
            if (tok.ttype==StreamTokenizer.TT_EOF) {
              // A reference without a closing '#' is dropped.
              sb = null;
              break;
            }
            Parser.appendToken(sb, tok);

            // A parenthesised group inside a reference is read to its matching ')', so a '#'
            // within it does not end the reference.
            if (tok.ttype=='(') {
              depth++;
              while (depth>0) {
                tok.nextToken();
                Parser.appendToken(sb, tok);
                if (tok.ttype=='(') {
                  depth++;
                }
                if (tok.ttype==')') {
                  depth--;
                }
                if (tok.ttype==StreamTokenizer.TT_EOF) {
                  sb = null;
                  break;
                }
              }

            }
          }

          if (sb!=null) {
            refs.add(sb.toString());
            // The index is the length of the plain text so far, which is where the reference sits.
            // For example, "a#x#b" gives plain "ab", refs ["x"] and indices [1].
            idx = plainArgument.length();
            indices.add(new Integer(idx));
          }
        }
        else {
          prevttype = 0;
          Parser.appendToken(plainArgument, tok);
        }
      }
    }
    catch (IOException ioe) {
      return null;
    }

    String[] refArray  = (String[])refs.toArray(new String[0]);
    Integer[] indArray = (Integer[])indices.toArray(new Integer[0]);

    String plain = plainArgument.toString();

    // The last argument is the index of the last reference, or 0 when there is none.
    return new Argument(plain, refArray,  indArray, idx);
  }

  private boolean check(StreamTokenizer parser, int type, String chars) {
    if (type=='?') {  //compare with string
      if (parser.ttype==StreamTokenizer.TT_WORD) {
        if (chars==null)
          return true;
        return parser.sval.equals(chars);
      }
    }
    else if (type=='*') { //if it is a *
      return true;
    }
    else {
      if (type==parser.ttype) {
        return true;
      }
    }
    return false;
  }



  public static String removeQuotes(String str) {
    // Strips only one pair of enclosing double quotes. Inner quotes are kept, and null is returned
    // unchanged.
    if (str!=null&&str.length()>1&&str.charAt(0)=='"'&&str.charAt(str.length()-1)=='"') {
      str = str.substring(1, str.length()-1);
    }
    return str;
  }

}
