/*
 * Enumerates two timer states, FINISHED and STARTED, with no behavior attached.
 */
package com.obbelix.bimito.common.util;

public enum TimerState {
    FINISHED,STARTED
}
