package com.daltevex.mds.som;

import com.daltevex.common.logging.Logging;
import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import com.daltevex.data.matrix.CacheMatrixModel;
import com.daltevex.data.matrix.NormalizedMatrixModel;
import com.daltevex.data.matrix.SimpleMatrixModel;
import com.daltevex.data.matrix.stat.MinMaxMatrixModel;
import com.daltevex.data.matrix.stat.StatMatrixModel;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSEngineListener;
import com.daltevex.mds.distance.EuclideanDistanceStrategy;
import com.daltevex.mds.distance.MatrixDistanceMatrixModel;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

/**
 * Somatic is a tool to compute a Self-Organizing Map.
 */
public class Somatic {
	/**
	 * The Somatic constructor
	 *
	 * @param input filename with data vectors
	 * @param outputSom filename to store self-organizing map
	 * @param outputSommap filename to store som map
	 * @param length1st length of 1st pass
	 * @param alpha1st adaption of nodes by data in 1st pass
	 * @param radius1st neighbourhood radius in 1st pass
	 * @param length2nd length of 2nd pass
	 * @param alpha2nd adaption of nodes by data in 2nd pass
	 * @param radius2nd neighbourhood radius in 2nd pass
	 */
	public Somatic(final String input, final String outputSom, final String outputSommap
		, final int length1st, final float alpha1st, final float radius1st
		, final int length2nd, final float alpha2nd, final float radius2nd) {
		// load data
		DataModel data = DataHelper.loadTxt(input);
        // slice vectors
		SimpleMatrixModel simpleMatrix = new SimpleMatrixModel(data);
        // normalize vectors
		StatMatrixModel statMatrix = new StatMatrixModel(simpleMatrix);
		// The statistics are computed on the raw matrix, so normalization is based on the
		// unnormalized values.
		NormalizedMatrixModel normalizedMatrix = new NormalizedMatrixModel(simpleMatrix, statMatrix);
        // cache slicer
		CacheMatrixModel cacheMatrix = new CacheMatrixModel(normalizedMatrix);
        // get minmax vectors
		final MinMaxMatrixModel minMax = new MinMaxMatrixModel(cacheMatrix);
        // rectangular map 8x8
		SimpleSomModel som = new SimpleSomModel(cacheMatrix, 8, 8, minMax, new RectangleSomTopologyStrategy());
		// distance strategy between data vectors
		MatrixDistanceMatrixModel distanceMatrix = new MatrixDistanceMatrixModel(cacheMatrix, som, new EuclideanDistanceStrategy());
        // MDS engine
		final SomMDSEngine engine = new SomMDSEngine(cacheMatrix, som, distanceMatrix);
		engine.setAdaptationStrategy(new GaussianAdaptationStrategy());

		final JFrame frame = new JFrame();

		frame.setTitle("Somatic");
		frame.setSize( 300, 100);

		final Container contentPane = frame.getContentPane();
		final JProgressBar progressBar = new JProgressBar();
		progressBar.setMinimum(0);
		contentPane.add(progressBar, "Center");
		frame.show();
		try {

			// The listener feeds the raw iteration number into the bar, so the bar's maximum is reset
			// to each pass's length before that pass runs.
			engine.addEngineListener(
				new MDSEngineListener() {
					public final void engineIterated(final MDSEngineEvent event) {
						progressBar.setValue((int)event.getIteration());
					}

					public final void engineFinished(final MDSEngineEvent event) {
					}
			});

			frame.setTitle("Somatic 1st pass");

			// Both passes reuse the same engine, map and data objects; only length, alpha and radius
			// change between them.
			engine.setLength(length1st);
			progressBar.setMaximum(length1st);
			engine.setAlpha(alpha1st);
			engine.setRadius(radius1st);

			engine.run();

			frame.setTitle("Somatic 2nd pass");

			engine.setLength(length2nd);
			progressBar.setMaximum(length2nd);
			engine.setAlpha(alpha2nd);
			engine.setRadius(radius2nd);

			engine.run();

			// save som
			DataHelper.saveTxt(som, outputSom);

			// The best-match table is built from the trained map and the same data-to-node distance
			// matrix used during training.
			SommapModel sommap = new SommapModel(cacheMatrix, som);
			SommapMDSEngine sommapEngine = new SommapMDSEngine(sommap, distanceMatrix);

			sommapEngine.run();

			// save sommap
			DataHelper.saveTxt(sommap, outputSommap);
		} finally {
			frame.dispose();
		}
	}
	 /**
     * Start an instance of Som To Som Map from different file input and selected parameters
     * 
     */
	public static void main(final String[] argv) {
		// Expects nine arguments in the order of the constructor parameters. A missing argument or
		// a non-numeric value throws before any work starts and is handled by Logging.
		try {
			new Somatic(argv[0], argv[1], argv[2]
										 , Integer.valueOf(argv[3]).intValue(), Float.valueOf(argv[4]).floatValue(), Float.valueOf(argv[5]).floatValue()
										 , Integer.valueOf(argv[6]).intValue(), Float.valueOf(argv[7]).floatValue(), Float.valueOf(argv[8]).floatValue());
			// System.exit ends the JVM even if Swing threads are still alive; it is not reached on
			// the exception path.
			System.exit(0);
		} catch (Exception exception) {
            Logging.getInstance().process(exception);
        }
    }	
}
