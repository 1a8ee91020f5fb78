/*
 * Stores, for each dataset row, the grid x, y and quantisation error of its best-matching SOM node
 * in a three-column table sized to the dataset, and keeps an index from each SOM node to the rows
 * that matched it. setBestmatch fills both the table and the index. getHits and getBestmatch read
 * the index by grid coordinate, using the SOM's getIndex to turn x, y into a node number.
 */
package com.daltevex.mds.som;

import com.daltevex.data.AbstractDataModel;
import com.daltevex.data.DataModel;
import com.daltevex.data.DynamicMutableDataModel;

import java.util.Vector;

public class SommapModel extends AbstractDataModel {
		
	private DynamicMutableDataModel table;
	private DataModel dataset;
	private SomModel som;
	/**
	 * One list per SOM node, created on its first hit; a null entry means the node has no hits
	 * yet.
	 */
	private Vector[] rowsByNode;
	
	public SommapModel(final DataModel dataset, final SomModel som) {
		this.dataset = dataset;
		this.som = som;
		
		table = new DynamicMutableDataModel(this.dataset.getRowCount(), 3);
		rowsByNode = new Vector[this.som.getRowCount()];
		
		table.setColumnName(0, "x");
		table.setColumnName(1, "y");
		table.setColumnName(2, "qerror");
		
		table.setClass(0, Integer.class);
		table.setClass(1, Integer.class);
		table.setClass(2, Double.class);
	}
	
	
	/**
	 * Copies each cell into the same position of the table but leaves the node index untouched, so
	 * getHits and getBestmatch do not see loaded rows.
	 */
	public void load(final DataModel dataModel) {
		int c, r;
		for ( c = 0; c < dataModel.getColumnCount(); c++) {
			for ( r = 0; r < dataModel.getRowCount(); r++) {
				table.setObject(r, c, dataModel.getValueAt(r, c));
			}
		}
	}
	
    public Object getValueAt(final int row, final int column) {
        return table.getValueAt(row, column);
    }
    
    public boolean isAvailable(final int row, final int column) {
    	return table.isAvailable(row, column);
    }
    
    public void setObject(final int row, final int column, final Object object) {
    	table.setObject(row, column, object);
    }
    
    public int getRowCount() {
        return table.getRowCount();
    }
    
    public int getColumnCount() {
        return table.getColumnCount();
    }
    
    /**
     * Each call appends the row to the node's list, so calling twice for the same row lists it
     * twice. A -1 match nulls the row's cells and touches no list.
     */
    public void setBestmatch(final int row, final int bestmatch, final double qerror) {
    	if(bestmatch != -1) {
			table.setObject(row, 0, som.getX(bestmatch));
			table.setObject(row, 1, som.getY(bestmatch));
			table.setObject(row, 2, qerror);
			
			if(rowsByNode[bestmatch] == null) {
				rowsByNode[bestmatch] = new Vector();
			}
			rowsByNode[bestmatch].addElement(row);		
		} else {
			table.setObject(row, 0, null);
			table.setObject(row, 1, null);
			table.setObject(row, 2, null);
		}
    }
    
    public int getBestmatch(final int x, final int y, final int hit) {
    	// hit runs from 0 to getHits(x, y) - 1, in the order setBestmatch was called; call it only
    	// when getHits is above zero.
    	return ((Integer)rowsByNode[som.getIndex(x, y)].elementAt(hit)).intValue();
    }
    
    public int getHits(final int x, final int y) {
    	final int index = som.getIndex(x, y);
    	if(rowsByNode[index] == null) {
    		return 0;
    	} else {
			return rowsByNode[index].size();
    	}
    }
    
    public Object getColumnName(int column) {
        return table.getColumnName(column);
    }  
    
    public int getColumnIndex(final Object name) {
 		// When several columns share the name, the last one wins; the result is -1 when none
 		// match.
 		int result = -1;
 		for(int i = 0; i < getColumnCount(); i++) {
 			if(getColumnName(i).equals(name)) {
 				result = i;
 			}
 		}
 		return result;
 	}
		
	public Class getColumnClass(int column) {
		return table.getColumnClass(column);
	}
	
	public void setColumnName(final int column, final Object name) {
		table.setColumnName(column, name);
	}
}
