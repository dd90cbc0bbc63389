package com.obbelix.bimito.remote.dto

/** Marker for a server answer's data object read as JSON. */
interface ResponseDto
