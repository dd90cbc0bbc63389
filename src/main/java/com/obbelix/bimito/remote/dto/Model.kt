package com.obbelix.bimito.remote.dto

/** Marker for objects read from the server as JSON. */
interface Model
