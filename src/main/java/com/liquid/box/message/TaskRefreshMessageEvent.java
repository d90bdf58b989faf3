/*
 * Event type with no fields, so the type alone is the whole message.
 */
package com.liquid.box.message;

public class TaskRefreshMessageEvent {
}
