/*
 * Empty event; the drawer fragment reloads its badge counts from the API on it.
 */
package com.zensaren.stica.event;

public class UpdateDrawerBadgesEvent {
}
