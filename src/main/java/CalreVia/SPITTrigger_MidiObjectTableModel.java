package CalreVia;

import QuavaNex.SPITType_MidiObject;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Table model of the Trigger Objects (Send tab). Its rows are SPITTrigger_MidiObject, shown,
 * edited, sorted and filtered as SPITRemote_MidiObjectTableModel does it; the MIDI cell of a
 * trigger row is the message 0 of the row's type.
 */
public class SPITTrigger_MidiObjectTableModel extends SPITRemote_MidiObjectTableModel implements TableModelListener {

	public SPITTrigger_MidiObjectTableModel() {
		super();
		
		initMembers();
	}
	
	private void initMembers() {
		// A trigger row shows its type's message 0, so a change in the type table repaints the
		// trigger rows.
		SPITType_MidiObject.s_SPITType_MidiObjectTableModel.addTableModelListener(this);
	}
	
	public void tableChanged(TableModelEvent e) {
		if(getRowCount() <= 0) return;
		
		// Rows updated, not data changed, so the table keeps its selection.
		fireTableRowsUpdated(0, getRowCount() - 1);
	}
}
