/*
 * Starts the client in this JVM and lets tests drive its Swing interface from their own thread.
 * startClient sets user.home, calls MidiClient.main and waits for the main frame to show. onEdt
 * runs work on the event thread and returns its result or rethrows its exception, and waitFor
 * polls a condition through onEdt. field and pressDialogButton reach private members and dialog
 * buttons. s_Home holds the folder used by the last start.
 */
package StartPackage;

import StandInServer.SPIT_StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Starts the client the way the README does (MidiClient.main), with user.home in a temporary folder,
 * and the stand-in show server on a free loopback port.
 */
public class MidiClientTestSupport {

    /**
     * Null until startClient runs; ProjectFileTest builds its .smc and expected file paths on it.
     */
    public static File s_Home;

    public static MidiClient_StartFrame startClient() throws Exception {
        return startClient(Files.createTempDirectory("MidiClientHome").toFile());
    }

    public static MidiClient_StartFrame startClient(File p_Home) throws Exception {
        s_Home = p_Home;
        // Set before MidiClient.main, so the client starts with user.home already pointing at the
        // folder.
        System.setProperty("user.home", s_Home.getAbsolutePath());
        MidiClient.main(new String[0]);
        waitFor(() -> (MidiClient_StartFrame.s_SelfReference != null) && MidiClient_StartFrame.s_SelfReference.isShowing(), 20000);
        // invokeAndWait of an empty task returns only after every event queued before it has run.
        onEdt(() -> null);
        return MidiClient_StartFrame.s_SelfReference;
    }

    public static SPIT_StandInServer startServer() throws Exception {
        SPIT_StandInServer o_Server = new SPIT_StandInServer(new File("stubs/sample/SampleShow.txt"), 0);
        o_Server.start();
        return o_Server;
    }

    public static void waitFor(BooleanSupplier p_Condition, long p_TimeoutMillis) throws Exception {
        long longEnd = System.currentTimeMillis() + p_TimeoutMillis;
        // The check runs on the event thread, 50 ms apart. Once the timeout has passed, the next
        // false result throws an AssertionError, so a 10000 ms wait makes about 200 checks.
        while (onEdt(() -> p_Condition.getAsBoolean()) == false) {
            if (System.currentTimeMillis() > longEnd) throw new AssertionError("condition not reached in " + p_TimeoutMillis + " ms");
            Thread.sleep(50);
        }
    }

    public static <T> T onEdt(Callable<T> p_Callable) throws Exception {
        AtomicReference<T> o_Result = new AtomicReference<>();
        AtomicReference<Exception> o_Error = new AtomicReference<>();
        // Exceptions are caught inside the task and rethrown here, which keeps their own type
        // instead of an InvocationTargetException. The method must not itself be called on the
        // event thread.
        SwingUtilities.invokeAndWait(() -> {
            try {
                o_Result.set(p_Callable.call());
            } catch (Exception e) {
                o_Error.set(e);
            }
        });
        if (o_Error.get() != null) throw o_Error.get();
        return o_Result.get();
    }

    /** a private component or member of an object, e.g. a button of the main frame */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object p_Object, String p_Name) throws Exception {
        // Tries the runtime class first, then each superclass, so a field declared in a parent
        // class is found too; the first class that declares the name wins.
        Class<?> o_Class = p_Object.getClass();
        while (o_Class != null) {
            try {
                Field o_Field = o_Class.getDeclaredField(p_Name);
                o_Field.setAccessible(true);
                return (T) o_Field.get(p_Object);
            } catch (NoSuchFieldException e) {
                o_Class = o_Class.getSuperclass();
            }
        }
        throw new NoSuchFieldException(p_Name);
    }

    /**
     * Waits for a showing dialog with a button of this text and presses it, as a user answers a
     * modal dialog (the code that opened it must have been started with SwingUtilities.invokeLater).
     * @return the title of the dialog
     */
    public static String pressDialogButton(String p_ButtonText, long p_TimeoutMillis) throws Exception {
        AtomicReference<AbstractButton> o_Button = new AtomicReference<>();
        AtomicReference<String> o_Title = new AtomicReference<>();
        // The button and the title are stored while the condition runs on the event thread, and
        // they are read here afterwards.
        waitFor(() -> {
            for (Window o_Window : Window.getWindows()) {
                if ((o_Window instanceof Dialog) && o_Window.isShowing()) {
                    AbstractButton o_Found = findButton(o_Window, p_ButtonText);
                    if (o_Found != null) {
                        o_Button.set(o_Found);
                        o_Title.set(((Dialog) o_Window).getTitle());
                        return true;
                    }
                }
            }
            return false;
        }, p_TimeoutMillis);
        onEdt(() -> {
            o_Button.get().doClick();
            return null;
        });
        return o_Title.get();
    }

    private static AbstractButton findButton(Container p_Container, String p_ButtonText) {
        for (Component o_Component : p_Container.getComponents()) {
            // A match needs the exact text and a showing button. The search is depth first and
            // returns the first match in component order.
            if ((o_Component instanceof AbstractButton) && p_ButtonText.equals(((AbstractButton) o_Component).getText()) && o_Component.isShowing()) {
                return (AbstractButton) o_Component;
            }
            if (o_Component instanceof Container) {
                AbstractButton o_Button = findButton((Container) o_Component, p_ButtonText);
                if (o_Button != null) return o_Button;
            }
        }
        return null;
    }
}
