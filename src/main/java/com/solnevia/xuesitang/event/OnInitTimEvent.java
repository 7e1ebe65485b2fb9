/*
 * Carries no data, so only its type can tell a receiver anything.
 */
package com.solnevia.xuesitang.event;

public class OnInitTimEvent {
}
