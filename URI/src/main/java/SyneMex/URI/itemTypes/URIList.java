package SyneMex.URI.itemTypes;

import SyneMex.URI.itemTypes.Abstract_Classes.URI_ContentItem;
import SyneMex.URI.itemTypes.Abstract_Classes.URI_Item;
import SyneMex.URI.style.Style;
import SyneMex.URI.tools.URIDataStorage;

import SOLNENEX.URIHTML;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class URIList extends URI_ContentItem 
{
	/**JList that fills its background itself when it is not opaque */
	public class ISeeUiList<E> extends JList<E> 
	{
		private static final long serialVersionUID = -9216482348549010075L;

	    public ISeeUiList(ListModel<E> model) 
		{
		  super(model);
	    }

	    /**
	     * Swing's UI delegate fills the background only for opaque components, so a non-opaque
	     * list fills it here. Swing paints the parent first for non-opaque components, so a
	     * translucent background colour blends over it.
	     */
	    protected void paintComponent(Graphics g) 
	    {
	      if (!this.isOpaque()) 
	      {
	        g.setColor(this.getBackground());
	        g.fillRect(0, 0, this.getWidth(), this.getHeight());
		  }
 
	      super.paintComponent(g);
	    }
	}


	/*
	Attributes		
	*/  
	private static final String ATTRIBUTE_SCROLLBARS="Scrollbars";
    private static final String ATTRIBUTE_SCROLLBARS_HORIZONTAL="Horizontal";
    private static final String ATTRIBUTE_SCROLLBARS_VERTICAL="Vertical";
    
    /* Scrollbars' policies' value */
    private static final String SCROLLBAR_NEVER="Never";
    private static final String SCROLLBAR_AS_NEEDED="As Needed";
    private static final String SCROLLBAR_ALWAYS="Always";
    
    /* this item's available functions */
		
	private static final String FUNCTION_CLEARSELECTION="Clear Selection";
	
	/* Widgets' containers */
			
	private ISeeUiList<Object> list;
	private JScrollPane scrollPane;
		
	private int horizScrollbarPolicy;
	private int vertScrollbarPolicy;
  	
	/**
   	Creates a new uiList
   	*/
	public URIList()
	{ 
		this.horizScrollbarPolicy=JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
		this.vertScrollbarPolicy=JScrollPane.VERTICAL_SCROLLBAR_NEVER;
	  
		// The list is built on the inherited model field, so both share one model until setModel
		// replaces it.
		this.list= new ISeeUiList<Object>(this.model);
		this.scrollPane= new JScrollPane(this.list);
	}
			
	/*
	 Creates a new List with the specified parameters, reading its scrollbars' info from the XML node
	 */
			
	public URIList(Node listXMLNode,Style style,URIDataStorage dataStorage) throws IOException 
	{
		super(listXMLNode,dataStorage);
		
		this.horizScrollbarPolicy=JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
		this.vertScrollbarPolicy=JScrollPane.VERTICAL_SCROLLBAR_NEVER;
      
		this.list= new ISeeUiList<Object>(this.model);
		this.scrollPane= new JScrollPane(this.list);
			
		NodeList listOfAttributes = listXMLNode.getChildNodes();
		// Only a "Scrollbars" child is read here. If several appear, a later one overrides each
		// axis it names.
		for (int i = 0; i < listOfAttributes.getLength(); i++) 
		{     
			Node attribute = listOfAttributes.item(i);     
		
			if(ATTRIBUTE_SCROLLBARS.equals(attribute.getNodeName())) 
			{
				this.setScrollbarsInfo(attribute);         
			}	
		}
	}

	/**
	Initialize the item's specific properties 
	 */
	@Override
	public void initializeComponent() 
	{
		super.initializeComponent();

		this.list.setFocusable(false);
		this.scrollPane.setFocusable(false);
		
		// The constructors only record the policies; they reach the scroll pane here, so a policy
		// changed after this call is not shown.
		this.scrollPane.setHorizontalScrollBarPolicy(this.horizScrollbarPolicy);
		this.scrollPane.setVerticalScrollBarPolicy(this.vertScrollbarPolicy);
	}
	
	/**
	Return a string describing the content items
	info
	 */
	@Override
	public String toString() 
	{
		String toString;
			
		//general
		toString=super.toString();
		//specific
			
		//scrollbars info
		toString+="Scrollbars:\n";
		// Output looks like "Horizontal: Never" followed by "Vertical: As Needed", one per line.
		toString+=ATTRIBUTE_SCROLLBARS_HORIZONTAL
		   		+": "+ this.getStringScrollBarPolicy(this.horizScrollbarPolicy)+ "\n";
		toString+=ATTRIBUTE_SCROLLBARS_VERTICAL
		   		+": "+this.getStringScrollBarPolicy(this.vertScrollbarPolicy)+ "\n";
	  
		return toString;		
	}
			
	//****************************************************************************************************
	//*									 	 						Private methods																			*
	//****************************************************************************************************
	/*
	Get scrollBars' info
	*/
	private void setScrollbarsInfo(Node scrollbarsNode) 
	{
		NodeList scrollbarNodes = scrollbarsNode.getChildNodes();
		for (int j = 0; j < scrollbarNodes.getLength(); j++) 
		{     
			Node scrollbarNode = scrollbarNodes.item(j);     
			if(ATTRIBUTE_SCROLLBARS_HORIZONTAL.equals(scrollbarNode.getNodeName())) 
			{
				// Trimming lets the policy text carry surrounding whitespace or line breaks in the
				// XML.
				this.setHorizontalScrollBarPolicy(scrollbarNode.getTextContent().trim()); 
			}
			else if(ATTRIBUTE_SCROLLBARS_VERTICAL.equals(scrollbarNode.getNodeName())) 
			{
				this.setVerticalScrollBarPolicy(scrollbarNode.getTextContent().trim());
			}                    
		} 	
	}
		

	//****************************************************************************************************
	//***						 Supertype functions				 																				 	***
	//****************************************************************************************************
		
	/**
	 * Apply the item's specific function in the specified property
	 */
	protected void applyItemSpecificFunctionExpression(ArrayList<String> propertyExpressionContentLevels) throws Exception 
	{
		// Level 3 of the expression holds the function name; an expression with fewer than four
		// levels throws IndexOutOfBoundsException.
		if(FUNCTION_CLEARSELECTION.equals(propertyExpressionContentLevels.get(3))) 
		{	        	 
			// Swing components must be changed on the event dispatch thread, so the clear is
			// queued there instead of run on the caller's thread.
			SwingUtilities.invokeLater(new Runnable() 
			{
				public void run()  
				{
					URIList.this.list.clearSelection();
				}  
			});    	
		}    	
	}
			
	/**
	 * Return an equal copy of this item
	 */
	protected URI_Item getCopy() 
	{
		URIList copyOfItem=new URIList();
		this.copyGeneralProperties(copyOfItem);
		//specific properties
		
		copyOfItem.horizScrollbarPolicy=this.horizScrollbarPolicy;
		// The copy may never run initializeComponent, so its policies are pushed onto its scroll
		// pane directly.
		copyOfItem.vertScrollbarPolicy=this.vertScrollbarPolicy;
		((JScrollPane)copyOfItem.getComponent()).setVerticalScrollBarPolicy(copyOfItem.vertScrollbarPolicy);
	    ((JScrollPane)copyOfItem.getComponent()).setHorizontalScrollBarPolicy(copyOfItem.horizScrollbarPolicy);
	    
		return copyOfItem;
	}

	public JComponent getComponent()
	{
		return this.scrollPane;	
	}
		
	/*
	 * Assign the received ID to the specified component
	 */
	protected void setNewIDToComponent(String newID)
	{
		// The pane gets a derived name so both widgets can be found by name, e.g. ID "list1" gives
		// "list1_scrollPane".
		this.list.setName(newID);
		this.scrollPane.setName(newID+"_scrollPane");			
	}
	
	/*
	 * Assign the received value to the specified component
	 */
	protected void setNewVisibleToComponent(boolean bVisible)
	{
		// Hiding the scroll pane hides the list inside it as well.
		this.scrollPane.setVisible(bVisible);
	}
	
	/*
	 * Assign the received value to the specified component
	 */
	protected void setNewEnabledToComponent(boolean bEnabled)
	{
	
		// Only the list is disabled, so selection stops but the scroll pane itself is not
		// disabled.
		this.list.setEnabled(bEnabled);
	
	}
	
	/*
	 * Assign the received Location to the specified component
	 */
	protected void setNewLocationToComponent(Point newLocation)
	{
		// Location and size go to the scroll pane, because getComponent returns it as the item's
		// widget.
		this.scrollPane.setLocation(newLocation);
	}

	/**
	 * Assign the received Size to the specified component
	 */
	protected void setNewSizeToComponent(Dimension newSize) 
	{
		this.scrollPane.setSize(newSize);
		
	}

	/** 
	* Assign the received Color to the specified component
	*/      
	protected void setNewBackgroundColorToComponent(Color newColor)
	{
		scrollPane.setBackground(newColor);
		list.setBackground(newColor);
	}
	
	 /** 
	* Assign the received Color to the specified component
	*/
	
	public void setNewBackgroundColorToComponent(Color newColor,JComponent comp)
	{
		// Only a JScrollPane built like this one works: the viewport must be its first child and
		// the list the viewport's first child, or a ClassCastException follows.
		comp.setBackground(newColor);
		((JViewport) ((JScrollPane)comp).getComponent(0)).getComponent(0).setBackground(newColor);
		
	}
	
	/*
	 *Assign the received value to the specified component
	 */
	protected void setNewOpaqueToComponent(boolean bOpaque)
	{
		scrollPane.setOpaque(bOpaque);
	}
	
	/*
	 ** Assign the received Border to the specified component
	 **/
	
	protected void setNewBorderToComponent(Border border)
	{
		scrollPane.setBorder(border);
		scrollPane.repaint();
	}

	/**
	* Assign the received text Vertical position to the 
	* item's text
	*/  
	public void setTextVerticalPosition(int verticalPosition)
	{
	     //Retrieve the list's cell renderer
		 DefaultListCellRenderer renderer=(DefaultListCellRenderer)this.list.getCellRenderer();
		 // Alignment applies to every cell and needs a DefaultListCellRenderer, the only renderer
		 // type setRenderer accepts.
		 renderer.setVerticalAlignment(verticalPosition);						
	}

	/** 
	* Assign the received text Horizontal position to the 
	* item's text
	*/
	public void setTextHorizontalPosition(int horizontalPosition)
	{		 				
		//Retrieve the list's cell renderer
		DefaultListCellRenderer renderer=(DefaultListCellRenderer)this.list.getCellRenderer();
		renderer.setHorizontalAlignment(horizontalPosition);		
	}
		
	//***********************************************************
	//*				 General Widget manipulation					*
	//***********************************************************
	/**
	 *  Return the item's current text
	 */
	
	public String getCurrentText()
	{
		// The first model entry is rendered unselected and without focus, and its label text is
		// returned. The result follows entry 0, not the current selection.
		String currentText;
	
		//get the list's current text
		JLabel cellComp=(JLabel)this.list.getCellRenderer().
		           getListCellRendererComponent(this.list, this.list.getModel().getElementAt(0), 0, false, false);
		currentText=URIHTML.setTextInTextFormat("",cellComp.getText());
		  
		return currentText;		   			
	}

	@SuppressWarnings("unchecked")
	public String getCurrentText(JComponent comp)
	{	
		String currentText;
		
		// comp must be a scroll pane wrapping an ISeeUiList as its viewport's first child.
		ISeeUiList<Object> listComp=(ISeeUiList<Object>) ((JViewport) ((JScrollPane)comp).getComponent(0)).getComponent(0);
		//get the list's current text
		JLabel cellComp = (JLabel)listComp.getCellRenderer().
		           getListCellRendererComponent(listComp, listComp.getModel().getElementAt(0), 0, false, false);
		currentText=URIHTML.setTextInTextFormat("",cellComp.getText());
		  
		return currentText;	
	}
		
	/**
	 * Assign the received renderer to the item's component
	 * @param newRenderer
	 */
			
	protected void setRenderer(DefaultListCellRenderer newRenderer)
	{	  			
		//set the new renderer to it
		this.list.setCellRenderer(newRenderer);
	}
	
	/**
	 * Same layout rule as above: comp must be a scroll pane whose viewport holds a JList first.
	 */
	@SuppressWarnings("unchecked")
	protected void setRenderer(DefaultListCellRenderer newRenderer,JComponent comp)
	{
		//set the new renderer to the list inside the received scroll pane
		((JList<Object>) ((JViewport) ((JScrollPane)comp).getComponent(0)).getComponent(0)).setCellRenderer(newRenderer);
	}
	
	//***********************************************************
	//*						Widgets specific stuff*					*
	//***********************************************************
	/*
	 * Assign the received model to the item's component
	 */
	protected void setModel(DefaultComboBoxModel<Object> newModel) 
	{
		this.list.setModel(newModel);
	}

	protected DefaultComboBoxModel<Object> getModel()
	{
		// The cast holds only while the list's model is a DefaultComboBoxModel; setModel accepts
		// only that type.
		return (DefaultComboBoxModel<Object>)this.list.getModel();
	}

	/**
	 * Assign the received item as the item's selected value in the item's component
	 */
	protected void setSelectedItem(Object itemToSelect) 
	{
		if( itemToSelect != null) 
		{
			// True scrolls the list so the selected value is visible.
			this.list.setSelectedValue(itemToSelect, true);
		}
		else
		{
			this.list.clearSelection();
		}
	}

	/**
	 * Get the selected item in the item's component
	 **/
	protected Object getSelectedItem() 
	{
		return this.list.getSelectedValue();
	}
	
	/**
	 * Assign the received item as the item's selected index in 
	 * the item's component
	 */
	protected void setSelectedIndex(int indexToSelect) 
	{
		// Any negative index clears the selection rather than being passed to the list.
		if( indexToSelect > -1) 
		{
			this.list.setSelectedIndex(indexToSelect);
		}
		else
		{
			this.list.clearSelection();
		}
	}

	/** 
	 * Get the selected item index in the item's component
 	*/
	protected int getSelectedIndex()
	{  
		return this.list.getSelectedIndex();
	}
	
	/** 
	 * Add the received Runnable as the item Listener of the 
	 * item's component
 	*/
	
	protected void addItemListener(final Runnable codeToRun) 
	{
		this.list.addListSelectionListener(new ListSelectionListener(){
			/**
			 * Run the Run code whenever the component's state changes
			 */
			@SuppressWarnings("synthetic-access")
			public void valueChanged(ListSelectionEvent e) 
			{
				//Is the selection changing??
				if (e.getValueIsAdjusting() == true) 
				{
					// Intermediate events fired while a selection is still being dragged are
					// dropped, so codeToRun runs once per settled change. Programmatic selection
					// changes also reach it.
					return;  
				}  
				else
				{
					
					codeToRun.run();
				}
			}

		});
	}
	
	/**Disable the list's listeners and return them*/
	protected EventListener[] disableListeners()
	{
		//get listeners
		ListSelectionListener[] listeners=this.list.getListSelectionListeners();
		//disable listeners
		for(ListSelectionListener listener_i: listeners)
		{
			// Every selection listener registered on the list is removed, not only those from
			// addItemListener. Hand the returned array to enabledListeners to restore them in the
			// same order.
			this.list.removeListSelectionListener(listener_i);
		}
		
		return listeners;	
	}
	
	/**re-enable the received listeners*/
	protected void enabledListeners(EventListener[] listeners)
	{		
		//re-enable listeners
		for(EventListener listener_i: listeners)
		{
			this.list.addListSelectionListener((ListSelectionListener)listener_i);
		}
	}
			
	
	/**return the scrollBar policy string equivalency*/
	private String getStringScrollBarPolicy(int scrollBarPolicy)	
	{
		// Horizontal and vertical policy constants are distinct values, so both are tested to
		// serve either axis. An unknown value gives an empty string.
		if ((scrollBarPolicy==JScrollPane.HORIZONTAL_SCROLLBAR_NEVER) || 
		    (scrollBarPolicy==JScrollPane.VERTICAL_SCROLLBAR_NEVER))
			return SCROLLBAR_NEVER;
		else if ((scrollBarPolicy==JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED) || 
	             (scrollBarPolicy==JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED))
			return SCROLLBAR_AS_NEEDED;
		else if ((scrollBarPolicy==JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS) || 
             (scrollBarPolicy==JScrollPane.VERTICAL_SCROLLBAR_ALWAYS))
			return SCROLLBAR_ALWAYS;
		else
		return "";
	}
	
	/**Assign the received vertical scrollBar policy*/
	private void setVerticalScrollBarPolicy(String verticalScrollBarPolicy)
	{
		// The match is exact and case-sensitive, e.g. "As Needed". Any other text leaves the
		// current policy, which defaults to Never.
		if (verticalScrollBarPolicy.equals(SCROLLBAR_NEVER))
		{
			this.vertScrollbarPolicy=JScrollPane.VERTICAL_SCROLLBAR_NEVER;
		}
		else if (verticalScrollBarPolicy.equals(SCROLLBAR_AS_NEEDED))
		{
			this.vertScrollbarPolicy=JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
		}
		else if (verticalScrollBarPolicy.equals(SCROLLBAR_ALWAYS))
		{
			this.vertScrollbarPolicy=JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
		}
	}      
		
	/**Assign the received horizontal scrollBar policy*/
	private void setHorizontalScrollBarPolicy(String horizontalScrollBarPolicy)
	{
		// Same rules as the vertical setter: exact text, otherwise the policy is left unchanged.
		if (horizontalScrollBarPolicy.equals(SCROLLBAR_NEVER))
		{
			this.horizScrollbarPolicy=JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
		}
		else if (horizontalScrollBarPolicy.equals(SCROLLBAR_AS_NEEDED))
		{
			this.horizScrollbarPolicy=JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
		}
		else if (horizontalScrollBarPolicy.equals(SCROLLBAR_ALWAYS))
		{
			this.horizScrollbarPolicy=JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS;
		}
			
	}
	
	/**Get the item's properties
	 * Add here this item's specific functions properties
	 */
	public void getItemProperties(ArrayList<String> properties)
	{
		//add all properties from parent classes
		super.getItemProperties(properties);
				
		//add this class' functions
		properties.add(FUNCTION_CLEARSELECTION);
	}
	
	/**
	Get the initial value of the specified specific property 
	*/
	protected Object getSpecificItemPropertyInitialValue(String property)
	{
		Object initialValue=null;
		if (FUNCTION_CLEARSELECTION.equals(property))
		{	
			// Clear Selection is an action, not a value, so it has no initial value; null is also
			// returned for any other property.
			initialValue=null;
		}	
		return initialValue;	
	}

}
