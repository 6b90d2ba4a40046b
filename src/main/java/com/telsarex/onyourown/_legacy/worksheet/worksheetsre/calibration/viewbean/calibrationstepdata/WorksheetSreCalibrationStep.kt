package com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.viewbean.calibrationstepdata

// Enum for options to display in the Calibration view.
enum class WorksheetSreCalibrationStep {
  /**
   * Constants are parcelled by name, so renaming one makes restored beans fall back to PRERECORD.
   */
  REQUEST_PERMISSIONS,
  CONFIGURING,
  PRERECORD,
  PENDING_RECORD,
  RECORDING,
  SUCCESS,
  FAIL1,
  FAIL2,
  CONFIGURE_FAIL,
}
