package com.daltevex.mds.spring;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.vector.AddVectorModel;
import com.daltevex.data.matrix.vector.NormalizedVectorModel;
import com.daltevex.data.matrix.vector.ScaledVectorModel;
import com.daltevex.data.matrix.vector.SimpleVectorModel;
import com.daltevex.data.matrix.vector.SubVectorModel;
import com.daltevex.data.matrix.vector.VectorHelper;
import com.daltevex.data.matrix.vector.VectorModel;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSModel;

import java.util.Random;

/**
 * SpringMDS is an implementation of Multi-Dimensional Scaling.
 */
final public class CleanSpringMDSEngine extends SpringMDSEngine {

	// Constructors
	/**
	 * The SpringMDS constructor.
	 */
	public CleanSpringMDSEngine() {
		
	}
	
	public CleanSpringMDSEngine(final SpringModel spring, final MatrixModel dist, final int length) {
		setParameters(spring, dist, length);
	}
	
	// MDSEngine implementation
	final public MDSModel getModel() {
		return spring;
	}
	
	final protected MatrixModel getDistanceTable() {
		return distance;
	}
	
	final public void setParameters(final SpringModel spring, final MatrixModel dist, final int length) {
		this.spring = spring;
		distance = dist;
		this.setLength(length);
	}
	
	final public void setLength(final int length) {
    	this.length = length;
    }

	/**
	 * The time step is fixed at 0.1 throughout run, so this is 0.01.
	 */
	private static final double deltaTimeSquared = Math.pow(0.1, 2) ;

	/**
	 * Entry point to initialize and start MDS.
	 */
	final public void run() {
		int i, j, n;
		double value;
		VectorModel force, velocity, position;
		ScaledVectorModel a;

		// A new generator with a fixed seed is created on each run, so every run starts from the
		// same layout.
		Random rand = new Random(123);

		// set node positions in 4d space
		for ( i = 0; i < spring.getRowCount() && !isInterrupted(); i++) {
			double radius = (rand.nextDouble() * 100.0) * 0.5;
			double theta = rand.nextDouble() * 360;
			double phi = rand.nextDouble() * 180 - 90;
			theta = (theta / 180) * Math.PI;
			phi = (phi / 180) * Math.PI;

			double[] coords = new double[4];
			coords[0] = radius * Math.cos(phi) * Math.cos(theta);
			coords[1] = radius * Math.cos(phi) * Math.sin(theta);
			coords[2] = radius * Math.sin(phi);
			coords[3] = 0;

			spring.setPosition(i, new SimpleVectorModel(coords));
			spring.setVelocity(i, new SimpleVectorModel(4));
			spring.setForce(i, new SimpleVectorModel(4));
		}

			// loop
		for ( i = 0; i < length && !isInterrupted(); i++) {
			for ( j = 0; j < spring.getRowCount(); j++) {
				// reset force vector
				spring.setForce(j, 0.0, 0.0, 0.0);
			}

			// iterate over all nodes
			for ( j = 0; j < spring.getRowCount(); j++) {
				// Every unordered pair is visited once on each iteration, which makes the cost quadratic
				// in the row count. Pairs without a known distance apply no force.
				for ( n = j + 1; n < spring.getRowCount(); n++) {
					// all distinct nodes
					if (j != n) {
						if(distance.isAvailable(j, n)) {
							applyForce(n, j);
						}
					}
				}
				
				// ground force
				value = - (0.3 * spring.getZ(j)) - spring.getVelocityZ(j);
				spring.setForceZ(j, value);
			}

			for ( j = 0; j < spring.getRowCount(); j++) {
				// calculate acceleration (based on force and velocity)
				force = spring.getForce(j);
				velocity = spring.getVelocity(j);

				// Uses damping 0.5 and mass 1.0; the scale factor is 1/mass.
				a = new ScaledVectorModel(new SubVectorModel(force, new ScaledVectorModel(velocity, 0.5)), 1.0);
				position = spring.getPosition(j);

				// calculate new position (based on acceleration, velocity and time delta)
				spring.setPosition(j, new AddVectorModel(position, new AddVectorModel(new ScaledVectorModel(velocity, 0.1), new ScaledVectorModel(a, 0.5 * deltaTimeSquared))));

				// calculate new velocity (based on acceleration)
				spring.setVelocity(j, new AddVectorModel(spring.getVelocity(j), new ScaledVectorModel(a, 0.1)));
			}
			notifyEngineIterated(new MDSEngineEvent(this, i));
		}
		notifyEngineFinished(new MDSEngineEvent(this, length));
	}

	private void applyForce(final int i, final int j) {
		// calculate distance and delta between two items
		double qerror;
		// delta points from j to i, so a positive length moves j toward i and i away from j.
		SubVectorModel delta = new SubVectorModel(spring.getPosition(i), spring.getPosition(j));
		double distance4D = VectorHelper.getEuclideanNorm(delta);

		qerror = distance.getDouble(j, i);

		NormalizedVectorModel uvector = new NormalizedVectorModel(delta);

		// The force is averaged over all rows. For example, with 10 rows, a current distance of 5
		// and a target of 3, the length is 0.6*2/10 = 0.12.
		double length = 0.6 * (distance4D - qerror) / spring.getRowCount();
		ScaledVectorModel force = new ScaledVectorModel(uvector, length);

		// add force to SpringModel
		VectorModel newforce = new AddVectorModel(spring.getForce(j), force);
		spring.setForce(j, newforce);
		// and subtract it from the other item
		newforce = new SubVectorModel(spring.getForce(i), force);
		spring.setForce(i, newforce);
	}
	
	// Attributes
	private int length;
	private MatrixModel distance;
	private SpringModel spring;	
}
