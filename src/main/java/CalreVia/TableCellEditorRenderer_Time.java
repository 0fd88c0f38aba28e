package CalreVia;

import ToolsPackage.TimeTools;

import javax.swing.SwingConstants;

/**
 * Editor and renderer of a table cell holding a time text (as TimeTools writes it), centred. The
 * editor only commits text that TimeTools reads as a time, or empty text; the value it hands to
 * the model is the trimmed text.
 */
public class TableCellEditorRenderer_Time extends TableCellEditorRenderer_String {

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    public TableCellEditorRenderer_Time() {
        super();
        
        setHorizontalAlignment(SwingConstants.CENTER);
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    @Override
    public Object getCellEditorValue() {
        return m_JTextField_Editor.getText().trim();
    }
    
    @Override
    public boolean stopCellEditing() {
        String stringText = m_JTextField_Editor.getText().trim();
        
        if (stringText.length() > 0) {
            try {
                TimeTools.getMillisecondsFromString(stringText);
            }
            catch (Exception e) {
                // No time: the editor stays open.
                return false;
            }
        }
        
        return super.stopCellEditing();
    }
}
