package com.zensaren.stica.view;

/**
 * Interface type for viewgroups that would like to draw a shadow below them.
 */
public interface DrawShadowViewGroup {
}
