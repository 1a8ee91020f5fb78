package com.daltevex.molap.network;

/**
 * A graph is defined by vertices (nodes) and directed edges (arcs).
 */
public interface Graph<Vertex, Edge> {

    Iterable<Vertex> getVertices();

    Iterable<Edge> getEdges();

    Vertex getFrom(Edge edge);

    Vertex getTo(Edge edge);

    /**
     * Edges whose target is the given vertex; getEdgesFrom mirrors this for sources.
     */
    Iterable<Edge> getEdgesTo(Vertex node);

    Iterable<Edge> getEdgesFrom(Vertex vertex);
}
