package com.qiyukf.unicorn.plugin;

import base.sdk.core.service.event.Events;

/**
 * Marker type: an events listener that declares no methods of its own.
 */
public interface ItemSource extends Events.Listener {
}
