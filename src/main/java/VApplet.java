/*
 * Through the shared runner, start loads, interprets and shows the script named by the applet
 * parameter, then adds the runner's panel. Any exception is printed, and the panel is then not
 * added.
 */
import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JApplet;

import garnomex.VSRHelper;
import garnomex.GarnoMexRunner;

/**
 * Applet entry point that runs the script named by the "garnomex" parameter and shows its panel.
 */
public class VApplet extends JApplet
{
  private GarnoMexRunner vsr;
  private String script;

  public void init()
  {
    getContentPane().setLayout(new BorderLayout());
    setBackground(Color.black);
    script = getParameter("garnomex");
    // Only the first call registers this applet, so config comes from applet parameters and paths
    // from the code base.
    VSRHelper.getVSRHelper(this);

  }

  public void start()
  {
    try
    {
      vsr = GarnoMexRunner.getGarnoMexRunner();
      vsr.loadScript(script);
      vsr.interpretScript(script, null, null, null);
      vsr.showScript(script);
      getContentPane().add(vsr.getPanel());
    }
    catch (Exception e)
    {
      System.out.println(e.toString());
    }
  }

  public void stop()
  {
    VSRHelper.vsrHelper = null;
    GarnoMexRunner.vsr = null;
  }
}
