/*
 * Shows MIDI device wrappers as the rows of a four-column Swing table: a checkbox for each
 * device's selected state, then its name, vendor and description as text. Devices join through
 * addMIDIDevice and leave through removeMIDIDevice. While a device is held, the model listens to
 * its property changes: selection and connection events refresh that row, and a close event
 * removes the row later on the event queue. finishJTable must be called on the table that uses
 * this model to install the sorter, the column widths, the editors and renderers, and the popup
 * menu. Device lookups and getValue read the rows while holding one private lock object.
 */
package CalreVia;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import QuavaNex.MidiDeviceWrapper;

import SwingModelPackage.TableAndListModel;

import SwingToolTipPackage.PopUpToolTip;

import ToolsPackage.EventQueueHandler;

import java.beans.PropertyChangeListener;

public class MidiDevices_TableModel extends TableAndListModel<MidiDeviceWrapper>
          implements PropertyChangeListener {

	// Column indices
	public static final int		COLUMNCOUNT						= 4;
	/**
	 * These indices must agree with the switch cases below.
	 */
	public static final int		COLUMNINDEX_OPENED				= 0;
	/**
	 * getColumnClass returns Boolean only for COLUMNINDEX_OPENED, so that must stay the checkbox
	 * column if these values are reordered.
	 */
	public static final int		COLUMNINDEX_NAME				= 1;
	public static final int		COLUMNINDEX_VENDOR				= 2;
	public static final int		COLUMNINDEX_DESCRIPTION			= 3;

	// Column-Name 
	@LiveLanguageString
	public static String		COLUMN_OPENED					= "Open";
	/**
	 * These names are non-final statics, and getColumnName reads them on every call, so a new
	 * value shows up the next time a header is asked for.
	 */
	@LiveLanguageString
	public static String		COLUMN_NAME						= "Name";
	@LiveLanguageString
	public static String		COLUMN_VENDOR					= "Vendor";
	@LiveLanguageString
	public static String		COLUMN_DESCRIPTION				= "Description";

	public static double		FRAMESPERSECOND					= 44100;

	/**
	 * The lookups, getMIDIDevices and getValue lock on this object. addMIDIDevice and
	 * removeMIDIDevice call the superclass without taking it.
	 */
	private final Object		m_SyncObject					= new Object();

	public MidiDevices_TableModel() {
		super(false);
		initMembers();

		LiveLanguage.addLanguageListener(this, null);
	}

	private void initMembers() {
	}

	/**
	 * A null table returns before any setup. getColumn takes positions in the column model, and
	 * these match the model indices only while no column has been moved.
	 */
	public void finishJTable(javax.swing.JTable p_JTable) {
		// Nullcheck
		if (p_JTable == null) {
			return;
		}

		// Sorting
		javax.swing.table.TableRowSorter o_TableRowSorter = new javax.swing.table.TableRowSorter<>(this);
		// The description sorts case-insensitively. The other columns use the sorter's default
		// comparison.
		o_TableRowSorter.setComparator(COLUMNINDEX_DESCRIPTION, new StringComparator_Normal());
		// The sorter is handed to the superclass together with the table before the columns are
		// configured.
		super.finishJTable(p_JTable, o_TableRowSorter, null);

		javax.swing.table.TableColumnModel 	o_TableColumnModel 			= p_JTable.getColumnModel(); 
		javax.swing.table.TableColumn 		o_TableColumn; 

		// Setting up the layout of all columns. 

		// Column : Boolean
		o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_OPENED);
		// Equal min, max and preferred widths plus setResizable(false) pin the checkbox column at
		// 100 pixels.
		if (o_TableColumn != null) {
			o_TableColumn.setMinWidth(100);
			o_TableColumn.setMaxWidth(100);
			o_TableColumn.setPreferredWidth(100);
			o_TableColumn.setResizable(false);

			TableCellEditorRenderer_CheckBox o_TableCellEditorRenderer_CheckBox;

			// One instance serves as both editor and renderer, so editing and display of the
			// checkbox share its settings.
			o_TableCellEditorRenderer_CheckBox	= new TableCellEditorRenderer_CheckBox();
			o_TableCellEditorRenderer_CheckBox.setToolTipText_Automatic(TableCellEditorRenderer_CheckBox.TOOLTIP_NONE);
			o_TableCellEditorRenderer_CheckBox.setToolTipTextAt(true, true);
			o_TableColumn.setCellEditor(o_TableCellEditorRenderer_CheckBox);
			o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_CheckBox);
		}

		// Column : String
		o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_NAME);
		if (o_TableColumn != null) {
			// Each text column gets its own instance that shows the cell text as a tooltip.
			// isCellEditable is false for these columns, so JTable never starts their editors.
			TableCellEditorRenderer_String	o_TableCellEditorRenderer_String 	= new TableCellEditorRenderer_String(); 
			o_TableCellEditorRenderer_String.setToolTipText_Automatic(TableCellEditorRenderer_String.TOOLTIP_CELLTEXT);
			o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);
			o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
			o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
		}

		// Column : String
		o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_VENDOR);
		if (o_TableColumn != null) {
			TableCellEditorRenderer_String	o_TableCellEditorRenderer_String 	= new TableCellEditorRenderer_String(); 
			o_TableCellEditorRenderer_String.setToolTipText_Automatic(TableCellEditorRenderer_String.TOOLTIP_CELLTEXT);
			o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);
			o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
			o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
		}

		// Column : String
		o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_DESCRIPTION);
		if (o_TableColumn != null) {
			TableCellEditorRenderer_String	o_TableCellEditorRenderer_String 	= new TableCellEditorRenderer_String(); 
			o_TableCellEditorRenderer_String.setToolTipText_Automatic(TableCellEditorRenderer_String.TOOLTIP_CELLTEXT);
			o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);
			o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
			o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
		}

		p_JTable.setComponentPopupMenu(PopUpToolTip.getSelfReference());
	}

	@Override
	public void clear() {
		super.clear();
	}

	/**
	 * Compares case-insensitively, so "usb" and "USB" compare as 0 and "alpha" sorts before
	 * "Beta". A null on either side counts as equal to anything.
	 */
	public static class StringComparator_Normal implements java.util.Comparator<String> {
		@Override
		public int compare(final String t1, final String t2) {
			if ((t1 == null) || (t2 == null)) {
				return 0;
			}
			return t1.compareToIgnoreCase(t2);
		}
	}

	/**
	 * Parses both trimmed strings as integers, so " 10" against "9" gives 10 against 9, a positive
	 * result, where text order would put "10" first. A null, or text that fails to parse such as
	 * "x", makes the pair compare as 0.
	 */
	public static class StringComparator_NumericInteger implements java.util.Comparator<String> {
		@Override
		public int compare(final String t1, final String t2) {
			if ((t1 == null) || (t2 == null)) {
				return 0;
			}
			Integer int1;
			Integer int2;
			try {
				int1	= Integer.valueOf(t1.trim());
				int2	= Integer.valueOf(t2.trim());
			} catch (final Exception e) {
				return 0;
			}
			return int1.compareTo(int2);
		}

	}

	/*
	 * DATAACCESS
	 */

	public java.util.ArrayList<MidiDeviceWrapper> getMIDIDevices() {
		java.util.ArrayList<MidiDeviceWrapper> o_MIDIDevices;

		synchronized (m_SyncObject) {
			o_MIDIDevices = getElementArrayList_Safe();
		}

		return o_MIDIDevices;
	}

	/**
	 * A null wrapper returns false. The listener is attached only when the superclass accepts the
	 * wrapper, so a rejected add leaves it unobserved.
	 */
	public boolean addMIDIDevice(final MidiDeviceWrapper p_MidiDeviceWrapper) {
		// Nullcheck
		if (p_MidiDeviceWrapper == null) {
			return false;
		}

		// Add to ArrayList
		if (super.add(p_MidiDeviceWrapper)) {
			// Give self as Observer
			p_MidiDeviceWrapper.addPropertyChangeListener(this);
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * The listener is detached only when the superclass reports a removal, matching the attach
	 * rule in addMIDIDevice.
	 */
	public boolean removeMIDIDevice(final MidiDeviceWrapper p_MidiDeviceWrapper) {
		// Nullcheck
		if (p_MidiDeviceWrapper == null) {
			return false;
		}

		// Remove from ArrayList
		if (super.remove(p_MidiDeviceWrapper)) {
			p_MidiDeviceWrapper.removePropertyChangeListener(this);
			return true;
		}
		else {
			return false;
		}
	}

	public MidiDeviceWrapper getMIDIDevice(final int p_Index) {
		// The index goes straight to the superclass, so an out-of-range index behaves however its
		// get does.
		return super.get(p_Index);
	}

	/**
	 * Matches by reference (==), not equals, against each wrapper's getMidiDevice(), and returns
	 * the first match. A null argument or no match gives null.
	 */
	public MidiDeviceWrapper getMIDIDevice(final Object p_MidiDevice) {
		if (p_MidiDevice == null) {
			return null;
		}

		synchronized (m_SyncObject) {
			// Iterate through all Devices to get the needed one.
			for (int intMidiDevice = 0; intMidiDevice < super.size(); intMidiDevice++) {
				// Get the Device
				final MidiDeviceWrapper o_MidiDeviceWrapper = super.get(intMidiDevice);
				if (o_MidiDeviceWrapper != null) {
					final Object o_MidiDevice = o_MidiDeviceWrapper.getMidiDevice();
					if (o_MidiDevice == p_MidiDevice) {
						return o_MidiDeviceWrapper;
					}

				}
			}
			return null;
		}
	}

	/**
	 * Compares the ID with equals and returns the first wrapper whose getID() matches. Any later
	 * wrappers with the same ID are never reached.
	 */
	public MidiDeviceWrapper getMIDIDevice(final String p_MidiDeviceID) {
		if (p_MidiDeviceID == null) {
			return null;
		}

		synchronized (m_SyncObject) {
			// Iterate through all Devices to get the needed one.
			// Hier ggf. Check und Warning bei mehreren Geräten falls man entscheiden muss, welches?
			for (int intMidiDevice = 0; intMidiDevice < super.size(); intMidiDevice++) {
				// Get the Device
				final MidiDeviceWrapper o_MidiDeviceWrapper = super.get(intMidiDevice);
				if (o_MidiDeviceWrapper != null) {
					o_MidiDeviceWrapper.getMidiDevice();
					if (p_MidiDeviceID.equals(o_MidiDeviceWrapper.getID())) {
						return o_MidiDeviceWrapper;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Each null argument acts as a wildcard. ("X", null, null) returns the first wrapper named "X"
	 * from any vendor, and all nulls return the first non-null wrapper. An empty model gives null.
	 */
	public MidiDeviceWrapper getMIDIDevice(final String p_Name, final String p_ManufacturerName, final String p_Description) {
		synchronized (m_SyncObject) {
			// Iterate through all Devices to get the needed one.
			// Hier ggf. Check und Warning bei mehreren Geräten falls man entscheiden muss, welches?
			for (int intMidiDevice = 0; intMidiDevice < super.size(); intMidiDevice++) {
				// Get the Device
				final MidiDeviceWrapper o_MidiDeviceWrapper = super.get(intMidiDevice);
				if (o_MidiDeviceWrapper != null) {
					if (((p_Name == null) || (o_MidiDeviceWrapper.getInterfaceName().equals(p_Name))) && ((p_ManufacturerName == null) || (o_MidiDeviceWrapper.getManufacturerName().equals(p_ManufacturerName))) && ((p_Description == null) || (o_MidiDeviceWrapper.getDescription().equals(p_Description)))) {
						return o_MidiDeviceWrapper;
					}
				}
			}
			return null;
		}
	}

	/*
	 * MODELIMPLEMENTATION
	 */

	@Override
	public int getColumnCount() {
		return COLUMNCOUNT;
	}

	@Override
	public String getColumnName(final int col) {
		// An index outside 0 to 3 gets an empty header.
		switch (col) {
			case COLUMNINDEX_OPENED:
				return COLUMN_OPENED;
			case COLUMNINDEX_NAME:
				return COLUMN_NAME;
			case COLUMNINDEX_VENDOR:
				return COLUMN_VENDOR;
			case COLUMNINDEX_DESCRIPTION:
				return COLUMN_DESCRIPTION;
			default:
				return "";
		}
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		// Because Boolean is Comparable, the row sorter's default comparison for this column
		// orders false before true.
		if (columnIndex == COLUMNINDEX_OPENED) {
			return Boolean.class;
		}
		else {
			return String.class;
		}
	}

	@Override
	public Object getValue(final MidiDeviceWrapper p_MidiDeviceWrapper, final int columnIndex) {
		String stringValue;

		synchronized (m_SyncObject) {
			switch (columnIndex) {
				case COLUMNINDEX_OPENED:
					// A null wrapper reads as unchecked here and as empty text in the string
					// columns.
					return p_MidiDeviceWrapper == null ? false : p_MidiDeviceWrapper.getSelected();
				case COLUMNINDEX_NAME:
					stringValue = p_MidiDeviceWrapper == null ? "" : p_MidiDeviceWrapper.getInterfaceName();
					break;
				case COLUMNINDEX_VENDOR:
					stringValue = p_MidiDeviceWrapper == null ? "" : p_MidiDeviceWrapper.getManufacturerName();
					break;
				case COLUMNINDEX_DESCRIPTION:
					stringValue = p_MidiDeviceWrapper == null ? "" : p_MidiDeviceWrapper.getDescription();
					break;
				default:
					stringValue = "";
					break;
			}
			return stringValue;
		}
	}

	@Override
	public boolean isCellEditable(final int row, final int col) {
		// Only the checkbox column can be edited, so JTable edits reach setValue only for
		// COLUMNINDEX_OPENED.
		switch (col) {
			case COLUMNINDEX_OPENED:
				return true;
			default:
				return false;
		}
	}

	@Override
	public void setValue(final MidiDeviceWrapper p_MidiDeviceWrapper, final Object value, final int col) {
		synchronized (m_SyncObject) {
			// Nullcheck
			if (p_MidiDeviceWrapper == null) {
				return;
			}
		}

		// Set based on col
		switch (col) {
			case COLUMNINDEX_OPENED:
				// Any non-Boolean value is ignored. Other columns fall through the switch with no
				// effect.
				if (!(value instanceof Boolean)) {
					return;
				}
				final boolean boolSelected = (Boolean) value;
				p_MidiDeviceWrapper.setSelected(boolSelected);
				break;
		}
	}

	// PropertyChangeListener
	@Override
	public void propertyChange(final java.beans.PropertyChangeEvent evt) {
		// Events from any source other than a MidiDeviceWrapper are ignored.
		if (evt.getSource() instanceof MidiDeviceWrapper) {
			final MidiDeviceWrapper o_MidiDeviceWrapper = (MidiDeviceWrapper) evt.getSource();
			// A selection change only refreshes the row through changedElement, so the checkbox
			// shows the wrapper's current state.
			if ("propertyselectionChanged".equals(evt.getPropertyName())) {
				changedElement(o_MidiDeviceWrapper);
			}
			else if ("propertyclosed".equals(evt.getPropertyName())) {
				// Remove the closed device from the model on the event queue
				EventQueueHandler.invokeLater(new java.lang.Runnable() {
					@Override
					public void run() {
						// The removal runs after this callback returns. If the wrapper is already
						// gone by then, removeMIDIDevice returns false and does not touch the
						// listener.
						removeMIDIDevice((MidiDeviceWrapper) evt.getSource());
					}
				});
			}
			else if ("propertyconnection".equals(evt.getPropertyName())) {
				// Connection changes also just refresh the row.
				changedElement(o_MidiDeviceWrapper);
			}
		}
	}
}
