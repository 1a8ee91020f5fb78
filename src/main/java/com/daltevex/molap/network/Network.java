package com.daltevex.molap.network;

import com.daltevex.molap.dataframe.DataFrame;

/**
 * A network is a vector of data defined by vertices (nodes) and edges (links).
 */
public interface Network<Node, Link, Column, Value> extends Graph<Node, Link> {
    /**
     * Rows keyed by node, alongside the link frame whose rows are keyed by link.
     */
    DataFrame<Node, Column, Value> getNodeDataFrame();

    DataFrame<Link, Column, Value> getLinkDataFrame();

    void addNetworkListener(NetworkListener networkListener);

    void removeNetworkListener(NetworkListener networkListener);
}
