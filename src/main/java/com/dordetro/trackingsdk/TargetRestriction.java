package com.dordetro.trackingsdk;

/**
 * Targeting restriction sent with each request; Both is the default.
 */
public enum TargetRestriction {
    Both
}
