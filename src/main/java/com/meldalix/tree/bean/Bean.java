package com.meldalix.tree.bean;

/**
 * Element type of an unused demo list in TreeDemoFragment.
 */
public class Bean {
}
