package com.obbelix.bimito.remote.dto

/** Marker for objects read from or sent to the server as JSON. */
interface BaseDto
