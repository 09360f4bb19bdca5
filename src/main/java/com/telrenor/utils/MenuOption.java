/*
 * Describes one menu entry: its texts, two actions, and its visible and enabled flags.
 */
package com.telrenor.utils;

public interface MenuOption
{
    public String getTitle();
    public String getSubtitle();
    public String getLabel();
    public Action getPrimaryAction();
    public Action getSecondaryAction();
    public boolean isVisible();
    public boolean isEnabled();
}
