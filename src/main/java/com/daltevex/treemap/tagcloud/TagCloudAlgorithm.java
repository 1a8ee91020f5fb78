package com.daltevex.treemap.tagcloud;

/**
 * A layout that places the children as words of a tag cloud.
 */
public interface TagCloudAlgorithm<Font> {

    /**
     * @return how many children get a word, the largest first
     */
    int getMaxTags();

    void setMaxTags(int maxTags);

    /**
     * @return the depth of each word's bounding-box tree used for the overlap test
     */
    int getnSubdivisions();

    void setnSubdivisions(int nSubdivisions);

    Font getFont();

    Spiral getSpiral();

    OrientationMode getOrientationMode();
}
