/*
 * Empty marker interface: it declares no methods, only a tag type.
 */
package com.bratenia.community.listeners;

public interface ActivityMarker {
    // Marker.
}
