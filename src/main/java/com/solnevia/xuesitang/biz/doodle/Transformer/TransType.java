/*
 * Five constants whose ordinals follow declaration order, from 0 for H3D to 4 for OVERLAP.
 */
package com.solnevia.xuesitang.biz.doodle.Transformer;

public enum TransType {
    H3D,
    H3DINTO,
    FADEIN,
    TANDEM,
    OVERLAP
}
