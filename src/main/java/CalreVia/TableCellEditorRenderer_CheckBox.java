package CalreVia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Editor and renderer of a table cell holding a Boolean, shown as a centred check box. One click
 * on the box toggles it and hands the new Boolean to the model at once.
 */
public class TableCellEditorRenderer_CheckBox extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * No automatic tooltip.
     */
    public static final int TOOLTIP_NONE        = 0;
    /**
     * The cell's value ("true" or "false") is its tooltip.
     */
    public static final int TOOLTIP_CELLTEXT    = 1;

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private JCheckBox   m_JCheckBox_Renderer;                       // Renderer component, reused for every cell
    private JCheckBox   m_JCheckBox_Editor;                         // Editor component
    
    private int         m_ToolTipText_Automatic;                    // TOOLTIP_NONE or TOOLTIP_CELLTEXT
    private boolean     m_ToolTipTextAt_Hover;                      // automatic tooltip shown on hover
    private boolean     m_ToolTipTextAt_RightClick;                 // automatic tooltip shown on right click
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    public TableCellEditorRenderer_CheckBox() {
        initMembers();
        
        initComponents();
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private void initMembers() {
        m_ToolTipText_Automatic     = TOOLTIP_CELLTEXT;
        m_ToolTipTextAt_Hover       = false;
        m_ToolTipTextAt_RightClick  = true;
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private void initComponents() {
        m_JCheckBox_Renderer = new JCheckBox();
        m_JCheckBox_Renderer.setHorizontalAlignment(SwingConstants.CENTER);
        m_JCheckBox_Renderer.setBorderPainted(false);
        m_JCheckBox_Renderer.setOpaque(true);
        
        m_JCheckBox_Editor = new JCheckBox();
        m_JCheckBox_Editor.setHorizontalAlignment(SwingConstants.CENTER);
        m_JCheckBox_Editor.setBorderPainted(false);
        m_JCheckBox_Editor.setOpaque(true);
        m_JCheckBox_Editor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The click that started editing has toggled the box: commit it.
                stopCellEditing();
            }
        });
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Choose the tooltip the cells get by themselves.
     * 
     * @param p_ToolTipText_Automatic   TOOLTIP_NONE (0) or TOOLTIP_CELLTEXT (1)
     */
    public void setToolTipText_Automatic(int p_ToolTipText_Automatic) {
        m_ToolTipText_Automatic = p_ToolTipText_Automatic;
    }
    
    /**
     * Choose where the automatic tooltip is shown. A check box has only one tooltip text, which
     * PopUpToolTip also shows on a right click, so either choice sets it.
     * 
     * @param p_Hover       as tooltip while the mouse rests on the cell
     * @param p_RightClick  in the PopUpToolTip on a right click
     */
    public void setToolTipTextAt(boolean p_Hover, boolean p_RightClick) {
        m_ToolTipTextAt_Hover       = p_Hover;
        m_ToolTipTextAt_RightClick  = p_RightClick;
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private static boolean getSelected(Object p_Value) {
        return (p_Value instanceof Boolean) && ((Boolean) p_Value).booleanValue();
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // Renderer
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        m_JCheckBox_Renderer.setSelected(getSelected(value));
        
        if (isSelected) {
            m_JCheckBox_Renderer.setBackground(table.getSelectionBackground());
            m_JCheckBox_Renderer.setForeground(table.getSelectionForeground());
        }
        else {
            m_JCheckBox_Renderer.setBackground(table.getBackground());
            m_JCheckBox_Renderer.setForeground(table.getForeground());
        }
        
        String stringToolTip = null;
        if ((m_ToolTipText_Automatic == TOOLTIP_CELLTEXT) && (m_ToolTipTextAt_Hover || m_ToolTipTextAt_RightClick)) {
            stringToolTip = String.valueOf(getSelected(value));
        }
        m_JCheckBox_Renderer.setToolTipText(stringToolTip);
        
        return m_JCheckBox_Renderer;
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // Editor
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        m_JCheckBox_Editor.setSelected(getSelected(value));
        m_JCheckBox_Editor.setBackground(table.getSelectionBackground());
        
        return m_JCheckBox_Editor;
    }
    
    public Object getCellEditorValue() {
        return Boolean.valueOf(m_JCheckBox_Editor.isSelected());
    }
}
