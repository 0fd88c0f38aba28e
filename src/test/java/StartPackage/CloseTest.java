/*
 * Sends a window-closing event to the frame started through MidiClient.main, answers the save
 * dialog with Cancel, and checks that the frame still shows and that its m_Closed field stays
 * false.
 */
package StartPackage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/** Closing the window asks to save; Cancel keeps the program open (Yes and No end in System.exit) */
public class CloseTest {

    @Test
    public void closingAsksToSaveAndCancelKeepsTheWindow() throws Exception {
        MidiClient_StartFrame o_Frame = MidiClientTestSupport.startClient();

        // Posted with invokeLater so that the modal save dialog blocks the event thread rather
        // than this thread, which still has to find and press the dialog's button.
        SwingUtilities.invokeLater(() -> o_Frame.dispatchEvent(new WindowEvent(o_Frame, WindowEvent.WINDOW_CLOSING)));
        String stringTitle = MidiClientTestSupport.pressDialogButton(UIManager.getString("OptionPane.cancelButtonText"), 10000);
        assertEquals(MidiClient_StartFrame.PROJECT_SAVETITEL, stringTitle);
        MidiClientTestSupport.onEdt(() -> null);
        Thread.sleep(300);

        assertTrue(MidiClientTestSupport.onEdt(() -> o_Frame.isShowing()));
        assertFalse((Boolean) MidiClientTestSupport.field(o_Frame, "m_Closed"));
    }
}
