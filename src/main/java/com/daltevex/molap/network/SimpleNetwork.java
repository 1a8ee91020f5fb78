/*
 * Builds a directed graph from a data frame whose rows are links, reading each link's source and
 * target nodes from two columns and an optional weight from a third. Each constructor picks these
 * columns, sets up a node data frame, registers a listener on the link frame and calls
 * buildNextwork. That method scans every link row to fill the vertex list and the incoming and
 * outgoing link maps. Any change event on the link frame rebuilds all three from scratch, so graph
 * queries reflect the link rows as of the last rebuild.
 */
package com.daltevex.molap.network;

import com.daltevex.molap.aggregates.AggregateDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.molap.dataframe.SortKey;
import com.daltevex.molap.dataframe.SortOrder;
import com.daltevex.util.comparator.UniversalComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleNetwork<Node, Link, Column, Value>
		extends AbstractNetwork<Node, Link, Column, Value> {

	/**
	 * Either supplied by the caller or derived once from the link frame in the constructor.
	 */
	private DataFrame<Node, Column, Value> nodeDataFrame;
	private DataFrame<Link, Column, Value> linkDataFrame;

	/**
	 * The from and to columns hold, in each link row, the values taken as the link's source and
	 * target nodes.
	 */
	private Column from;
	private Column to;
	/**
	 * Stays null when there is no "Weight" column and, in the first constructor, the frame has two
	 * columns or fewer.
	 */
	private Column weight;

	/**
	 * Distinct nodes in sorted order, replaced together with the two maps below on each rebuild.
	 */
	private List<Node> vertices;
	/**
	 * Holds a key only for a node that has at least one outgoing link; incoming likewise holds a
	 * key only for a node with at least one incoming link.
	 */
	private Map<Node, List<Link>> outgoing;
	private Map<Node, List<Link>> incoming;

	/**
	 * Columns named "From" and "To" take priority. Otherwise the first and second columns are
	 * used, so without those names the frame needs at least two columns.
	 */
	public SimpleNetwork(final DataFrame<Link, Column, Value> dataFrame) {
		linkDataFrame = dataFrame;

		if (dataFrame.getColumnIndex().contains((Column) "From")) {
			from = (Column) "From";
		} else {
			from = dataFrame.getColumnIndex().getKey(0);
		}

		if (dataFrame.getColumnIndex().contains((Column) "To")) {
			to = (Column) "To";
		} else {
			to = dataFrame.getColumnIndex().getKey(1);
		}

		// A column named "Weight" gives each link's weight; otherwise the third column does, if any.
		if (dataFrame.getColumnIndex().contains((Column) "Weight")) {
			weight = (Column) "Weight";
		} else if (dataFrame.getColumnCount() > 2) {
			weight = dataFrame.getColumnIndex().getKey(2);
		}

		// Create node data frame
		final AggregateDataFrame<Column> aggregateDataFrame = dataFrame
				.aggregate(dataFrame.getCount(to).as("Links")).drillDown(from);
		// The aggregate counts the target column under the name "Links" and drills down by the
		// source column. Reindexing by the source column makes its values the row keys, and the
		// sort puts those keys in ascending order.
		DataFrame<Node, Column, Value> df = (DataFrame<Node, Column, Value>) aggregateDataFrame;

		final DataFrame<Value, Column, Value> reindexRows = df.reindexRows(from);
		nodeDataFrame = (DataFrame<Node, Column, Value>) reindexRows.orderRows(new SortKey(from, SortOrder.ASCENDING));

		// The listener rebuilds only the vertex list and link maps; the node data frame built
		// above stays as it is.
		dataFrame.addDataFrameListener(new DataFrameListener<Link, Column>() {
			@Override
			public void dataFrameChanged(final DataFrameEvent<Link, Column> event) {
				buildNextwork();
			}
		});

		buildNextwork();
	}

	/**
	 * Uses the given source and target columns. The weight comes only from a column named
	 * "Weight", with no fallback to the third column.
	 */
	public SimpleNetwork(final DataFrame<Link, Column, Value> dataFrame, Column from, Column to) {
		linkDataFrame = dataFrame;

		this.from = from;
		this.to = to;
		if (dataFrame.getColumnIndex().contains((Column) "Weight")) {
			weight = (Column) "Weight";
		}

		// Create node data frame
		final AggregateDataFrame<Column> aggregateDataFrame = dataFrame
				.aggregate(dataFrame.getCount(to).as("Links")).drillDown(from);
		DataFrame<Node, Column, Value> df = (DataFrame<Node, Column, Value>) aggregateDataFrame;

		final DataFrame<Value, Column, Value> reindexRows = df.reindexRows(from);
		nodeDataFrame = (DataFrame<Node, Column, Value>) reindexRows.orderRows(new SortKey(from, SortOrder.ASCENDING));

		dataFrame.addDataFrameListener(new DataFrameListener<Link, Column>() {
			@Override
			public void dataFrameChanged(final DataFrameEvent<Link, Column> event) {
				buildNextwork();
			}
		});

		buildNextwork();
	}

	/**
	 * Takes the node data frame as given instead of deriving it, so its rows need not match the
	 * nodes found in the links.
	 */
	public SimpleNetwork(final DataFrame<Node, Column, Value> nodeDataFrame, final DataFrame<Link, Column, Value> linkDataFrame,
	                     final Column from, final Column to) {
		this.linkDataFrame = linkDataFrame;

		this.from = from;
		this.to = to;
		if (linkDataFrame.getColumnIndex().contains((Column) "Weight")) {
			weight = (Column) "Weight";
		}

		this.nodeDataFrame = nodeDataFrame;

		linkDataFrame.addDataFrameListener(new DataFrameListener<Link, Column>() {
			@Override
			public void dataFrameChanged(final DataFrameEvent<Link, Column> event) {
				buildNextwork();
			}
		});

		buildNextwork();
	}


	/**
	 * Fills local collections and assigns the fields only at the end, so the previous graph stays
	 * in place until the scan finishes. A node is appended the first time it appears at either
	 * end: links A->B then B->C add A and B for the first link, and only C for the second, because
	 * B is already in incoming. A self-loop A->A adds A once, since outgoing already holds A when
	 * the target is checked.
	 */
	private void buildNextwork() {
		final List<Node> vertices = new ArrayList<Node>();

		final Map<Node, List<Link>> incoming = new HashMap<Node, List<Link>>();
		final Map<Node, List<Link>> outgoing = new HashMap<Node, List<Link>>();

		for (Link link : linkDataFrame.rows()) {
			final Node from = getFrom(link);
			final Node to = getTo(link);

			final List<Link> out;
			if (!outgoing.containsKey(from)) {
				out = new ArrayList<>();
				outgoing.put(from, out);

				if (!incoming.containsKey(from)) {
					vertices.add(from);
				}
			} else {
				out = outgoing.get(from);
			}
			out.add(link);

			final List<Link> in;
			if (!incoming.containsKey(to)) {
				in = new ArrayList<>();
				incoming.put(to, in);

				if (!outgoing.containsKey(to)) {
					vertices.add(to);
				}
			} else {
				in = incoming.get(to);
			}
			in.add(link);
		}

		// Vertex order comes from UniversalComparator, not from row order.
		Collections.sort(vertices, new UniversalComparator());

		this.vertices = vertices;
		this.incoming = incoming;
		this.outgoing = outgoing;

		// Runs after the new fields are assigned, so anything reacting to the change sees the
		// rebuilt graph.
		notifyNetworkChanged();
	}

	@Override
	public DataFrame<Node, Column, Value> getNodeDataFrame() {
		return nodeDataFrame;
	}

	@Override
	public DataFrame<Link, Column, Value> getLinkDataFrame() {
		return linkDataFrame;
	}

	@Override
	public Iterable<Node> getVertices() {
		return vertices;
	}

	@Override
	public Iterable<Link> getEdges() {
		// Edges are the link frame's row keys, read directly from the frame rather than from the
		// cached maps.
		return linkDataFrame.rows();
	}

	@Override
	public Node getFrom(final Link link) {
		return (Node) linkDataFrame.getValueAt(link, from);
	}

	@Override
	public Node getTo(final Link link) {
		return (Node) linkDataFrame.getValueAt(link, to);
	}

	/**
	 * Reads the cell in the weight column; when no weight column was found, the column key passed
	 * is null.
	 */
	public Value getWeight(final Link link) {
		return linkDataFrame.getValueAt(link, weight);
	}

	@Override
	public Iterable<Link> getEdgesTo(final Node to) {
		// Returns null, not an empty iterable, for a node with no incoming links or one that is
		// not in the graph.
		return incoming.get(to);
	}

	@Override
	public Iterable<Link> getEdgesFrom(final Node from) {
		// As with getEdgesTo, returns null when the node has no outgoing links.
		return outgoing.get(from);
	}
}
