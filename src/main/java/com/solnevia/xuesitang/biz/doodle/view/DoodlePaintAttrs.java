package com.solnevia.xuesitang.biz.doodle.view;

/**
 * The brush an item starts with.
 */
public class DoodlePaintAttrs {
}
