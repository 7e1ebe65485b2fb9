package com.solnevia.xuesitang.base;

/**
 * 有用接口，不作实现区别接口作用
 */
public interface PlusBaseService {
}
