/*
 * Registry entry for one tag name that loads its interpreter class when constructed. If loading
 * fails, the error is printed and the class stays null.
 */
package garnomex;

class TagDetail
{
    String tagName;
    String tagClassName;
    String webServerName;
    Class tagInterpreterClass;
    
    TagDetail(String name, String className, String serverName)
    {
        tagName = name;
        tagClassName = className;
        webServerName = serverName;
        try{
        tagInterpreterClass = Class.forName(className);
        }
        catch(ClassNotFoundException cnfe){
           System.out.println(cnfe.toString());
        }
    }
}
