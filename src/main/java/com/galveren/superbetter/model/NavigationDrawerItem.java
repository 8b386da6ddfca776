package com.galveren.superbetter.model;

/**
 * An entry of the navigation drawer; SBApp keeps the current one.
 */
public class NavigationDrawerItem {
}
