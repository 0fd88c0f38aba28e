package CalreVia;

import SwingToolTipPackage.JLabel_RightClickToolTip;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Editor and renderer of a table cell holding text. The renderer is a JLabel_RightClickToolTip
 * (subclasses cast it so), the editor a text field that commits on Enter. A double click starts
 * editing.
 */
public class TableCellEditorRenderer_String extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * No automatic tooltip: the cell has none unless a subclass sets it.
     */
    public static final int TOOLTIP_NONE        = 0;
    /**
     * The text of the cell is its tooltip.
     */
    public static final int TOOLTIP_CELLTEXT    = 1;
    
    private static final Border s_NoFocusBorder = new EmptyBorder(1, 2, 1, 2);

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    protected JLabel_RightClickToolTip  m_JLabel_Renderer;          // Renderer component, reused for every cell
    protected JTextField                m_JTextField_Editor;        // Editor component
    
    private int         m_ToolTipText_Automatic;                    // TOOLTIP_NONE or TOOLTIP_CELLTEXT
    private boolean     m_ToolTipTextAt_Hover;                      // automatic tooltip shown on hover
    private boolean     m_ToolTipTextAt_RightClick;                 // automatic tooltip shown on right click
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    public TableCellEditorRenderer_String() {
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
        m_JLabel_Renderer = new JLabel_RightClickToolTip();
        m_JLabel_Renderer.setOpaque(true);
        m_JLabel_Renderer.setBorder(s_NoFocusBorder);
        
        m_JTextField_Editor = new JTextField();
        m_JTextField_Editor.setBorder(new EmptyBorder(1, 2, 1, 2));
        m_JTextField_Editor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopCellEditing();
            }
        });
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Alignment of the text in renderer and editor (SwingConstants.LEFT, CENTER or RIGHT).
     * 
     * @param p_Alignment   Horizontal alignment
     */
    public void setHorizontalAlignment(int p_Alignment) {
        m_JLabel_Renderer.setHorizontalAlignment(p_Alignment);
        
        if (p_Alignment == SwingConstants.CENTER) {
            m_JTextField_Editor.setHorizontalAlignment(JTextField.CENTER);
        }
        else if (p_Alignment == SwingConstants.RIGHT) {
            m_JTextField_Editor.setHorizontalAlignment(JTextField.RIGHT);
        }
        else {
            m_JTextField_Editor.setHorizontalAlignment(JTextField.LEFT);
        }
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
    
    public int getToolTipText_Automatic() {
        return m_ToolTipText_Automatic;
    }
    
    /**
     * Choose where the automatic tooltip is shown.
     * 
     * @param p_Hover       as tooltip while the mouse rests on the cell
     * @param p_RightClick  in the PopUpToolTip on a right click
     */
    public void setToolTipTextAt(boolean p_Hover, boolean p_RightClick) {
        m_ToolTipTextAt_Hover       = p_Hover;
        m_ToolTipTextAt_RightClick  = p_RightClick;
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Text shown for a cell value.
     */
    protected String getText(Object p_Value) {
        if (p_Value == null) {
            return "";
        }
        return p_Value.toString();
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // Renderer
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        String stringText = getText(value);
        
        m_JLabel_Renderer.setFont(table.getFont());
        m_JLabel_Renderer.setText(stringText);
        
        if (isSelected) {
            m_JLabel_Renderer.setBackground(table.getSelectionBackground());
            m_JLabel_Renderer.setForeground(table.getSelectionForeground());
        }
        else {
            m_JLabel_Renderer.setBackground(table.getBackground());
            m_JLabel_Renderer.setForeground(table.getForeground());
        }
        
        if (hasFocus) {
            Border o_Border = UIManager.getBorder("Table.focusCellHighlightBorder");
            m_JLabel_Renderer.setBorder(o_Border != null ? o_Border : s_NoFocusBorder);
        }
        else {
            m_JLabel_Renderer.setBorder(s_NoFocusBorder);
        }
        
        // The label is reused for every cell, so both tooltips are always set anew.
        String stringToolTip = null;
        if ((m_ToolTipText_Automatic == TOOLTIP_CELLTEXT) && (stringText.length() > 0)) {
            stringToolTip = stringText;
        }
        m_JLabel_Renderer.setToolTipText(m_ToolTipTextAt_Hover ? stringToolTip : null);
        m_JLabel_Renderer.setToolTipText_RightClick(m_ToolTipTextAt_RightClick ? stringToolTip : null);
        
        return m_JLabel_Renderer;
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // Editor
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        m_JTextField_Editor.setFont(table.getFont());
        m_JTextField_Editor.setText(getText(value));
        
        return m_JTextField_Editor;
    }
    
    public Object getCellEditorValue() {
        return m_JTextField_Editor.getText();
    }
    
    @Override
    public boolean isCellEditable(EventObject p_EventObject) {
        // A single click only selects the row; editing starts on a double click or by typing.
        if (p_EventObject instanceof MouseEvent) {
            return ((MouseEvent) p_EventObject).getClickCount() >= 2;
        }
        return true;
    }
}
