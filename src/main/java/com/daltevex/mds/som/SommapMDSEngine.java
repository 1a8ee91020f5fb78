/*
 * Gives each row of a SommapModel its best-matching map node by asking the BestmatchStrategy
 * against the distance matrix, and stores that node's distance as the quantisation error. The map
 * and distance matrix come from the constructor or the setters. When the map is null, run does
 * nothing and fires no events; otherwise it fires one iterated event per row and then a finished
 * event carrying the row count.
 */
package com.daltevex.mds.som;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.AbstractMDSEngine;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSModel;

public class SommapMDSEngine extends AbstractMDSEngine {

	private MatrixModel distance;
	private SommapModel map;
	private BestmatchStrategy bestmatchStrategy;	

	public SommapMDSEngine() {
		this(null, null);
	}

	public SommapMDSEngine(final SommapModel map, final MatrixModel dist) {
		distance = dist;
		this.map = map;

		setBestmatchStrategy(new BestmatchStrategy());
	}

	public MDSModel getModel() {
		return null;
	}

	protected MatrixModel getDistanceTable() {
		return distance;
	}

	public void setDist(final MatrixModel dist) {
		distance = dist;
	}

	public void setMap(final SommapModel map) {
		this.map = map;
	}

	public void setBestmatchStrategy(final BestmatchStrategy bestmatchStrategy) {
		this.bestmatchStrategy = bestmatchStrategy;
	}

	public void run() {
		if(map != null) {
			for ( int i = 0; i < map.getRowCount() && !isInterrupted(); i++) {
				int bestmatch = bestmatchStrategy.getBestmatch(distance, i);
				double qerror;
				// A best match of -1 stores NaN as the error, and setBestmatch then clears all
				// three cells of that row.
				if(bestmatch != -1) {
					qerror = distance.getDouble(i, bestmatch);
				} else {
					qerror = Double.NaN;
				}
				map.setBestmatch(i, bestmatch, qerror);
				notifyEngineIterated(new MDSEngineEvent(this, i));
			}
			notifyEngineFinished(new MDSEngineEvent(this, map.getRowCount()));
		}
	}
}
