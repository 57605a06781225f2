/*
 * Lists three hunt filters: all, collected or uncollected.
 */
package com.zensaren.stica.utils.mode;

public enum HuntMode {

    ALL, COLLECTED, UNCOLLECTED

}
