package com.example.italialinuxexample;

/**
 * 自动生成的帮助类，描述了调试和发布版本
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
