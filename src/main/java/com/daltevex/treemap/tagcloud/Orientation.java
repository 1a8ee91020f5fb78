package com.daltevex.treemap.tagcloud;

public enum Orientation {
    Horizontal, Vertical
}
