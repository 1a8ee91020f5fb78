/*
 * Lays out the rows of a distance matrix as points in a 4D spring simulation, pulling each pair's
 * point distance toward its matrix distance. run places each row at a random point inside a
 * sphere, with the fourth coordinate at 0. Once, it finds each row's nearest rows by matrix
 * distance. Then, for length steps, it sums spring forces from a random sample of other rows and
 * from those fixed neighbours, adds a damped ground force on Z, and integrates position and
 * velocity. setParameters must run before run, since it creates the Random seeded with 123; a
 * second run continues that sequence unless setParameters is called again.
 */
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
final public class CleanNeighbouringSamplingSpringMDSEngine extends SpringMDSEngine {
	// Constructors
	/**
	 * The SpringMDS constructor.
	 */
	public CleanNeighbouringSamplingSpringMDSEngine() {
		
	}
	
	public CleanNeighbouringSamplingSpringMDSEngine(final SpringModel spring, final MatrixModel dist, final int length) {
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
		random = new Random(123);
		setLength(length);
	}
	
	final public void setLength(final int length) {
    	this.length = length;
    }

	/**
	 * Entry point to initialize and start MDS.
	 */
	final public void run() {
		int i, j, neighbour, n;
		double qerror, value;
		VectorModel force, velocity, position;
		ScaledVectorModel a;

		// set node positions in 4d space
		for ( i = 0; i < spring.getRowCount() && !isInterrupted(); i++) {
			if(distance.isAvailable(i, i)) {
				// Radius is uniform in [0, layoutBounds / 2), so 0 to 50 with the default 100.
				// Both angles are converted from degrees to radians, with phi in [-pi/2, pi/2].
				double radius = (random.nextDouble() * layoutBounds) * 0.5;
				double theta = random.nextDouble() * 360;
				double phi = random.nextDouble() * 180 - 90;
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
			} else {
				// Rows with no distance to themselves get NaN positions and no velocity or force
				// vectors; the later loops act only on rows that spring.isAvailable reports.
				spring.setPosition(i, Double.NaN, Double.NaN, Double.NaN);
			}
		}
		
		// Both tables are sized from numSamples and numNeighbours at the start of each run, so
		// changes through those setters take effect on the next run.
		samples = new int[spring.getRowCount()][numSamples];
		neighbours = new int[spring.getRowCount()][numNeighbours];
		// With fewer than 2 available rows, sampling below is skipped, because the retry loop
		// could never find a row other than j.
		int available = getAvailableCount(spring);
		
		for ( i = 0; i < spring.getRowCount() && !isInterrupted(); i++) {	
			for ( j = 0; j < numNeighbours; j++) {	
				neighbours[i][j] = -1;
			}
		}
	
		
		for ( i = 0; i < distance.getRowCount() && !isInterrupted(); i++) {	
			if(spring.isAvailable(i)) {
				// search neighbours
				for ( j = 0; j < distance.getColumnCount(); j++) {	
					// Row j goes into the first slot that is empty (-1) or holds a farther row. Later
					// entries move one slot down and the last one is dropped.
					if (i != j && spring.isAvailable(j)) {	
						qerror = distance.getDouble(i, j);
						// search successor
						for(n = 0; n < numNeighbours; n++) {
							// The comparison is strict, so a tie keeps the earlier row ahead.
							// Example with numNeighbours 3 and list [4, 7, -1]: a row nearer than
							// 7 but not nearer than 4 lands in slot 1, the arraycopy shifts 7 into
							// slot 2, and the list becomes [4, new, 7].
							if(neighbours[i][n] == -1 || qerror < distance.getDouble(i, neighbours[i][n])) {
								System.arraycopy(neighbours[i], n, neighbours[i], n + 1, numNeighbours - n - 1);
								neighbours[i][n] = j;
								break;
							}
						}
					}	
				}	
			}	
		}	

			// loop
		for ( i = 0; i < length && !isInterrupted(); i++) {
			// Forces restart at zero on each step, so only this step's springs are summed.
			for ( j = 0; j < spring.getRowCount(); j++) {
				if (spring.isAvailable(j)) {
					spring.setForce(j, new SimpleVectorModel(4));
				}
			}
			// iterate over all nodes
			for ( j = 0; j < spring.getRowCount(); j++) {
				if (spring.isAvailable(j)) {
					// Samples are drawn on step 0 and then every randomizeSampleEvery steps. With
					// the default of 1 they are redrawn on every step; with 0 or less the step-0
					// samples are kept for the whole run.
					if(i == 0 || (randomizeSampleEvery > 0 && i % randomizeSampleEvery == 0)) {
						// set samples
						for ( n = 0; n < numSamples; n++) {
							if (available < 2) {
								samples[j][n] = -1;
								continue;
							}
							do {
								// Draws again until the row differs from j and is available; slots
								// may repeat a row, and that row's spring is then applied more
								// than once.
								neighbour = random.nextInt(spring.getRowCount());
							} while(neighbour == j || !spring.isAvailable(neighbour));
							samples[j][n] = neighbour;
						}
					}
					
					// calculate force
					for ( n = 0; n < numSamples; n++) {
						neighbour = samples[j][n];
						if(neighbour != -1 && j != neighbour) {
							applyForce(j, neighbour);
						}
					}	
					// A pair found in each other's neighbour lists is visited from both ends, and
					// each visit changes the force of both rows.
					for ( n = 0; n < numNeighbours; n++) {
						neighbour = neighbours[j][n];
						if(neighbour != -1 && j != neighbour) {
							applyForce(j, neighbour);
						}
					}	
					if (groundForceOn) {
						// This pulls Z toward 0 with damping. With the defaults, z = 2 and Z
						// velocity 1 give -0.3 * 2 - 1.0 * 1 = -1.6.
						value = - (groundSpringConstant * spring.getZ(j)) - (groundDampingConstant * spring.getVelocityZ(j));
						spring.setForceZ(j, value);
					}
				}
			}

			for ( j = 0; j < spring.getRowCount(); j++) {
				if (spring.isAvailable(j)) {
					// calculate acceleration (based on force and velocity)
					force = spring.getForce(j);
					velocity = spring.getVelocity(j);

					// a = (force - dampingConstant * velocity) / objectMass. The position then
					// moves by v * dt + a * dt^2 / 2, and the velocity gains a * dt, so the
					// position update uses the velocity from before this step.
					a = new ScaledVectorModel(new SubVectorModel(force, new ScaledVectorModel(velocity, dampingConstant)), 1 / objectMass);
					position = spring.getPosition(j);

					// calculate new position (based on acceleration, velocity and time delta)
					spring.setPosition(j, new AddVectorModel(position, new AddVectorModel(new ScaledVectorModel(velocity, deltaTime), new ScaledVectorModel(a, 0.5 * deltaTimeSquared))));

					// calculate new velocity (based on acceleration)
					spring.setVelocity(j, new AddVectorModel(spring.getVelocity(j), new ScaledVectorModel(a, deltaTime)));
				}
			}
			
			notifyEngineIterated(new MDSEngineEvent(this, i));
		}
		notifyEngineFinished(new MDSEngineEvent(this, length));
	}

	private void applyForce(final int i, final int j) {
		// calculate distance and delta between two items
		double qerror;
		// delta points from i to j, so a positive length pulls i toward j and, through the
		// subtraction, pulls j toward i; the spring shortens when the points are farther apart
		// than the matrix distance.
		SubVectorModel delta = new SubVectorModel(spring.getPosition(j), spring.getPosition(i));
		double distance4D = VectorHelper.getEuclideanNorm(delta);

		// An unknown distance is logged and skipped, so no NaN reaches either force.
		if(Double.isNaN(qerror = distance.getDouble(i, j))) {
			System.err.println("Unknown distance comparing " + i + " and " + j);
			return;
		}

		VectorModel uvector = new NormalizedVectorModel(delta);

		// The length is divided by the number of springs per row. With the defaults, 0.6 * (5 - 3)
		// / (10 + 5) = 0.08 toward j.
		double length = springConstant * (distance4D - qerror) / (numSamples + numNeighbours);
		ScaledVectorModel force = new ScaledVectorModel(uvector, length);

		// add force to SpringModel
		VectorModel newforce = new AddVectorModel(spring.getForce(i), force);
		spring.setForce(i, newforce);
		// and subtract it from the other item
		newforce = new SubVectorModel(spring.getForce(j), force);
		spring.setForce(j, newforce);
	}

	final public void setGroundDampingConstant(final double groundDampingConstant) {
		this.groundDampingConstant = groundDampingConstant;
	}

	final public void setDampingConstant(final double dampingConstant) {
		this.dampingConstant = dampingConstant;
	}

	final public void setDeltaTime(final double deltaTime) {
		this.deltaTime = deltaTime;
		// The square is cached here, so deltaTime must change only through this setter.
		deltaTimeSquared = Math.pow(deltaTime, 2);
	}

	final public void setGroundForceOn(final boolean groundForceOn) {
		this.groundForceOn = groundForceOn;
	}

	final public void setGroundSpringConstant(final double groundSpringConstant) {
		this.groundSpringConstant = groundSpringConstant;
	}

	final public void setLayoutBounds(final double layoutBounds) {
		this.layoutBounds = layoutBounds;
	}

	public final void setNumNeighbours(final int numNeighbours) {
		this.numNeighbours = numNeighbours;
	}

	public final void setNumSamples(final int numSamples) {
		this.numSamples = numSamples;
	}

	final public void setObjectMass(final double objectMass) {
		this.objectMass = objectMass;
	}

	final public void setSpringConstant(final double springConstant) {
		this.springConstant = springConstant;
	}

	final public void setRandomizeSampleEvery(final int randomizeSampleEvery) {
		this.randomizeSampleEvery = randomizeSampleEvery;
	}
	
	// Attributes
	private double layoutBounds = 100.0;
	private int length;
	private boolean groundForceOn = true;
	private double groundSpringConstant = 0.3;
	private double groundDampingConstant = 1.0;

	private double springConstant = 0.6;
	private double dampingConstant = 0.5;
	private double objectMass = 1.0;
	private double deltaTime = 0.1;
	private double deltaTimeSquared = Math.pow(deltaTime, 2);
	
	private int numSamples = 10;
    private int numNeighbours = 5;
	private int randomizeSampleEvery = 1;
	
	/**
	 * samples[row] holds that row's sampled partners, or -1 when fewer than 2 rows are available.
	 * neighbours[row] holds the nearest rows in ascending distance, padded with -1 when fewer were
	 * found.
	 */
	private int[][] samples;
	private int[][] neighbours;
	
	private MatrixModel distance;
	private SpringModel spring;

	private Random random;
}
