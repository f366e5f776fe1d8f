/*
 * Holds SDK-wide settings in a single enum instance read by the other classes, such as logEnabled
 * for ErrorLogger and the target restriction for AdRequest.
 */
package com.dordetro.trackingsdk;

public enum MagnetSettings
{
  INSTANCE;

  boolean logEnabled = false;
  private boolean debugMode = false;
  private boolean trackingEnabled = true;
  private boolean soundEnabled = true;
  private boolean optedOut = false;
  private String advertiserId = "";
  private TargetRestriction targetRestriction;

  public final TargetRestriction getTargetRestriction()
  {
    // An unset restriction is reported as Both.
    return this.targetRestriction == null ? TargetRestriction.Both : this.targetRestriction;
  }

  public final void setSound(boolean enable)
  {
    this.soundEnabled = enable;
  }

  public final void setTargetRestriction(TargetRestriction targetRestriction)
  {
    this.targetRestriction = targetRestriction;
  }
  public final void setTestMode(boolean testModeEnabled) {
    // Test mode is kept in TestModeState, which AdRequest.Builder reads.
    TestModeState.testMode = testModeEnabled;
  }
}
