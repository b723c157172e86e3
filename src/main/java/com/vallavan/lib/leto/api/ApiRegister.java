/*
 * A runtime-visible class annotation listing the API names a BaseApi subclass answers to;
 * LetoActivity reads it by reflection when registering APIs.
 */
package com.vallavan.lib.leto.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * API 类对外注册的方法名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiRegister {
    String[] apiNames();
}
