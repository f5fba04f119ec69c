package com.melraria.core.base;

/**
 * 推送模块实例
 */
public interface IPush extends IComponent {
	
}
