/*
 * Starts the MIDI client: checks the JVM options against a required set, installs the look and
 * feel and dialog icon, and on macOS registers the dock icon plus About and Quit handlers through
 * reflection. It then builds and shows the start frame on the Swing event thread. The Apple
 * classes are looked up by name at run time, so the code also compiles and runs where they are
 * absent. A failure in the look-and-feel or macOS steps is printed, and start-up still continues
 * to the frame.
 */
package StartPackage;

import LiveCommSerial.CommSerialPortConnection;

import MainThemes.FlatHagi_Round;

import SwingFramePackage.JOptionDialog;

import UserJVMOptionsPackage.UserJVMOptionsChecker;

import java.awt.Image;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import javax.swing.ImageIcon;

public class MidiClient{

    /**
     * Loaded from the classpath through MidiClient_StartFrame's class when MidiClient is
     * initialized, so it exists before main runs; main passes it to JOptionDialog as the title
     * pane icon.
     */
    public static ImageIcon s_AppIcon = new ImageIcon(MidiClient_StartFrame.class.getResource("/IconsPackage/LiveShow_Icon_Midi.png"));

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        
        //Checking User JVM Options:
        //--------------------------
        HashMap<String, String> o_MapUserJVMOtions = new HashMap<String, String>();
        // Min and max heap both come from the same 10% figure, so -Xms and -Xmx get equal values;
        // if the method returns 1638, both entries become 1638m.
        long longMemorySize_Min = UserJVMOptionsChecker.calculateMemorySizeMBOfPercent(0.10F);
        long longMemorySize_Max = UserJVMOptionsChecker.calculateMemorySizeMBOfPercent(0.10F);
        // Keys hold the option prefix, including the "=" where one is needed, and values hold the
        // expected settings; the flag -XX:+UseG1GC takes an empty value.
        o_MapUserJVMOtions.put("-Dfile.encoding=", "UTF-8");
        o_MapUserJVMOtions.put("-Dsun.jnu.encoding=", "UTF-8");
        o_MapUserJVMOtions.put("-Xms", String.valueOf(longMemorySize_Min) + "m");
        o_MapUserJVMOtions.put("-Xmx", String.valueOf(longMemorySize_Max) + "m");
        o_MapUserJVMOtions.put("-XX:+UseG1GC", "");
        o_MapUserJVMOtions.put("-XX:MaxNewSize=", "128m");
        UserJVMOptionsChecker.checkOptions(o_MapUserJVMOtions, null);
        
        //Setting the Look'n'Feel
        //-----------------------
        try
        {
            //Set LAF:
            FlatHagi_Round.setup();                
                          
            //Modify UI:
            modifyUI();

            //Setting the title pane icon
            JOptionDialog.setTitlePaneIcon(s_AppIcon);
            
            //Setting the Mac OS X Icons:
            String stringOS = System.getProperty("os.name");
            if (stringOS.toLowerCase().contains("mac") == true)
            {
                try
                {
                    String stringApplicationClass = "com.apple.eawt.Application";

                    // If the class is absent, the exception goes to the catch below and skips the
                    // rest of the macOS setup.
                    Class<?> clsApplication = Class.forName(stringApplicationClass);

                    // getApplication is static, so it is invoked with a null receiver; the
                    // returned Application object receives the dock icon and both handlers.
                    Object o_Application = clsApplication.newInstance().getClass().getMethod("getApplication").invoke(null);

                    o_Application.getClass().getMethod("setDockIconImage", Image.class).invoke(o_Application, MidiClient_StartFrame.s_ImageIcon.getImage());
                    
                    //Set Up "Help" Dialog:
                    //---------------------
                    String stringAboutHandler = "com.apple.eawt.AboutHandler";
                    Class<?> clsABoutHandler = Class.forName(stringAboutHandler);
                    Class [] interfaceAboutHandler = {clsABoutHandler};
                    // A dynamic proxy implements AboutHandler without a compile-time dependency,
                    // so the About menu item opens the start frame's help.
                    Object o_AboutHandler = Proxy.newProxyInstance(MidiClient_StartFrame.class.getClassLoader(), interfaceAboutHandler, new InvocationHandler() {
                           @Override
                           public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                  String name = method.getName();

                                  if (name.equals("handleAbout")) 
                                  {
                                        //Call of Method "MidiClient_StartFrame.showHelp":
                                        //------------------------------------------------
                                        MidiClient_StartFrame.showHelp();
                                        return null;
                                  }
                                  else 
                                  {
                                        // Any other method routed through the proxy raises this
                                        // exception, including toString, hashCode and equals.
                                        throw new RuntimeException("no method found");
                                  }
                           }
                    });
                    o_Application.getClass().getMethod("setAboutHandler", clsABoutHandler).invoke(o_Application, o_AboutHandler);


                    //Set Up: Cancel Quit Handler:
                    //----------------------------
                    String stringQuitHandler = "com.apple.eawt.QuitHandler";
                    Class<?> clsQuitHandler = Class.forName(stringQuitHandler);
                    Class [] interfaceQuitHandler = {clsQuitHandler};
                    Object o_QuitHandler = Proxy.newProxyInstance(MidiClient_StartFrame.class.getClassLoader(), interfaceQuitHandler, new InvocationHandler() {
                           @Override
                           public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                  String name = method.getName();

                                  if (name.equals("handleQuitRequestWith")) 
                                  {
                                        // A false result means the frame declined to close, so the
                                        // quit is cancelled through the response object; a failure
                                        // of that reflective call is ignored.
                                        if (MidiClient_StartFrame.s_SelfReference.close() == false)
                                        {
                                            try 
                                            {
                                                // handleQuitRequestWith receives the quit event and
                                                // the quit response in that order, so index 1 is the
                                                // response.
                                                Object o_QuitResponse = args[1];
                                                Class<?> o_Class_QuitResponse = o_QuitResponse.getClass();
                                                java.lang.reflect.Method o_Method_CancelQuit = o_Class_QuitResponse.getMethod("cancelQuit");
                                                if (o_Method_CancelQuit != null)
                                                {
                                                    o_Method_CancelQuit.invoke(o_QuitResponse);
                                                }
                                            }
                                            catch (Exception exc)
                                            {
                                                
                                            }
                                        }
                                        return null;
                                  }
                                  else 
                                  {
                                        throw new RuntimeException("no method found");
                                  }
                           }
                    });
                    o_Application.getClass().getMethod("setQuitHandler", clsQuitHandler).invoke(o_Application, o_QuitHandler);
                    
                }
                catch (Exception exc)
                {
                    exc.printStackTrace();
                }
            }
        }
        catch (Exception exc)
        {
            // Catches failures from the look and feel, the UI hook or the icon setup, so start-up
            // still reaches the frame.
            exc.printStackTrace();
        }
        
        //Starting the Main Dialog:
        //-------------------------
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                
                try
                {
                    // The native library is loaded before the frame is built; if loading throws,
                    // the trace is printed and the frame is still shown.
                    CommSerialPortConnection.loadLibrary("liveSHOW_Midi");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                
                // Created and shown on the event dispatch thread, as Swing requires.
                MidiClient_StartFrame o_SPIT_ClientFrame = new MidiClient_StartFrame();
                o_SPIT_ClientFrame.setVisible(true);
            }
        });
    }
    
    
    /**
     * Called from main right after the look and feel is installed; its body is empty, so the call
     * has no effect.
     */
    public static void modifyUI() 
    {
    }
}
