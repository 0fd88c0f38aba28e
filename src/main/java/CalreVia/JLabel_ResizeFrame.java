/*
 * Works as a drag grip that resizes a window. A mouse press records the mouse position on screen
 * and the window's size. Each drag then sets the window size to that start size plus the mouse
 * offset, clamped to the window's minimum size, and a release clears the drag state. The window
 * comes from setContainer; while none is set, presses and drags do nothing. paintComponent draws
 * three short gray diagonal lines in the bottom right corner.
 */
package CalreVia;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import SwingToolTipPackage.PopUpToolTip;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Grip at the bottom right corner of a window: dragging it resizes the window set with
 * setContainer (never below the window's minimum size).
 */
public class JLabel_ResizeFrame extends JLabel {

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    @LiveLanguageString
    public static String TOOLTIP_RESIZE = "Drag to resize the window";

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private Window      m_Container;                            // Window resized by this grip
    /**
     * Screen coordinates are used because the grip moves with the window's corner as the window
     * grows, so coordinates relative to the grip would shift during the drag.
     */
    private Point       m_DragStartOnScreen;                    // Mouse position where the drag began
    /**
     * Set together with m_DragStartOnScreen on a press and cleared together on release, so
     * resizeContainer checks only that one for null.
     */
    private Dimension   m_DragStartSize;                        // Window size when the drag began
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    public JLabel_ResizeFrame() {
        // Members are reset before initComponents installs the mouse listeners that read them.
        initMembers();
        
        initComponents();
        
        LiveLanguage.addLanguageListener(this, null);
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private void initMembers() {
        m_Container         = null;
        m_DragStartOnScreen = null;
        m_DragStartSize     = null;
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private void initComponents() {
        setMinimumSize(new Dimension(18, 18));
        setPreferredSize(new Dimension(18, 18));
        setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
        setToolTipText(TOOLTIP_RESIZE);
        setComponentPopupMenu(PopUpToolTip.getSelfReference());
        
        // One adapter is registered as both mouse listener and motion listener, because
        // mouseDragged arrives only through the motion listener.
        MouseAdapter o_MouseAdapter = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                // With no window at press time the drag start stays null, so the drags that follow
                // are ignored.
                Window o_Window = m_Container;
                if (o_Window == null) {
                    return;
                }
                m_DragStartOnScreen = evt.getLocationOnScreen();
                m_DragStartSize     = o_Window.getSize();
            }
            
            @Override
            public void mouseDragged(MouseEvent evt) {
                resizeContainer(evt.getLocationOnScreen());
            }
            
            @Override
            public void mouseReleased(MouseEvent evt) {
                // Clearing both makes a drag that was not started by a press on this grip do
                // nothing.
                m_DragStartOnScreen = null;
                m_DragStartSize     = null;
            }
        };
        addMouseListener(o_MouseAdapter);
        addMouseMotionListener(o_MouseAdapter);
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * The placeholder text a form editor sets is dropped: the grip shows only its lines.
     */
    @Override
    public void setText(String p_Text) {
        // Any text passed in is replaced with the empty string, whatever its value.
        super.setText("");
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Set the window which this grip resizes.
     * 
     * @param p_Container   Window to resize (null: none)
     */
    public void setContainer(Window p_Container) {
        m_Container = p_Container;
    }
    
    public Window getContainer() {
        return m_Container;
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private void resizeContainer(Point p_MouseOnScreen) {
        Window o_Window = m_Container;
        // Returns when there is no window or when no press started the drag.
        if ((o_Window == null) || (m_DragStartOnScreen == null)) {
            return;
        }
        
        Dimension o_MinimumSize = o_Window.getMinimumSize();
        
        // Example: start size 400x300, mouse moved from (1000,700) to (1050,680): width
        // 400+50=450, height 300-20=280; with a minimum height of 290 the height below becomes
        // 290.
        int intWidth  = m_DragStartSize.width  + (p_MouseOnScreen.x - m_DragStartOnScreen.x);
        int intHeight = m_DragStartSize.height + (p_MouseOnScreen.y - m_DragStartOnScreen.y);
        
        if (intWidth < o_MinimumSize.width) {
            intWidth = o_MinimumSize.width;
        }
        if (intHeight < o_MinimumSize.height) {
            intHeight = o_MinimumSize.height;
        }
        
        o_Window.setSize(intWidth, intHeight);
        // validate lays out the window's components again for the new size.
        o_Window.validate();
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    @Override
    protected void paintComponent(Graphics p_Graphics) {
        super.paintComponent(p_Graphics);
        
        // Three diagonal lines in the bottom right corner.
        int intWidth  = getWidth();
        int intHeight = getHeight();
        
        p_Graphics.setColor(Color.GRAY);
        for (int intLine = 1; intLine <= 3; intLine++) {
            // Example for an 18x18 grip: offsets 4, 8 and 12 give lines (14,16)-(16,14),
            // (10,16)-(16,10) and (6,16)-(16,6), each ending two pixels in from the edges.
            int intOffset = intLine * 4;
            p_Graphics.drawLine(intWidth - intOffset, intHeight - 2, intWidth - 2, intHeight - intOffset);
        }
    }
}
