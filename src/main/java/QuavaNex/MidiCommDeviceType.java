package QuavaNex;

import MidiHardwarePackage.MidiCommDeviceInterface;

import java.util.ArrayList;
import java.util.ServiceLoader;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * One type of comm MIDI hardware: a class that implements MidiCommDeviceInterface. The static part
 * keeps the list of all types found on the class path (java.util.ServiceLoader, registered in
 * META-INF/services/MidiHardwarePackage.MidiCommDeviceInterface) and shows them as a tree for
 * MidiCommDeviceSelection. MIDI_Devices finds a saved type again by its class
 * name.
 */
public class MidiCommDeviceType
{
	// ##################################################
	// Static Fields
	// ##################################################

	/** Icons shown for every type in the selection dialog. */
	public static Icon s_IconLogo = new ImageIcon(MidiCommDeviceType.class.getResource("/IconsPackage/LiveShow_Icon_Midi.png"));
	public static Icon s_IconInterface = new ImageIcon(MidiCommDeviceType.class.getResource("/IconsPackage/USBPlug.png"));

	/** All known types; replaced as a whole by refreshDMXHardwareTypes. */
	private static ArrayList<MidiCommDeviceType> s_DMXHardwareTypes = new ArrayList<MidiCommDeviceType>();
	/** The one tree model the selection dialog shows; its nodes are rebuilt on every refresh. */
	private static DefaultTreeModel s_TreeModel = new DefaultTreeModel(new DMXHardwareTypeTreeNode("Comm Hardware"));
	private final static Object s_SyncTypes = new Object();

	// ##################################################
	// Members
	// ##################################################

	private Class<? extends MidiCommDeviceInterface> m_HardwareClass;
	private String m_InterfaceName;

	// ##################################################
	// Constructor
	// ##################################################

	public MidiCommDeviceType(Class<? extends MidiCommDeviceInterface> p_HardwareClass, String p_InterfaceName)
	{
		initMembers();
		m_HardwareClass = p_HardwareClass;
		m_InterfaceName = p_InterfaceName;
	}

	private void initMembers()
	{
		m_HardwareClass = null;
		m_InterfaceName = "";
	}

	// ##################################################
	// Static list of types
	// ##################################################

	/**
	 * Finds all MidiCommDeviceInterface implementations on the class path and rebuilds the list and
	 * the tree (a hidden root with one node per type). One instance of each is made to read its
	 * name; it is not connected.
	 */
	public static void refreshDMXHardwareTypes()
	{
		ArrayList<MidiCommDeviceType> o_DMXHardwareTypes = new ArrayList<MidiCommDeviceType>();
		ServiceLoader<MidiCommDeviceInterface> o_ServiceLoader = ServiceLoader.load(MidiCommDeviceInterface.class);
		for (ServiceLoader.Provider<MidiCommDeviceInterface> o_Provider : o_ServiceLoader.stream().toList())
		{
			try
			{
				MidiCommDeviceInterface o_MidiCommDeviceInterface = o_Provider.get();
				o_DMXHardwareTypes.add(new MidiCommDeviceType(o_Provider.type(), o_MidiCommDeviceInterface.getInterfaceName()));
			}
			catch (Exception | java.util.ServiceConfigurationError e)
			{
				System.out.println("MidiCommDeviceType refresh Error: " + e.toString());
			}
		}

		DMXHardwareTypeTreeNode o_Root = new DMXHardwareTypeTreeNode("Comm Hardware");
		for (MidiCommDeviceType o_DMXHardwareType : o_DMXHardwareTypes)
			o_Root.add(new DMXHardwareTypeTreeNode(o_DMXHardwareType));

		synchronized (s_SyncTypes)
		{
			s_DMXHardwareTypes = o_DMXHardwareTypes;
		}
		s_TreeModel.setRoot(o_Root);
	} // refreshDMXHardwareTypes

	public static TreeModel getTreeModel()
	{
		return s_TreeModel;
	}

	public static TreeCellRenderer getTreeCellRenderer()
	{
		DefaultTreeCellRenderer o_TreeCellRenderer = new DefaultTreeCellRenderer();
		o_TreeCellRenderer.setLeafIcon(s_IconInterface);
		return o_TreeCellRenderer;
	}

	/** The type whose hardware class has this name, or null. */
	public static MidiCommDeviceType getDMXHardwareType(String p_ClassName)
	{
		if (p_ClassName == null)
			return null;
		synchronized (s_SyncTypes)
		{
			for (MidiCommDeviceType o_DMXHardwareType : s_DMXHardwareTypes)
			{
				if (o_DMXHardwareType.m_HardwareClass.getName().equals(p_ClassName))
					return o_DMXHardwareType;
			}
		}
		return null;
	}

	// ##################################################
	// Type
	// ##################################################

	/** A new, unconnected hardware interface of this type, or null if it cannot be made. */
	public MidiCommDeviceInterface getNewInstanceOfHardwareInterface()
	{
		try
		{
			return m_HardwareClass.getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			System.out.println("MidiCommDeviceType new instance Error: " + e.toString());
			return null;
		}
	}

	public Icon getIconLogo()
	{
		return s_IconLogo;
	}

	public Icon getIconInterface()
	{
		return s_IconInterface;
	}

	public String getInterfaceName()
	{
		return m_InterfaceName;
	}

	@Override
	public String toString()
	{
		return m_InterfaceName;
	}

	// ##################################################
	// Tree
	// ##################################################

	/**
	 * A node of the type tree. Its source object is a MidiCommDeviceType, or a String for the root;
	 * the tree shows its toString, the interface name.
	 */
	public static class DMXHardwareTypeTreeNode extends DefaultMutableTreeNode
	{
		public DMXHardwareTypeTreeNode(Object p_SourceObject)
		{
			super(p_SourceObject);
		}

		public Object getSourceObject()
		{
			return getUserObject();
		}
	}
}
