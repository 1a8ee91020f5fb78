/*
 * Arranges the visible children of a container in a single row or column. Each child is sized
 * along the layout axis by the constraint object registered for it in a shared map, and stretched
 * across the other axis to fill the container's inner area less its margins. The three size
 * queries walk the children the same way: they sum each child's axis size plus margins, take the
 * largest cross size, then add the insets. They differ only in which component size each
 * constraint kind reads. layoutContainer makes two passes: the first totals the space claimed by
 * fixed-size kinds and the weights of shared kinds, and the second hands out the leftover space by
 * cumulative weight and places each child. Children with no registered constraint are skipped by
 * every pass, and all four walks hold the container's tree lock.
 */
package com.daltevex.layoutmanager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Hashtable;

/**
 * This class is a universal proportional layout manager.
 * An orientation of 0 lays the components out horizontally, any other value vertically.
 */
public class UniversalProportionalLayoutManager implements ProportionalLayoutManager {
    /**
     * Maps each component to the constraint object it was added with; adding the same component
     * again replaces its earlier entry. Values are stored as plain Objects and cast to
     * ProportionalConstraint when read, so a value of any other type makes the sizing and layout
     * methods throw ClassCastException.
     */
    private final Hashtable constraints = new Hashtable();
    /**
     * Chooses which axis every method sums and which it stretches; it is compared only against 0
     * and cannot change after construction.
     */
    private final int orientation;

    public UniversalProportionalLayoutManager(final int orientation) {
        this.orientation = orientation;
    }

    /**
     * Returns the minimum dimensions needed to layout the components
     * contained in the specified target container.
     * @param parent the component which needs to be laid out
     * @return a dimension object containing minimum components has width and height
     */
    @Override
    public Dimension minimumLayoutSize(final Container parent) {
        final Dimension dimension;

        // This is a critical block. Ensure nobody else is accessing the source
        synchronized (parent.getTreeLock()) {
            final Insets insets = parent.getInsets();
            final int componentCount = parent.getComponentCount();
            dimension = new Dimension();
            for (int i = 0; i < componentCount; i++) {
                final Component component = parent.getComponent(i);
                // Invisible components and components added without a constraint add nothing to
                // the result, so a container holding only such children yields just its insets.
                if (component.isVisible() && this.constraints.containsKey(component)) {
                    ProportionalConstraint constraint = (ProportionalConstraint) this.constraints.get(component);

                    // A mutable constraint is unwrapped one level here, and the margins read below
                    // then come from the wrapped constraint, not from the wrapper.
                    if(constraint instanceof MutableProportionalConstraint) {
                        constraint = ((MutableProportionalConstraint) constraint).getConstraint();
                    }
                    int width = 0;
                    int height = 0;
                    // The branches are tested in this order, so a constraint matching more than
                    // one of these types takes the first match. A type matching none keeps width
                    // and height at 0 and contributes only its margins.
                    if(constraint instanceof VersatileProportionalConstraint) {
                        // getFixed returns either a square of the stored pixel value or a size
                        // read from the component, depending on the code held in the constraint.
                        width = ((VersatileProportionalConstraint) constraint).getFixed().width;
                        height = ((VersatileProportionalConstraint) constraint).getFixed().height;
                    } else if(constraint instanceof MinimumProportionalConstraint) {
                        width = component.getMinimumSize().width;
                        height = component.getMinimumSize().height;
                    } else if(constraint instanceof PreferredProportionalConstraint) {
                        width = component.getPreferredSize().width;
                        height = component.getPreferredSize().height;
                    } else if(constraint instanceof AspectProportionalConstraint) {
                        // Aspect derives the main-axis size from the current cross-axis size, as
                        // layoutContainer does, so it is 0 before the first layout. Example:
                        // current height 200 and proportion 50 give width 100; integer division
                        // truncates.
                        if(this.orientation == 0) {
                            width = component.getSize().height * ((AspectProportionalConstraint) constraint).getProportion() / 100;
                            height = component.getSize().height;
                        } else {
                            width = component.getSize().width;
                            height = component.getSize().width * ((AspectProportionalConstraint) constraint).getProportion() / 100;
                        }
                    } else if(constraint instanceof RelativeProportionalConstraint) {
                        // In this minimum query a relative component reports its minimum size; the
                        // preferred and maximum queries use its preferred and maximum size
                        // instead.
                        width = component.getMinimumSize().width;
                        height = component.getMinimumSize().height;
                    } else if(constraint instanceof MaximumProportionalConstraint) {
                        width = component.getMaximumSize().width;
                        height = component.getMaximumSize().height;
                    } else if(constraint instanceof SizeProportionalConstraint) {
                        width = component.getSize().width;
                        height = component.getSize().height;
                    } else if(constraint instanceof FixedProportionalConstraint) {
                        // Fixed takes only the axis size from the constraint; the cross size comes
                        // from the component's own minimum size.
                        if(this.orientation == 0) {
                            width = ((FixedProportionalConstraint) constraint).getSize();
                            height = component.getMinimumSize().height;
                        } else {
                            width = component.getMinimumSize().width;
                            height = ((FixedProportionalConstraint) constraint).getSize();
                        }
                    }

                    final Dimension size = new Dimension(width, height);
                    // Margins enlarge each component's footprint on both axes. For example, a
                    // 50x20 size with left 2, right 3, top 1 and bottom 4 gives 55x25.
                    final Dimension testSize = new Dimension(size.width + constraint.getMarginLeft() + constraint.getMarginRight(), size.height + constraint.getMarginTop() + constraint.getMarginBottom());

                    // Along the axis the footprints add up, and across it the largest wins.
                    // Horizontally, footprints 55x25 and 30x40 give 85x40.
                    if (this.orientation == 0) {
                        dimension.width += testSize.width;
                        if (dimension.height < testSize.height) {
                            dimension.height = testSize.height;
                        }
                    }
                    else {
                        dimension.height += testSize.height;
                        if (dimension.width < testSize.width) {
                            dimension.width = testSize.width;
                        }
                    }
                }
            }
            // Insets are added once, after the loop. With insets of 5 on every side, the 85x40
            // above becomes 95x50.
            dimension.width += insets.left + insets.right;
            dimension.height += insets.top + insets.bottom;
        }
        return dimension;
    }

    /**
     * Returns the preferred dimensions needed to layout the components
     * contained in the specified target container.
     * @param parent the component which needs to be laid out
     * @return a dimension object containing preferred components has width and height
     */
    @Override
    public Dimension preferredLayoutSize(final Container parent) {
        final Dimension dimension;

        // This is a critical block. Ensure nobody else is accessing the source
        synchronized (parent.getTreeLock()) {
            final Insets insets = parent.getInsets();
            final int componentCount = parent.getComponentCount();
            dimension = new Dimension();
            for (int i = 0; i < componentCount; i++) {
                final Component component = parent.getComponent(i);
                // Same walk and accumulation as minimumLayoutSize; only the size each constraint
                // kind reads differs.
                if (component.isVisible() && this.constraints.containsKey(component)) {
                    ProportionalConstraint constraint = (ProportionalConstraint) this.constraints.get(component);
                    if(constraint instanceof MutableProportionalConstraint) {
                        constraint = ((MutableProportionalConstraint) constraint).getConstraint();
                    }
                    int width = 0;
                    int height = 0;
                    if(constraint instanceof VersatileProportionalConstraint) {
                        width = ((VersatileProportionalConstraint) constraint).getFixed().width;
                        height = ((VersatileProportionalConstraint) constraint).getFixed().height;
                    } else if(constraint instanceof MinimumProportionalConstraint) {
                        width = component.getMinimumSize().width;
                        height = component.getMinimumSize().height;
                    } else if(constraint instanceof PreferredProportionalConstraint) {
                        width = component.getPreferredSize().width;
                        height = component.getPreferredSize().height;
                    } else if(constraint instanceof AspectProportionalConstraint) {
                        // Aspect again derives its axis size from the component's current cross
                        // size, so it reports 0 until the component has been laid out once.
                        if(this.orientation == 0) {
                            width = component.getSize().height * ((AspectProportionalConstraint) constraint).getProportion() / 100;
                            height = component.getSize().height;
                        } else {
                            width = component.getSize().width;
                            height = component.getSize().width * ((AspectProportionalConstraint) constraint).getProportion() / 100;
                        }
                    } else if(constraint instanceof RelativeProportionalConstraint) {
                        // Relative components report their preferred size here, so the preferred
                        // total grows with what weighted children would like, even though
                        // layoutContainer sizes them only from leftover space.
                        width = component.getPreferredSize().width;
                        height = component.getPreferredSize().height;
                    } else if(constraint instanceof MaximumProportionalConstraint) {
                        width = component.getMaximumSize().width;
                        height = component.getMaximumSize().height;
                    } else if(constraint instanceof SizeProportionalConstraint) {
                        width = component.getSize().width;
                        height = component.getSize().height;
                    } else if(constraint instanceof FixedProportionalConstraint) {
                        // Fixed keeps the constraint's value on the axis and takes the cross size
                        // from the component's preferred size.
                        if(this.orientation == 0) {
                            width = ((FixedProportionalConstraint) constraint).getSize();
                            height = component.getPreferredSize().height;
                        } else {
                            width = component.getPreferredSize().width;
                            height = ((FixedProportionalConstraint) constraint).getSize();
                        }
                    }

                    final Dimension size = new Dimension(width, height);
                    final Dimension testSize = new Dimension(size.width + constraint.getMarginLeft() + constraint.getMarginRight(), size.height + constraint.getMarginTop() + constraint.getMarginBottom());

                    if (this.orientation == 0) {
                        // A horizontal row's preferred height is the tallest footprint, including
                        // that child's top and bottom margins.
                        dimension.width += testSize.width;
                        if (dimension.height < testSize.height) {
                            dimension.height = testSize.height;
                        }
                    }
                    else {
                        dimension.height += testSize.height;
                        if (dimension.width < testSize.width) {
                            dimension.width = testSize.width;
                        }                        
                    }
                }
            }
            dimension.width += insets.left + insets.right;
            dimension.height += insets.top + insets.bottom;
        }
        return dimension;
    }

    /**
     * Returns the maximum dimensions needed to layout the components
     * contained in the specified target container.
     * @param parent the component which needs to be laid out
     * @return a dimension object containing maximum components has width and height
     */
    @Override
    public Dimension maximumLayoutSize(final Container parent) {
        final Dimension dimension;

        // This is a critical block. Ensure nobody else is accessing the source
        synchronized (parent.getTreeLock()) {
            final Insets insets = parent.getInsets();
            final int componentCount = parent.getComponentCount();
            dimension = new Dimension();
            for (int i = 0; i < componentCount; i++) {
                final Component component = parent.getComponent(i);
                if (component.isVisible() && this.constraints.containsKey(component)) {
                    // Same walk again, this time reading maximum sizes for the kinds that have no
                    // stored size.
                    ProportionalConstraint constraint = (ProportionalConstraint) this.constraints.get(component);
                    if(constraint instanceof MutableProportionalConstraint) {
                        constraint = ((MutableProportionalConstraint) constraint).getConstraint();
                    }
                    int width = 0;
                    int height = 0;
                    if(constraint instanceof VersatileProportionalConstraint) {
                        width = ((VersatileProportionalConstraint) constraint).getFixed().width;
                        height = ((VersatileProportionalConstraint) constraint).getFixed().height;
                    } else if(constraint instanceof MinimumProportionalConstraint) {
                        width = component.getMinimumSize().width;
                        height = component.getMinimumSize().height;
                    } else if(constraint instanceof PreferredProportionalConstraint) {
                        width = component.getPreferredSize().width;
                        height = component.getPreferredSize().height;
                    } else if(constraint instanceof AspectProportionalConstraint) {
                        // Unlike the other two queries, aspect reports the component's maximum
                        // size here rather than a size scaled from its current cross size.
                        width = component.getMaximumSize().width;
                        height = component.getMaximumSize().height;
                    } else if(constraint instanceof RelativeProportionalConstraint) {
                        width = component.getMaximumSize().width;
                        height = component.getMaximumSize().height;
                    } else if(constraint instanceof MaximumProportionalConstraint) {
                        width = component.getMaximumSize().width;
                        height = component.getMaximumSize().height;
                    } else if(constraint instanceof SizeProportionalConstraint) {
                        width = component.getSize().width;
                        height = component.getSize().height;
                    } else if(constraint instanceof FixedProportionalConstraint) {
                        // Fixed keeps the constraint's value on the axis and takes the cross size
                        // from the component's maximum size.
                        if(this.orientation == 0) {
                            width = ((FixedProportionalConstraint) constraint).getSize();
                            height = component.getMaximumSize().height;
                        } else {
                            width = component.getMaximumSize().width;
                            height = ((FixedProportionalConstraint) constraint).getSize();
                        }
                    }

                    final Dimension size = new Dimension(width, height);
                    final Dimension testSize = new Dimension(size.width + constraint.getMarginLeft() + constraint.getMarginRight(), size.height + constraint.getMarginTop() + constraint.getMarginBottom());

                    if (this.orientation == 0) {
                        dimension.width += testSize.width;
                        if (dimension.height < testSize.height) {
                            dimension.height = testSize.height;
                        }
                    }
                    else {
                        dimension.height += testSize.height;
                        if (dimension.width < testSize.width) {
                            dimension.width = testSize.width;
                        }
                    }
                }
            }

            // The insets are added after the loop, exactly as in the other two queries.
            dimension.width += insets.left + insets.right;
            dimension.height += insets.top + insets.bottom;
        }
        return dimension;
    }

    /**
     * Lays out the component contained in the given container.
     * @param parent The container to be laid out.
     */
    @Override
    public void layoutContainer(final Container parent) {

        // This is a critical block. Ensure nobody else is accessing the source
        synchronized (parent.getTreeLock()) {
            final Insets insets = parent.getInsets();
            final int componentCount = parent.getComponentCount();
            // Inner area is the container size minus its insets. Its cross-axis size is what every
            // child is stretched to and what aspect children scale from.
            final Dimension dimension = parent.getSize();
            dimension.width -= insets.left + insets.right;
            dimension.height -= insets.top + insets.bottom;

            int totalSpace;
            // totalSpace starts with the axis insets because the share formulas below add the same
            // insets back, so the two cancel. What is left to share is the inner axis size minus
            // every axis margin and every fixed-size claim.
            if (this.orientation == 0) {
                totalSpace = insets.left + insets.right;
            }
            else {
                totalSpace = insets.top + insets.bottom;
            }
            // Sum of the relative and versatile weights; the second pass divides each running
            // weight by it.
            int totalWeight = 0;
            {
                // First pass: no bounds are set yet. It only gathers the space claimed along the
                // axis and the total weight.
                for (int i = 0; i < componentCount; i++) {
                    final Component component = parent.getComponent(i);
                    if (component.isVisible()) {
                        if (!this.constraints.containsKey(component)) {
                            continue;
                        }
                        ProportionalConstraint constraint = (ProportionalConstraint) this.constraints.get(component);

                        if (constraint instanceof MutableProportionalConstraint) {
                            constraint = ((MutableProportionalConstraint) constraint).getConstraint();
                        }

                        // Only axis margins count here; cross-axis margins instead shrink the
                        // stretched size passed to setBounds.
                        if (this.orientation == 0) {
                            totalSpace += constraint.getMarginLeft() + constraint.getMarginRight();
                        }
                        else {
                            totalSpace += constraint.getMarginTop() + constraint.getMarginBottom();
                        }
                        // A versatile component both claims its fixed part along the axis and adds
                        // its weight, so it receives the fixed part plus a share.
                        if(constraint instanceof VersatileProportionalConstraint) {
                            final VersatileProportionalConstraint versatileProportionalConstraint = (VersatileProportionalConstraint) constraint;
                            if(this.orientation == 0) {
                                totalSpace += versatileProportionalConstraint.getFixed().width;
                            } else {
                                totalSpace += versatileProportionalConstraint.getFixed().height;
                            }
                            totalWeight += ((VersatileProportionalConstraint) constraint).getWeight();
                        } else if (constraint instanceof MinimumProportionalConstraint) {
                            final Dimension preferredSize = component.getMinimumSize();
                            if (preferredSize != null) {
                                if (this.orientation == 0) {
                                    totalSpace += preferredSize.width;
                                }
                                else {
                                    totalSpace += preferredSize.height;
                                }
                            }
                        }
                        else if (constraint instanceof PreferredProportionalConstraint) {
                            final Dimension preferredSize = component.getPreferredSize();
                            if (preferredSize != null) {
                                if (this.orientation == 0) {
                                    totalSpace += preferredSize.width;
                                }
                                else {
                                    totalSpace += preferredSize.height;
                                }
                            }
                        }
                        else if (constraint instanceof MaximumProportionalConstraint) {
                            final Dimension maximumSize = component.getMaximumSize();
                            if (maximumSize != null) {
                                if (this.orientation == 0) {
                                    totalSpace += maximumSize.width;
                                }
                                else {
                                    totalSpace += maximumSize.height;
                                }
                            }
                        }
                        else if (constraint instanceof SizeProportionalConstraint) {
                            final Dimension size = component.getSize();
                            if (size != null) {
                                if (this.orientation == 0) {
                                    totalSpace += size.width;
                                }
                                else {
                                    totalSpace += size.height;
                                }
                            }
                        }
                        else if (constraint instanceof FixedProportionalConstraint) {
                            // The constraint's single value is the axis size in either
                            // orientation.
                            if (this.orientation == 0) {
                                totalSpace += ((FixedProportionalConstraint) constraint).getSize();
                            }
                            else {
                                totalSpace += ((FixedProportionalConstraint) constraint).getSize();
                            }
                        }
                        else if (constraint instanceof AspectProportionalConstraint) {
                            // Aspect claims space scaled from the inner cross size. With inner
                            // height 200 and proportion 50, a row claims 100 pixels; the division
                            // truncates.
                            if (this.orientation == 0) {
                                totalSpace += dimension.height * ((AspectProportionalConstraint) constraint).getProportion() / 100;
                            }
                            else {
                                totalSpace += dimension.width * ((AspectProportionalConstraint) constraint).getProportion() / 100;
                            }
                        }
                        else if (constraint instanceof RelativeProportionalConstraint) {
                            // Relative components claim no fixed space; they only add weight.
                            totalWeight += ((RelativeProportionalConstraint) constraint).getWeight();
                        }
                    }
                }
            }

            // Determine relative space
            {
                // weightTotal is the weight accumulated so far and space is the shared pixels
                // handed out so far. Both advance in component order, the same order as the first
                // pass.
                int weightTotal = 0;
                // Placement starts at the inner top-left corner, and only the axis coordinate
                // advances.
                int x = insets.left;
                int y = insets.top;
                int space = 0;
                for (int i = 0; i < componentCount; i++) {
                    final Component component = parent.getComponent(i);
                    if (component.isVisible()) {
                        if (!this.constraints.containsKey(component)) {
                            continue;
                        }
                        ProportionalConstraint constraint = (ProportionalConstraint) this.constraints.get(component);

                        if (constraint instanceof MutableProportionalConstraint) {
                            constraint = ((MutableProportionalConstraint) constraint).getConstraint();
                        }

                        int width = 0;
                        int height = 0;
                        // These branches must yield the same axis sizes the first pass added to
                        // totalSpace; otherwise the weighted shares would not exactly fill what is
                        // left of the inner area.
                        if (constraint instanceof MinimumProportionalConstraint) {
                            if (this.orientation == 0) {
                                width = component.getMinimumSize().width;
                            }
                            else {
                                height = component.getMinimumSize().height;
                            }
                        }
                        else if (constraint instanceof PreferredProportionalConstraint) {
                            if (this.orientation == 0) {
                                width = component.getPreferredSize().width;
                            }
                            else {
                                height = component.getPreferredSize().height;
                            }
                        }
                        else if (constraint instanceof MaximumProportionalConstraint) {
                            if (this.orientation == 0) {
                                width = component.getMaximumSize().width;
                            }
                            else {
                                height = component.getMaximumSize().height;
                            }
                        }
                        else if (constraint instanceof SizeProportionalConstraint) {
                            if (this.orientation == 0) {
                                width = component.getSize().width;
                            }
                            else {
                                height = component.getSize().height;
                            }
                        }
                        else if (constraint instanceof FixedProportionalConstraint) {
                            if (this.orientation == 0) {
                                width = ((FixedProportionalConstraint) constraint).getSize();
                            }
                            else {
                                height = ((FixedProportionalConstraint) constraint).getSize();
                            }
                        }
                        else if (constraint instanceof AspectProportionalConstraint) {
                            if (this.orientation == 0) {
                                // Same formula as the first pass, so the placed width equals the
                                // space that pass claimed.
                                width = dimension.height * ((AspectProportionalConstraint) constraint).getProportion() / 100;
                                height = dimension.height;
                            }
                            else {
                                height = dimension.width * ((AspectProportionalConstraint) constraint).getProportion() / 100;
                                width = dimension.width;
                            }
                        }
                        else if (constraint instanceof RelativeProportionalConstraint) {
                            if (this.orientation == 0) {
                                weightTotal += ((RelativeProportionalConstraint) constraint).getWeight();
                                // Each share is the running weight fraction of the leftover space
                                // minus what earlier shares took, so truncation never accumulates
                                // and the last weighted child absorbs the remainder. With 200
                                // leftover pixels and weights 1 then 2, the first gets
                                // (int)(200*1/3)=66 and the second (int)(200*3/3)-66=134, total
                                // 200. If fixed claims exceed the inner size, the leftover and the
                                // shares are negative.
                                final double partialWidth = (double) (dimension.width - totalSpace + insets.left + insets.right) * ((double) weightTotal / totalWeight);
                                width = ((int) partialWidth) - space;
                                space += width;
                            }
                            else {
                                weightTotal += ((RelativeProportionalConstraint) constraint).getWeight();
                                final double partialHeight = (double) (dimension.height - totalSpace + insets.top + insets.bottom) * ((double) weightTotal / totalWeight);
                                height = ((int) partialHeight) - space;
                                space += height;
                            }
                        }
                        else if (constraint instanceof VersatileProportionalConstraint) {
                            final VersatileProportionalConstraint versatileProportionalConstraint = (VersatileProportionalConstraint) constraint;
                            if (this.orientation == 0) {
                                weightTotal += versatileProportionalConstraint.getWeight();
                                final double partialWidth = (double) (dimension.width - totalSpace + insets.left + insets.right) * ((double) weightTotal / totalWeight);
                                // A versatile share uses the same running-weight formula as
                                // relative ones, so both kinds split one pool.
                                width = ((int) partialWidth) - space;
                                space += width;
                                // The fixed part is added after space is updated, so it stays
                                // outside the shared pool. A share of 66 with a fixed width of 20
                                // gives 86.
                                width += versatileProportionalConstraint.getFixed().width;
                            }
                            else {
                                weightTotal += versatileProportionalConstraint.getWeight();
                                final double partialHeight = (double) (dimension.height - totalSpace + insets.top + insets.bottom) * ((double) weightTotal / totalWeight);
                                height = ((int) partialHeight) - space;
                                space += height;
                                height += versatileProportionalConstraint.getFixed().height;
                            }
                        }

                        if (this.orientation == 0) {
                            // Every child is stretched across the inner height less its own top
                            // and bottom margins. x then moves past the child and both its side
                            // margins, while y stays at the top inset.
                            component.setBounds(x + constraint.getMarginLeft(), y + constraint.getMarginTop(), width, dimension.height - constraint.getMarginTop() - constraint.getMarginBottom());
                            x += width + constraint.getMarginLeft() + constraint.getMarginRight();
                        }
                        else {
                            // Vertically the roles swap: the width is the inner width less the
                            // side margins, and y moves past the child and both its vertical
                            // margins.
                            component.setBounds(x + constraint.getMarginLeft(), y + constraint.getMarginTop(), dimension.width - constraint.getMarginLeft() - constraint.getMarginRight(), height);
                            y += height + constraint.getMarginTop() + constraint.getMarginBottom();
                        }

                    }
                }
            }
        }
    }

    /**
     * Adds the specified component to the layout with a default relative constraint.
     * @param name ignored
     * @param comp the component to be added
     */
    @Override
    public void addLayoutComponent(final String name, final Component comp) {
        // Components added by name get a new default RelativeProportionalConstraint, so they share
        // leftover space by weight. The nested call takes the same lock again, which Java monitors
        // allow.
        synchronized (comp.getTreeLock()) {
            this.addLayoutComponent(comp, new RelativeProportionalConstraint());
        }
    }

    /**
     * Adds the specified component to the layout, using the specified
     * constraint object. A null constraint is ignored.
     * @param comp        the component to be added
     * @param constraints the constraints to be enforced for the component
     */
    @Override
    public void addLayoutComponent(final Component comp, final Object constraints) {
        synchronized (comp.getTreeLock()) {
            // Hashtable rejects null values, so a null constraint is dropped. A component not yet
            // registered then stays outside every pass, and one already registered keeps its old
            // constraint.
            if (constraints != null) {
                this.constraints.put(comp, constraints);
            }
        }
    }

    /**
     * Removes the specified component from the layout.
     * @param comp the component to remove
     */
    @Override
    public void removeLayoutComponent(final Component comp) {
        synchronized (comp.getTreeLock()) {
            // After removal the component is ignored by sizing and layout, even while it is still
            // a child of the container.
            this.constraints.remove(comp);
        }
    }

    /**
     * Does nothing; this layout keeps no cached layout state.
     * @param target The container.
     */
    @Override
    public void invalidateLayout(final Container target) {
    }

    /**
     * Returns the alignment along the x axis.  This specifies how
     * the component would like to be aligned relative to other 
     * components.  The value should be a number between 0 and 1
     * where 0 represents alignment along the origin, 1 is aligned
     * the furthest away from the origin, 0.5 is centered, etc.
     */
    @Override
    public float getLayoutAlignmentX(final Container target) {
        // Always centred on both axes, whatever the target container.
        return 0.5f;
    }

    /**
     * Returns the alignment along the y axis.  This specifies how
     * the component would like to be aligned relative to other 
     * components.  The value should be a number between 0 and 1
     * where 0 represents alignment along the origin, 1 is aligned
     * the furthest away from the origin, 0.5 is centered, etc.
     */
    @Override
    public float getLayoutAlignmentY(final Container target) {
        return 0.5f;
    }
}
