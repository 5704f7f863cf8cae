/*
 * Opens an exit-on-close Swing window. Up to three command-line arguments are stored in the shared
 * helper's config, then the runner loads, interprets and shows the named script before its panel
 * becomes the window's content.
 */
import javax.swing.JFrame;
import javax.swing.JPanel;

import garnomex.VSRHelper;
import garnomex.GarnoMexRunner;

public class GarnoMex
    extends JFrame {

  //Construct the frame
  public GarnoMex() {
    super();
    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  }

  //Main method
  public static void main(String[] args) {
    JFrame vs = new GarnoMex();
    vs.setSize(800,570);

    VSRHelper vh = VSRHelper.getVSRHelper();
    if (args.length > 0) {
      vh.config.put("garnomex",args[0]);
    }
    if (args.length > 1) {
      vh.config.put("vsrname",args[1]);
    }
    if (args.length > 2) {
      vh.config.put("server",args[2]);
    }

    GarnoMexRunner vsr = GarnoMexRunner.getGarnoMexRunner();
    try {
      JPanel jp = vsr.getPanel();
      String fname = (String)vh.config.get("garnomex");
      // With no script name, the runner's panel is still installed, but no script is loaded.
      if (fname != null) {
        vsr.loadScript(fname);
        vsr.interpretScript(fname,null,null,null);
        vs.setBackground(VSRHelper.backColor);
        vsr.showScript(fname);
      } 
      vs.setContentPane(jp);
    } catch (Exception e) {
      System.out.println("Exception "+e.toString());
    }
    
    vs.setVisible(true);
  }
}
