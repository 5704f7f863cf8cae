package garnomex;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import garnomex.parser.Parser;

/**
 * Process-wide singleton holding configuration, load directories and display defaults.
 */
public class VSRHelper
{
   public static VSRHelper vsrHelper;
   public static Applet applet;
   public String userDir, baseDir;

   public static String border = "1";
   public static Color backColor = Color.black;
   public static Color foreColor = Color.white;

   public static Color borderColor = Color.lightGray;
   public static Color borderColor2 = Color.lightGray;

   public static float version = 1.0f;

   private PrintStream ps;
   private PipedInputStream pin;
   private PipedOutputStream pos;
   private StringBuffer sb = new StringBuffer();

   public HashMap config = new HashMap();
   
   private VSRHelper()
   {
      try
      {
         // Without an applet, settings come from "config.dat" in the working directory, and a pipe
         // is set up for captured output. With an applet, settings come from its parameters.
         if (applet == null)
         {
            pos = new PipedOutputStream();
            // A byte passes on only while the pipe (1024 bytes) has room and is dropped otherwise,
            // so printing never waits for a reader.
            ps = new PrintStream(new FilterOutputStream(pos)
            {
               public void write(int b) throws IOException
               {
                  if (pin.available() < 1024)
                     out.write(b);
               }
            }, true);
            pin = new PipedInputStream(pos);
            // The program's standard output goes into the pipe, where "stdout" reads what it holds.
            System.setOut(ps);
            userDir = System.getProperty("user.dir", ".");
            // The directory becomes a file URL prefix with the platform's separator, so "C:\app"
            // gives "file:C:\app\" and "/home/u/app" gives "file:/home/u/app/".
            userDir = userDir + File.separator;
            userDir = "file:" + userDir;
            baseDir = userDir;
            
            FileReader reader = new FileReader("config.dat");
            StringBuffer sb = new StringBuffer();
            
            BufferedReader bReader = new BufferedReader(reader);
            String str;
            
            // Lines are joined with commas where none ends them, so lines "a=1" and "b=2" form
            // "a=1,b=2,". Empty lines add nothing.
            while((str = bReader.readLine()) != null)
            {
                sb.append(str);
                if(str.length() > 0 && str.charAt(str.length() - 1) != ',')
                    sb.append(",");
            }
          config = Parser.parseAttributes((String[])Parser.getElements(sb.toString(), ',').toArray(new String[0]));
                  
           bReader.close();
           reader.close();
           // Skips the applet-parameter section used when an applet is present.
           return;
        }
        config.put("server",applet.getParameter("server"));
         config.put("vsrname", applet.getParameter("vsrname"));
         config.put("garnomex", applet.getParameter("garnomex"));
     }
     catch (SecurityException se){}
     catch(IOException ie)
     {
        System.out.println(ie.toString());
     }
   }

   /**
    * The applet is recorded only on the first call. Later calls return the existing helper and
    * ignore the argument. With an applet, both directories become its codebase.
    */
   public static VSRHelper getVSRHelper(Applet ap)
   {
      if (vsrHelper == null)
      {
        applet = ap;
        vsrHelper = new VSRHelper();
        if (ap != null)
        {
           vsrHelper.userDir = ap.getCodeBase().toString();
           vsrHelper.baseDir = vsrHelper.userDir;
        }
     }
      return vsrHelper;
   }

   /**
    * Called before the applet variant, this builds the helper in standalone mode.
    */
   public static VSRHelper getVSRHelper()
   {
     if (vsrHelper == null)
     {
        vsrHelper = new VSRHelper();
     }
     return vsrHelper;
   }

   /**
    * Loads through the applet when there is one, otherwise through the default toolkit. Returns
    * null when no URL can be built.
    */
   public Image getImage(String base, String file)
   {
      Image img = null;
      if (file == null)
         return null;

      Toolkit kit = Toolkit.getDefaultToolkit();
      URL url = getLoadURL(base, file);
      if (url != null)
      {
         if (applet != null)
            img = applet.getImage(url);
         else
            img = kit.getImage(url);
      }
      return img;
   }

   /**
    * When base is null, an absolute file is used as is. Otherwise file is first tried as a
    * class resource under the part of baseDir beyond userDir. With userDir "file:/app/" and
    * baseDir "file:/app/img/", "pic.gif" becomes resource "/img/pic.gif".
    */
   public URL getLoadURL(String base, String file)
   {
       if(file == null)
       return null;

      int index;
      URL url = null;

      if (base == null)
      {
         try
         {
            url = new URL(file);
         }
         catch (MalformedURLException mue)
         {
            // not an absolute URL: try as a class resource below the base directory
            String subString = "";

            if (baseDir.length() >= userDir.length())
            {
               subString = baseDir.substring(userDir.length() - 1);
               // Only the part after "!" is kept, which is the entry path within a jar URL.
               index = subString.indexOf('!');
               if (index != -1)
                  subString = subString.substring(index + 1);
               // A leading "/" makes getResource resolve from the classpath root rather than this
               // class's package.
               if (subString.charAt(0) != '/')
                  subString = "/" + subString;
               url = this.getClass().getResource(subString + file);
            }
            base = baseDir;
         }
      }
      try
      {
         // Falls back to base followed by file. A malformed result is printed and null is
         // returned.
         if (url == null)
         {
            url = new URL(base + file);
         }
      }
      catch (MalformedURLException mue)
      {
         System.out.println(mue.toString());
      }
      return url;
   }
   /**
    * Returns only the bytes already written to the pipe. Without a pipe, the caught exception's
    * text is returned instead.
    */
   public String getOutput()
   {
      sb = new StringBuffer();
      int bytes = -1;
      try
      {
         // Reads exactly the count available at this moment, turning each byte into one char.
         bytes = pin.available();
         for (int i = 0; i < bytes; i++)
            sb.append((char)pin.read());
      }
      catch(Exception e)
      {
         sb.append(e.toString());
      }
      return sb.toString();
   }
}
