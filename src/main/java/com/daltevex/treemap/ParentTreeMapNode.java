/*
 * Models a grouping node whose children are appended through add, which also sets each child's
 * parent and keeps parent-type children in a second list. Those parent-type children are looked up
 * by node name through an index that is built on demand and held by a soft reference. For a pair
 * of fields, getCH and getMEC build a convex hull path and an enclosing circle from the children's
 * values, caching each result per pair of column indexes. Both gather normalized points through
 * addPoint, link the hull through chnext/chprev in computeCHGraph, and map the result back to
 * world coordinates.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPImageFactory;
import com.daltevex.treeplot.Spoint;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentTreeMapNode<N extends AbstractTreeMapNode<N, Row, Column, Color, Font>, Row, Column, Color, Font> extends AbstractTreeMapNode<N, Row, Column, Color, Font> {
    private final Object name;

    /**
     * Stays null until the first add, so hasNoChildren is true only for a node that has never been
     * given a child, while getChildCount and getChildren treat null as empty.
     */
    private List<N> children;
    /**
     * Only ParentTreeMapNode children are listed here, and they are the only ones the name index
     * ever holds.
     */
    private List<N> childrenOfTypeParent;
    /**
     * The soft reference lets the collector drop the index under memory pressure, and getIndex
     * rebuilds it from the children when that happens.
     */
    private SoftReference<Map<Object, N>> indexReference;

    private final TreeMapField<N, Column> groupByField;
    private final TreeMapField<N, Column> childrenGroupByField;

    /**
     * Mirrors the shape passed to setShape unless setNestedShape is called afterwards;
     * getNestedShape falls back to getShape while it is null.
     */
    private Shape nestedShape;

    /**
     * Both caches are keyed by the x and y column indexes and also store null results, so a failed
     * computation is not retried for the same pair.
     */
    private Map<Pair<Column, Column>, Ellipse2D> mecs;
    private Map<Pair<Column, Column>, GeneralPath> chs;

    public ParentTreeMapNode(Object name, TreeMapModel<N, Row, Column, Color, Font> model,
                             TreeMapField<N, Column> groupByField, TreeMapField<N, Column> childrenGroupByField, CPColorFactory<Color> colorFactory, CPImageFactory imageFactory) {
        super(model, colorFactory, imageFactory);
        this.name = name;
        this.groupByField = groupByField;
        this.childrenGroupByField = childrenGroupByField;
    }

    public Row getRow() {
        return null;
    }

    public TreeMapField<N, Column> getGroupByField() {
        return groupByField;
    }

    public TreeMapField<N, Column> getChildrenGroupByField() {
        // A null childrenGroupByField falls back to the model's size field, so callers never
        // receive null from here unless the settings return null.
        return childrenGroupByField != null ? childrenGroupByField : model.getSettings().getSizeTreeMapField();
    }

    public int getChildCount() {
        return children != null ? children.size() : 0;
    }

    public boolean hasNoChildren() {
        return children == null;
    }

    public boolean isLeaf() {
        return false;
    }

     public Iterable<N> getChildren() {
        return children != null ? children : Collections.<N>emptyList();
    }

    public Iterable<N> getChildrenOfTypeParent() {
        return childrenOfTypeParent != null ? childrenOfTypeParent : Collections.<N>emptyList();
    }

    public void add(N child) {
        if (children == null) {
            children = new ArrayList<N>();
        }
        children.add(child);
        child.setParent(getSelf());

        if (child instanceof ParentTreeMapNode) {
            if (childrenOfTypeParent == null) {
                childrenOfTypeParent = new ArrayList<N>();
            }
            childrenOfTypeParent.add(child);

            // An index that has not been built or has been collected is left alone, because the
            // next getIndex call rebuilds it from the complete children list.
            if (indexReference != null) {
                Map<Object, N> index = indexReference.get();
                if (index != null) {
                    // Names are keys of a HashMap, so a later child with an equal name replaces
                    // the earlier one, both here and in createIndex.
                    index.put(child.getNodeName(), child);
                }
            }
        }
    }

    Map<Object, N> getIndex() {
        if (indexReference == null) {
            Map<Object, N> index = createIndex();
            indexReference = new SoftReference<Map<Object, N>>(index);
            return index;
        }

        Map<Object, N> index = indexReference.get();
        if (index == null) {
            index = createIndex();
            indexReference = new SoftReference<Map<Object, N>>(index);
        }
        return index;
    }

    Map<Object, N> createIndex() {
        final Map<Object, N> index = new HashMap<Object, N>();
        for (final N child : getChildren()) {
            if (child instanceof ParentTreeMapNode) {
                index.put(child.getNodeName(), child);
            }
        }
        return index;
    }

    public N findChild(Object name) {
        // Gives null both for an unknown name and for a name that belongs only to a leaf child,
        // since leaves are never indexed.
        return getIndex().get(name);
    }

    @Override
    public Object getNodeName() {
        return name;
    }

   @Override
    public void setShape(Shape shape) {
        super.setShape(shape);
        // Resetting the nested shape here means a value from setNestedShape must be set again
        // after every setShape.
        nestedShape = shape;
    }

    public Shape getNestedShape() {
        return nestedShape != null ? nestedShape : getShape();
    }

    public void setNestedShape(Shape shape) {
        nestedShape = shape;
    }

    public Ellipse2D getMEC(TreeMapField<N, Column> xVariable, TreeMapField<N, Column> yVariable) {
        if (mecs == null) {
            mecs = new HashMap<Pair<Column, Column>, Ellipse2D>();
        }

        // already computed
        final Column xColumnIndex = xVariable.getIndex();
        final Column yColumnIndex = yVariable.getIndex();

        Pair<Column, Column> pair = Pair.create(xColumnIndex, yColumnIndex);
        // containsKey is used rather than a null check because a null circle is cached as a valid
        // answer.
        if (mecs.containsKey(pair)) {
            return mecs.get(pair);
        }

        // compute MEC

        double radius = 0;
        Spoint center = null;

        List<Spoint> points = getMECPoints(xVariable, yVariable);

        // Links the points into a hull ring first, so that the search below only walks hull
        // vertices through chnext.
        computeCHGraph(points);

        if (points.size() == 1) {
            center = points.get(0);
        }
        else if (points.size() > 1) {
            Spoint listHead = points.get(0);
            Spoint a = listHead;
            Spoint b, c = a.chnext;
            // With two points, b stays null and the circle uses a and c as its diameter; for
            // example, (0,0) and (2,0) give center (1,0) and radius 1.
            if (points.size() == 2) {
                b = null;
            }
            else {
                while (true) {
                    b = null;
                    // Among hull points other than a and c, picks the one giving the smallest
                    // angleBetweenPoints(a, looper, c), starting from 180 so that any real angle
                    // can win.
                    double bestTheta = 180;
                    Spoint looper = listHead;
                    do {

                        if (looper != a && looper != c) {
                            double thetaABC = Spoint.angleBetweenPoints(a, looper, c);
                            if (thetaABC < bestTheta) {
                                bestTheta = thetaABC;
                                b = looper;
                            }
                        }

                        assert looper != null;
                        looper = looper.chnext;
                    } while (looper != listHead);
                    // If even the smallest angle is at least 90, the circle on diameter a–c
                    // already covers the hull, so b is dropped.
                    if (bestTheta >= 90) {
                        b = null;
                        break;
                    }
                    // When one of the other two angles of the triangle is obtuse, one vertex is
                    // replaced by b and the search repeats; when neither is obtuse, a, b and c
                    // determine the circle.
                    if (Spoint.angleBetweenPoints(b, c, a) > 90) {
                        c = b;
                        continue;
                    } else if (Spoint.angleBetweenPoints(c, a, b) <= 90)
                        break;
                    a = b;
                }
            }

            if (b == null) {
                assert c != null;
                assert a != null;
                center = a.add(c.subtract(a).scale(0.5));
                radius = a.distance(center);
            }
            else {
                // Half-chords from a toward b and c are turned by normalLeft into the direction of
                // each perpendicular bisector, so the bisectors' intersection gives the
                // circumcenter.
                Spoint ch1 = b.subtract(a).scale(0.5);
                assert c != null;
                Spoint ch2 = c.subtract(a).scale(0.5);

                Spoint n1 = (ch1.normalLeft());
                Spoint n2 = (ch2.normalLeft());
                assert a != null;
                ch1 = a.add(ch1);
                ch2 = a.add(ch2);
                center = (Spoint.infiniteLineIntersection(ch1, n1, ch2, n2));
                // infiniteLineIntersection may return null, and then getMEC caches and returns
                // null for this pair.
                if (center != null) {
                    radius = center.distance(a);
                }
            }
        }

        Ellipse2D mec;
        if (center != null) {
            // The corners are converted one axis at a time, so a circle in normalized space
            // becomes an ellipse whenever the two fields scale differently.
            Number x1 = normalizedToWorld(center.x - radius, xVariable);
            Number y1 = normalizedToWorld(center.y - radius, yVariable);
            Number x2 = normalizedToWorld(center.x + radius, xVariable);
            Number y2 = normalizedToWorld(center.y + radius, yVariable);
            mec = new Ellipse2D.Double(x1.doubleValue(), y1.doubleValue(), x2.doubleValue() - x1.doubleValue(), y2.doubleValue() - y1.doubleValue());
        }
        else {
            mec = null;
        }

        mecs.put(pair, mec);
        return mec;
    }

    public GeneralPath getCH(TreeMapField<N, Column> xVariable, TreeMapField<N, Column> yVariable) {
        if (chs == null) {
            chs = new HashMap<Pair<Column, Column>, GeneralPath>();
        }

        // already computed
        final Column xColumnIndex = xVariable.getIndex();
        final Column yColumnIndex = yVariable.getIndex();

        Pair<Column, Column> pair = Pair.create(xColumnIndex, yColumnIndex);
        if (chs.containsKey(pair)) {
            return chs.get(pair);
        }

        // compute CH
        List<Spoint> points = getCHPoints(xVariable, yVariable);
        computeCHGraph(points);

        GeneralPath path = new GeneralPath();
        // With no points, the cached path is empty; otherwise it starts at the list head and
        // follows chprev until the ring closes or a link is missing.
        if (points.size() > 0) {
            Spoint listHead = points.get(0);
            Spoint current = listHead;
            path.moveTo(normalizedToWorld(listHead.x, xVariable).doubleValue(), normalizedToWorld(listHead.y, yVariable).doubleValue());
            int c = 1;
            while (current.chprev != null && current.chprev != listHead) {
                current = current.chprev;

                path.lineTo(normalizedToWorld(current.x, xVariable).doubleValue(), normalizedToWorld(current.y, yVariable).doubleValue());
                c++;
            }
            path.closePath();
        }

        chs.put(pair, path);
        return path;
    }

     void computeCHGraph(List<Spoint> points) {

        // With fewer than three points, every point is linked to the others directly, because no
        // turn test is needed.
        if (points.size() < 1) {
            return;
        }

        Spoint listHead = points.get(0);

        if (points.size() == 1){
            listHead.chprev = listHead;
            listHead.chnext = listHead;
            return;
        }
        else if (points.size() == 2){
            listHead.chnext = listHead.next;
            listHead.chprev = listHead.next;
            listHead.next.chprev = listHead;
            listHead.next.chnext = listHead;
            return;
        }


    // first find upper hull
        double turn;
        // initialize stack with 2 points
        int stacksize = 2;
        Spoint stacktop = listHead.next;
        stacktop.chnext = null;
        stacktop.chprev = listHead;
        listHead.chnext = stacktop;
        listHead.chprev = null;
        Spoint looper;
        // Builds the upper chain as a stack by walking the next links from the head, so it depends
        // on addPoint keeping the head of that chain at points.get(0).
        for (looper = listHead.next.next;looper != null; looper = looper.next)
        {
            looper.chprev = null;
            looper.chnext = null;
            while (true)
            {
                // Twice the signed area of the triangle formed by the point below the stack top,
                // the stack top and looper; for example (0,0), (1,1), (2,3) give 1 and pop (1,1),
                // while (0,0), (1,1), (2,0) give -2 and keep it.
                turn = stacktop.chprev.x * (stacktop.y - looper.y) + stacktop.x * (looper.y - stacktop.chprev.y) + looper.x * (stacktop.chprev.y - stacktop.y);
                if (turn > 0)
                {
                    stacktop = stacktop.chprev;
            // remove from stack
                    stacktop.chnext.chprev = null;
                    stacktop.chnext = null;
                    stacksize--;
                    // Stops popping once only two points are left on the stack, so the chain never
                    // shrinks below its first segment.
                    if ((turn <= 0) || (stacksize <= 1))
                        break;
                }
                else
                    break;
            }

            looper.chprev = stacktop;
            stacktop.chnext = looper;

        // push to stack
        stacktop = looper;
        stacksize++;
        }

    // now find lower hull

    // go to the right-most point of upper hull
        for (looper = listHead;looper.chnext != null; looper = looper.next)
        {
        }

        final Spoint list2 = looper;
        assert list2 != listHead;

        // The lower chain is anchored at list2, with list2.chnext pointing back to the head, and
        // is built as a second stack that grows through chprev.
        Spoint stackbottom = list2;
        stackbottom.chnext = listHead;
        listHead.chprev = stackbottom;

        stacksize = 2;
        for (looper = list2.next;looper != null; looper = looper.next)
        {
            // Points already on the upper chain still have a chnext and are skipped, so only the
            // remaining points can join the lower chain.
            if (looper.chnext == null)
            {
                while (true)
                {
                    turn = stackbottom.chnext.x * (stackbottom.y - looper.y) + stackbottom.x * (looper.y - stackbottom.chnext.y) + looper.x * (stackbottom.chnext.y - stackbottom.y);
                    // Uses the opposite sign from the upper pass, because this chain runs in the
                    // reverse direction.
                    if (turn < 0)
                    {
                        stackbottom = stackbottom.chnext;
            // remove from stack
                        stackbottom.chprev.chnext = null;
                        stackbottom.chprev = null;
                        stacksize--;
                        if ((turn >= 0) || (stacksize <= 1))
                            break;
                    }
                    else
                        break;
                }

                looper.chnext = stackbottom;
                stackbottom.chprev = looper;
            // push to stack
                stackbottom = looper;
                stacksize++;
            }//if
        }//for


    }

    private List<Spoint> getMECPoints(TreeMapField<N, Column> xVariable, TreeMapField<N, Column> yVariable) {
        // build data structure
        List<Spoint> points = new ArrayList<Spoint>();
        Spoint treeRoot = null;
        for (final N pos : getChildren()) {
            // A leaf contributes its aggregate x and y values, converted into normalized
            // coordinates.
            if (pos.hasNoChildren()) {
                Number xValue = worldToNormalized((Number) model.getAggregateValue(pos, xVariable), xVariable);
                Number yValue = worldToNormalized((Number) model.getAggregateValue(pos, yVariable), yVariable);
                treeRoot = addPoint(points, treeRoot, xValue, yValue);
            }
            else {
                // A nested parent contributes the four extreme points of its own cached circle, so
                // the recursion reuses each child's result instead of collecting every point of
                // its subtree.
                Ellipse2D ellipse = ((ParentTreeMapNode<N,Row,Column,Color,Font>) pos).getMEC(xVariable, yVariable);
                if (ellipse != null) {
                    // MEC has four points as candidate for MEC
                    Number x1 = worldToNormalized(ellipse.getMinX(), xVariable);
                    Number xc = worldToNormalized(ellipse.getCenterX(), xVariable);
                    Number x2 = worldToNormalized(ellipse.getMaxX(), xVariable);
                    Number y1 = worldToNormalized(ellipse.getMinY(), yVariable);
                    Number yc = worldToNormalized(ellipse.getCenterY(), yVariable);
                    Number y2 = worldToNormalized(ellipse.getMaxY(), yVariable);

                    treeRoot = addPoint(points, treeRoot, x1, yc);
                    treeRoot = addPoint(points, treeRoot, xc, y1);
                    treeRoot = addPoint(points, treeRoot, xc, y2);
                    treeRoot = addPoint(points, treeRoot, x2, yc);
                }
            }
        }
        return points;
    }

    List<Spoint> getCHPoints(TreeMapField<N, Column> xVariable, TreeMapField<N, Column> yVariable) {
        // build data structure
        List<Spoint> points = new ArrayList<Spoint>();
        Spoint treeRoot = null;
        for (final N pos : getChildren()) {
            if (pos.hasNoChildren()) {
                Number xValue = worldToNormalized((Number) model.getAggregateValue(pos, xVariable), xVariable);
                Number yValue = worldToNormalized((Number) model.getAggregateValue(pos, yVariable), yVariable);
                treeRoot = addPoint(points, treeRoot, xValue, yValue);
            }
            else {

                // Unlike getMECPoints, this recursion copies every point gathered by the nested
                // parent, and those points are already normalized, so they are added without
                // conversion.
                List<Spoint> list = ((ParentTreeMapNode) pos).getCHPoints(xVariable, yVariable);
                for (Spoint spoint : list) {
                    treeRoot = addPoint(points, treeRoot, spoint.x, spoint.y);
                }
            }
        }
        return points;
    }

    private Spoint addPoint(List<Spoint> points, Spoint treeRoot, Number xValue, Number yValue) {
        // Pairs with a null value are dropped without creating a point.
        if (xValue != null && yValue != null ) {
            Spoint where = new Spoint(xValue.doubleValue(), yValue.doubleValue());
            if (treeRoot == null) {
                treeRoot = where;
                points.add(0, where);
            }
            else {
                // A point is listed only when Insert returns true; a point that ends with no prev
                // goes to the front of the list so that points.get(0) stays the first point of the
                // next chain.
                if (treeRoot.Insert(where)) {
                    if (where.prev == null) {
                        points.add(0, where);
                    } else {
                        points.add(where);
                    }
                }
            }
        }
        return treeRoot;
    }


}
