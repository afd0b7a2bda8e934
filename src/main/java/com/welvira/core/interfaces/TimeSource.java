/*
 * Abstracts where the current local date and time come from.
 */
package com.welvira.core.interfaces;

import java.time.LocalDateTime;

public interface TimeSource {

    LocalDateTime now();
}
