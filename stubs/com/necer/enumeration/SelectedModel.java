// Stand-in for ncalendar (com.necer, not served): how taps select days; the tree uses single selection.
package com.necer.enumeration;

public enum SelectedModel {
    SINGLE_SELECTED
}
