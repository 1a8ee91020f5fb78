package com.daltevex.treemap.tagcloud;

/**
 * Which orientations the words of a tag cloud take.
 */
public enum OrientationMode {
    AllHorizontal, HorizontalAndVertical
}
