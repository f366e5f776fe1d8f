package com.dordetro.trackingsdk;

/**
 * Test-mode flag, set through MagnetSettings.setTestMode and read by AdRequest.Builder.
 */
final class TestModeState {
    static volatile boolean testMode = false;

    private TestModeState() { }
}
