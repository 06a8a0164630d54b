package com.lt.plugin;

/** Marks the ABC pay plug-in. */
public interface IAbcPay {
}
