/*
 * Lays out tree map children as a tag cloud, turning each child into a word scaled by its share of
 * the summed sizes. Words are placed largest first, and each one is moved along a spiral, or by a
 * position iterator, until it overlaps no word already placed. Placement happens in an unscaled
 * space. Afterwards the combined bounds are scaled uniformly and centered into the target shape,
 * and each node receives its transformed word outline. Font, orientation mode and spiral type live
 * in a property set, while maxTags and nSubdivisions are plain fields.
 */
package com.daltevex.treemap.tagcloud;

import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.SimpleProperties;
import com.daltevex.treemap.AbstractAlgorithm;
import com.daltevex.treemap.BarAlgorithm.Orientation;
import com.daltevex.treemap.DefaultTreeMapFieldSettings;
import com.daltevex.treemap.MutableTreeMapNode;
import com.daltevex.treemap.TreeMapWorker;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AbstractTagCloudAlgorithm<Font> extends AbstractAlgorithm implements TagCloudAlgorithm {

    public static final String PROPERTY_FONT = "font";
    public static final String PROPERTY_ORIENTATIONMODE = "orientationMode";
    public static final String PROPERTY_SPIRAL = "spiral";

    private final List<Word> words = new ArrayList<>();
    /**
     * Word that caused the most recent overlap, tested first by newWordIntersectsPlacedWords. A
     * word that keeps hitting the same neighbour as it moves then costs one test instead of a
     * scan. It is reset to null at the start of each layout.
     */
    private Word lastIntersectedWord;
    private final TextShapeFactory<Font> textShapeFactory;
    /**
     * Upper bound on how many children become words. They are taken in the given array order, not
     * by size, and children past this count end the layout with a null shape.
     */
    private int maxTags = 500;
    /**
     * Quadtree depth passed to each word's HierarchicalBoundingBoxes. More levels give leaf boxes
     * that follow the outline more tightly, at the cost of more boxes to build and test.
     */
    private int nSubdivisions = 6;
    private final MutableProperties properties = new SimpleProperties();

    private final MutableProperty<CPFont<Font>> font;

    private final MutableProperty<OrientationMode> orientationMode = properties.createProperty(PROPERTY_ORIENTATIONMODE, OrientationMode.AllHorizontal);

    private final MutableProperty<Spiral> spiral = properties.createProperty(PROPERTY_SPIRAL, Spiral.Rectangular);

    public AbstractTagCloudAlgorithm(TextShapeFactory textShapeFactory, CPFontFactory<Font> fontFactory) {
        this.textShapeFactory = textShapeFactory;

        font = properties.createProperty(PROPERTY_FONT, DefaultTreeMapFieldSettings.getDefaultLabelingFont(fontFactory));
    }

    /**
     * Starts from the defaults set by the other constructor, then overwrites all three properties
     * with the given values.
     */
    public AbstractTagCloudAlgorithm(TextShapeFactory textShapeFactory, CPFontFactory<Font> fontFactory, OrientationMode orientationMode, Spiral spiral, CPFont<Font> font) {
        this(textShapeFactory, fontFactory);
        this.orientationMode.setValue(orientationMode);
        this.spiral.setValue(spiral);
        this.font.setValue(font);
    }

    @Override
    public MutableProperties getProperties() {
        return properties;
    }

    @Override
    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode children[], double sumSizes, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker) {


        long startTime = System.currentTimeMillis();

        // Clear list with words
        words.clear();
        List<Word> placedWords = new ArrayList<>();

        // The fixed seed makes the horizontal or vertical choice, and so the whole layout,
        // repeatable for the same input.
        final Random random = new Random(1);

        if (font.getValue() != null) {
        }

        int count = Math.min(maxTags, children.length);
        for (int i = 0; i < count; ++i) {
            // Check cancelled
            if (worker != null && worker.isCancelled()) {
                // Returning true signals cancellation. Nodes keep whatever shapes they had,
                // because shapes are cleared only after every word is placed.
                return true;
            }
            MutableTreeMapNode child = children[i];
            String text = child.toString();
            boolean vertical;
            switch (orientationMode.getValue()) {
                case AllHorizontal:
                    vertical = false;
                    break;
                case HorizontalAndVertical:
                    vertical = random.nextBoolean();
                    break;
                default:
                    vertical = false;
                    break;
            }
            Orientation orientation;
            if (vertical) {
                orientation = Orientation.Vertical;
            } else {
                orientation = Orientation.Horizontal;
            }

            // The child's share of sumSizes becomes the scale factor applied to the word's
            // fixed-size outline. For example, size 25 of a sum of 100 gives 0.25.
            double relativeSize = child.getSize() / sumSizes;
            words.add(new DefaultWord(textShapeFactory, text, relativeSize, child, orientation, nSubdivisions, font.getValue()));

        }

        if (worker != null && worker.isCancelled()) {
            return true;
        }

        // Sort word list by size
        Collections.sort(words);
        // Sorted ascending, then reversed, so the largest word comes first. It meets an empty
        // placed list and stays at the origin, and smaller words are fitted around it.
        Collections.reverse(words);

        // Create spiral
        ArchimedeanSpiral spiral = null;
        // Archimedean uses the smallest word's height, times 0.05, as the distance between
        // turnings. Rectangular leaves spiral null, so the position iterator drives the search
        // instead.
        switch (this.spiral.getValue()) {
            case Archimedean:
                // Determine the Archimedean spiral parameter that determines the distance between two turnings
                spiral = new ArchimedeanSpiral(words.get(words.size() - 1).getShapeForLayout().getBounds().height * 0.05);
                break;
            case Rectangular:
                spiral = null;
        }

        // Calculate optimal copy position
        Point2d position = new Point2d(0.0, 0.0);

        // Created once here and reset for each word with that word's step size.
        PositionIterator positionIterator = new PositionIterator(shape);

        // Largest side of any word handled so far in this layout; it sets a floor on the step size
        // used for later, smaller words.
        double totalMaximumSideLength = 0.0;
        lastIntersectedWord = null;

        int counter = 0;
        for (Word word : words) {

            // Check cancelled
            if (worker != null && worker.isCancelled()) {
                return true;
            }

            double wordWidth = word.getShapeForLayout().getBounds2D().getWidth();
            double wordHeight = word.getShapeForLayout().getBounds2D().getHeight();

            double minimumSideLength = Math.min(wordWidth, wordHeight);
            double maximumSideLength = Math.max(wordWidth, wordHeight);
            totalMaximumSideLength = Math.max(maximumSideLength, totalMaximumSideLength);

            // The step is a tenth of this word's longer side, but at least a twentieth of the
            // longest side seen so far. For example, a 40x10 word after a 200-wide one gets max(4,
            // 10) = 10.
            double stepSize = maximumSideLength / 10.0;
            stepSize = Math.max(stepSize, totalMaximumSideLength / 20.0);

            // Reset the position iterator
            positionIterator.resetIterator(stepSize);

            // dTheta restarts at one full turn for every word, so each word searches outward from
            // near the spiral's start again.
            double dTheta = 2 * Math.PI;
            double d0 = 0.5;

            int stepIncreaseCounter = 0;

            boolean debug = false;

            // Repeats until the word overlaps no placed word; the loop has no iteration limit.
            while (newWordIntersectsPlacedWords(word, placedWords)) {

                if (spiral != null) {
                    spiral.get(dTheta, position);

                    // The angle grows by d0 / r, because 2r is divided into d0 and then doubled,
                    // so each step moves about d0 = 0.5 along the arc. At radius 5, the angle
                    // grows by 0.1.
                    double spiralStrength = 2 * spiral.getRadius(dTheta);
                    dTheta += d0 / spiralStrength * 2;
                } else {
                    if (stepIncreaseCounter > 100) {
                        positionIterator.doubleStepSize();
                        stepIncreaseCounter = 0;
                    }
                    positionIterator.getNextPosition(position);
                }

                // Moves both the layout outline and the bounding-box tree, so the next
                // intersection test sees the new position.
                word.setLocation(position);

                counter++;


            }  // end while

            placedWords.add(word);
            counter++;


        }


        // Clears every child's shape, including children beyond maxTags, before the placed words
        // receive theirs.
        for (MutableTreeMapNode child : children) {
            child.setShape(null);
        }

        createDiagramShapes(shape, placedWords);

        return false;
    }

    /**
     * The union starts from an empty rectangle at the origin, and Rectangle2D.add does not skip
     * empty rectangles, so the origin always lies inside the diagram bounds.
     */
    private void createDiagramShapes(Shape shape, List<Word> placedWords) {

        // Create diagram bounds
        Rectangle2D diagramBoundsNormed = new Rectangle2D.Double();
        for (Word placedWord: placedWords) {
            diagramBoundsNormed.add(placedWord.getShapeForLayout().getBounds2D());
        }

        // Create current shape bounds
        Rectangle2D domainBoundsAbsolute = shape.getBounds2D();

        // Determine scaling that best fits the diagram bounds into the current shape bounds
        double domainAspect = domainBoundsAbsolute.getWidth() / domainBoundsAbsolute.getHeight();
        double diagramAspect = diagramBoundsNormed.getWidth() / diagramBoundsNormed.getHeight();
        double scale;
        // Fits the dimension that is relatively larger. For example, a 200x100 diagram in a
        // 400x400 domain has aspect 2 > 1, so scale = 400 / 200 = 2 and the scaled diagram is
        // 400x200.
        if (diagramAspect > domainAspect) {
            scale = domainBoundsAbsolute.getWidth() / diagramBoundsNormed.getWidth();
        } else {
            scale = domainBoundsAbsolute.getHeight() / diagramBoundsNormed.getHeight();
        }

        // Scale diagram bounds to absolute
        double widthDiff = domainBoundsAbsolute.getWidth() - diagramBoundsNormed.getWidth() * scale;
        // The leftover space is split evenly. In the 400x200 example, heightDiff is 200, giving
        // 100 above and 100 below, and the diagram's corner maps to the domain's corner plus these
        // halves.
        double heightDiff = domainBoundsAbsolute.getHeight() - diagramBoundsNormed.getHeight() * scale;
        Point2d offsetAbsolute = new Point2d(domainBoundsAbsolute.getX() - diagramBoundsNormed.getX() * scale + widthDiff / 2, domainBoundsAbsolute.getY() - diagramBoundsNormed.getY() * scale + heightDiff / 2);

        for (Word word: placedWords) {
            Shape s = getShape(offsetAbsolute, scale, word.getShapeForLayout());
            word.getTreeMapNode().setShape(s);
        }
    }

    /**
     * Scales first, then translates, so a layout point p maps to p * scale + offsetAbsolute.
     */
    public Shape getShape(Point2d offsetAbsolute, double scale, TextShape shape) {
        AffineTransform transform = new AffineTransform(scale, 0.0, 0, scale, offsetAbsolute.x, offsetAbsolute.y);
        return shape.createTransformedShape(transform);
    }

    /**
     * Checks whether a newWord intersects with the already placed placedWords.
     * The efficiency of this test is tuned by the lastIntersectedWord member.
     */
    public boolean newWordIntersectsPlacedWords(Word word, List<Word> placedWords) {
        // An intersection was found at the last iteration
        if(lastIntersectedWord != null && word.intersects(lastIntersectedWord)){
            // Do not change anything
            return true;
        }

        // The last intersected word was already tested above, so it is skipped here. A new hit
        // becomes the first candidate for the next call.
        for(Word tmpWord : placedWords){
            if(tmpWord != lastIntersectedWord && word.intersects(tmpWord)){
                lastIntersectedWord = tmpWord;

                return true;
            }
        }

        // lastIntersectedWord is left unchanged on no overlap, so the next word also starts by
        // testing it.
        return false;
    }

    @Override
    public boolean isCompatible(Shape shape) {
        // Only rectangular targets are accepted; createDiagramShapes fits the words into the
        // shape's bounding rectangle.
        return shape instanceof Rectangle2D;
    }

    @Override
    public boolean isRenderingLeafLabelsSupported() {
        return false;
    }

    @Override
    public boolean isRenderingParentLabelSupported() {
        return false;
    }

    @Override
    public int getMaxTags() {
        return maxTags;
    }

    @Override
    public void setMaxTags(int maxTags) {
        this.maxTags = maxTags;
    }

    @Override
    public int getnSubdivisions() {
        return nSubdivisions;
    }

    @Override
    public void setnSubdivisions(int nSubdivisions) {
        this.nSubdivisions = nSubdivisions;
    }

    @Override
    public Font getFont() {
        return font.getValue().getNativeFont();
    }

    @Override
    public Spiral getSpiral() {
        return spiral.getValue();
    }

    @Override
    public OrientationMode getOrientationMode() {
        return orientationMode.getValue();
    }

    @Override
    public boolean isSpaceFilling() {
        // Words keep their own outlines, and the space between them stays unassigned.
        return false;
    }

    @Override
    public String toString() {
        return "Tag Cloud";
    }

}
