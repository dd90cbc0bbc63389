/*
 * Two-state marker for a request: still pending, or completed.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model;

public enum RequestStatus {
  PENDING,
  COMPLETED;
}
