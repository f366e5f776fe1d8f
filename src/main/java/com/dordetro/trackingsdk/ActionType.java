package com.dordetro.trackingsdk;

/**
 * Kind of a tracking event: the install event, or any other (open and the app's own events).
 */
enum ActionType {
    Install, Custom
}
