/*
 * Backs a Swing table of MIDI-mapped objects with six columns: type group, type name, object name,
 * start time, play value and MIDI message. Rows enter and leave through addSPIT_MidiObject and
 * removeSPIT_MidiObject. These also attach or detach this model as a property listener on the row,
 * on its object interface and on that interface's type. propertyChange then marks matching rows
 * changed and queues a re-sort. Lookups, list edits and cell reads share one lock object.
 * finishJTable must be called once a JTable exists, since it creates the row filter and installs
 * the comparators, editors and renderers.
 */
package CalreVia;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import QuavaNex.MIDI_MessageObject;
import QuavaNex.SPITRemote_MidiObject;
import QuavaNex.SPITTrigger_MidiObject;
import QuavaNex.SPIT_MidiObject;

import SPITActionPackage.SPIT_ActionStatus;

import SPITClientPackage.SPIT_Client;

import SPITLibraryPackage.SPIT_Object_Interface;
import SPITLibraryPackage.SPIT_TypeDescription;
import SPITLibraryPackage.SPIT_Type_Interface;

import SwingModelPackage.TableAndListModel;

import SwingToolTipPackage.JLabel_RightClickToolTip;
import SwingToolTipPackage.PopUpToolTip;

import ToolsPackage.EventQueueHandler;
import ToolsPackage.MidiTools;
import ToolsPackage.TimeTools;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class SPITRemote_MidiObjectTableModel extends TableAndListModel<SPIT_MidiObject> implements PropertyChangeListener {

	/**
	 * Column indices run from 0 to 5. COLUMNCOUNT and the switches in getColumnName, getValue and
	 * isCellEditable must all agree with them, so adding a column means touching each of them.
	 */
	public static final int COLUMNCOUNT = 6;
	public static final int COLUMNINDEX_SPITTYPEGROUPNAME = 0;
	public static final int COLUMNINDEX_SPITTYPENAME = 1;
	public static final int COLUMNINDEX_OBJECTNAME = 2;
	public static final int COLUMNINDEX_SPITOBJECTFRAMESTART = 3;
	public static final int COLUMNINDEX_OBJECTPLAYVALUE = 4;
	public static final int COLUMNINDEX_MIDI_IN = 5;

	// static texts
	@LiveLanguageString
	public static String COLUMN_SPITTYPEGROUPNAME = "Group";
	/**
	 * Header texts are read from these non-final statics on every getColumnName call, so a changed
	 * value appears the next time the table asks for column names.
	 */
	@LiveLanguageString
	public static String COLUMN_SPITTYPENAME = SPIT_TypeDescription.DEFAULTNAME;
	@LiveLanguageString
	public static String COLUMN_OBJECTNAME = "Name";
	@LiveLanguageString
	public static String COLUMN_SPITOBJECTFRAMESTART = "Start";
	@LiveLanguageString
	public static String COLUMN_OBJECTPLAYVALUE = "Value %";
	@LiveLanguageString
	public static String COLUMN_MIDI = "MIDI";
	
	public static boolean s_LanguageLoaded = false;
	
	/**
	 * Created over this model in initMembers; finishJTable gives it its comparators, and sort()
	 * drives it.
	 */
	private TableRowSorter m_TableRowSorter;	
	/**
	 * Stays null until finishJTable runs, so filter() does nothing before that.
	 */
	private SPITRowFilter m_SPITRowFilter;
	
	/**
	 * Guards list scans, row adds and removes, and cell reads. Java monitors are reentrant, so
	 * methods that call each other while holding it do not block themselves, such as
	 * addSPIT_MidiObject calling contains or clear calling removeSPIT_MidiObject.
	 */
	private final Object m_SyncObject = new Object();
	
	/**
	 * Reused buffer for the MTC cell text; it is only touched inside getValue's synchronized
	 * block, so concurrent reads cannot interleave their text.
	 */
	private StringBuilder m_StringBuilder;
	
	public SPITRemote_MidiObjectTableModel m_SelfeReference;
	
	public SPITRemote_MidiObjectTableModel() {
		super(false);
		
		this.m_SelfeReference = this;
		
		// Must run before finishJTable or sort, because both use the sorter created here.
		initMembers();
		
		LiveLanguage.addLanguageListener(this, null);
	}
	
	private void initMembers() {

		this.m_TableRowSorter = new TableRowSorter<SPITRemote_MidiObjectTableModel>(this);
		
		this.m_StringBuilder = new StringBuilder();
	}

	public void finishJTable(JTable p_JTable) {
		if(p_JTable == null) return;
		
		// The name column sorts case-insensitively, and the start column sorts by parsed
		// milliseconds instead of character order. Both comparators are set before
		// super.finishJTable hands the sorter to the table.
		this.m_TableRowSorter.setComparator(COLUMNINDEX_OBJECTNAME, new StringComparator_Normal());
		this.m_TableRowSorter.setComparator(COLUMNINDEX_SPITOBJECTFRAMESTART, new StringComparator_Time());
		this.m_SPITRowFilter = new SPITRowFilter(this);
		
		super.finishJTable(p_JTable, this.m_TableRowSorter, this.m_SPITRowFilter);
		
		TableColumnModel o_TableColumnModel = p_JTable.getColumnModel();
		TableColumn o_TableColumn;
		
		// add specific editor and renderer for some columns
		o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_OBJECTNAME);
		if(o_TableColumn != null) {
			// Name, group and type columns share the renderer that paints unconfirmed rows dark
			// red and shows each object's own tooltip, so the automatic cell-text tooltip is
			// switched off for them.
			TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new SPITRemote_MidiObjectRenderer();
			o_TableCellEditorRenderer_String.setToolTipText_Automatic(TableCellEditorRenderer_String.TOOLTIP_NONE);
			o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);
			o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
			o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
		}

		o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_SPITTYPEGROUPNAME);
		if(o_TableColumn != null) {
			TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new SPITRemote_MidiObjectRenderer();
			o_TableCellEditorRenderer_String.setToolTipText_Automatic(TableCellEditorRenderer_String.TOOLTIP_NONE);
			o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);
			o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
			o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
		}
		
		o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_SPITTYPENAME);
		if(o_TableColumn != null) {
			TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new SPITRemote_MidiObjectRenderer();
			o_TableCellEditorRenderer_String.setToolTipText_Automatic(TableCellEditorRenderer_String.TOOLTIP_NONE);
			o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);
			o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
			o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
		}
		
		o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_SPITOBJECTFRAMESTART);
		if(o_TableColumn != null) {
			// set column width
			o_TableColumn.setMinWidth(110);
			o_TableColumn.setMaxWidth(110);
			o_TableColumn.setPreferredWidth(110);
			o_TableColumn.setResizable(false);		
			
			TableCellEditorRenderer_Time o_TableCellEditorRenderer_Time = new TableCellEditorRenderer_Time();
			o_TableCellEditorRenderer_Time.setToolTipText_Automatic(TableCellEditorRenderer_String.TOOLTIP_CELLTEXT);
			o_TableCellEditorRenderer_Time.setToolTipTextAt(false, true);
			o_TableColumn.setCellEditor(o_TableCellEditorRenderer_Time);
			o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_Time);			
		}
		
		o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_OBJECTPLAYVALUE);
		if(o_TableColumn != null) {		
			// Value column is fixed at 80 pixels, and its integer editor is set to refuse negative
			// numbers.
			final int COLUMNWIDTH_PERCENT = 80;
			// set column width
			o_TableColumn.setMinWidth(COLUMNWIDTH_PERCENT);
			o_TableColumn.setMaxWidth(COLUMNWIDTH_PERCENT);
			o_TableColumn.setPreferredWidth(COLUMNWIDTH_PERCENT);
			o_TableColumn.setResizable(false);	
			TableCellEditorRenderer_Integer o_TableCellEditorRenderer_Integer = new TableCellEditorRenderer_Integer();
			o_TableCellEditorRenderer_Integer.setAllowNegativeNumbers(false);
			o_TableCellEditorRenderer_Integer.setToolTipText_Automatic(TableCellEditorRenderer_String.TOOLTIP_CELLTEXT);
			o_TableCellEditorRenderer_Integer.setToolTipTextAt(false, true);
			o_TableColumn.setCellEditor(o_TableCellEditorRenderer_Integer);
			o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_Integer);		
		}
		
		o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_MIDI_IN);
		if(o_TableColumn != null) {
			// set column width
			o_TableColumn.setPreferredWidth(80);
			
			// The MIDI column is the only one isCellEditable allows, and this plain string editor
			// passes the typed text on to setValue.
			TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new TableCellEditorRenderer_String();
			o_TableCellEditorRenderer_String.setToolTipText_Automatic(TableCellEditorRenderer_String.TOOLTIP_CELLTEXT);
			o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);
			o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
			o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);			
		}
	
		p_JTable.setComponentPopupMenu(PopUpToolTip.getSelfReference());
	}
	
	@Override
	public void clear() {
		// Cleared under the same lock as lookups and edits, so a scan never sees a list being
		// emptied. Each row is removed as removeSPIT_MidiObject does, so its listeners are
		// detached too.
		synchronized (m_SyncObject) {
			for(SPIT_MidiObject o_SPIT_MidiObject : getElementArrayList_Safe()) removeSPIT_MidiObject(o_SPIT_MidiObject);
			super.clear();
		}
	}
	
	/**
	 * A null string becomes empty, which shows every row.
	 */
	public void filter(String p_FilterString) {		
		if(m_SPITRowFilter == null) return;
		m_SPITRowFilter.setFilterString(p_FilterString);
	}
	
	/**
	 * Case-insensitive ordering; a null on either side counts as equal to anything.
	 */
	public static class StringComparator_Normal implements Comparator<String> {

		public int compare(String o1, String o2) {
			if((o1 == null) || (o2 == null)) return 0;
			
			return o1.compareToIgnoreCase(o2);
		}
		
	}
	
	/**
	 * Compares trimmed integers, so " 3" sorts before "12", which plain string order would
	 * reverse. A null or unparsable value on either side counts as equal.
	 */
	public static class StringComparator_NumericInteger implements Comparator<String> {

		public int compare(String o1, String o2) {
			if((o1 == null) || (o2 == null)) return 0;
			
			Integer int1;
			Integer int2;
			try {
				int1 = Integer.valueOf(o1.trim());
				int2 = Integer.valueOf(o2.trim());
			} catch(Exception e) {
				return 0;
			}
			
			return int1.compareTo(int2);
		}
		
	}
	
	/**
	 * Orders by the milliseconds TimeTools parses from each string. A null, or an exception while
	 * parsing either side, gives 0, leaving that pair unordered.
	 */
	public static class StringComparator_Time implements Comparator<String> {

		public int compare(String o1, String o2) {
			if((o1 == null) || (o2 == null)) return 0;
			
			Long milli1;
			Long milli2;
			try {
				milli1 = TimeTools.getMillisecondsFromString(o1);
				milli2 = TimeTools.getMillisecondsFromString(o2);
			} catch(Exception e) {
				return 0;
			}
			
			return milli1.compareTo(milli2);
		}
		
	}
	
	/**
	 * A null ID gives false without scanning; otherwise true only when getSPIT_MidiObject finds a
	 * row with that ID.
	 */
	public boolean contains(String p_ID) {
		if(p_ID == null) return false;
		
		SPIT_MidiObject o_SPIT_MidiObject = getSPIT_MidiObject(p_ID);
		if(o_SPIT_MidiObject == null) return false;
		
		return true;
	}
	
	/**
	 * Linear scan under the lock that returns the first row whose getID equals p_ID, or null,
	 * skipping null rows. propertyChange calls it once per object event, so its cost grows with
	 * row count.
	 */
	public SPIT_MidiObject getSPIT_MidiObject(String p_ID) {
		SPIT_MidiObject o_ReturnValue_SPIT_MidiObject = null;		
		synchronized (m_SyncObject) {
			for(int intType = 0; intType < size(); intType++) {
				SPIT_MidiObject o_SPIT_MidiObject = get(intType);
				if(o_SPIT_MidiObject != null) {
					if(p_ID.equals(o_SPIT_MidiObject.getID())) {
						o_ReturnValue_SPIT_MidiObject = o_SPIT_MidiObject;
						break;
					}
				}
			}
		}

		return o_ReturnValue_SPIT_MidiObject;
	}
	
	/**
	 * Returns true only when a new row was added. If a row with the same ID is already present,
	 * the passed object is reported through changedElement, nothing is added and no listeners are
	 * attached.
	 */
	public boolean addSPIT_MidiObject(SPIT_MidiObject p_SPIT_MidiObject) {
		if(p_SPIT_MidiObject == null) return false;
		if((p_SPIT_MidiObject instanceof SPIT_MidiObject) == false) return false;
		
		synchronized (m_SyncObject) {
			if(contains(p_SPIT_MidiObject.getID()) == true) {
				changedElement(p_SPIT_MidiObject);
				return false;
			}
			
			add(p_SPIT_MidiObject);
			
			SPIT_Object_Interface o_SPIT_Object_Interface = p_SPIT_MidiObject.getSPIT_Object_Interface();
			if(o_SPIT_Object_Interface != null) {
				// Listens on three sources: the object interface, the interface's type and the row
				// itself. propertyChange tells them apart by source, and removeSPIT_MidiObject
				// detaches from the same three.
				o_SPIT_Object_Interface.addPropertyChangeListener(this);
				
				SPIT_Type_Interface o_SPIT_Type_Interface = o_SPIT_Object_Interface.getSPIT_Type();
				if(o_SPIT_Type_Interface != null) {
					o_SPIT_Type_Interface.addPropertyChangeListener(this);
				}
			}	
			
			p_SPIT_MidiObject.addPropertyChangeListener(this);
			
			return true;
		}

	}
	
	/**
	 * Listeners are detached even when remove reports that the object was not in the list; the
	 * return value is remove's result alone.
	 */
	public boolean removeSPIT_MidiObject(SPIT_MidiObject p_SPIT_MidiObject) {
		if(p_SPIT_MidiObject == null) return false;
		
		boolean boolRemoved;
		synchronized (m_SyncObject) {
			boolRemoved = remove(p_SPIT_MidiObject);
			
			SPIT_Object_Interface o_SPIT_Object_Interface = p_SPIT_MidiObject.getSPIT_Object_Interface();
			if(o_SPIT_Object_Interface != null) {
				o_SPIT_Object_Interface.removePropertyChangeListener(this);
				
				SPIT_Type_Interface o_SPIT_Type_Interface = o_SPIT_Object_Interface.getSPIT_Type();
				if(o_SPIT_Type_Interface != null) {
					o_SPIT_Type_Interface.removePropertyChangeListener(this);
				}
			}		
			
			p_SPIT_MidiObject.removePropertyChangeListener(this);
		}
		
		return boolRemoved;
	}
	
	public void addSelectedSPIT_MidiObject(JTable p_JTable, SPIT_MidiObject p_SPIT_MidiObject) {
		if(p_JTable == null) return;
		if(p_SPIT_MidiObject == null) return;
		
		super.addSelectedElement(p_JTable, p_SPIT_MidiObject);		
	}
	
	public void removeSelectedSPIT_MidiObject(JTable p_JTable, SPIT_MidiObject p_SPIT_MidiObject) {
		if(p_JTable == null) return;
		if(p_SPIT_MidiObject == null) return;
		
		super.removeSelectedElement(p_JTable, p_SPIT_MidiObject);
	}
	
	/**
	 * Takes a model row index, as SPITRowFilter passes; a negative index returns null.
	 */
	public SPIT_MidiObject getSPIT_MidiObject(int p_Index) {
		if(p_Index < 0) return null;
		
		return super.get(p_Index);
	}
	
	/** tables **/
	
	public int getColumnCount() {
		return COLUMNCOUNT;
	}

	/**
	 * Any index outside 0 to 5 gets an empty header.
	 */
	public String getColumnName(int col) {
		switch(col) {
		case COLUMNINDEX_SPITTYPEGROUPNAME: return COLUMN_SPITTYPEGROUPNAME;
		case COLUMNINDEX_SPITTYPENAME: return COLUMN_SPITTYPENAME;
		case COLUMNINDEX_OBJECTNAME: return COLUMN_OBJECTNAME;
		case COLUMNINDEX_SPITOBJECTFRAMESTART: return COLUMN_SPITOBJECTFRAMESTART;
		case COLUMNINDEX_OBJECTPLAYVALUE: return COLUMN_OBJECTPLAYVALUE;
		case COLUMNINDEX_MIDI_IN: return COLUMN_MIDI;
		default: return "";
		}
	}
	
	/**
	 * Every column yields a String. A null row, a missing type or an unknown column gives an empty
	 * string. The whole computation runs under the lock.
	 */
	public Object getValue(SPIT_MidiObject p_SPIT_MidiObject, int columnIndex) {
		String stringValue = "";
		MIDI_MessageObject o_MIDI_MessageObject = null;
		
		synchronized (m_SyncObject) {
			if(p_SPIT_MidiObject == null) return stringValue;
			
			SPIT_ActionStatus o_SPIT_ActionStatus = p_SPIT_MidiObject.getSPIT_ActionStatus();
	
			SPIT_Type_Interface o_SPIT_Type_Interface = p_SPIT_MidiObject.getSPIT_Type();
			SPIT_Object_Interface o_SPIT_Object_Interface = p_SPIT_MidiObject.getSPIT_Object_Interface();
			
			switch (columnIndex) {
			case COLUMNINDEX_SPITTYPEGROUPNAME:
				if(o_SPIT_Type_Interface == null) return "";
				stringValue = o_SPIT_Type_Interface.getGroupName();
				break;
			case COLUMNINDEX_SPITTYPENAME:
				if(o_SPIT_Type_Interface == null) return "";
				stringValue = o_SPIT_Type_Interface.getName();
				break;
			case COLUMNINDEX_OBJECTNAME:
				stringValue = p_SPIT_MidiObject.getName();
				break;
			// Blank when there is no object interface, the server frame rate is not positive, or
			// the frame start is 0 or less. Otherwise millis = 1000 * frameStart / fps, truncated:
			// frame 250 at 25 fps gives 10000 ms, which TimeTools then formats.
			case COLUMNINDEX_SPITOBJECTFRAMESTART:
				if(o_SPIT_Object_Interface == null || SPIT_Client.s_SelfReference.getServerFramesPerSecond() <= 0
						|| o_SPIT_Object_Interface.getFrameStart() <= 0) {
					stringValue = "";
				} else {						
					long longMilliSeconds = (long) (1000.0 * o_SPIT_Object_Interface.getFrameStart()  / SPIT_Client.s_SelfReference.getServerFramesPerSecond());
					stringValue = TimeTools.getTimeStringFromMillis(longMilliSeconds);
				}
				break;
			case COLUMNINDEX_OBJECTPLAYVALUE:
				// A zero play value shows blank. Otherwise the cell is value * (factor / 1000000)
				// / 10000, truncated to int: play value 500000 with factor 1000000 gives 500000 *
				// 1 / 10000 = 50. The math is in float, so large products lose precision before
				// the cast.
				if(o_SPIT_ActionStatus.getPlayValue() == 0) {
					stringValue = "";
				} else {
					stringValue = String.valueOf((int)(o_SPIT_ActionStatus.getPlayValue() * (p_SPIT_MidiObject.getValueFactor() / 1000000f) / 10000f));					
				}
				break;
			case COLUMNINDEX_MIDI_IN:
				// Message
				if(p_SPIT_MidiObject instanceof SPITRemote_MidiObject) o_MIDI_MessageObject = p_SPIT_MidiObject.getMIDI_MessageObject();
				else if(p_SPIT_MidiObject instanceof SPITTrigger_MidiObject) o_MIDI_MessageObject = ((SPITTrigger_MidiObject) p_SPIT_MidiObject).getMIDI_MessageObject(SPIT_MidiObject.MIDIOBJECTPOSITION_START);
				else o_MIDI_MessageObject = null;
				// Remote rows use their single message and trigger rows their start-position
				// message. Other row types, or a message that is not set, give a blank cell.
				if(o_MIDI_MessageObject == null) return "";
				if(o_MIDI_MessageObject.isSet() == false) return "";
						
				// Timecode messages show "MTC " followed by the trigger time only when manual
				// timecode is on; otherwise the cell reads just "MTC ". Other messages show their
				// byte string. setValue parses this same form back.
				if(o_MIDI_MessageObject.getTypeSub() == MIDI_MessageObject.TYPESUB_TIMECODE) {
					m_StringBuilder.delete(0, m_StringBuilder.length());
					
					m_StringBuilder.append("MTC ");								
					
					// Trigger Time
					if(o_MIDI_MessageObject.getUseTimecodeManual() == true) {
						long longMidiTimeSet = o_MIDI_MessageObject.getMidiTimecode().getTimeTrigger();
						m_StringBuilder.append(TimeTools.getTimeStringFromMillis(longMidiTimeSet));
					}			
					
					stringValue = m_StringBuilder.toString();
				} else {          					
					// MIDI
					stringValue = o_MIDI_MessageObject.getMessageBytesString();
				}					
								
				break;
			default:
				break;			
			}
		
			return stringValue;
		}
	}	
	
	/**
	 * Only the MIDI column is editable, for every row.
	 */
	public boolean isCellEditable(int row, int col) {
		switch(col) {
		case COLUMNINDEX_SPITTYPEGROUPNAME:
			return false;
		case COLUMNINDEX_SPITTYPENAME:
			return false;
		case COLUMNINDEX_OBJECTNAME:
			return false;
		case COLUMNINDEX_SPITOBJECTFRAMESTART:
			return false;
		case COLUMNINDEX_OBJECTPLAYVALUE:
			return false;
		case COLUMNINDEX_MIDI_IN:
			return true;
		default:
			return false;			
		}
	}
	
	/**
	 * Non-String values, null rows and rows without an object interface are ignored. The lock is
	 * held only while fetching the interface, and the setters below run outside it. Name edits go
	 * to the object interface and MIDI edits to the row; other columns return unchanged.
	 */
	public void setValue(SPIT_MidiObject p_SPIT_MidiObject, Object value, int col) {
		if(value instanceof String == false) return;
		
		SPIT_Object_Interface o_SPIT_Object_Interface;
		synchronized (m_SyncObject) {
			if(p_SPIT_MidiObject == null) return;
	
			o_SPIT_Object_Interface = p_SPIT_MidiObject.getSPIT_Object_Interface();
			if(o_SPIT_Object_Interface == null) return;
		}
			
		switch (col) {
		case COLUMNINDEX_OBJECTNAME:
			String stringValue = (String) value;
						
			o_SPIT_Object_Interface.setName(stringValue);
			break;
		case COLUMNINDEX_MIDI_IN:
			// Trimmed text starting with "mtc" in any case is treated as timecode. For "MTC 1:00",
			// the substring " 1:00" after the first three characters goes to TimeTools and manual
			// timecode is switched on. Bare "mtc" switches manual timecode off without setting a
			// trigger time. Any other text is parsed as MIDI bytes into the start position.
			stringValue = ((String) value).trim();
			
			
			MIDI_MessageObject o_MIDI_MessageObject;
			// Message
			if(p_SPIT_MidiObject instanceof SPITRemote_MidiObject) o_MIDI_MessageObject = p_SPIT_MidiObject.getMIDI_MessageObject();
			else if(p_SPIT_MidiObject instanceof SPITTrigger_MidiObject) o_MIDI_MessageObject = ((SPITTrigger_MidiObject) p_SPIT_MidiObject).getMIDI_MessageObject(SPIT_MidiObject.MIDIOBJECTPOSITION_START);
			else o_MIDI_MessageObject = null;
			if(o_MIDI_MessageObject == null) return;
						
			if(stringValue.toLowerCase().startsWith("mtc") == true) {
				if(stringValue.length() > 3) {
					long longTime = TimeTools.getMillisecondsFromString(stringValue.substring(3, stringValue.length()));
					p_SPIT_MidiObject.setManuallyMidiTimecode_Trigger(longTime);
					p_SPIT_MidiObject.setManuallyUseTimecodeManual(true);
				} else {
					p_SPIT_MidiObject.setManuallyUseTimecodeManual(false);
				}
			} else {
				byte[] o_Bytes = MidiTools.getBytesFromString(stringValue, true);
				p_SPIT_MidiObject.setMessageBytes(o_Bytes, SPIT_MidiObject.MIDIOBJECTPOSITION_START);
			}
			
			// Reached after both the timecode and the byte branches, always for the start
			// position.
			p_SPIT_MidiObject.notifyChangedOutside(SPIT_MidiObject.MIDIOBJECTPOSITION_START);
			
			break;
		default:
			return;
		}		
	}
	

	/**
	 * Handles three event sources. From an object interface, only "paramchanged" and "confirmed"
	 * refresh the row found by the interface's ID. From a type, any property refreshes every row
	 * using that type. From a row, only "midiObjectChanged" refreshes it. Every refresh path ends
	 * in sort(), which is queued rather than run at once.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		
		if(evt.getSource() instanceof SPIT_Object_Interface) {
			SPIT_Object_Interface o_SPIT_Object_Interface = (SPIT_Object_Interface) evt.getSource();
			
			if("paramchanged".equals(evt.getPropertyName()) == true) {				
				SPIT_MidiObject o_SPIT_MidiObject = getSPIT_MidiObject(o_SPIT_Object_Interface.getID());
				if(o_SPIT_MidiObject != null) {					
					changedElement(o_SPIT_MidiObject);
					sort();
				}
			} else if("confirmed".equals(evt.getPropertyName()) == true) {				
				SPIT_MidiObject o_SPIT_MidiObject = getSPIT_MidiObject(o_SPIT_Object_Interface.getID());
				if(o_SPIT_MidiObject != null) {					
					changedElement(o_SPIT_MidiObject);
					sort();
				}
			}			
		} else if(evt.getSource() instanceof SPIT_Type_Interface) {
			SPIT_Type_Interface o_SPIT_Type_Interface = (SPIT_Type_Interface) evt.getSource();
			
			synchronized (m_SyncObject) {
				for(int intObject = 0; intObject < size(); intObject++) {
					SPIT_MidiObject o_SPIT_MidiObject = get(intObject);
					if(o_SPIT_MidiObject == null) continue;
					
					// Identity comparison, so a distinct type instance that is merely equal does
					// not match.
					if(o_SPIT_MidiObject.getSPIT_Type() == o_SPIT_Type_Interface) {					
						changedElement(o_SPIT_MidiObject);
					}
				}
				
				sort();
			}
		} else if(evt.getSource() instanceof SPIT_MidiObject) {
			SPIT_MidiObject o_SPIT_MidiObject = (SPIT_MidiObject) evt.getSource();
			
			if("midiObjectChanged".equals(evt.getPropertyName()) == true) {				
				changedElement(o_SPIT_MidiObject);
				sort();
			}
		}
	}
	
	/**
	 * Posted through EventQueueHandler.invokeLater, so the call returns at once and each call
	 * queues its own sort. An empty model skips sorting, and any exception from the sorter is
	 * swallowed.
	 */
	public void sort() {
		EventQueueHandler.invokeLater(new Runnable() {
			public void run() {
				try {
					if(size() > 0) {
						m_TableRowSorter.sort();						
					}
				} catch(Exception e) {
				}
			}
		});
	}
	
	
	/**
	 * Keeps rows whose type group, type name, object name or MIDI byte string contains the filter
	 * text.
	 */
	public static class SPITRowFilter extends RowFilter<SPIT_MidiObject, Integer> {

		private SPITRemote_MidiObjectTableModel m_SPITRemote_MidiObjectTableModel;
		private String m_FilterString;
		
		public SPITRowFilter(SPITRemote_MidiObjectTableModel p_SPITRemote_MidiObjectTableModel) {
			
			initMembers();
			
			m_SPITRemote_MidiObjectTableModel = p_SPITRemote_MidiObjectTableModel;
		}
		
		private void initMembers() {
			m_FilterString = null;
		}
		
		/**
		 * Lowercases the text once here so include can compare directly. fireTableDataChanged
		 * makes the table's sorter run the filter again.
		 */
		public void setFilterString(String p_FilterString) {
			if(p_FilterString == null) m_FilterString = "";
			else m_FilterString = p_FilterString.toLowerCase();
			
			if(m_SPITRemote_MidiObjectTableModel != null) m_SPITRemote_MidiObjectTableModel.fireTableDataChanged();
		}
		
		@Override
		public boolean include(Entry entry) {
			
			if(m_SPITRemote_MidiObjectTableModel == null) return false;
			// Before the first setFilterString the string is null, and every row shows, as it does
			// for an empty filter. Once a filter is set, a row with no type is hidden.
			if(m_FilterString == null) return true;
			if(m_FilterString.length() <= 0) return true;
			
			// The entry identifier is the model row index, not the view row.
			int intRow = (Integer) entry.getIdentifier();
			
			SPIT_MidiObject o_SPIT_MidiObject = m_SPITRemote_MidiObjectTableModel.getSPIT_MidiObject(intRow);
			if(o_SPIT_MidiObject == null) return false;
			
			SPIT_Type_Interface o_SPIT_Type_Interface = o_SPIT_MidiObject.getSPIT_Type();
			if(o_SPIT_Type_Interface == null) return false;
			
			if(o_SPIT_Type_Interface.getGroupName().toLowerCase().contains(m_FilterString) == true) return true;
			if(o_SPIT_Type_Interface.getName().toLowerCase().contains(m_FilterString) == true) return true;
			if(o_SPIT_MidiObject.getName().toLowerCase().contains(m_FilterString) == true) return true;
			// The byte string is not lowercased, so it matches only where its own text already
			// equals the lowercase filter.
			if(o_SPIT_MidiObject.getMIDI_MessageObject().getMessageBytesString().contains(m_FilterString) == true) return true;
	
			return false;
		}		
	}
	
	public static class SPITRemote_MidiObjectRenderer extends TableCellEditorRenderer_String {
		
		/**
		 * Public and non-final, so it is shared by every instance of this renderer.
		 */
		public static Color s_NotConfirmedColor	= new Color(100, 0, 0);
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {		
		
			JLabel_RightClickToolTip o_JLabel = (JLabel_RightClickToolTip) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);		
			if((table.getModel() instanceof SPITRemote_MidiObjectTableModel) == false) return o_JLabel;
		
			Object o_TableModel = 	table.getModel();
			SPIT_MidiObject o_SPIT_MidiObject = null;
			int intRowModel;
			// The view row is converted to a model row because the sorter and filter reorder rows.
			// Any failure, including a row that is not a SPIT_MidiObject, leaves the label
			// as the superclass rendered it.
			try { intRowModel = table.convertRowIndexToModel(row); o_SPIT_MidiObject = (SPIT_MidiObject) ((TableAndListModel) o_TableModel).getElementAt(intRowModel);} catch(Exception e) { o_SPIT_MidiObject = null; o_TableModel = null; }
			
			// check if there is an object a this position
			if(o_SPIT_MidiObject == null) return o_JLabel;
			
			// dark red background if the object is not confirmed
			SPIT_Object_Interface o_SPIT_Object_Interface = o_SPIT_MidiObject.getSPIT_Object_Interface();
			// Dark red when the interface is missing or not confirmed; otherwise the background is
			// left as the superclass set it.
			if(o_SPIT_Object_Interface == null || o_SPIT_Object_Interface.getConfirmed() == false) o_JLabel.setBackground(s_NotConfirmedColor);
			
			// tooltip
			String stringToolTip = o_SPIT_MidiObject.getToolTipText();
			// A non-empty tooltip is set for both hover and right-click. An empty one clears both,
			// so the reused label does not keep the tooltip of the row rendered before.
			if(stringToolTip.length() > 0) {	
				o_JLabel.setToolTipText(stringToolTip);
				o_JLabel.setToolTipText_RightClick(stringToolTip);
			} else {
				o_JLabel.setToolTipText(null);
				o_JLabel.setToolTipText_RightClick(null);
			}
						
			return o_JLabel;
		}
		
	}
}
