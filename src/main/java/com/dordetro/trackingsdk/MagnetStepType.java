package com.dordetro.trackingsdk;

/**
 * Ad type sent with each request.
 */
enum MagnetStepType {
    MobileBanner
}
