package com.zenmevo.retrofit.api;

/**
 * The base of the app's server singletons.
 */
public abstract class BaseApi<T> {
}
