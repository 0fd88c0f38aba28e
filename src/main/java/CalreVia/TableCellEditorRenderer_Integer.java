package CalreVia;

import javax.swing.SwingConstants;

/**
 * Editor and renderer of a table cell holding a whole number, right aligned. The editor only
 * commits text that is a number (and not negative unless allowed) or empty; the value it hands
 * to the model is the trimmed text.
 */
public class TableCellEditorRenderer_Integer extends TableCellEditorRenderer_String {

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private boolean m_AllowNegativeNumbers;                     // Negative numbers accepted by the editor
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    public TableCellEditorRenderer_Integer() {
        super();
        
        initMembers();
        
        setHorizontalAlignment(SwingConstants.RIGHT);
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private void initMembers() {
        m_AllowNegativeNumbers = true;
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    public void setAllowNegativeNumbers(boolean p_AllowNegativeNumbers) {
        m_AllowNegativeNumbers = p_AllowNegativeNumbers;
    }
    
    public boolean getAllowNegativeNumbers() {
        return m_AllowNegativeNumbers;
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
                int intValue = Integer.parseInt(stringText);
                
                if ((intValue < 0) && (m_AllowNegativeNumbers == false)) {
                    return false;
                }
            }
            catch (NumberFormatException e) {
                // No number: the editor stays open.
                return false;
            }
        }
        
        return super.stopCellEditing();
    }
}
