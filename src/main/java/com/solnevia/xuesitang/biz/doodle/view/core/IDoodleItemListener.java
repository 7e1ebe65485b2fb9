package com.solnevia.xuesitang.biz.doodle.view.core;

/**
 * Told when a property of a doodle item changes.
 */
public interface IDoodleItemListener {
}
