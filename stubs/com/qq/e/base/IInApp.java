package com.qq.e.base;

/** Stand-in for an ad SDK's marker interface (its Activities implement it); the SDK is not part of this build. */
public interface IInApp {
}
